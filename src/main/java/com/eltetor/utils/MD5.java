package com.eltetor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, used for passwords before they are sent.
 */
public class MD5 {

    /** The MD5 of the UTF-8 text as 32 lower-case hex digits; null gives null. */
    public static String computeOnce(String text) {
        if (text == null) {
            return null;
        }
        return digest("MD5", text);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
