package com.u8.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Replacement for U8SDK's device helper (outside code, not served here): the device id is the
 * Android id.
 */
public class GUtils {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
