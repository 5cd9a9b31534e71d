/*
 * Checks TLS server chains in two stages: the platform's default trust managers must accept the
 * chain, then a digest of the leaf certificate's encoded public key must equal one of the pinned
 * hashes. The pins and the algorithm names are stored as int arrays and turned into strings by
 * decodeString, which runs them through StringCipher with a copy of keyTable. The static
 * initializer fills keyTable before decoding the pins, and the constructor Base64-decodes each pin
 * once. Client certificates are always refused, and every call steps the static stateCounter and
 * stateIndex modulo 128.
 */
package com.jalvolia.zoom.sdk;

import android.util.Base64;

import com.jalvolia.zoom.sdk.libs.StringCipher;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PinnedTrustManager implements ZoomEncryptStrings, X509TrustManager {
    /**
     * Must be set by initKeyTable before any decodeString call, since decodeString clones it.
     */
    private static int[] keyTable;
    /**
     * Base64 text of the accepted hashes, decoded once in the static initializer.
     */
    private static final String[] pinnedHashes;
    private static int stateCounter = 1;
    private static int stateIndex;
    /**
     * Raw pin bytes, one entry per element of pinnedHashes, compared with each server key digest.
     */
    private ArrayList<byte[]> pinnedCertificates = new ArrayList<>();
    /**
     * One MessageDigest per instance, reused for every server check; digest() resets it after each
     * hash.
     */
    private final MessageDigest digest;

    private PinnedTrustManager() throws NoSuchAlgorithmException {
        for (String hash : pinnedHashes) {
            // Flag 0 selects the default Base64 alphabet; text that is not valid Base64 makes
            // decode throw, and construction fails.
            this.pinnedCertificates.add(Base64.decode(hash, 0));
        }
        // The algorithm name comes from 4 ints decoded to 8 chars and cut to 6; an unknown name
        // raises NoSuchAlgorithmException.
        this.digest = MessageDigest.getInstance(decodeString(new int[]{-1744467229, -342028967, -237093321, -769729057}, 6).intern());
    }

    /**
     * Only way to get an instance, since the constructor is private.
     */
    static X509TrustManager create() throws NoSuchAlgorithmException {
        X509TrustManager result = new PinnedTrustManager();
        int i = stateCounter + 117;
        stateIndex = i % 128;
        int parity = i % 2;
        return result;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Always throws, so this manager never accepts a client certificate.
        throw new CertificateException(decodeString(new int[]{-743917918, -252814582, 28911828, 862117452, -500252500, 1658606739, 121972274, -101186823, 1193202385, 2092610335, -855439506, 1942037914, -1305984548, -1295506416, 104160283, -1359218424, 907666039, 1384531594}, 33).intern());
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String typeToCheck) throws CertificateException {
        int i = stateCounter + 15;
        stateIndex = i % 128;
        int parity = i % 2;
        Exception failure;
        verify: {
            TrustManager[] tms;
            int count;
            int index;
            try {
                // Any failure to build the default factory is stored and rethrown as the
                // CertificateException at the end.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(decodeString(new int[]{1389007833, 1690817928}, 4).intern());
                // A null KeyStore initializes the factory with the platform's default trusted
                // roots.
                factory.init((KeyStore) null);
                tms = factory.getTrustManagers();
                count = tms.length;
                index = 0;
            } catch (Exception e) {
                failure = e;
                break verify;
            }
            while (true) {
                if (index >= count) {
                    // The system trust managers accepted the chain; now the server key hash must match a pin.
                    byte[] serverCertificate = chain[0].getPublicKey().getEncoded();
                    // Only the leaf's encoded public key is hashed, so a reissued certificate with
                    // the same key still matches.
                    byte[] serverHash = this.digest.digest(serverCertificate);
                    for (byte[] pinned : this.pinnedCertificates) {
                        // An exact byte match with any pin accepts the chain; an empty pin list
                        // would reject every server.
                        if (Arrays.equals(pinned, serverHash)) {
                            return;
                        }
                    }
                    // Reached when the default managers accepted the chain but no pin matched.
                    throw new CertificateException(decodeString(new int[]{-1791821111, -2077616246, -1649627632, 718482747, -1027051526, 1122802211, -855439506, 1942037914, -406445892, -583911172, -1321495549, 134573254}, 23).intern());
                }
                int state = stateIndex + 37;
                stateCounter = state % 128;
                int stateParity = state % 2;
                try {
                    if (stateParity != 0) {
                        ((X509TrustManager) tms[index]).checkServerTrusted(chain, typeToCheck);
                        index++;
                        continue;
                    }
                    ((X509TrustManager) tms[index]).checkServerTrusted(chain, typeToCheck);
                    index += 11;
                } catch (Exception e) {
                    // The first trust manager that rejects the chain ends the loop, and its
                    // exception text becomes the message below.
                    failure = e;
                    break;
                }
            }
        }
        throw new CertificateException(failure.toString());
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        int i = stateCounter + 123;
        stateIndex = i % 128;
        if (i % 2 != 0) {
        }
        // Reports no accepted issuers; acceptance is decided only in checkServerTrusted.
        return new X509Certificate[0];
    }

    /**
     * Reads data two ints at a time and splits each int into its high and low 16-bit halves,
     * giving a 4-char block. It deciphers the block with StringCipher.process and writes it at
     * twice the int index. data must have an even length, and the result keeps the first length
     * chars, at most twice data.length; for example, 22 ints give 44 chars and length 44 keeps
     * them all.
     */
    private static String decodeString(int[] data, int length) {
        char[] block = new char[4];
        char[] output = new char[data.length << 1];
        // Each call works on its own copy of the key table, so whatever process does to key stays
        // within this call.
        int[] key = keyTable.clone();
        int position = 0;
        while (position < data.length) {
            int state = stateCounter + 109;
            stateIndex = state % 128;
            int stateParity = state % 2;
            // The char cast keeps the low 16 bits, so >> 16 selects the high half and the plain
            // cast selects the low half.
            block[0] = (char) (data[position] >> 16);
            block[1] = (char) data[position];
            int next = position + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            StringCipher.process(block, key, false);
            int offset = position << 1;
            output[offset] = block[0];
            output[offset + 1] = block[1];
            output[offset + 2] = block[2];
            output[offset + 3] = block[3];
            position += 2;
            int nextState = stateIndex + 9;
            stateCounter = nextState % 128;
            int nextParity = nextState % 2;
        }
        return new String(output, 0, length);
    }

    static {
        // Must run first, because decodeString clones keyTable and would fail on a null table.
        initKeyTable();
        // Two pins, each decoded from 22 ints to 44 chars of Base64 text.
        pinnedHashes = new String[]{decodeString(new int[]{-1035360305, 706719089, 402408442, -421071834, -1191502132, 904079473, 756212888, -712277175, -1750341010, 1687269923, -1582394801, 803557892, 157828156, 2068372308, -467845616, -65782358, -589196232, 1006960957, 1663632117, -3043131, -1565372576, -55543286}, 44).intern(),
                decodeString(new int[]{2032389040, 1931786121, -1444434710, 459465106, 650376073, -2111541902, -1912391450, -830603265, 2146951809, 1382504736, 1334892572, -1577706729, -977725897, 777902642, -1491330066, 1468644760, -1529272726, 535935256, 1985632029, -659364171, 1306715245, 402001173}, 44).intern()};
        int i = stateCounter + 65;
        stateIndex = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    static void initKeyTable() {
        // Placeholder for the string decryption key table.
        keyTable = new int[18];
    }
}
