package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Replacement for U8SDK's SDK params (outside code, not served here): the key=value settings of
 * developer_config.properties.
 */
public class SDKParams {
    private final Map<String, String> params = new HashMap<String, String>();

    public SDKParams(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            params.put(key, properties.getProperty(key).trim());
        }
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        String value = params.get(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(params.get(key));
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getChannelConfigs() {
        return new HashMap<String, String>(params);
    }
}
