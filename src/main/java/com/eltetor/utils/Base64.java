package com.eltetor.utils;

/**
 * Base64 text of bytes and back (standard alphabet, no line breaks), as GzipHelper sends its
 * compressed strings.
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
