package weka.distrib;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The public key of Benaloh's dense probabilistic encryption. A product of ciphertexts mod n
 * encrypts the sum of their plaintexts mod r. SiteMain makes the key and keeps the private part.
 */
public class DensePublicKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final SecureRandom random = new SecureRandom();

    public final BigInteger n;
    public final BigInteger y;
    public final BigInteger r;

    public DensePublicKey(BigInteger n, BigInteger y, BigInteger r) {
        this.n = n;
        this.y = y;
        this.r = r;
    }

    /**
     * y^m * u^r mod n, with a fresh random u coprime to n.
     */
    public BigInteger encrypt(int m) {
        BigInteger u;
        do {
            u = new BigInteger(n.bitLength() - 1, random);
        } while (!u.gcd(n).equals(BigInteger.ONE));
        return y.modPow(BigInteger.valueOf(m), n).multiply(u.modPow(r, n)).mod(n);
    }
}
