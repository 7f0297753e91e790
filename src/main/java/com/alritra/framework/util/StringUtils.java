/*
 * Hashes text with SHA-256 and returns the digest as lowercase hex.
 */
package com.alritra.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
    /**
     * SHA-256 of the UTF-8 text, as lowercase hex.
     */
    public static String sha256(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each digest byte gives two digits, so the result is always 64 characters; the
            // formatter treats a byte as unsigned, so -1 prints as ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
