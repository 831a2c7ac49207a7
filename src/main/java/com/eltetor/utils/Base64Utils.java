package com.eltetor.utils;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding). Decoding also accepts text broken into
 * lines.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
