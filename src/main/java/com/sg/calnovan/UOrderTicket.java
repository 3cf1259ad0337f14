/*
 * Pairs an order ID with an extension string, in the form getOrder returns. Both are set at
 * construction and can be replaced later through setters.
 */
package com.sg.calnovan;

public class UOrderTicket {
    private String orderID;

    private String extension;

    public UOrderTicket(String orderID, String extension) {
        this.orderID = orderID;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
