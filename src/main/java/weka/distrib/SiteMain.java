package weka.distrib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.math.BigInteger;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

/**
 * The main site: it splits the training data among the sites, coordinates them while the tree
 * grows and keeps the tree's shape, but never sees a record count in the clear. The last site URL
 * is the class site's.
 */
public class SiteMain extends UnicastRemoteObject implements RmtStart {

    private static final long serialVersionUID = 1L;

    private final Instances data;
    private final String[] urls;
    private final int classSite;
    private RmtSlave[] sites;

    DensePublicKey publicKey;

    /** The private part of the key: phi(n). */
    private BigInteger phi;

    /** The owning site of each node; a leaf is owned by the class site. */
    private final Map<String, Integer> owners = new HashMap<>();

    /** The text of each node: its branch lines, or a leaf's class. */
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Coordinates the sites at urls, at least two, over data, whose last attribute is the class.
     */
    public SiteMain(Instances data, String[] urls) throws RemoteException {
        this.data = data;
        this.urls = urls;
        data.setClassIndex(data.numAttributes() - 1);
        classSite = urls.length - 1;
    }

    public void buildClassifier() throws Exception {
        sites = new RmtSlave[urls.length];
        for (int i = 0; i < urls.length; i++) {
            sites[i] = (RmtSlave) Naming.lookup(urls[i]);
        }
        BigInteger prime = BigInteger.probablePrime(512, new SecureRandom());
        KeyedInstances[] parts = split();
        for (int i = 0; i < sites.length; i++) {
            sites[i].linkMe(i, urls, parts[i], prime, classSite);
            sites[i].setNumClasses(data.numClasses());
        }
        makeKeyPair(data.numAttributes());
        owners.clear();
        texts.clear();
        grow("");
        System.out.println(this);
    }

    public double classifyInstance(Instance inst) throws Exception {
        return sites[classSite].locallyClassifyInstance(inst, leafPath(inst));
    }

    public double[] distributionForInstance(Instance inst) throws Exception {
        return sites[classSite].localDistributionForInstance(inst, leafPath(inst));
    }

    /**
     * The tree as Weka's Id3 prints it.
     */
    public String toString() {
        return "Id3\n\n" + toString("", 0);
    }

    private String toString(String path, int level) {
        if (owners.get(path) == classSite) {
            return ": " + texts.get(path);
        }
        StringBuilder text = new StringBuilder();
        String[] lines = texts.get(path).split("\n");
        for (int b = 0; b < lines.length; b++) {
            text.append("\n");
            for (int i = 0; i < level; i++) {
                text.append("|  ");
            }
            text.append(lines[b]).append(toString(path + "/" + b, level + 1));
        }
        return text.toString();
    }

    /**
     * One part per site, keyed by row number: the class alone for the class site, and the m-th
     * other attribute for site m mod (number of sites - 1).
     */
    private KeyedInstances[] split() throws Exception {
        Instances plain = new Instances(data);
        plain.setClassIndex(-1);
        String[] keys = new String[data.numInstances()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(i);
        }
        KeyedInstances[] parts = new KeyedInstances[urls.length];
        for (int s = 0; s < parts.length; s++) {
            int[] columns = new int[data.numAttributes()];
            int numColumns = 0;
            for (int a = 0, m = 0; a < data.numAttributes(); a++) {
                if (a == data.classIndex() ? s == classSite : m++ % classSite == s) {
                    columns[numColumns++] = a;
                }
            }
            Remove remove = new Remove();
            remove.setAttributeIndicesArray(Arrays.copyOf(columns, numColumns));
            remove.setInvertSelection(true);
            remove.setInputFormat(plain);
            Instances part = Filter.useFilter(plain, remove);
            if (s == classSite) {
                part.setClassIndex(0);
            }
            parts[s] = new KeyedInstances(part, keys);
        }
        return parts;
    }

    /**
     * Makes the key pair of Benaloh's dense probabilistic encryption, with r the first prime above
     * numAttributes, so that any count of attributes can be decrypted.
     */
    void makeKeyPair(int numAttributes) {
        SecureRandom random = new SecureRandom();
        BigInteger r = BigInteger.valueOf(numAttributes).nextProbablePrime();
        BigInteger t;
        BigInteger p;
        BigInteger q;
        do {
            t = new BigInteger(256, random);
            p = r.multiply(t).add(BigInteger.ONE);
        } while (t.mod(r).signum() == 0 || !p.isProbablePrime(64));
        do {
            q = BigInteger.probablePrime(256, random);
        } while (q.subtract(BigInteger.ONE).mod(r).signum() == 0);
        BigInteger n = p.multiply(q);
        phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        BigInteger y;
        do {
            y = new BigInteger(n.bitLength() - 1, random);
        } while (y.modPow(phi.divide(r), n).equals(BigInteger.ONE));
        publicKey = new DensePublicKey(n, y, r);
    }

    /**
     * The m in [0, r) with (y^(phi/r))^m = c^(phi/r) mod n.
     */
    int decrypt(BigInteger c) {
        BigInteger n = publicKey.n;
        BigInteger exponent = phi.divide(publicKey.r);
        BigInteger target = c.modPow(exponent, n);
        BigInteger base = publicKey.y.modPow(exponent, n);
        BigInteger power = BigInteger.ONE;
        for (int m = 0; m < publicKey.r.intValue(); m++) {
            if (power.equals(target)) {
                return m;
            }
            power = power.multiply(base).mod(n);
        }
        throw new ArithmeticException("not a ciphertext of this key");
    }

    /**
     * Builds the node at path: a leaf at the class site when no attribute is left or none gains,
     * else a node at the site with the largest gain, and then its branches.
     */
    private void grow(String path) throws Exception {
        for (RmtSlave site : sites) {
            site.locallyBuildClassifier(path);
            site.prepareTransVector();
            site.prepareSet();
        }
        BigInteger product = BigInteger.ONE;
        for (RmtSlave site : sites) {
            site.prepareNumAttributes(publicKey);
            product = product.multiply(site.returnEncDisguisedNumAttr()).mod(publicKey.n);
        }
        int owner = classSite;
        if (decrypt(product) > 0) {
            double[] gains = new double[classSite];
            for (int i = 0; i < classSite; i++) {
                gains[i] = sites[i].attribMaxInfoGain();
            }
            int best = Utils.maxIndex(gains);
            if (!Utils.eq(gains[best], 0)) {
                owner = best;
            }
        }
        String text = sites[owner].buildClassifier(path);
        owners.put(path, owner);
        texts.put(path, text);
        if (owner != classSite) {
            int branches = text.split("\n").length;
            for (int b = 0; b < branches; b++) {
                grow(path + "/" + b);
            }
        }
    }

    /**
     * The path of the leaf that inst reaches from the root.
     */
    private String leafPath(Instance inst) throws RemoteException {
        String path = "";
        while (owners.get(path) != classSite) {
            path = path + "/" + (int) sites[owners.get(path)].locallyClassifyInstance(inst, path);
        }
        return path;
    }

    /**
     * Serves the main site at //localhost:port/SiteMain:
     * java weka.distrib.SiteMain &lt;port&gt; &lt;train.arff&gt; &lt;site url&gt;...
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("Usage: java weka.distrib.SiteMain <port> <train.arff> <site url>...\n"
                + "At least two site URLs; the last one is the class site.");
            return;
        }
        int port = Integer.parseInt(args[0]);
        Instances data;
        try (Reader reader = new BufferedReader(new FileReader(args[1]))) {
            data = new Instances(reader);
        }
        SiteMain main = new SiteMain(data, Arrays.copyOfRange(args, 2, args.length));
        LocateRegistry.createRegistry(port).rebind("SiteMain", main);
        System.out.println("SiteMain bound at //localhost:" + port + "/SiteMain");
    }
}
