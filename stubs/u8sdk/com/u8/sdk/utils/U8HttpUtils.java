package com.u8.sdk.utils;

import java.util.Map;

/**
 * Replacement for U8SDK's HTTP helper (outside code, not served here): requests go through the
 * client set by setHttpClient.
 */
public class U8HttpUtils {
    private static U8HttpClientInterface httpClient;

    public static void setHttpClient(U8HttpClientInterface client) {
        httpClient = client;
    }

    public static String httpPost(String url, Map<String, String> params) {
        return httpClient.httpPost(url, params, null, null);
    }
}
