package com.u8.sdk.plugin;

import com.u8.sdk.Constants;
import com.u8.sdk.IShare;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.ShareParams;

/**
 * Replacement for U8SDK's share plugin entry (outside code, not served here); without a configured
 * share plugin nothing is supported.
 */
public class U8Share {
    private static U8Share instance;

    private IShare sharePlugin;

    public static U8Share getInstance() {
        if (instance == null) {
            instance = new U8Share();
        }
        return instance;
    }

    public void init() {
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
    }

    public boolean isSupport(String methodName) {
        return sharePlugin != null && sharePlugin.isSupportMethod(methodName);
    }

    public void share(ShareParams params) {
        sharePlugin.share(params);
    }
}
