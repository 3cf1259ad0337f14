package com.u8.sdk.utils;

import java.util.Map;

/**
 * Replacement for U8SDK's HTTP client interface (outside code, not served here).
 */
public interface U8HttpClientInterface {
    String httpGet(String url, Map<String, String> params, String cookie, U8CommException ex);

    String httpPost(String url, Map<String, String> params, String cookie, U8CommException ex);
}
