package weka.distrib;

import java.math.BigInteger;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import weka.core.Instance;

/**
 * The remote interface of a data site. SiteOther serves it and SiteOther_Stub calls it. A site is
 * named by its index in the list of site URLs it gets in linkMe, and a tree node by its path: ""
 * for the root, and P + "/" + b for branch b of node P.
 */
public interface RmtSlave extends Remote {

    /**
     * Encrypts every element of set with this site's key and passes it to the next site; once every
     * site has encrypted it, hands it to the collector's returningSet.
     */
    public void EncryptAndSendOn(Set<BigInteger> set, int origin, int collector)
        throws RemoteException;

    /** The size of the intersection of all the sets kept by returningSet. */
    public int SetIntersect()
        throws RemoteException;

    /** Starts this site's prepared local set round the ring, to end at the collector. */
    public void TransferLocalSet(int collector)
        throws RemoteException;

    /** The largest information gain of this site's untested attributes at the node being built. */
    public double attribMaxInfoGain()
        throws RemoteException;

    /** Makes the node at path here and returns its text: its branch lines, or a leaf's class. */
    public String buildClassifier(String path)
        throws RemoteException;

    /** The value encrypted with this site's commutative key. */
    public BigInteger encryptMe(BigInteger value)
        throws RemoteException;

    /** Gives this site its index, all site URLs, its columns, the shared prime and the class site. */
    public void linkMe(int index, String[] urls, KeyedInstances data, BigInteger prime, int classSite)
        throws RemoteException, NoSuchAlgorithmException;

    /** The class distribution of the leaf at path. */
    public double[] localDistributionForInstance(Instance inst, String path)
        throws RemoteException;

    /** Makes path the node being built here. */
    public void locallyBuildClassifier(String path)
        throws RemoteException;

    /** The branch that inst takes at this site's node path, or a leaf's class at the class site. */
    public double locallyClassifyInstance(Instance inst, String path)
        throws RemoteException;

    /** Keeps the number of this site's untested attributes, encrypted with the key. */
    public void prepareNumAttributes(DensePublicKey key)
        throws RemoteException;

    /** Makes the local set of hashed record keys from the transfer vector. */
    public void prepareSet()
        throws RemoteException;

    /** Marks the records that meet this site's conditions for the node being built. */
    public void prepareTransVector()
        throws RemoteException;

    /** The encrypted number kept by prepareNumAttributes. */
    public BigInteger returnEncDisguisedNumAttr()
        throws RemoteException;

    /** Keeps set, encrypted by every site, as the one from origin. */
    public void returningSet(Set<BigInteger> set, int origin)
        throws RemoteException;

    /** Encrypts value and, while hops is above 1, has the next sites encrypt it too. */
    public BigInteger sendOn(BigInteger value, int origin, int hops)
        throws RemoteException, NoSuchAlgorithmException;

    /** Sets the number of classes of the training data. */
    public void setNumClasses(int numClasses)
        throws RemoteException;
}
