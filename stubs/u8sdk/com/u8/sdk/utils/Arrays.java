package com.u8.sdk.utils;

/**
 * Replacement for U8SDK's array helper (outside code, not served here).
 */
public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
