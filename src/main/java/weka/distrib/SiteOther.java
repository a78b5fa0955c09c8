/*
 * Runs one data site of a tree built over columns split among sites, where record counts come only
 * from sizes of intersections of hashed record keys. linkMe gives a site its key and its ring of
 * stubs. For each node the main site has every site mark its matching records with
 * prepareTransVector and hash them with prepareSet. Only then may a site ask the others, through
 * collectLocalSets, to send their sets round the ring so it can count. Every site raises each
 * value to its own key mod the shared prime, so equal hashes still meet while the values stay
 * hidden.
 */
package weka.distrib;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import weka.core.Attribute;
import weka.core.ContingencyTables;
import weka.core.Instance;
import weka.core.Utils;

/**
 * One data site: it holds some columns of the training records and learns record counts only as
 * sizes of intersections of sets that every site has encrypted. The last site of the list is the
 * class site, which holds the class alone and makes the leaves. Remote methods are not
 * synchronized, because the ring calls back into sites that are waiting on it.
 */
public class SiteOther extends UnicastRemoteObject implements RmtSlave {

    private static final long serialVersionUID = 1L;

    /**
     * Position of this site in the URL list; it fixes the next site of the ring, (index + 1) mod
     * the number of sites.
     */
    private int index;
    private int classSite;
    /**
     * Stubs of every site, this one included, so the ring can call back into this site.
     */
    private RmtSlave[] sites;
    private KeyedInstances data;
    /**
     * The modulus shared by all sites; every site must hash and encrypt with the same one for
     * equal values to match.
     */
    private BigInteger prime;
    /**
     * Exponent coprime to prime - 1, so raising to it mod prime is one-to-one and any two sites'
     * keys commute.
     */
    private BigInteger key;
    private MessageDigest digest;
    private int numClasses;

    /** The nodes this site owns: path to the attribute tested there. */
    private final Map<String, Attribute> nodes = new ConcurrentHashMap<>();

    /** At the class site, the class counts of each leaf. */
    private final Map<String, double[]> leaves = new ConcurrentHashMap<>();

    /** The sets encrypted by every site, by the site they came from. */
    private final Map<Integer, Set<BigInteger>> keptSets = new ConcurrentHashMap<>();

    /**
     * The node being built, set by locallyBuildClassifier; the transfer vector, the local set and
     * the untested attributes all depend on it.
     */
    private String path;
    /**
     * True for each record that meets every test this site owns above the node being built.
     */
    private boolean[] transVector;
    private Set<BigInteger> localSet;
    /**
     * The count of untested attributes encrypted under the main site's key, kept until the main
     * site fetches it.
     */
    private BigInteger encNumAttr;
    /**
     * Set by attribMaxInfoGain and read by the next buildClassifier, so for a node the two must be
     * called in that order.
     */
    private Attribute bestAttribute;

    public SiteOther() throws RemoteException {
    }

    public void linkMe(int index, String[] urls, KeyedInstances data, BigInteger prime, int classSite)
        throws RemoteException, NoSuchAlgorithmException
    {
        this.index = index;
        this.data = data;
        this.prime = prime;
        this.classSite = classSite;
        sites = new RmtSlave[urls.length];
        for (int i = 0; i < urls.length; i++) {
            try {
                sites[i] = (RmtSlave) Naming.lookup(urls[i]);
            } catch (NotBoundException | MalformedURLException e) {
                throw new RemoteException("cannot look up " + urls[i], e);
            }
        }
        // Draws a key in [2, 2^(bits-1)) until it is coprime to the group order prime - 1; a key
        // sharing a factor with it would map distinct values together.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        BigInteger order = prime.subtract(BigInteger.ONE);
        do {
            key = new BigInteger(prime.bitLength() - 1, random);
        } while (key.compareTo(BigInteger.ONE) <= 0 || !key.gcd(order).equals(BigInteger.ONE));
        digest = MessageDigest.getInstance("SHA-1");
        // A new link starts a new tree, so the nodes and leaves of an earlier build are dropped.
        nodes.clear();
        leaves.clear();
    }

    public void setNumClasses(int numClasses) {
        this.numClasses = numClasses;
    }

    public BigInteger encryptMe(BigInteger value) {
        // Since (v^a)^b = (v^b)^a mod prime, a value encrypted by every site comes out the same in
        // any order.
        return value.modPow(key, prime);
    }

    public void TransferLocalSet(int collector) throws RemoteException {
        EncryptAndSendOn(localSet, index, collector);
    }

    public void EncryptAndSendOn(Set<BigInteger> set, int origin, int collector) throws RemoteException {
        Set<BigInteger> encrypted = new HashSet<>();
        for (BigInteger value : set) {
            encrypted.add(encryptMe(value));
        }
        // The set moves on until the next site would be the origin, so each site encrypts it once;
        // with three sites and origin 1 the order is 1, 2, 0, and site 0 then hands it to the
        // collector.
        int next = (index + 1) % sites.length;
        if (next == origin) {
            sites[collector].returningSet(encrypted, origin);
        } else {
            sites[next].EncryptAndSendOn(encrypted, origin, collector);
        }
    }

    public void returningSet(Set<BigInteger> set, int origin) {
        keptSets.put(origin, set);
    }

    public BigInteger sendOn(BigInteger value, int origin, int hops)
        throws RemoteException, NoSuchAlgorithmException
    {
        // intersectionSize passes hops equal to the number of sites, so each site, starting with
        // this one, encrypts the value once before the result returns down the call chain.
        BigInteger encrypted = encryptMe(value);
        if (hops > 1) {
            return sites[(index + 1) % sites.length].sendOn(encrypted, origin, hops - 1);
        }
        return encrypted;
    }

    public int SetIntersect() {
        // Intersects every kept set, this site's own included once intersectionSize has stored it;
        // with no kept sets the size is 0.
        Set<BigInteger> common = null;
        for (Set<BigInteger> set : keptSets.values()) {
            if (common == null) {
                common = new HashSet<>(set);
            } else {
                common.retainAll(set);
            }
        }
        return common == null ? 0 : common.size();
    }

    public void locallyBuildClassifier(String path) {
        this.path = path;
    }

    public void prepareTransVector() {
        // Maps the local index of each attribute this site tested above the node to the branch
        // taken under it; for owned node "" and path "/2/0" the branch is 2.
        Map<Integer, Integer> conditions = new HashMap<>();
        for (Map.Entry<String, Attribute> node : nodes.entrySet()) {
            String owned = node.getKey();
            // The slash lets only ancestors match; the root path "" has no ancestors, so at the
            // root every record is kept.
            if (path.startsWith(owned + "/")) {
                int branch = Integer.parseInt(path.substring(owned.length() + 1).split("/")[0]);
                conditions.put(node.getValue().index(), branch);
            }
        }
        transVector = new boolean[data.numInstances()];
        for (int i = 0; i < transVector.length; i++) {
            transVector[i] = true;
            for (Map.Entry<Integer, Integer> condition : conditions.entrySet()) {
                // A record is kept only if it has the branch value of every condition; a missing
                // value, read as NaN, equals no branch.
                if (data.instance(i).value(condition.getKey()) != condition.getValue()) {
                    transVector[i] = false;
                }
            }
        }
    }

    public void prepareSet() {
        localSet = new HashSet<>();
        for (int i = 0; i < data.numInstances(); i++) {
            if (!transVector[i]) {
                continue;
            }
            // The class site hashes each record with its own class, and the other sites hash it
            // with every class, so an intersection keeps a record only under its true class;
            // records whose class is missing drop out.
            if (index == classSite) {
                if (!data.instance(i).classIsMissing()) {
                    localSet.add(hash(data.key(i), (int) data.instance(i).classValue()));
                }
            } else {
                for (int c = 0; c < numClasses; c++) {
                    localSet.add(hash(data.key(i), c));
                }
            }
        }
    }

    public void prepareNumAttributes(DensePublicKey key) {
        // Encrypted so that the main site learns only the sum over all sites; the class site
        // always sends 0.
        encNumAttr = key.encrypt(untestedAttributes().size());
    }

    public BigInteger returnEncDisguisedNumAttr() {
        return encNumAttr;
    }

    public double attribMaxInfoGain() throws RemoteException {
        List<Attribute> untested = untestedAttributes();
        // Cleared first so that buildClassifier never uses an attribute chosen at an earlier node.
        bestAttribute = null;
        double bestGain = 0;
        if (untested.isEmpty()) {
            return 0;
        }
        // Needs every site to have prepared its set for this node first.
        collectLocalSets();
        for (Attribute attribute : untested) {
            double[][] count = new double[attribute.numValues()][numClasses];
            for (int v = 0; v < attribute.numValues(); v++) {
                for (int c = 0; c < numClasses; c++) {
                    // Each cell sends each of its records round the ring once, so a table costs
                    // about values times classes times records remote calls.
                    count[v][c] = intersectionSize(attribute, v, c);
                }
            }
            // Class entropy less class entropy given the value is the information gain; only a
            // strictly larger gain replaces the best, so on a tie the first attribute wins.
            double gain = ContingencyTables.entropyOverColumns(count)
                - ContingencyTables.entropyConditionedOnRows(count);
            if (bestAttribute == null || gain > bestGain) {
                bestAttribute = attribute;
                bestGain = gain;
            }
        }
        return bestGain;
    }

    public String buildClassifier(String path) throws RemoteException {
        if (index != classSite) {
            // Every value gets a branch line, even a value with no records, and the main site
            // numbers branches by line order, which is the value index used in paths.
            nodes.put(path, bestAttribute);
            List<String> lines = new ArrayList<>();
            for (int v = 0; v < bestAttribute.numValues(); v++) {
                lines.add(bestAttribute.name() + " = " + bestAttribute.value(v));
            }
            return String.join("\n", lines);
        }
        collectLocalSets();
        double[] counts = new double[numClasses];
        for (int c = 0; c < numClasses; c++) {
            // Value c of the class hashed with class c: the records of class c at the leaf,
            // counted through every site's conditions.
            counts[c] = intersectionSize(data.classAttribute(), c, c);
        }
        leaves.put(path, counts);
        // A leaf with no records prints as null; otherwise it prints the majority class, and the
        // lowest index wins a tie.
        return Utils.eq(Utils.sum(counts), 0) ? "null" : data.classAttribute().value(Utils.maxIndex(counts));
    }

    public double locallyClassifyInstance(Instance inst, String path) {
        if (index == classSite) {
            double[] counts = leaves.get(path);
            // An empty leaf gives a missing value, which the client prints as ?.
            return Utils.eq(Utils.sum(counts), 0) ? Utils.missingValue() : Utils.maxIndex(counts);
        }
        Attribute attribute = nodes.get(path);
        // Finds the attribute by name in the instance's own dataset and returns its value's index
        // in the node's attribute, which is the branch number; a value the node's attribute lacks
        // gives -1.
        return attribute.indexOfValue(inst.stringValue(inst.dataset().attribute(attribute.name())));
    }

    public double[] localDistributionForInstance(Instance inst, String path) {
        // Cloned so that normalizing leaves the stored counts alone; an empty leaf returns all
        // zeros.
        double[] distribution = leaves.get(path).clone();
        if (!Utils.eq(Utils.sum(distribution), 0)) {
            Utils.normalize(distribution);
        }
        return distribution;
    }

    /**
     * This site's attributes less those of the nodes it owns above the node being built; none at
     * the class site.
     */
    private List<Attribute> untestedAttributes() {
        List<Attribute> untested = new ArrayList<>();
        if (index == classSite) {
            return untested;
        }
        for (int a = 0; a < data.numAttributes(); a++) {
            untested.add(data.attribute(a));
        }
        for (Map.Entry<String, Attribute> node : nodes.entrySet()) {
            if (path.startsWith(node.getKey() + "/")) {
                // Removes by equality, dropping the attributes of every ancestor this site owns.
                untested.remove(node.getValue());
            }
        }
        return untested;
    }

    /**
     * Clears the kept sets and has every other site send its local set round the ring to this one.
     */
    private void collectLocalSets() throws RemoteException {
        // Cleared so that sets of an earlier node cannot enter the intersection.
        keptSets.clear();
        for (int i = 0; i < sites.length; i++) {
            if (i != index) {
                sites[i].TransferLocalSet(index);
            }
        }
    }

    /**
     * The number of records at the node being built that have the given value of attribute and
     * class c: this site's set of such records, encrypted by every site, intersected with the kept
     * sets of the other sites.
     */
    private int intersectionSize(Attribute attribute, int value, int c) throws RemoteException {
        Set<BigInteger> own = new HashSet<>();
        try {
            for (int i = 0; i < data.numInstances(); i++) {
                if (transVector[i] && data.instance(i).value(attribute) == value) {
                    // Hashed with c so that only the other sites' hashes for class c can match.
                    own.add(sendOn(hash(data.key(i), c), index, sites.length));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RemoteException("cannot encrypt", e);
        }
        // Stored under this site's index, replacing the previous cell's own set while the other
        // sites' sets stay.
        returningSet(own, index);
        return SetIntersect();
    }

    /**
     * SHA-1 of a record key and a class index, as a positive number mod the shared prime.
     */
    private BigInteger hash(String recordKey, int c) {
        byte[] bytes = digest.digest((recordKey + ":" + c).getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as a positive number, and mod prime brings it into the range
        // that encryption works in.
        return new BigInteger(1, bytes).mod(prime);
    }

    /**
     * Serves one site at //localhost:port/name: java weka.distrib.SiteOther &lt;port&gt; &lt;name&gt;
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        // Creates a new registry on port, so each site started this way needs its own port.
        LocateRegistry.createRegistry(port).rebind(args[1], new SiteOther());
        System.out.println("SiteOther bound at //localhost:" + port + "/" + args[1]);
    }
}
