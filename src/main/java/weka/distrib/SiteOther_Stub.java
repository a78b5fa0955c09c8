/*
 * Client-side proxy for the RmtSlave interface that forwards each call through the RemoteRef in
 * the inherited ref field to a remote object and hands back the result. A static initializer
 * checks once whether RemoteRef has the reflective invoke form and, if so, caches a Method object
 * for each of the seventeen interface methods. Each proxy method then takes one of two paths. It
 * either boxes its arguments into an Object array and passes them with a per-method hash, or it
 * falls back to the operation-number protocol: open a RemoteCall, write the arguments in parameter
 * order, invoke, read any result, then call done. Every method filters exceptions the same way:
 * runtime, remote and declared checked exceptions pass through, and any other exception is wrapped
 * in UnexpectedException.
 */
package weka.distrib;

import java.io.IOException;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import weka.core.Instance;

/**
 * Final stub whose only instance state is the inherited ref, so all the behaviour below depends on
 * which invoke path the static probe selected.
 */
public final class SiteOther_Stub
    extends RemoteStub
    implements RmtSlave, Remote
{
    /**
     * The position of each entry is the operation number the fallback path passes to newCall:
     * SetIntersect is 1 and setNumClasses is 16. Inserting or reordering entries would route calls
     * to the wrong method on the receiving side.
     */
    private static final Operation[] operations = {
	new Operation("void EncryptAndSendOn(java.util.Set, int, int)"),
	new Operation("int SetIntersect()"),
	new Operation("void TransferLocalSet(int)"),
	new Operation("double attribMaxInfoGain()"),
	new Operation("java.lang.String buildClassifier(java.lang.String)"),
	new Operation("java.math.BigInteger encryptMe(java.math.BigInteger)"),
	new Operation("void linkMe(int, java.lang.String[], weka.distrib.KeyedInstances, java.math.BigInteger, int)"),
	new Operation("double localDistributionForInstance(weka.core.Instance, java.lang.String)[]"),
	new Operation("void locallyBuildClassifier(java.lang.String)"),
	new Operation("double locallyClassifyInstance(weka.core.Instance, java.lang.String)"),
	new Operation("void prepareNumAttributes(weka.distrib.DensePublicKey)"),
	new Operation("void prepareSet()"),
	new Operation("void prepareTransVector()"),
	new Operation("java.math.BigInteger returnEncDisguisedNumAttr()"),
	new Operation("void returningSet(java.util.Set, int)"),
	new Operation("java.math.BigInteger sendOn(java.math.BigInteger, int, int)"),
	new Operation("void setNumClasses(int)")
    };
    
    /**
     * Sent with every newCall on the fallback path so the receiving side can check that both ends
     * agree on the interface; it is not used on the reflective path.
     */
    private static final long interfaceHash = -5775377605273454200L;
    
    /**
     * Fixed so that serialized stubs stay compatible between the JVMs that exchange them.
     */
    private static final long serialVersionUID = 2;
    
    // true when RemoteRef supports the reflective invoke(Remote, Method, Object[], long) form
    private static boolean useNewInvoke;
    
    /**
     * These Method handles are set only inside the static probe; they are read only when
     * useNewInvoke is true, so a lookup that leaves them null never reaches a call.
     */
    private static java.lang.reflect.Method $method_EncryptAndSendOn_0;
    private static java.lang.reflect.Method $method_SetIntersect_1;
    private static java.lang.reflect.Method $method_TransferLocalSet_2;
    private static java.lang.reflect.Method $method_attribMaxInfoGain_3;
    private static java.lang.reflect.Method $method_buildClassifier_4;
    private static java.lang.reflect.Method $method_encryptMe_5;
    private static java.lang.reflect.Method $method_linkMe_6;
    private static java.lang.reflect.Method $method_localDistributionForInstance_7;
    private static java.lang.reflect.Method $method_locallyBuildClassifier_8;
    private static java.lang.reflect.Method $method_locallyClassifyInstance_9;
    private static java.lang.reflect.Method $method_prepareNumAttributes_10;
    private static java.lang.reflect.Method $method_prepareSet_11;
    private static java.lang.reflect.Method $method_prepareTransVector_12;
    private static java.lang.reflect.Method $method_returnEncDisguisedNumAttr_13;
    private static java.lang.reflect.Method $method_returningSet_14;
    private static java.lang.reflect.Method $method_sendOn_15;
    private static java.lang.reflect.Method $method_setNumClasses_16;
    
    static {
	// A single try block covers both the probe and all lookups, so any NoSuchMethodException, from
	// either, falls to the same handler.
	try {
	    // The result of this lookup is discarded; the call only has to succeed, because success
	    // proves the four-argument invoke(Remote, Method, Object[], long) exists.
	    Class remoteRefClass = Class.forName("java.rmi.server.RemoteRef");
	    remoteRefClass.getMethod("invoke", new Class[] {
		Class.forName("java.rmi.Remote"),
		Class.forName("java.lang.reflect.Method"),
		Class.forName("[Ljava.lang.Object;"),
		long.class
	    });
	    // Set before the interface lookups. If any later getMethod throws NoSuchMethodException,
	    // the handler below resets this to false, so the flag ends true only when the probe and
	    // all seventeen lookups succeed.
	    useNewInvoke = true;
            // The interface is loaded by name, and each parameter list below must match its
            // declaration exactly, or getMethod throws and the stub drops to the fallback path.
            Class rmtSlave = Class.forName("weka.distrib.RmtSlave");
	    $method_EncryptAndSendOn_0 = rmtSlave.getMethod("EncryptAndSendOn", new Class[] {
		Class.forName("java.util.Set"), int.class, int.class
	    });
	    $method_SetIntersect_1 = rmtSlave.getMethod("SetIntersect", new Class[] {});
	    $method_TransferLocalSet_2 = rmtSlave.getMethod("TransferLocalSet", new Class[] {
		int.class
	    });
	    $method_attribMaxInfoGain_3 = rmtSlave.getMethod("attribMaxInfoGain", new Class[] {});
	    $method_buildClassifier_4 = rmtSlave.getMethod("buildClassifier", new Class[] {
		Class.forName("java.lang.String")
	    });
	    $method_encryptMe_5 = rmtSlave.getMethod("encryptMe", new Class[] {
		Class.forName("java.math.BigInteger")
	    });
	    // The String array parameter is resolved through its JVM array descriptor, as with the
	    // Object array in the probe above.
	    $method_linkMe_6 = rmtSlave.getMethod("linkMe", new Class[] {
		int.class, Class.forName("[Ljava.lang.String;"), Class.forName("weka.distrib.KeyedInstances"), Class.forName("java.math.BigInteger"), int.class
	    });
	    $method_localDistributionForInstance_7 = rmtSlave.getMethod("localDistributionForInstance", new Class[] {
		Class.forName("weka.core.Instance"),
		Class.forName("java.lang.String")
	    });
	    $method_locallyBuildClassifier_8 = rmtSlave.getMethod("locallyBuildClassifier", new Class[] {
		Class.forName("java.lang.String")
	    });
	    $method_locallyClassifyInstance_9 = rmtSlave.getMethod("locallyClassifyInstance", new Class[] {
		Class.forName("weka.core.Instance"),
		Class.forName("java.lang.String")
	    });
	    $method_prepareNumAttributes_10 = rmtSlave.getMethod("prepareNumAttributes", new Class[] {
		Class.forName("weka.distrib.DensePublicKey")
	    });
	    $method_prepareSet_11 = rmtSlave.getMethod("prepareSet", new Class[] {});
	    $method_prepareTransVector_12 = rmtSlave.getMethod("prepareTransVector", new Class[] {});
	    $method_returnEncDisguisedNumAttr_13 = rmtSlave.getMethod("returnEncDisguisedNumAttr", new Class[] {});
	    $method_returningSet_14 = rmtSlave.getMethod("returningSet", new Class[] {
		Class.forName("java.util.Set"), int.class
	    });
	    $method_sendOn_15 = rmtSlave.getMethod("sendOn", new Class[] {
		Class.forName("java.math.BigInteger"), int.class, int.class
	    });
	    $method_setNumClasses_16 = rmtSlave.getMethod("setNumClasses", new Class[] {
		int.class
	    });
	} catch (java.lang.NoSuchMethodException e) {
	    // Without the reflective form, every call uses the operations table and interfaceHash
	    // instead.
	    useNewInvoke = false;
	} catch (ClassNotFoundException e) {
	    // A missing class is fatal rather than a reason to fall back: the Error aborts class
	    // initialization, and the stub class cannot be used.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Leaves ref unset; RemoteObject's deserialization fills it when a stub arrives over the wire,
     * and a call made before that has no reference to use.
     */
    public SiteOther_Stub() { }
    
    /**
     * The usual way to build a usable stub: every call below goes through this reference.
     */
    public SiteOther_Stub(RemoteRef remoteRef) { 
	ref = remoteRef; 
    }

    /**
     * Sends a set plus two int positions and waits for completion; nothing is returned.
     */
    public void EncryptAndSendOn(Set set, int origin, int collector)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		// On the reflective path the ints must be boxed because the argument array holds objects
		// only.
		Object[] arrayOfObject = new Object[3];
		arrayOfObject[0] = set;
		arrayOfObject[1] = new Integer(origin);
		arrayOfObject[2] = new Integer(collector);
		// The final long is the method hash that identifies this method to the receiving side;
		// every method in this class passes its own constant.
		ref.invoke(this, $method_EncryptAndSendOn_0, arrayOfObject, -2671618704725123336L);
	    } else {
		// Operation 0 is the EncryptAndSendOn entry in the operations table.
		RemoteCall localRemoteCall = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    // Arguments are written in parameter order, object first and then the two ints as raw
		    // ints; the receiving side reads them back in the same order, so the order here must
		    // not change.
		    localObjectOutput.writeObject(set);
		    localObjectOutput.writeInt(origin);
		    localObjectOutput.writeInt(collector);
		} catch (IOException e) {
		    // A failure while writing arguments is reported as MarshalException, which is a
		    // RemoteException, so callers see it through the same remote failure channel.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// For a void method the call is released right after invoke, because there is no result to
		// read; if invoke throws, control leaves before done.
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    // Any checked exception the interface does not declare for this method is wrapped here, so
	    // callers only ever see RemoteException or unchecked exceptions.
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Returns an int computed remotely; no arguments are sent.
     */
    public int SetIntersect()
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		// A null argument array stands for a method with no parameters; the boxed Integer the
		// reference returns is unboxed for the caller.
		return ((Integer) ref.invoke(this, $method_SetIntersect_1, null, -7853230363804561389L)).intValue();
	    } else {
		// With no arguments the fallback skips the output stream entirely and invokes at once.
		RemoteCall localRemoteCall = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(localRemoteCall);
		try {
		    // The primitive result is read raw from the input stream, without object
		    // deserialization.
		    return localRemoteCall.getInputStream().readInt();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // done runs in finally, so the call is released even when reading the result fails.
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one int (the collector position) and returns nothing.
     */
    public void TransferLocalSet(int collector)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = new Integer(collector);
		ref.invoke(this, $method_TransferLocalSet_2, arrayOfObject, 562864104871179003L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeInt(collector);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Returns a double; the reflective path unboxes a Double, and the fallback reads a raw double.
     */
    public double attribMaxInfoGain()
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		return ((Double) ref.invoke(this, $method_attribMaxInfoGain_3, null, -3745238662850601235L)).doubleValue();
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 3, interfaceHash);
		ref.invoke(localRemoteCall);
		try {
		    return localRemoteCall.getInputStream().readDouble();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends a String and returns a String produced remotely.
     */
    public String buildClassifier(String path)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = path;
		return (String) ref.invoke(this, $method_buildClassifier_4, arrayOfObject, 9088954412650582581L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(path);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		try {
		    // readObject can also fail with ClassNotFoundException; both that and IOException
		    // become UnmarshalException.
		    return (String) localRemoteCall.getInputStream().readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one BigInteger and returns the BigInteger the remote side computes from it.
     */
    public BigInteger encryptMe(BigInteger value)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = value;
		return (BigInteger) ref.invoke(this, $method_encryptMe_5, arrayOfObject, 5090786190720356112L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(value);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		try {
		    // The cast trusts the stream to hold a BigInteger; any other type fails here with
		    // ClassCastException, which the runtime catch passes through unchanged.
		    return (BigInteger) localRemoteCall.getInputStream().readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends five arguments in one call and returns nothing; unlike most methods here it also
     * declares NoSuchAlgorithmException.
     */
    public void linkMe(int index, String[] urls, KeyedInstances data, BigInteger prime, int classSite)
	throws RemoteException, NoSuchAlgorithmException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[5];
		arrayOfObject[0] = new Integer(index);
		arrayOfObject[1] = urls;
		arrayOfObject[2] = data;
		arrayOfObject[3] = prime;
		arrayOfObject[4] = new Integer(classSite);
		ref.invoke(this, $method_linkMe_6, arrayOfObject, 3066274228497173672L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    // Ints and objects are interleaved in exactly the parameter order: index, urls, data,
		    // prime, classSite.
		    localObjectOutput.writeInt(index);
		    localObjectOutput.writeObject(urls);
		    localObjectOutput.writeObject(data);
		    localObjectOutput.writeObject(prime);
		    localObjectOutput.writeInt(classSite);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
	    throw localNoSuchAlgorithmException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends an instance and a String and returns a double array.
     */
    public double[] localDistributionForInstance(Instance inst, String path)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = inst;
		arrayOfObject[1] = path;
		// The reflective result is cast straight to the array type; a null result passes through
		// unchanged.
		return (double[]) ref.invoke(this, $method_localDistributionForInstance_7, arrayOfObject, -8277366079892230842L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(inst);
		    localObjectOutput.writeObject(path);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		try {
		    return (double[]) localRemoteCall.getInputStream().readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends a String and returns nothing; the same void pattern as TransferLocalSet.
     */
    public void locallyBuildClassifier(String path)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = path;
		ref.invoke(this, $method_locallyBuildClassifier_8, arrayOfObject, -1950337770673022998L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(path);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends an instance and a String and returns a single double, read as a raw double on the
     * fallback path.
     */
    public double locallyClassifyInstance(Instance inst, String path)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = inst;
		arrayOfObject[1] = path;
		return ((Double) ref.invoke(this, $method_locallyClassifyInstance_9, arrayOfObject, -6961506602619686343L)).doubleValue();
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(inst);
		    localObjectOutput.writeObject(path);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		try {
		    return localRemoteCall.getInputStream().readDouble();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends the key object and returns nothing.
     */
    public void prepareNumAttributes(DensePublicKey key)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = key;
		ref.invoke(this, $method_prepareNumAttributes_10, arrayOfObject, 2240758286194109157L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    // The key is written with writeObject, so its class must be serializable on this side
		    // and loadable on the receiving side.
		    localObjectOutput.writeObject(key);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Takes no arguments and returns nothing, so the fallback path is only newCall, invoke and
     * done.
     */
    public void prepareSet()
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_prepareSet_11, null, -7120862715691868621L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 11, interfaceHash);
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Same no-argument, no-result shape as prepareSet, under operation 12.
     */
    public void prepareTransVector()
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_prepareTransVector_12, null, 7469831545909120554L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 12, interfaceHash);
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Takes no arguments and returns a BigInteger, deserialized on the fallback path.
     */
    public BigInteger returnEncDisguisedNumAttr()
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		return (BigInteger) ref.invoke(this, $method_returnEncDisguisedNumAttr_13, null, -4447707404086076332L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 13, interfaceHash);
		ref.invoke(localRemoteCall);
		try {
		    return (BigInteger) localRemoteCall.getInputStream().readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends a set and an int and returns nothing.
     */
    public void returningSet(Set set, int origin)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[2];
		arrayOfObject[0] = set;
		arrayOfObject[1] = new Integer(origin);
		ref.invoke(this, $method_returningSet_14, arrayOfObject, -6508032496142059968L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 14, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(set);
		    localObjectOutput.writeInt(origin);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends a BigInteger and two ints and returns a BigInteger; like linkMe, it passes
     * NoSuchAlgorithmException through unwrapped.
     */
    public BigInteger sendOn(BigInteger value, int origin, int hops)
	throws RemoteException, NoSuchAlgorithmException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[3];
		arrayOfObject[0] = value;
		arrayOfObject[1] = new Integer(origin);
		arrayOfObject[2] = new Integer(hops);
		return (BigInteger) ref.invoke(this, $method_sendOn_15, arrayOfObject, -6857215666373821673L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 15, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    // The object is written first and the ints follow as raw ints, matching the parameter
		    // order value, origin, hops.
		    localObjectOutput.writeObject(value);
		    localObjectOutput.writeInt(origin);
		    localObjectOutput.writeInt(hops);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		try {
		    return (BigInteger) localRemoteCall.getInputStream().readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(localRemoteCall);
		}
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
	    throw localNoSuchAlgorithmException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one int and returns nothing; operation 16 is the last entry in the operations table.
     */
    public void setNumClasses(int numClasses)
	throws RemoteException 
    { 
	try {
	    if (useNewInvoke) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = new Integer(numClasses);
		ref.invoke(this, $method_setNumClasses_16, arrayOfObject, 3707918376104233210L);
	    } else {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 16, interfaceHash);
		try {
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeInt(numClasses);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
	    }
	} catch (RuntimeException localRuntimeException) {
	    throw localRuntimeException;
	} catch (RemoteException localRemoteException) {
	    throw localRemoteException;
	} catch (Exception localException) {
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
}
