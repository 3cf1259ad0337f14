package com.u8.sdk;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Replacement for U8SDK's plugin factory (outside code, not served here). It reads the assets
 * config: plugin_config.properties names the plugin class for each plugin type of Constants and,
 * under "application", the application listeners; developer_config.properties holds the SDK params.
 */
public class PluginFactory {
    private static PluginFactory instance;

    private Properties plugins = new Properties();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private static Properties load(Context context, String name) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    public void loadPluginInfo(Context context) {
        plugins = load(context, "plugin_config.properties");
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(load(context, "developer_config.properties"));
    }

    public String getPluginClassName(int type) {
        return plugins.getProperty(String.valueOf(type));
    }

    public String[] getApplicationListenerNames() {
        return plugins.getProperty("application", "").split(",");
    }

    /** Creates the plugin of a type through its (Activity) constructor; null when none is configured. */
    public Object initPlugin(int type) {
        String className = getPluginClassName(type);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor(Activity.class)
                    .newInstance(U8SDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
