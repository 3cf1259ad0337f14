package com.u8.sdk;

/**
 * Replacement for U8SDK's share plugin interface (outside code, not served here).
 */
public interface IShare extends IPlugin {
    void share(ShareParams params);
}
