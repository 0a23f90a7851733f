/*
 * Loads a properties file from the app's assets through a UTF-8 reader, so non-ASCII values
 * survive. A missing file throws IOException to the caller, and the stream is closed either way.
 */
package com.gamesdk.baselibs.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SDKUtil {

    /**
     * Reads a properties file from the assets.
     */
    public static Properties readPropertites(Context context, String fileName) throws IOException {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            props.load(new InputStreamReader(in, "UTF-8"));
        }
        return props;
    }
}
