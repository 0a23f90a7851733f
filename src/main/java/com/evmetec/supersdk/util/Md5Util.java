/*
 * Hashes text to a hex MD5 string, wrapping any failure in an IllegalStateException.
 */
package com.evmetec.supersdk.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5 of the UTF-8 text, as 32 lowercase hex digits.
     */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps the leading zero, so byte 0x0a gives "0a" and byte -1 gives "ff",
                // keeping two digits per byte.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
