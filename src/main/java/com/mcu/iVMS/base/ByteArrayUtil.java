package com.mcu.iVMS.base;

import java.nio.charset.Charset;

/**
 * Byte array helpers for device SDK structures.
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /** The UTF-8 text of a zero-terminated byte field (all of it when there is no zero). */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, Charset.forName("UTF-8"));
    }
}
