/*
 * Server-side dispatcher that reads a remote call's arguments, runs the matching method on a
 * SiteMain object and writes its result back. A caller names the method in one of two ways: a
 * non-negative operation number sent with the interface hash, or a negative opnum sent with a
 * per-method hash. Both resolve to the same index into operations. Each case releases the input
 * stream once its argument has been read, then opens the result stream to marshal the return.
 */
package weka.distrib;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

import weka.core.Instance;

public final class SiteMain_Skel
    implements Skeleton
{
    /**
     * Array order fixes the operation numbers 0, 1 and 2 used by dispatch, and it must match the
     * stub's table.
     */
    private static final Operation operations[] = {
        new Operation("void buildClassifier()"),
        new Operation("double classifyInstance(weka.core.Instance)"),
        new Operation("double distributionForInstance(weka.core.Instance)[]")
    };
    /**
     * Must equal the stub's interfaceHash, or calls made by operation number are rejected with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 5841849801119054202L;

    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the method was identified by its own hash rather than by index;
        // for example, the classifyInstance hash maps to case 1, and any unknown hash is rejected.
        if(opnum < 0)
        {
            if(hash == 3945044909840912272L)
                opnum = 0;
            else
            if(hash == 8710816380034217138L)
                opnum = 1;
            else
            if(hash == 4185486368059540806L)
                opnum = 2;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // Throws ClassCastException if the exported object is not a SiteMain.
        SiteMain siteMain = (SiteMain)remote;
        switch(opnum)
        {
        case 0:
            // There are no arguments, so the input stream is released before the method runs.
            call.releaseInputStream();
            siteMain.buildClassifier();
            try
            {
                // Opening the result stream with true marks a normal return even though no value
                // is written.
                call.getResultStream(true);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling return", ioexception);
            }
            break;

        case 1:
            Instance inst;
            try
            {
                inst = (Instance) call.getInputStream().readObject();
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling arguments", ex);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // The input is released in finally so it is freed even when unmarshalling the
                // argument fails.
                call.releaseInputStream();
            }
            double result = siteMain.classifyInstance(inst);
            try
            {
                java.io.ObjectOutput out = call.getResultStream(true);
                // Sent as a primitive double, which the stub reads back with readDouble.
                out.writeDouble(result);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling return", ex);
            }
            break;

        case 2:
            Instance inst2;
            try
            {
                inst2 = (Instance) call.getInputStream().readObject();
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling arguments", ex);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }
            double distribution[] = siteMain.distributionForInstance(inst2);
            try
            {
            	java.io.ObjectOutput out = call.getResultStream(true);
                // The array travels as a serialized object, so a null distribution arrives as
                // null.
                out.writeObject(distribution);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling return", ex);
            }
            break;

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations()
    {
        // A copy is returned so callers cannot alter the shared operation table.
        return operations.clone();
    }
}
