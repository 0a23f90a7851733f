package com.evmetec.supersdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The protocol's encoding of passwords and tokens: UTF-8 bytes XOR-ed with the protocol key, in
 * URL-safe Base64. The server reverses it.
 */
public class CryptoUtil {

    private static final byte[] KEY = "evmetec.supersdk".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
