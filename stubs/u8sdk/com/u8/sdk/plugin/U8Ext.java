package com.u8.sdk.plugin;

import com.u8.sdk.IExt;
import com.u8.sdk.PluginFactory;

/**
 * Replacement for U8SDK's ext plugin entry (outside code, not served here); without a configured
 * ext plugin there are no methods: props -1 and null results.
 */
public class U8Ext {
    private static U8Ext instance;

    private IExt extPlugin;

    public static U8Ext getInstance() {
        if (instance == null) {
            instance = new U8Ext();
        }
        return instance;
    }

    public void init() {
        extPlugin = (IExt) PluginFactory.getInstance().initPlugin(IExt.PLUGIN_TYPE);
    }

    public String[] getAllMethods() {
        return extPlugin == null ? new String[0] : extPlugin.getAllMethods();
    }

    public int getMethodProps(String name) {
        return extPlugin == null ? -1 : extPlugin.getMethodProps(name);
    }

    public String callMethod(String name) {
        return extPlugin == null ? null : extPlugin.callMethod(name);
    }

    public String callMethod(String name, String... args) {
        return extPlugin == null ? null : extPlugin.callMethod(name, args);
    }

    public String callMethod(String name, IExt.MethodCallback callback, String cookie) {
        return extPlugin == null ? null : extPlugin.callMethod(name, callback, cookie);
    }

    public String callMethod(String name, IExt.MethodCallback callback, String cookie, String... args) {
        return extPlugin == null ? null : extPlugin.callMethod(name, callback, cookie, args);
    }
}
