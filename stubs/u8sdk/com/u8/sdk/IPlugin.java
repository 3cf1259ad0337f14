package com.u8.sdk;

/**
 * Replacement for U8SDK's plugin base (outside code, not served here).
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
