/*
 * Wraps a string map of settings with typed lookups; a null map becomes an empty one.
 */
package com.game.usdk.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings read from config_sdk.properties.
 */
public class GameUParams {

    private final Map<String, String> data;

    public GameUParams(Map<String, String> data) {
        // Keeps the caller's map itself, so later changes to it show through.
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public String getString(String key) {
        return data.get(key);
    }

    /**
     * 0 for a missing or non-numeric value.
     */
    public int getInt(String key) {
        String value = data.get(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimming first means " 42 " gives 42, while "4.5" throws and falls to 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
