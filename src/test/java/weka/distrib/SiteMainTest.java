/*
 * Builds trees over nominal data with three sites and a main site, all bound in one registry in
 * this JVM. It checks the printed tree, the predictions and distributions, and each of the two
 * kinds of encryption on its own.
 */
package weka.distrib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.SecureRandom;

import org.junit.BeforeClass;
import org.junit.Test;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Three sites and the main site in one registry on this machine, called through their stubs.
 */
public class SiteMainTest {

    private static Registry registry;
    private static String[] urls = new String[3];

    @BeforeClass
    public static void startSites() throws Exception {
        int port = ProgramsTest.freePort();
        registry = LocateRegistry.createRegistry(port);
        for (int i = 0; i < urls.length; i++) {
            registry.rebind("site" + i, new SiteOther());
            urls[i] = "//localhost:" + port + "/site" + i;
        }
    }

    /**
     * Binds a fresh main site and calls buildClassifier through its stub, as the client would,
     * then returns the local object so its tree and lookups can be read directly.
     */
    private static SiteMain build(Instances data) throws Exception {
        SiteMain main = new SiteMain(data, urls);
        registry.rebind("SiteMain", main);
        RmtStart remote = (RmtStart) Naming.lookup(urls[0].replace("site0", "SiteMain"));
        assertTrue(remote instanceof SiteMain_Stub);
        remote.buildClassifier();
        return main;
    }

    @Test
    public void buildsAndClassifiesTheWeatherData() throws Exception {
        Instances data = new Instances(new FileReader("data/weather.nominal.arff"));
        SiteMain main = build(data);
        // toString's header gives two newlines and the first branch line a third.
        assertEquals("Id3\n\n\n"
            + "outlook = sunny\n"
            + "|  humidity = high: no\n"
            + "|  humidity = normal: yes\n"
            + "outlook = overcast: yes\n"
            + "outlook = rainy\n"
            + "|  windy = TRUE: no\n"
            + "|  windy = FALSE: yes", main.toString());
        for (Instance inst : data) {
            // Every training record is classified as its own class, and each leaf's distribution
            // sums to 1.
            assertEquals(inst.classValue(), main.classifyInstance(inst), 0);
            assertEquals(1, Utils.sum(main.distributionForInstance(inst)), 1e-9);
        }
    }

    /**
     * a and b gain alike at the root, and the first site's a wins; no record has a = z; the
     * leaf under x counts two yes and one no.
     */
    @Test
    public void leavesCountTheirRecordsAndAnEmptyLeafIsNull() throws Exception {
        // With three sites, a goes to site 0, b to site 1 and c to class site 2. Under x every
        // record has b = u, so b gains 0 and x becomes a leaf of two yes and one no.
        Instances data = new Instances(new StringReader("@relation r\n"
            + "@attribute a {x, y, z}\n@attribute b {u, v}\n@attribute c {yes, no}\n"
            + "@data\nx,u,yes\nx,u,yes\nx,u,no\ny,v,no\n"));
        SiteMain main = build(data);
        assertEquals("Id3\n\n\na = x: yes\na = y: no\na = z: null", main.toString());
        // The leaf under x: 2/3 yes and 1/3 no.
        double[] atX = main.distributionForInstance(data.instance(0));
        assertEquals(2 / 3.0, atX[0], 1e-9);
        assertEquals(1 / 3.0, atX[1], 1e-9);
        // Changes the record held in data itself, after the tree and the x distribution are done;
        // with a = z it reaches the empty leaf.
        Instance atZ = data.instance(0);
        atZ.setValue(0, "z");
        assertTrue(Utils.isMissingValue(main.classifyInstance(atZ)));
        assertEquals(0, Utils.sum(main.distributionForInstance(atZ)), 0);
    }

    @Test
    public void commutativeEncryptionIsTheSameInEitherOrder() throws Exception {
        RmtSlave first = (RmtSlave) Naming.lookup(urls[0]);
        RmtSlave second = (RmtSlave) Naming.lookup(urls[1]);
        BigInteger prime = BigInteger.probablePrime(512, new SecureRandom());
        // linkMe with no data only draws each site's key mod the shared prime.
        first.linkMe(0, urls, null, prime, 2);
        second.linkMe(1, urls, null, prime, 2);
        BigInteger value = BigInteger.valueOf(123456789);
        assertEquals(second.encryptMe(first.encryptMe(value)), first.encryptMe(second.encryptMe(value)));
        assertNotEquals(value, first.encryptMe(value));
    }

    @Test
    public void productOfCiphertextsDecryptsToTheSum() throws Exception {
        SiteMain main = new SiteMain(new Instances(new FileReader("data/weather.nominal.arff")), urls);
        // r is the first prime above 5, which is 7, so sums up to 6 decrypt; encrypting 2 and 3
        // and multiplying mod n gives a ciphertext of 5.
        main.makeKeyPair(5);
        DensePublicKey key = main.publicKey;
        assertEquals(5, main.decrypt(key.encrypt(2).multiply(key.encrypt(3)).mod(key.n)));
    }
}
