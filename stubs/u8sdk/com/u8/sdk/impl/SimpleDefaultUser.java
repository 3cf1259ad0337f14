package com.u8.sdk.impl;

import com.u8.sdk.U8UserAdapter;

/**
 * Replacement for U8SDK's default user plugin (outside code, not served here): the user plugin
 * when the config names none.
 */
public class SimpleDefaultUser extends U8UserAdapter {
}
