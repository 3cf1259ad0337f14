package com.u8.sdk;

/**
 * Replacement for U8SDK's init result (outside code, not served here); the HuaWei channel reports
 * init through onResult codes instead.
 */
public class InitResult {
}
