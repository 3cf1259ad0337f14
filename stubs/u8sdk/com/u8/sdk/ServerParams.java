package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for U8SDK's server params (outside code, not served here): the server addresses
 * (PAR_*) come from the SDK params unless set at run time.
 */
public class ServerParams {
    private static final Map<String, String> values = new HashMap<String, String>();

    public static String getString(String key) {
        return values.containsKey(key) ? values.get(key) : U8SDK.getInstance().getSDKParams().getString(key);
    }

    /** The server's address followed by a path on it. */
    public static String getString(String key, String subUrl) {
        return getString(key) + subUrl;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static void setString(String key, String value) {
        values.put(key, value);
    }

    public static void setBoolean(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }
}
