package com.u8.sdk.utils;

/**
 * Replacement for U8SDK's request outcome (outside code, not served here): the HTTP status code
 * and the error, if any.
 */
public class U8CommException {
    public int code;
    public Exception e;
}
