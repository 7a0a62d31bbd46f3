package com.to.base.network;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generates the actual MAC and provides it as a byte array
 */
public class HmacSigner {
    private static final String ALGORITHM = "HmacSHA1";

    /**
     * Generates a MAC (using HMACSHA1 algorithm) against the given data
     *
     * @param hash          data to sign
     * @param signingSecret secret key
     * @return byte[] the raw MAC
     * @throws Exception if the operation completes abnormally
     */
    public static byte[] sign(String hash, String signingSecret)
            throws Exception {
        final Mac mac = Mac.getInstance(ALGORITHM);
        // Key and data both use the platform default charset, which on Android is UTF-8.
        final SecretKeySpec key = new SecretKeySpec(signingSecret.getBytes(), mac.getAlgorithm());
        mac.init(key);
        // HmacSHA1 output is always 20 bytes.
        final byte[] bytes = mac.doFinal(hash.getBytes());

        return bytes;
    }
}
