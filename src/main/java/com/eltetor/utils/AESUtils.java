package com.eltetor.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the 16-byte key the app shares with its server. The encrypted
 * "data" of the server's replies and the web pages' encrypt/decrypt bridge both use it.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /** The shared key: 16 bytes, so AES-128. */
    private static final String SECRET_KEY = "CityNewsAppKey16";

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    /** Encrypts data with key; an empty or null key means the shared key. */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Decrypts data with key; an empty or null key means the shared key. */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) throws Exception {
        if (key == null || key.length() == 0) {
            key = SECRET_KEY;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }
}
