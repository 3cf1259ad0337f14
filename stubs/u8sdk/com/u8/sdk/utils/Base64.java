package com.u8.sdk.utils;

/**
 * Replacement for U8SDK's Base64 helper (outside code, not served here), on the JDK's encoder.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
