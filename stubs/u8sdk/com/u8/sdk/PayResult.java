package com.u8.sdk;

/**
 * Replacement for U8SDK's pay result (outside code, not served here).
 */
public class PayResult {
    private String productID;

    public String getProductID() {
        return productID;
    }
}
