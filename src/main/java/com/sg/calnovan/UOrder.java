/*
 * Mutable record of one order. It holds a state string, the ticket, pay parameters and product it
 * came from, three timestamps and several result strings. Each field has a plain getter and
 * setter, with no checks and no derived values.
 */
package com.sg.calnovan;

public class UOrder {
    private String state;
    private UOrderTicket orderTicket;
    private UPayParams payParams;
    /**
     * No unit is fixed here for the three times; they are stored exactly as the caller passes
     * them.
     */
    private long generatedTime;
    private long completedTime;
    private long deliveredTime;
    private UProduct product;
    /**
     * The getter is named getGetResult because the field itself is called getResult.
     */
    private String getResult;
    private String treasure;
    private String dlvResult;

    /**
     * Every field keeps its Java default: references are null and the three times are 0. A stored
     * time of 0 cannot be told apart from one that was never set.
     */
    public UOrder() {

    }

    public long getCompletedTime() {
        return completedTime;
    }

    public long getDeliveredTime() {
        return deliveredTime;
    }

    public String getDlvResult() {
        return dlvResult;
    }

    public long getGeneratedTime() {
        return generatedTime;
    }

    public String getGetResult() {
        return getResult;
    }

    public UOrderTicket getOrderTicket() {
        return orderTicket;
    }

    public UPayParams getPayParams() {
        return payParams;
    }

    public UProduct getProduct() {
        return product;
    }

    public String getState() {
        return state;
    }

    public String getTreasure() {
        return treasure;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public void setDeliveredTime(long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public void setDlvResult(String dlvResult) {
        this.dlvResult = dlvResult;
    }

    public void setGeneratedTime(long generatedTime) {
        this.generatedTime = generatedTime;
    }

    public void setGetResult(String getResult) {
        this.getResult = getResult;
    }

    public void setOrderTicket(UOrderTicket orderTicket) {
        this.orderTicket = orderTicket;
    }

    public void setPayParams(UPayParams payParams) {
        this.payParams = payParams;
    }

    public void setProduct(UProduct product) {
        this.product = product;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTreasure(String treasure) {
        this.treasure = treasure;
    }
}
