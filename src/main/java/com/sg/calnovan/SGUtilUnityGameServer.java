package com.sg.calnovan;

import java.util.List;
import java.util.Map;

/**
 * Forwards every SGGameServerInterface call unchanged to an SGGameServerDemo created with this
 * object.
 */
public class SGUtilUnityGameServer implements SGGameServerInterface {
    private SGGameServerDemo mDemoServer;

    public SGUtilUnityGameServer() {
        super();
        this.mDemoServer = new SGGameServerDemo();
    }

    @Override
    public String deliverOrder(String orderID, String extension, int state) {
        return this.mDemoServer.deliverOrder(orderID, extension, state);
    }

    @Override
    public String getLogValue(String key, int index) {
        return this.mDemoServer.getLogValue(key, index);
    }

    @Override
    public UOrderTicket getOrder(UProduct product, UPayParams payParams) {
        return this.mDemoServer.getOrder(product, payParams);
    }

    @Override
    public List<UOrder> getOrderInfoList(String extension) {
        return this.mDemoServer.getOrderInfoList(extension);
    }

    @Override
    public String getOrderState(String orderID, String extension, int state) {
        return this.mDemoServer.getOrderState(orderID, extension, state);
    }

    @Override
    public String getPlayerDetails() {
        return this.mDemoServer.getPlayerDetails();
    }

    @Override
    public List<UProduct> getProductList(String extension) {
        return this.mDemoServer.getProductList(extension);
    }

    @Override
    public String[] getTreasureList(String extension) {
        return this.mDemoServer.getTreasureList(extension);
    }

    @Override
    public int incTreasure(String key, int value) {
        return this.mDemoServer.incTreasure(key, value);
    }

    /**
     * Should be called before the other methods, since they all rely on the demo server's state.
     */
    @Override
    public void init(SGAgent agent, Map<String, String> logValues,
                     String extension)
    {
        this.mDemoServer.init(agent, logValues, extension);
    }

    /**
     * Returns whatever the demo server returns. This class adds no filtering of level or tag.
     */
    @Override
    public boolean log(char level, String tag, int code, String message,
                       boolean fillDev)
    {
        return this.mDemoServer.log(level, tag, code, message, fillDev);
    }

    @Override
    public UAccount login() {
        return this.mDemoServer.login();
    }

    @Override
    public String logout(UAccount uaccount) {
        return this.mDemoServer.logout(uaccount);
    }

    @Override
    public void notifyOrderAccepted(String orderID, String extension, int state)
    {
        this.mDemoServer.notifyOrderAccepted(orderID, extension, state);
    }

    @Override
    public boolean startGame() {
        return this.mDemoServer.startGame();
    }

    @Override
    public boolean stopGame() {
        return this.mDemoServer.stopGame();
    }
}
