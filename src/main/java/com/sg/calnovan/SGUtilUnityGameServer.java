/*
 * Implements SGGameServerInterface by passing every call unchanged to a SGGameServerDemo created
 * in the constructor. Its results and exceptions are therefore exactly those of that demo server.
 * It keeps no state of its own besides that one instance. Any call order the demo server needs,
 * such as init before other calls, applies here as well.
 */
package com.sg.calnovan;

import java.util.List;
import java.util.Map;

public class SGUtilUnityGameServer implements SGGameServerInterface {
    /**
     * Created once for each wrapper and never replaced, so all calls on one wrapper reach the same
     * demo server and share its state.
     */
    private SGGameServerDemo mDemoServer;

    public SGUtilUnityGameServer() {
        super();
        // Built eagerly, before init is called, so the demo server exists even if init never runs.
        this.mDemoServer = new SGGameServerDemo();
    }

    @Override
    public String deliverOrder(String orderID, String productID, int buyNum) {
        return this.mDemoServer.deliverOrder(orderID, productID, buyNum);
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
    public List<UOrder> getOrderInfoList(String filter) {
        return this.mDemoServer.getOrderInfoList(filter);
    }

    @Override
    public String getOrderState(String orderID, String productID, int buyNum) {
        return this.mDemoServer.getOrderState(orderID, productID, buyNum);
    }

    @Override
    public String getPlayerDetails() {
        return this.mDemoServer.getPlayerDetails();
    }

    @Override
    public List<UProduct> getProductList(String filter) {
        return this.mDemoServer.getProductList(filter);
    }

    @Override
    public String[] getTreasureList(String filter) {
        return this.mDemoServer.getTreasureList(filter);
    }

    @Override
    public int incTreasure(String key, int value) {
        return this.mDemoServer.incTreasure(key, value);
    }

    /**
     * Passes agent, map and cookie through as given; this wrapper makes no copy of map.
     */
    @Override
    public void init(SGAgent agent, Map<String, String> map,
                     String initialCookie)
    {
        this.mDemoServer.init(agent, map, initialCookie);
    }

    /**
     * Returns whatever the demo server returns. This class adds no filtering of action or key.
     */
    @Override
    public boolean log(char ch, String k, int v, String title,
                       boolean forceCommit)
    {
        return this.mDemoServer.log(ch, k, v, title, forceCommit);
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
    public void notifyOrderAccepted(String orderID, String productID, int buyNum)
    {
        this.mDemoServer.notifyOrderAccepted(orderID, productID, buyNum);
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
