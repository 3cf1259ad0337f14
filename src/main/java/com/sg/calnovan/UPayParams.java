package com.sg.calnovan;

/**
 * Mutable set of payment inputs: product ID, buy count, ratio and vip string. Nothing is
 * validated, so a buy count of zero or less is stored as given.
 */
public class UPayParams {
    private int buyNum;

    private String productID;

    private int ratio;

    private String vip;

    /**
     * The fields stay at 0 and null until the setters run.
     */
    public UPayParams() {

    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getProductID() {
        return productID;
    }

    public int getRatio() {
        return ratio;
    }

    public String getVip() {
        return vip;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
