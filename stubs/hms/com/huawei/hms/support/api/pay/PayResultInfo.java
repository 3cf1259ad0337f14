package com.huawei.hms.support.api.pay;

/** Plain stand-in for the HMS pay result, signed by the payment platform. */
public class PayResultInfo {
    private final int returnCode;
    private final String orderID;
    private final String requestId;
    private final String amount;
    private final String currency;
    private final String time;
    private String sign;

    public PayResultInfo(int returnCode, String orderID, String requestId, String amount, String currency, String time) {
        this.returnCode = returnCode;
        this.orderID = orderID;
        this.requestId = requestId;
        this.amount = amount;
        this.currency = currency;
        this.time = time;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
