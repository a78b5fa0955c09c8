/*
 * Client-side proxy that forwards each RmtStart call through its RemoteRef to the remote object. A
 * static initializer checks whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long). If it does, each call passes the interface Method and a per-method hash, and
 * the reference handles marshalling. Otherwise each call opens a RemoteCall by operation index and
 * interface hash, writes the Instance argument, invokes, reads the result and then calls done. The
 * operation table, indices and hashes must stay in step with the server's skeleton.
 */
package weka.distrib;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import weka.core.Instance;

public final class SiteMain_Stub extends RemoteStub
    implements RmtStart, Remote
{

    public SiteMain_Stub()
    {
    }

    public SiteMain_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }

    /**
     * Set once by the static initializer; every method branches on it to pick one of the two call
     * paths.
     */
    private static boolean useNewInvoke;
    private static final long interfaceHash = 5841849801119054202L;

    private static final Operation operations[] = {
        new Operation("void buildClassifier()"),
        new Operation("double classifyInstance(weka.core.Instance)"),
        new Operation("double distributionForInstance(weka.core.Instance)[]")
    };
    private static final long serialVersionUID = 2L;
    /**
     * Assigned only on the reflective path; the operation-number path never reads these fields.
     */
    private static Method buildClassifierMethod;
    private static Method classifyInstanceMethod;
    private static Method distributionForInstanceMethod;
    /**
     * Class objects cached lazily by the static initializer, so each name goes through loadClass
     * at most once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class rmtStartClass;
    static Class instanceClass;

	/** uses the reflective RemoteRef.invoke when it is available */
    static {
        // If RemoteRef has no matching invoke, getMethod throws NoSuchMethodException, and the
        // catch sets useNewInvoke to false.
        try {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
                (remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))), (methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method"))), (objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))), Long.TYPE
            });
            useNewInvoke = true;
            // Looked up on the RmtStart interface with exact parameter types; buildClassifier
            // takes none.
            buildClassifierMethod = (rmtStartClass != null ? rmtStartClass : (rmtStartClass = loadClass("weka.distrib.RmtStart"))).getMethod("buildClassifier", new Class[0]);
            classifyInstanceMethod = (rmtStartClass != null ? rmtStartClass : (rmtStartClass = loadClass("weka.distrib.RmtStart"))).getMethod("classifyInstance", new Class[] {
                (instanceClass != null ? instanceClass : (instanceClass = loadClass("weka.core.Instance")))
            });
            distributionForInstanceMethod = (rmtStartClass != null ? rmtStartClass : (rmtStartClass = loadClass("weka.distrib.RmtStart"))).getMethod("distributionForInstance", new Class[] {
                (instanceClass != null ? instanceClass : (instanceClass = loadClass("weka.core.Instance")))
            });
        }
        catch(NoSuchMethodException ex)
        {
            useNewInvoke = false;
        }
    }

    public void buildClassifier()
        throws Exception
    {
    	if(useNewInvoke)
    	{
            // Arguments are null because buildClassifier takes none; the hash must match the one
            // the skeleton maps to case 0.
            ref.invoke(this, buildClassifierMethod, null, 3945044909840912272L);
    	}
    	else
    	{
    	    // Index 0 with interfaceHash selects buildClassifier on the server; nothing is written
    	    // or read.
    	    RemoteCall remotecall = ref.newCall(this, operations, 0, interfaceHash);
            ref.invoke(remotecall);
            // done is called right after invoke because the call returns no value.
            ref.done(remotecall);
    	}
    }

    /**
     * Wraps Class.forName so the static initializer can load classes inline. A missing class
     * becomes a NoClassDefFoundError, which the NoSuchMethodException catch does not handle, so
     * initialization of the stub class fails.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public double classifyInstance(Instance inst)
        throws Exception
    {
        if(useNewInvoke) {
            Object args[] = {
                inst
            };
            // The reflective invoke returns the primitive result boxed as a Double, so it is
            // unwrapped here.
            return ((Double) ref.invoke(this, classifyInstanceMethod, args, 8710816380034217138L)).doubleValue();
        }

        // Index 1 matches case 1 in the skeleton's dispatch.
        RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
        
        try
        {
        	// Writing the Instance object to the stream
            remotecall.getOutputStream().writeObject(inst);
        }
        catch(IOException ioexception)
        {
            throw new MarshalException("error marshalling arguments", ioexception);
        }

        // Sends the marshalled argument and waits for the reply before the result stream is read.
        ref.invoke(remotecall);
        try
        {
            // Reads a primitive double to match the skeleton's writeDouble; the finally block
            // calls done whether or not the read succeeds.
            return remotecall.getInputStream().readDouble();
        }
        catch(IOException ioexception1)
        {
            throw new UnmarshalException("error unmarshalling return", ioexception1);
        }
        finally
        {
            ref.done(remotecall);
        }
    }

    public double[] distributionForInstance(Instance inst)
        throws Exception
    {
        if(useNewInvoke) {
            Object args[] = {
                inst
            };
            // The reply is the array object itself, so only a cast is needed.
            return (double[]) ref.invoke(this, distributionForInstanceMethod, args, 4185486368059540806L);
        }
        // Index 2 matches case 2 in the skeleton's dispatch.
        RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
        try
        {
            remotecall.getOutputStream().writeObject(inst);
        }
        catch(IOException ioexception)
        {
            throw new MarshalException("error marshalling arguments", ioexception);
        }

        ref.invoke(remotecall);
        try
        {
            // readObject may also throw ClassNotFoundException, which is wrapped the same way as
            // an I/O failure.
            return (double[]) remotecall.getInputStream().readObject();
        }
        catch(IOException ioexception1)
        {
            throw new UnmarshalException("error unmarshalling return", ioexception1);
        } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
        } finally {
            ref.done(remotecall);
        }
    }

}
