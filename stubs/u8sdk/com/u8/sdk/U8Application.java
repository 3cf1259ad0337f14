package com.u8.sdk;

import android.app.Application;

/**
 * Replacement for U8SDK's Application base (outside code, not served here): at creation each
 * registered application listener gets onProxyCreate.
 */
public class U8Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        for (IApplicationListener listener : U8SDK.getInstance().b) {
            listener.onProxyCreate(this);
        }
    }
}
