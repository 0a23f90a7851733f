/*
 * Static helpers that read an asset as UTF-8 text, parse it as properties and turn those into a
 * trimmed string map. A further helper looks up a process's name.
 */
package com.game.usdk.xutils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Readers of the SDK's asset files. A missing file reads as empty.
 */
public class SDKTools {

    public static String readConfig2Str(Context context, String assetName) {
        // Any exception, not only a missing asset, yields "".
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parsing from the decoded text means the file is read as UTF-8, not as the ISO-8859-1 that
     * Properties.load assumes for a byte stream.
     */
    public static Properties readPropertites(Context context, String assetName) {
        Properties props = new Properties();
        try {
            props.load(new StringReader(readConfig2Str(context, assetName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> config = new HashMap<>();
        Properties props = readPropertites(context, assetName);
        for (String key : props.stringPropertyNames()) {
            // Values are trimmed, so a line "a = 1 " gives key a and value 1.
            config.put(key, props.getProperty(key).trim());
        }
        return config;
    }

    public static String getProcessName(int pid) {
        // Application.getProcessName exists from API 28 and names only this process; other pids,
        // or older devices, read /proc instead.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            // cmdline holds NUL-separated arguments; keep bytes up to the first NUL, at most 256.
            // An empty file makes read return -1, so the loop never runs and the name is "".
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
