package com.u8.sdk;

/**
 * Replacement for U8SDK's pay plugin interface (outside code, not served here).
 */
public interface IPay extends IPlugin {
    void pay(PayParams params);
}
