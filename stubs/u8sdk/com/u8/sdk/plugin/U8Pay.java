package com.u8.sdk.plugin;

import com.u8.sdk.Constants;
import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.PluginFactory;

/**
 * Replacement for U8SDK's pay plugin entry (outside code, not served here).
 */
public class U8Pay {
    private static U8Pay instance;

    private IPay payPlugin;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
    }

    public void pay(PayParams params) {
        payPlugin.pay(params);
    }
}
