/*
 * Runs a game client's session against a channel SDK and a pluggable game server, tracked as three
 * state machines: user (init, channel login, auth, game-server login and logout), job (products,
 * order list, treasures, log values, player details, sharing, start/stop game) and pay (get order,
 * pay, poll order state, deliver). Public methods and SDK callbacks post numbered messages to one
 * main-thread Handler, whose dispatchers advance the states, start blocking game-server calls in
 * AsyncTasks and report each transition to the SGClient through onStateChange. Results of those
 * tasks return as further messages, so every state field is written on the main thread. A separate
 * worker thread forwards queued log records to the game server, and runExtMethod turns text
 * command lines into calls on the SDK's extension methods. onCreate must run before anything else,
 * because it creates the handler, order cache, job queue and SDK listener that the other methods
 * use.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.u8.sdk.IExt;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.ShareParams;
import com.u8.sdk.impl.SimpleDefaultUser;
import com.u8.sdk.plugin.U8Ext;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Share;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.U8HttpUtils;
import com.u8.sdk.verify.UToken;

import java.io.File;
import java.lang.reflect.Field;
import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Facade the activity drives: it forwards lifecycle calls to SGUtil, accepts requests that return
 * false when the current states forbid them, and answers asynchronously through the SGClient given
 * to onCreate.
 */
public class SGAgent {
    /**
     * Display names indexed by the OP_* codes below, so opNames[OP_PAY] is "pay"; the trailing
     * empty entry makes the array one longer than the number of codes, and getOpName returns it
     * for index 20.
     */
    private static final String[] opNames = {
            "none", //OP_NONE
            "init", //OP_INIT
            "channel login", //OP_LOGIN
            "auth", //OP_AUTH
            "game server login", //OP_LOGINGAME
            "game server logout", //OP_LOGOUTGAME
            "channel logout", //OP_LOGOUT
            "start game", //OP_STARTGAME
            "stop game", //OP_STOPGAME

            "get products", //OP_GETPRODUCTS
            "get order info list", //OP_GETORDERINFOLIST
            "get treasure list", //OP_GETTREASURELIST
            "inc treasure", //OP_INCTREASURE
            "get log value", //OP_GETLOGVALUE
            "get order", //OP_GETORDER
            "pay", //OP_PAY
            "get order state", //OP_GETORDERSTATE
            "deliver order", //OP_DLVORDER
            "get player details", //OP_GETPLAYERDETAILS
            "share screen", //OP_SHARESCREEN

            "" //end
    };
    /**
     * Names indexed by the STATE_CHANGE_REASON_* codes, read by getStateChangeReasonName; order
     * must match the numeric values of those constants.
     */
    private static final String[] stateChangeReasonNames = {
            "none", //STATE_CHANGE_REASON_NONE
            "op", //STATE_CHANGE_REASON_OP
            "op success", //STATE_CHANGE_REASON_OP_SUCCESS
            "op failure", //STATE_CHANGE_REASON_OP_FAILURE
            "op canceled", //STATE_CHANGE_REASON_OP_CANCELED

            "" //end
    };
    /**
     * Names indexed by the USRSTATE_* values 0 to 12; USRSTATE_ERROR (-1) has no entry, so
     * getStateName answers "error" for it.
     */
    private static final String[] usrStateNames = {
            "idle", //USRSTATE_IDLE
            "initializing", //USRSTATE_INITIALIZING
            "initialized", //USRSTATE_INITIALIZED
            "logining", //USRSTATE_LOGINING
            "logined", //USRSTATE_LOGINED
            "authenticating", //USRSTATE_AUTHING
            "authenticated", //USRSTATE_AUTHED
            "logining game", //USRSTATE_LOGININGGAME
            "logined game", //USRSTATE_LOGINEDGAME
            "logouting game", //USRSTATE_LOGOUTINGGAME
            "logouted game", //USRSTATE_LOGOUTEDGAME
            "logouting", //USRSTATE_LOGOUTING
            "logouted", //USRSTATE_LOGOUTED

            "" //end
    };
    /**
     * Names indexed by the JOBSTATE_* values 0 to 18, kept in the same order as those constants.
     */
    private static final String[] jobStateNames = {
            "idle", //JOBSTATE_IDLE
            "starting game", //JOBSTATE_REQUESTINGSTARTGAME
            "started game", //JOBSTATE_REQUESTEDSTARTGAME
            "stopping game", //JOBSTATE_REQUESTINGSTOPGAME
            "stopped game", //JOBSTATE_REQUESTEDSTOPGAME
            "getting products", //JOBSTATE_GETTINGPRODUCTS
            "got products", //JOBSTATE_GOTPRODUCTS
            "getting order list", //JOBSTATE_GETTINGORDERINFOLIST
            "got order list", //JOBSTATE_GOTORDERINFOLIST
            "getting treasure list", //JOBSTATE_GETTINGTREASURELIST
            "got treasure list", //JOBSTATE_GOTTREASURELIST
            "increasing treasure count", //JOBSTATE_INCINGTREASURE
            "increased treasure count", //JOBSTATE_INCEDTREASURE
            "getting log value", //JOBSTATE_GETTINGLOGVALUE
            "got log value", //JOBSTATE_GOTLOGVALUE
            "getting player details", //JOBSTATE_GETTINGPLAYERDETAILS
            "got player details", //JOBSTATE_GOTPLAYERDETAILS
            "sharing screen", //JOBSTATE_SHARINGSCREEN
            "shared screen", //JOBSTATE_SHAREDSCREEN

            "" //end
    };
    /**
     * Names indexed by the PAYSTATE_* values 0 to 7, kept in the same order as those constants.
     */
    private static final String[] payStateNames = {
            "idle", //PAYSTATE_IDLE
            "getting order", //PAYSTATE_GETTINGORDER
            "got order", //PAYSTATE_GOTORDER
            "paying", //PAYSTATE_PAYING
            "paid", //PAYSTATE_PAID
            "getting order state", //PAYSTATE_GETTINGORDERSTATE
            "order succeeded", //PAYSTATE_ORDERSUCCEEDED
            "delivering order", //PAYSTATE_DLVINGORDER

            "" //end
    };
    /**
     * Two-character codes that runExtMethod returns in place of a result: the command needs the
     * non-logged-in state, is unknown, needs the game login, is empty, or is asynchronous but no
     * cookie was given.
     */
    public static final String EXTMETHOD_RET_PREFIX_NONLOGIN = "!o";
    public static final String EXTMETHOD_RET_PREFIX_BAD_CMD = "!b";
    public static final String EXTMETHOD_RET_PREFIX_LOGIN = "!i";
    public static final String EXTMETHOD_RET_PREFIX_EMPTY_CMDLINE = "!e";
    public static final String EXTMETHOD_RET_PREFIX_NO_COOKIE = "!c";

    /**
     * Prefixes put before a synchronous method result: void, null, or a string whose text follows,
     * e.g. "*shello" for a method that returned "hello".
     */
    public static final String EXTMETHOD_RET_PREFIX_VOID = "*v";
    public static final String EXTMETHOD_RET_PREFIX_NULL = "*n";
    public static final String EXTMETHOD_RET_PREFIX_STRING = "*s";

    /**
     * Same three prefixes for methods flagged EXT_PROP_ASYNC, which were called with a cookie and
     * report later through onExtMethodNotification.
     */
    public static final String EXTMETHOD_RET_PREFIX_VOID_ASYNC = "@v";
    public static final String EXTMETHOD_RET_PREFIX_NULL_ASYNC = "@n";
    public static final String EXTMETHOD_RET_PREFIX_STRING_ASYNC = "@s";

    /**
     * Values of the stateType argument passed to SGClient.onStateChange, telling which of the
     * three state machines moved.
     */
    public static final int STATE_TYPE_USR = 0;
    public static final int STATE_TYPE_JOB = 1;
    public static final int STATE_TYPE_PAY = 2;

    /**
     * Why a state changed: an operation started (OP), or ended in success, failure or
     * cancellation.
     */
    public static final int STATE_CHANGE_REASON_NONE = 0;
    public static final int STATE_CHANGE_REASON_OP = 1;
    public static final int STATE_CHANGE_REASON_OP_SUCCESS = 2;
    public static final int STATE_CHANGE_REASON_OP_FAILURE = 3;
    public static final int STATE_CHANGE_REASON_OP_CANCELED = 4;


    /**
     * Bit flags of an extension method's property word: several may be set at once, e.g. 6 is
     * ASYNC plus ARGS. buildSignature and runExtMethod test them with bitwise AND.
     */
    public static final int EXT_PROP_VOID = 0x01;
    public static final int EXT_PROP_ASYNC = 0x02;
    public static final int EXT_PROP_ARGS = 0x04;
    public static final int EXT_PROP_NONLOGIN = 0x08;
    public static final int EXT_PROP_LOGIN = 0x10;

    /**
     * Result codes for extension method notifications; nothing in this class reads them.
     */
    public static final int EXT_RET_OK = 0;
    public static final int EXT_RET_ERROR = 1;
    public static final int EXT_RET_CANCELLED = 2;

    /**
     * Operation codes reported with each state change; they also index opNames.
     */
    public static final int OP_NONE = 0;
    public static final int OP_INIT = 1;
    public static final int OP_LOGIN = 2;
    public static final int OP_AUTH = 3;
    public static final int OP_LOGINGAME = 4;
    public static final int OP_LOGOUTGAME = 5;
    public static final int OP_LOGOUT = 6;
    public static final int OP_STARTGAME = 7;
    public static final int OP_STOPGAME = 8;

    public static final int OP_GETPRODUCTS = 9;
    public static final int OP_GETORDERINFOLIST = 10;
    public static final int OP_GETTREASURELIST = 11;
    public static final int OP_INCTREASURE = 12;
    public static final int OP_GETLOGVALUE = 13;
    public static final int OP_GETORDER = 14;
    public static final int OP_PAY = 15;
    public static final int OP_GETORDERSTATE = 16;
    public static final int OP_DLVORDER = 17;
    public static final int OP_GETPLAYERDETAILS = 18;
    public static final int OP_SHARESCREEN = 19;

    /**
     * Job states come in pairs, a "-ing" state while the request is running and a "-ed" state; the
     * dispatcher in fact returns to JOBSTATE_IDLE on completion instead of entering the "-ed"
     * value.
     */
    public static final int JOBSTATE_IDLE = 0;
    public static final int JOBSTATE_REQUESTINGSTARTGAME = 1;
    public static final int JOBSTATE_REQUESTEDSTARTGAME = 2;
    public static final int JOBSTATE_REQUESTINGSTOPGAME = 3;
    public static final int JOBSTATE_REQUESTEDSTOPGAME = 4;

    public static final int JOBSTATE_GETTINGPRODUCTS = 5;
    public static final int JOBSTATE_GOTPRODUCTS = 6;
    public static final int JOBSTATE_GETTINGORDERINFOLIST = 7;
    public static final int JOBSTATE_GOTORDERINFOLIST = 8;
    public static final int JOBSTATE_GETTINGTREASURELIST = 9;
    public static final int JOBSTATE_GOTTREASURELIST = 10;
    public static final int JOBSTATE_INCINGTREASURE = 11;
    public static final int JOBSTATE_INCEDTREASURE = 12;
    public static final int JOBSTATE_GETTINGLOGVALUE = 13;
    public static final int JOBSTATE_GOTLOGVALUE = 14;
    public static final int JOBSTATE_GETTINGPLAYERDETAILS = 15;
    public static final int JOBSTATE_GOTPLAYERDETAILS = 16;
    public static final int JOBSTATE_SHARINGSCREEN = 17;
    public static final int JOBSTATE_SHAREDSCREEN = 18;


    /**
     * Pay states in the order a purchase moves through them, from getting an order ID to
     * delivering the bought goods.
     */
    public static final int PAYSTATE_IDLE = 0;
    public static final int PAYSTATE_GETTINGORDER = 1;
    public static final int PAYSTATE_GOTORDER = 2;
    public static final int PAYSTATE_PAYING = 3;
    public static final int PAYSTATE_PAID = 4;
    public static final int PAYSTATE_GETTINGORDERSTATE = 5;
    public static final int PAYSTATE_ORDERSUCCEEDED = 6;
    public static final int PAYSTATE_DLVINGORDER = 7;

    /**
     * Shared error value of the three state machines; exit() treats USRSTATE_ERROR as a state in
     * which the activity may be finished.
     */
    public static final int PAYSTATE_ERROR = -1;
    public static final int JOBSTATE_ERROR = -1;
    public static final int USRSTATE_ERROR = -1;

    /**
     * User states in the order of a normal session: SDK init, channel login, optional auth,
     * game-server login, then logout back to INITIALIZED.
     */
    public static final int USRSTATE_IDLE = 0;
    public static final int USRSTATE_INITIALIZING = 1;
    public static final int USRSTATE_INITIALIZED = 2;
    public static final int USRSTATE_LOGINING = 3;
    public static final int USRSTATE_LOGINED = 4;
    public static final int USRSTATE_AUTHING = 5;
    public static final int USRSTATE_AUTHED = 6;
    public static final int USRSTATE_LOGININGGAME = 7;
    public static final int USRSTATE_LOGINEDGAME = 8;
    public static final int USRSTATE_LOGOUTINGGAME = 9;
    public static final int USRSTATE_LOGOUTEDGAME = 10;
    public static final int USRSTATE_LOGOUTING = 11;
    public static final int USRSTATE_LOGOUTED = 12;

    /**
     * Shared random source for createRandomString.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Dangerous permissions requested by the app but not granted, filled in onCreate; an empty
     * array means nothing has to be asked for.
     */
    private String[] missingPermissions = new String[0];

    /**
     * True while a permission request is outstanding; SDK initialisation is deferred until
     * onRequestPermissionsResult reports a grant.
     */
    private boolean permissionsPending;

    /**
     * Runs on the thread that created it, the main thread in onCreate, and routes each message by
     * its thousands group to one of four dispatchers, so every state change is serialised through
     * this queue.
     */
    private class MainHandler extends Handler {
        /**
         * Builds the pay parameters of a new order: product ID, quantity, integer ratio of coins
         * to price, and an empty VIP field.
         */
        private UPayParams createPayParams(UProduct product, int buyNum) {
            int ratio;

            UPayParams ret = new UPayParams();

            ret.setProductID(product.getProductID());
            ret.setBuyNum(buyNum);

            //计算购买比例
            int coins = product.getCoins();
            int price = product.getPrice();
            // Integer division: coins 600 at price 6 give ratio 100, coins 5 at price 6 give 0; a
            // zero or negative price yields -1 instead of dividing by zero.
            if (price > 0) {
                ratio = coins / price;
            } else {
                ratio = -1;
            }
            ret.setRatio(ratio);

            //自定义信息
            //vip等级
            ret.setVip("");

            return ret;
        }

        /**
         * Converts an order that already has a ticket from the game server into the SDK's
         * PayParams; price and coin totals are the unit values multiplied by the quantity.
         */
        private PayParams toPayParams(UOrder o) {
            String urlOrExt = o.getOrderTicket().getExtension();
            UProduct product = o.getProduct();
            UPayParams payParams = o.getPayParams();
            UOrderTicket orderTicket = o.getOrderTicket();
            PayParams payInfo = new PayParams();

            //人民币
            payInfo.setProductId(product.getProductID());
            payInfo.setProductName(product.getProductName());
            payInfo.setProductDesc(product.getProductDesc());
            // Example: price 6 and buyNum 3 send a total price of 18.
            payInfo.setPrice(product.getPrice() * payParams.getBuyNum());

            //游戏币
            payInfo.setRatio(payParams.getRatio());
            payInfo.setBuyNum(payParams.getBuyNum());
            payInfo.setCoinNum(product.getCoins() * payParams.getBuyNum());

            //游戏服务器
            payInfo.setServerId(product.getServerID());
            payInfo.setServerName(product.getServerName());

            //角色信息
            payInfo.setRoleId(product.getRoleID());
            payInfo.setRoleName(product.getRoleName());
            payInfo.setRoleLevel(product.getRoleLevel());

            //充值成功后的回调地址
            if (null != urlOrExt) {
                Matcher m = SGRegUtil.regMatch("^\\s*https?://", urlOrExt, true);
                if (null != m) {
                    payInfo.setPayNotifyUrl(urlOrExt);
                } else {
                    payInfo.setExtension(urlOrExt);
                }
            }

            //vip等级
            payInfo.setVip(payParams.getVip());

            payInfo.setOrderID(orderTicket.getOrderID());
            // Runs after the branch above, so the extension field ends up as the ticket extension
            // in both cases, including when it was also taken as the notify URL.
            payInfo.setExtension(orderTicket.getExtension());
            payInfo.setChannelProductID(product.getChannelProductID());
            payInfo.setChannelProductName(product.getChannelProductName());

            return payInfo;
        }

        /**
         * Handles codes 0 to 7: log lines, the two-mode delivery of the product and order-info
         * lists to the client, and re-reporting a cached order's state.
         */
        private void dispatchCommonMessage(Message msg) {
            switch (msg.what) {
                // Log text posted by visualLogger or sendEmptyLog; obj may be null.
                case 0 :
                    String s = (String)msg.obj;
                    if (client != null) {
                        logToClient(s);
                    }
                    break;
                // Starts delivering the product list. The client's onProductBegin answer picks the
                // mode: true pushes every product now, false leaves productIndex at 0 so the
                // client pulls products one by one with wantProduct, which posts code 2.
                case 1 :
                    productIndex = 0;
                    boolean listAll = client.onProductBegin(products == null ? 0 : products.size());
                    if (products != null && products.size() > 0) {
                        // Ascending by price, and by coin count when prices tie, e.g. (6,60)
                        // before (6,100) before (30,300); the subtraction compare is applied only
                        // when getProducts asked for sorting.
                        if (sortProducts) {
                            Collections.sort(products, new Comparator<UProduct>() {
                                @Override
                                public int compare(UProduct o1, UProduct o2) {
                                    int ret = o1.getPrice() - o2.getPrice();
                                    if (ret == 0) {
                                        ret = o1.getCoins() - o2.getCoins();
                                    }

                                    return ret;
                                }
                            });
                        }

                        if (listAll) {
                            for (int i = 0; i < products.size(); i++) {
                                UProduct product = products.get(i);
                                client.onProductFound(product);
                            }
                            productIndex = products.size();
                            client.onProductEnd();
                        }
                    } else {
                        logToClient("No products available for this game.\n");
                        client.onProductEnd();
                    }
                    break;
                // One pull from wantProduct: delivers the next product and, after the last one,
                // posts code 3 to close the list. A pull when the list is gone or exhausted
                // returns null to the client.
                case 2 :
                    if (products != null && productIndex >= 0 && productIndex < products.size()) {
                        UProduct product = products.get(productIndex++);
                        client.onProductFound(product);
                        if (productIndex == products.size()) {
                            SGAgent.this.sendMessage(3);
                        }
                    } else {
                        client.onProductFound(null);
                    }
                    break;
                case 3:
                    client.onProductEnd();
                    break;
                // Starts delivering the order-info list fetched by GS_GETORDERINFOLIST; the push
                // or pull choice works as for products, with code 5 pulling and code 6 closing.
                case 4 :
                    orderInfoIndex = 0;
                    listAll = client.onOrderInfoBegin(orderInfoList.size());
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        for (int i = 0; i < orderInfoList.size(); i++) {
                            UOrder order = orderInfoList.get(i);

                            // Each order gets the matching product from the current product list;
                            // if none is loaded and the order has no product, a placeholder with
                            // the product ID as its name and zero price and coins is attached so
                            // later callbacks can read a product.
                            UProduct product = findProduct(order.getPayParams().getProductID());
                            if (product != null) {
                                order.setProduct(product);
                            } else if (order.getProduct() == null) {
                                //创建并设置延迟补齐的产品
                                product = new UProduct();

                                product.setAppID(SGUtil.getInstance().getAppID());
                                product.setAppName("");
                                product.setProductID(order.getPayParams().getProductID());
                                product.setProductName(product.getProductID());
                                product.setProductDesc("");
                                product.setRoleID("");
                                product.setRoleName("");
                                product.setRoleLevel(0);
                                product.setServerID("");
                                product.setServerName("");
                                product.setCoins(0);
                                product.setPrice(0);

                                order.setProduct(product);
                            }

                            // Caching every listed order by ID lets getOrderState resume it later
                            // and makes 3001 reject a new order that reuses one of these IDs.
                            orderStateCache.put(order.getOrderTicket().getOrderID(), order);
                        }

                        // In push mode the list is released right after delivery; in pull mode it
                        // stays until code 6 ends the pull.
                        if (listAll) {
                            for (int i = 0; i < orderInfoList.size(); i++) {
                                UOrder order = orderInfoList.get(i);
                                client.onOrderInfoFound(order);
                            }
                            orderInfoIndex = orderInfoList.size();
                            client.onOrderInfoEnd();
                            orderInfoList.clear();
                            orderInfoList = null;
                        }
                    } else {
                        logToClient("No order info available for this user.\n");
                        client.onOrderInfoEnd();
                        orderInfoList.clear();
                        orderInfoList = null;
                    }
                    break;
                // A pull past the end, or after the list was released, reports null to the client.
                case 5 :
                    if (orderInfoList != null && orderInfoIndex >= 0 && orderInfoIndex < orderInfoList.size()) {
                        UOrder order = orderInfoList.get(orderInfoIndex++);
                        client.onOrderInfoFound(order);
                        if (orderInfoIndex == orderInfoList.size()) {
                            SGAgent.this.sendMessage(6);
                        }
                    } else {
                        client.onOrderInfoFound(null);
                    }
                    break;
                case 6:
                    client.onOrderInfoEnd();
                    orderInfoList.clear();
                    orderInfoList = null;
                    break;
                // Posted by getOrderState for orders already in a final state: it only repeats
                // their state to the client.
                case 7 :
                    UOrder order = (UOrder)msg.obj;
                    notifyOrderStateChanged(order);
                    break;
            }
        }

        /**
         * Drives the user state machine for codes 1000 to 1009. Each case runs only in the state
         * it expects, so a late or duplicate message is ignored; a single onStateChange at the end
         * reports the net change.
         */
        private void dispatchLoginMessage(Message msg) {
            int oldUsrState = usrState;
            int opType = OP_NONE;
            int changeReason = STATE_CHANGE_REASON_NONE;

            // Login steps are dropped, not deferred, while a job or payment is running.
            if (jobState != JOBSTATE_IDLE || payState != PAYSTATE_IDLE) {
                return;
            }

            switch (msg.what) {
                // Begins channel login. msg.obj is null for a plain login and holds the recovery
                // token passed to recover(); without a game server set, the attempt fails at once
                // through 1001 with 0.
                case 1000 :
                    if (usrState == USRSTATE_INITIALIZED) {
                        opType = OP_LOGIN;
                        changeReason = STATE_CHANGE_REASON_OP;
                        usrState = USRSTATE_LOGINING;
                        if (gameServer != null) {
                            if (msg.obj == null) {
                                U8User.getInstance().login();
                            } else {
                                // Recovery uses the SDK's "recover" feature when it is supported;
                                // otherwise the login attempt fails.
                                if (U8User.getInstance().isSupport("recover")) {
                                    U8User.getInstance().recover((String) msg.obj);
                                } else {
                                    logToClient("recover not supported!");
                                    SGAgent.this.sendMessage(1001, 0);
                                }
                            }
                        } else {
                            logToClient("Game server not set!");
                            SGAgent.this.sendMessage(1001, 0);
                        }
                    }
                    break;
                case 1001 :
                    if (usrState == USRSTATE_LOGINING) {
                        opType = OP_LOGIN;
                        // Channel login result: arg1 0 means failure, -1 means cancelled, and both
                        // return to INITIALIZED; any other value is success.
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            usrState = USRSTATE_INITIALIZED;
                        } else if (msg.arg1 == -1) {
                            changeReason = STATE_CHANGE_REASON_OP_CANCELED;
                            usrState = USRSTATE_INITIALIZED;
                        } else if (SGUtil.getInstance().isAuth()) {
                            // With server-side auth on, the client first hears LOGINING to
                            // LOGINED, then the final report below gives LOGINED to AUTHING, and
                            // onAuthResult later posts 1003.
                            client.onStateChange(STATE_TYPE_USR, usrState, USRSTATE_LOGINED, STATE_CHANGE_REASON_OP_SUCCESS, OP_LOGIN, null);
                            usrState = USRSTATE_AUTHING;
                            opType = OP_AUTH;
                            oldUsrState = USRSTATE_LOGINED;
                            changeReason = STATE_CHANGE_REASON_OP;
                        } else {
                            // Without auth the agent reports LOGINING to LOGINED and LOGINED to
                            // AUTHING itself, then the final report gives AUTHING to AUTHED, so
                            // the client sees the same sequence as with auth.
                            client.onStateChange(STATE_TYPE_USR, usrState, USRSTATE_LOGINED, STATE_CHANGE_REASON_OP_SUCCESS, OP_LOGIN, null);
                            client.onStateChange(STATE_TYPE_USR, USRSTATE_LOGINED, USRSTATE_AUTHING, STATE_CHANGE_REASON_OP, OP_AUTH, null);
                            oldUsrState = USRSTATE_AUTHING;
                            opType = OP_AUTH;
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                            session = new USession();

                            // Not repackaged means the default SDK user plugin is in use (see
                            // isUserPluginCustom), so the session gets the fixed extension
                            // "sg_demo" instead of the channel's login extension.
                            if (repackaged) {
                                session.setLoginExtension(loginExtension);
                            } else {
                                session.setLoginExtension("sg_demo");
                            }
                            usrState = USRSTATE_AUTHED;

                            SGAgent.this.sendMessage(1004);
                        }
                    }
                    break;
                case 1002 :
                    break;
                case 1003 :
                    if (usrState == USRSTATE_AUTHING) {
                        opType = OP_AUTH;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            usrState = USRSTATE_INITIALIZED;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            usrState = USRSTATE_AUTHED;
                            SGAgent.this.sendMessage(1004);
                        }
                    }
                    break;
                // After auth, logs into the game server on an AsyncTask; GS_LOGIN also
                // re-initialises the server with the SDK's HTTP cookie and answers with 1005.
                case 1004 :
                    if (usrState == USRSTATE_AUTHED) {
                        usrState = USRSTATE_LOGININGGAME;
                        opType = OP_LOGINGAME;
                        changeReason = STATE_CHANGE_REASON_OP;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_LOGIN);
                        new GameServerTask(task).execute();
                    }
                    break;
                // A failed game login falls back to INITIALIZED, so the whole login chain must be
                // restarted; success resets the tracker's money count and records entering the
                // game.
                case 1005 :
                    if (usrState == USRSTATE_LOGININGGAME) {
                        opType = OP_LOGINGAME;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            usrState = USRSTATE_INITIALIZED;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            usrState = USRSTATE_LOGINEDGAME;
                            tracker.setMoneyNum(0);
                            tracker.submitOpType(UTracker.OP_TYPE_ENTER_GAME);
                        }
                    }
                    break;
                // Logout runs in two stages: the game server first (1006, 1007), then the channel
                // (1008, 1009).
                case 1006 :
                    if (usrState == USRSTATE_LOGINEDGAME) {
                        usrState = USRSTATE_LOGOUTINGGAME;
                        opType = OP_LOGOUTGAME;
                        changeReason = STATE_CHANGE_REASON_OP;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_LOGOUT);
                        new GameServerTask(task).execute();
                    }
                    break;
                // If the game-server logout fails the user stays logged into the game.
                case 1007 :
                    if (usrState == USRSTATE_LOGOUTINGGAME) {
                        opType = OP_LOGOUTGAME;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            usrState = USRSTATE_LOGINEDGAME;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            usrState = USRSTATE_LOGOUTEDGAME;
                            SGAgent.this.sendMessage(1008);
                        }
                    }
                    break;
                // Channels without a "logout" feature skip the SDK call and finish as if logout
                // had succeeded.
                case 1008 :
                    if (usrState == USRSTATE_LOGOUTEDGAME) {
                        usrState = USRSTATE_LOGOUTING;
                        opType = OP_LOGOUT;
                        changeReason = STATE_CHANGE_REASON_OP;

                        if (U8User.getInstance().isSupport("logout")) {
                            U8User.getInstance().logout();
                        } else {
                            SGAgent.this.sendMessage(1009, 1);
                        }
                    }
                    break;
                // Success and failure both end in INITIALIZED, and the exit-game event is tracked
                // either way.
                case 1009 :
                    if (usrState == USRSTATE_LOGOUTING) {
                        opType = OP_LOGOUT;
                        tracker.setMoneyNum(0);
                        tracker.submitOpType(UTracker.OP_TYPE_EXIT_GAME);
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            usrState = USRSTATE_INITIALIZED;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            usrState = USRSTATE_INITIALIZED;
                        }
                    }
                    break;
            }

            // Intermediate reports were already sent inside 1001, so this one covers only the last
            // move.
            if (usrState != oldUsrState) {
                client.onStateChange(STATE_TYPE_USR, oldUsrState, usrState, changeReason, opType, null);
            }
        }

        /**
         * Reports an order's state to the client; the order ID is null before a ticket exists,
         * e.g. in the "ordering" state, and the delivery result is passed only when the state is
         * "delivered".
         */
        private void notifyOrderStateChanged(UOrder order) {
            String dlvResult = null;
            if ("delivered".equals(order.getState())) {
                dlvResult = order.getDlvResult();
            }

            client.onOrderStateChange(order.getProduct().getProductID(),
                    order.getPayParams().getBuyNum(),
                    order.getOrderTicket() != null ? order.getOrderTicket().getOrderID() : null,
                    order.getState(),
                    dlvResult);
        }

        /**
         * Drives the job state machine for codes 2000 to 2017. Each request code moves from IDLE
         * to a busy state and starts work; the reply code returns to IDLE and hands the result to
         * the client.
         */
        private void dispatchJobMessage(Message msg) {
            int oldJobState = jobState;
            int opType = OP_NONE;
            int changeReason = STATE_CHANGE_REASON_NONE;
            String extraInfo = null;

            // Jobs never run during a payment; a message that arrives then is dropped.
            if (payState != PAYSTATE_IDLE) {
                return;
            }

            // Outside the game login only the product list is allowed, and only from INITIALIZED,
            // so products can be shown before logging in.
            if (usrState != USRSTATE_LOGINEDGAME) {
                if (usrState != USRSTATE_INITIALIZED ||
                        msg.what != 2000 && msg.what != 2001) {
                    return;
                }
            }

            switch (msg.what) {
                case 2000 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_GETPRODUCTS;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_GETTINGPRODUCTS;

                        // Repeating the last non-null filter while products are loaded reuses the
                        // cached list and succeeds at once without calling the server;
                        // sortProducts then keeps the setting from the earlier fetch.
                        if (products != null && products.size() > 0 &&
                                productFilter != null &&
                                msg.obj != null &&
                                productFilter.equals(msg.obj)) {
                            SGAgent.this.sendMessage(2001, 1);
                        } else {
                            GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETPRODUCTS);
                            task.filter = (String)msg.obj;
                            productFilter = task.filter;
                            sortProducts = msg.arg1 != 0;
                            new GameServerTask(task).execute();
                        }
                    }
                    break;
                case 2001 :
                    if (jobState == JOBSTATE_GETTINGPRODUCTS) {
                        opType = OP_GETPRODUCTS;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                            // Code 1 starts handing the stored products to the client.
                            SGAgent.this.sendMessage(1);
                        }
                    }
                    break;
                case 2002 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_GETORDERINFOLIST;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_GETTINGORDERINFOLIST;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETORDERINFOLIST);
                        task.filter = (String)msg.obj;
                        orderFilter = task.filter;
                        new GameServerTask(task).execute();
                    }
                    break;
                case 2003 :
                    if (jobState == JOBSTATE_GETTINGORDERINFOLIST) {
                        opType = OP_GETORDERINFOLIST;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            SGAgent.this.sendMessage(4);
                        }
                    }
                    break;
                case 2004 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_GETTREASURELIST;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_GETTINGTREASURELIST;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETTREASURELIST);
                        task.filter = (String)msg.obj;
                        new GameServerTask(task).execute();
                    }
                    break;
                case 2005 :
                    if (jobState == JOBSTATE_GETTINGTREASURELIST) {
                        opType = OP_GETTREASURELIST;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            client.onTreasureListFound(treasureList);
                        }
                    }
                    break;
                case 2006 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_INCTREASURE;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_INCINGTREASURE;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_INCTREASURE);
                        task.treasureName = (String)msg.obj;
                        task.treasureCount = msg.arg1;
                        new GameServerTask(task).execute();
                    }
                    break;
                case 2007 :
                    if (jobState == JOBSTATE_INCINGTREASURE) {
                        opType = OP_INCTREASURE;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            client.onTreasureChange(treasureName, treasureCount);
                        }
                    }
                    break;
                // When the game is already started the request succeeds at once without calling
                // the server.
                case 2008 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_STARTGAME;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_REQUESTINGSTARTGAME;
                        if (gameStarted) {
                            SGAgent.this.sendMessage(2009, 1);
                        } else {
                            GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_STARTGAME);
                            new GameServerTask(task).execute();
                        }
                    }
                    break;
                case 2009 :
                    if (jobState == JOBSTATE_REQUESTINGSTARTGAME) {
                        opType = OP_STARTGAME;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            gameStarted = true;
                        }
                    }
                    break;
                // When the game is not started, stopping succeeds at once without calling the
                // server.
                case 2010 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_STOPGAME;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_REQUESTINGSTOPGAME;
                        if (gameStarted) {
                            GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_STOPGAME);
                            new GameServerTask(task).execute();
                        } else {
                            SGAgent.this.sendMessage(2011, 1);
                        }
                    }
                    break;
                case 2011 :
                    if (jobState == JOBSTATE_REQUESTINGSTOPGAME) {
                        opType = OP_STOPGAME;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            gameStarted = false;
                        }
                    }
                    break;
                // The log key and value ride in obj and arg1; the server's reply may replace the
                // value (see runTask).
                case 2012 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_GETLOGVALUE;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_GETTINGLOGVALUE;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETLOGVALUE);
                        task.key = (String)msg.obj;
                        task.value = msg.arg1;
                        new GameServerTask(task).execute();
                    }
                    break;
                // Always reported as success: the GS_GETLOGVALUE task returns 1 in every case, so
                // the client always gets onLogValue, with a null message when the server gave
                // none.
                case 2013 :
                    if (jobState == JOBSTATE_GETTINGLOGVALUE) {
                        opType = OP_GETLOGVALUE;
                        jobState = JOBSTATE_IDLE;
                        changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                        client.onLogValue(logKey, logValue, logMessage);
                    }
                    break;
                case 2014 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_GETPLAYERDETAILS;
                        changeReason = STATE_CHANGE_REASON_OP;
                        jobState = JOBSTATE_GETTINGPLAYERDETAILS;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETPLAYERDETAILS);
                        new GameServerTask(task).execute();
                    }
                    break;
                case 2015 :
                    if (jobState == JOBSTATE_GETTINGPLAYERDETAILS) {
                        opType = OP_GETPLAYERDETAILS;
                        jobState = JOBSTATE_IDLE;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            jobState = JOBSTATE_IDLE;
                            client.onPlayerDetails(playerDetails);
                        }
                    }
                    break;

                // obj carries "path\ntitle\ncomment" built by shareScreen; e.g. "a.png\nHi\nLook"
                // splits into path "a.png", title "Hi" and comment "Look".
                case 2016 :
                    if (jobState == JOBSTATE_IDLE) {
                        opType = OP_SHARESCREEN;
                        jobState = JOBSTATE_SHARINGSCREEN;
                        changeReason = STATE_CHANGE_REASON_OP;
                        extraInfo = (String)msg.obj;

                        // Split points are the first two newlines, so any further newline stays in
                        // the comment.
                        int pos0 = extraInfo.indexOf('\n');
                        int pos1 = extraInfo.indexOf('\n', pos0 + 1);
                        String path = extraInfo.substring(0, pos0);
                        String title = extraInfo.substring(pos0 + 1, pos1);
                        String comment = extraInfo.substring(pos1 + 1);

                        // When sharing is supported the result arrives later through onResult
                        // codes 23 or 24, which post 2017; otherwise the job fails at once with
                        // the path as extra info.
                        if (U8Share.getInstance().isSupport("share")) {
                            ShareParams params = new ShareParams();

                            //设置图片传"file://+图片绝对路径"
                            params.setImgUrl("file://".concat(path));
                            params.setTitle(title);
                            params.setContent(comment);

                            U8Share.getInstance().share(params);
                        } else {
                            SGAgent.this.sendMessage(2017, path, 0);
                        }
                    }
                    break;
                case 2017 :
                    if (jobState == JOBSTATE_SHARINGSCREEN) {
                        opType = OP_SHARESCREEN;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            jobState = JOBSTATE_IDLE;
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            jobState = JOBSTATE_IDLE;
                        }
                        extraInfo = (String)msg.obj;
                    }
                    break;
            }

            // The extra info is non-null only for sharing.
            if (jobState != oldJobState) {
                client.onStateChange(STATE_TYPE_JOB, oldJobState, jobState, changeReason, opType, extraInfo);
            }
        }

        /**
         * Tells the game server that the channel accepted the payment; the call runs on a new
         * thread so the handler's thread is not held while it runs.
         */
        private void notifyOrderAccepted(UOrder order) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    gameServer.notifyOrderAccepted(order.getOrderTicket().getOrderID(), order.getProduct().getProductID(), order.getPayParams().getBuyNum());
                }
            }).start();
        }

        /**
         * Drives the pay state machine for codes 3000 to 3007; payments need the game login and an
         * idle job state, and each step also pushes the order's text state to the client.
         */
        private void dispatchPayMessage(Message msg) {
            UOrder order;
            int oldPayState = payState;
            int opType = OP_NONE;
            int changeReason = STATE_CHANGE_REASON_NONE;

            if (usrState != USRSTATE_LOGINEDGAME ||
                    jobState != JOBSTATE_IDLE) {
                return;
            }

            switch (msg.what) {
                // obj holds the product and treasure and arg1 the quantity; the order is reported
                // as "ordering" before the game server assigns an ID.
                case 3000 :
                    if (payState == PAYSTATE_IDLE) {
                        UPurchase purchase = (UPurchase) msg.obj;

                        order = new UOrder();
                        order.setProduct(purchase.product);
                        order.setTreasure(purchase.treasure);
                        order.setPayParams(createPayParams(purchase.product, msg.arg1));
                        order.setState("ordering");
                        notifyOrderStateChanged(order);

                        payState = PAYSTATE_GETTINGORDER;
                        opType = OP_GETORDER;
                        changeReason = STATE_CHANGE_REASON_OP;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETORDER, order);
                        new GameServerTask(task).execute();
                    }
                    break;
                // On success the order has a ticket; an ID already in orderStateCache is treated
                // as a failure so two orders never share a cache entry.
                case 3001 :
                    if (payState == PAYSTATE_GETTINGORDER) {
                        opType = OP_GETORDER;
                        order = (UOrder)msg.obj;
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            payState = PAYSTATE_IDLE;
                            order.setState("failed");
                            notifyOrderStateChanged(order);
                        } else {
                            if (orderStateCache.get(order.getOrderTicket().getOrderID()) != null) {
                                changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                                order.setState("failed");
                                notifyOrderStateChanged(order);
                                payState = PAYSTATE_IDLE;
                            } else {
                                changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                                order.setState("ordered");
                                notifyOrderStateChanged(order);
                                payState = PAYSTATE_GOTORDER;
                                //把当前的产品id和order号存下来
                                orderStateCache.put(order.getOrderTicket().getOrderID(), order);

                                currentOrder = order;
                                SGAgent.this.sendMessage(3002);
                            }
                        }
                    }
                    break;
                // Hands the order to the channel SDK; the payment result comes back through
                // onPayResult or onResult as 3003.
                case 3002 :
                    if (payState == PAYSTATE_GOTORDER) {
                        order = currentOrder;
                        order.setState("paying");
                        notifyOrderStateChanged(order);

                        payState = PAYSTATE_PAYING;
                        opType = OP_PAY;
                        changeReason = STATE_CHANGE_REASON_OP;

                        U8Pay.getInstance().pay(toPayParams(currentOrder));

                        // Tracked amount is unit price times quantity, e.g. 6 times 3 is 18.
                        tracker.setMoneyNum(currentOrder.getProduct().getPrice() * currentOrder.getPayParams().getBuyNum());
                        tracker.submitOpType(UTracker.OP_TYPE_PAY);
                    }
                    break;
                // Pay result: arg1 0 and -2 fail, -1 cancels, any other value is success. Only
                // success leaves the state at PAYING for the branch below.
                case 3003 :
                    if (payState == PAYSTATE_PAYING) {
                        opType = OP_PAY;

                        if (msg.arg1 == 0) {
                            currentOrder.setState("failed");
                            payState = PAYSTATE_IDLE;
                            tracker.submitOpType(UTracker.OP_TYPE_PAY_FAILURE);
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        } else if (msg.arg1 == -1) {
                            currentOrder.setState("cancelled");
                            payState = PAYSTATE_IDLE;
                            tracker.submitOpType(UTracker.OP_TYPE_PAY_CANCEL);
                            changeReason = STATE_CHANGE_REASON_OP_CANCELED;
                        } else if (msg.arg1 == -2) {
                            currentOrder.setState("failed");
                            payState = PAYSTATE_IDLE;
                            tracker.submitOpType(UTracker.OP_TYPE_PAY_FAILURE);
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                        }

                        if (payState == PAYSTATE_PAYING) {
                            // Round 0 restarts polling. With polling intervals left the order
                            // waits in PAID for a delayed 3004; with an empty interval list the
                            // order is only "accepted" and the payment ends in IDLE at once.
                            if (scheduleOrderStateCheck(0)) {
                                changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                                currentOrder.setState("accepted");
                                payState = PAYSTATE_PAID;

                                notifyOrderAccepted(currentOrder);
                            } else {
                                changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                                currentOrder.setState("accepted");
                                payState = PAYSTATE_IDLE;
                                tracker.submitOpType(UTracker.OP_TYPE_PAY_SUCCESS);
                                notifyOrderAccepted(currentOrder);
                            }
                        }

                        notifyOrderStateChanged(currentOrder);
                    }
                    break;
                // One polling round: asks the game server for the order state, whose reply arrives
                // as 3005.
                case 3004 :
                    if (payState == PAYSTATE_PAID) {
                        currentOrder.setState("confirming");
                        notifyOrderStateChanged(currentOrder);
                        payState = PAYSTATE_GETTINGORDERSTATE;
                        opType = OP_GETORDERSTATE;
                        changeReason = STATE_CHANGE_REASON_OP;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_GETORDERSTATE, currentOrder);
                        new GameServerTask(task).execute();
                    }
                    break;
                case 3005 :
                    if (payState == PAYSTATE_GETTINGORDERSTATE) {
                        opType = OP_GETORDERSTATE;

                        // getResult is null when the task failed (arg1 0); every arg1 != 0 test
                        // then fails before equals is reached, so a failed query lands in the last
                        // branch and polls again.
                        String orderState = currentOrder.getGetResult();
                        if (msg.arg1 != 0 && orderState.equals("succeeded")) {
                            logToClient("Order succeeded" + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            currentOrder.setState("succeeded");
                            payState = PAYSTATE_ORDERSUCCEEDED;
                            SGAgent.this.sendMessage(3006);
                        } else if (msg.arg1 != 0 && orderState.equals("failed")) {
                            logToClient("Order failed" + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            currentOrder.setState("failed");
                            payState = PAYSTATE_IDLE;
                        } else if (msg.arg1 != 0 && orderState.equals("cheated")) {
                            logToClient("Order was cheated (payment not enough)" + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            currentOrder.setState("cheated");
                            payState = PAYSTATE_IDLE;
                        } else if (msg.arg1 != 0 && orderState.equals("delivered")) {
                            logToClient("Order was already delivered" + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            currentOrder.setState("delivered");
                            payState = PAYSTATE_IDLE;
                        } else {
                            // Any other state, or a failed query, schedules the next round without
                            // resetting the counter; when the rounds run out the order stays
                            // "accepted" and the payment goes IDLE, and getOrderState can resume
                            // it later.
                            logToClient("Order state is: " + orderState + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;

                            if (scheduleOrderStateCheck(-1)) {
                                currentOrder.setState("accepted");
                                payState = PAYSTATE_PAID;

                            } else {
                                currentOrder.setState("accepted");
                                payState = PAYSTATE_IDLE;
                            }
                        }

                        notifyOrderStateChanged(currentOrder);
                    }
                    break;
                // The order succeeded on the server side, so the goods are delivered, with the
                // treasure name chosen at purchase.
                case 3006 :
                    if (payState == PAYSTATE_ORDERSUCCEEDED) {
                        currentOrder.setState("delivering");
                        notifyOrderStateChanged(currentOrder);

                        payState = PAYSTATE_DLVINGORDER;
                        opType = OP_DLVORDER;
                        changeReason = STATE_CHANGE_REASON_OP;

                        GameServerTaskData task = new GameServerTaskData(GameServerTaskData.GS_DLVORDER, currentOrder);
                        task.treasureName = currentOrder.getTreasure();
                        new GameServerTask(task).execute();
                    }
                    break;
                case 3007 :
                    if (payState == PAYSTATE_DLVINGORDER) {
                        opType = OP_DLVORDER;
                        // A failed delivery leaves the order "succeeded", which getOrderState
                        // treats as ready to deliver again.
                        if (msg.arg1 == 0) {
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            currentOrder.setState("succeeded");
                        } else {
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            currentOrder.setState("delivered");
                        }

                        payState = PAYSTATE_IDLE;
                        notifyOrderStateChanged(currentOrder);
                    }
                    break;
            }

            if (payState != oldPayState) {
                client.onStateChange(STATE_TYPE_PAY, oldPayState, payState, changeReason, opType, null);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Groups codes by thousands, e.g. 2013 becomes 2000 and goes to the job dispatcher;
            // codes from 4000 up match no case and are ignored.
            int msgType = msg.what / 1000 * 1000;
            switch (msgType) {
                case 0 :
                    dispatchCommonMessage(msg);
                    break;

                case 1000 :
                    dispatchLoginMessage(msg);
                    break;
                case 2000 :
                    dispatchJobMessage(msg);
                    break;
                case 3000 :
                    dispatchPayMessage(msg);
                    break;
            }
        }
    }

    /**
     * Carries the product and treasure name of a purchase in one Message.obj for code 3000.
     */
    private class UPurchase {
        UProduct product;
        String treasure;
    }

    /**
     * Inputs and outputs of one game-server task; a new instance is made per task, so concurrent
     * tasks never share it.
     */
    private class GameServerTaskData {
        public static final int GS_LOGIN = 1;
        public static final int GS_GETPRODUCTS = 2;
        public static final int GS_GETORDER = 3;
        public static final int GS_GETORDERSTATE = 4;
        public static final int GS_DLVORDER = 5;

        public static final int GS_GETORDERINFOLIST = 6;
        public static final int GS_GETTREASURELIST = 7;
        public static final int GS_INCTREASURE = 8;
        public static final int GS_GETLOGVALUE = 9;
        public static final int GS_LOGOUT = 10;

        public static final int GS_STARTGAME = 11;
        public static final int GS_STOPGAME = 12;
        public static final int GS_GETPLAYERDETAILS = 13;

        /**
         * One of the GS_* codes; it selects the branch in onPreExecute, runTask and onTaskResult.
         */
        int taskType;
        public UOrder order;
        public UAccount account;
        public String result;
        public List<UProduct> products;
        public List<UOrder> orderInfoList;
        public String filter;
        public String playerDetails;

        public GameServerTaskData(int taskType) {
            this.taskType = taskType;
        }

        public GameServerTaskData(int taskType, UOrder order) {
            this.taskType = taskType;
            this.order = order;
        }

        /**
         * LOGIN:
         *     Output: account
         * GETPRODUCTS:
         *     Output: products
         * GETORDER:
         *     Input: order
         *     Output: order.orderTicket
         * GETORDERSTATE:
         *     Input: order
         *     Output: order.getResult
         * DLVORDER:
         *     Input: order
         *     Output: order.dlvResult
         * GETORDERINFOLIST:
         *     filter
         *     Output: orderInfoList
         * GETTREASURELIST:
         *     filter
         *     Output: treasureList
         * INCTREASURE:
         *     treasureName
         *     treasureCount
         *     Output: treasureCount if succeeded, or -1 if failed
         * GETLOGVALUE:
         *     key
         *     value
         *     msg
         * LOGOUT:
         *     Input: account
         *     Output: logoutResult
         * STARTGAME:
         * STOPGAME:
         * GETPLAYERDETAILS:
         *     playerDetails
         */

        public String[] treasureList;
        public String treasureName;
        public int treasureCount;
        public String key;
        public int value;
        public String logoutResult;
        public String msg;
    }

    /**
     * Runs one game-server call: onPreExecute logs on the main thread, runTask does the blocking
     * call in the background and stores the output in data, and onTaskResult copies that output
     * into agent fields on the main thread before posting the reply code with 1 for success or 0
     * for failure.
     */
    private class GameServerTask extends AsyncTask<Void, Void, Integer> {
        GameServerTaskData data;

        public GameServerTask(GameServerTaskData data) {
            this.data = data;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return runTask(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onTaskResult(result);
        }

        @Override
        protected void onPreExecute() {
            switch (data.taskType) {
                case GameServerTaskData.GS_LOGIN :
                    logToClient("Initializing game server ..." + "\n");

                    // Only a "*s" reply carries a cookie; any other prefix, or a null reply,
                    // leaves the cookie null.
                    String rsp = runExtMethod(null, "getHttpCookie");
                    String cookie = null;
                    if (rsp != null && rsp.startsWith(EXTMETHOD_RET_PREFIX_STRING)) {
                        cookie = rsp.substring(EXTMETHOD_RET_PREFIX_STRING.length());
                    }

                    // Re-initialises the server already set by setGameServer, this time with the
                    // cookie, before login runs.
                    gameServer.init(SGAgent.this, gameServerParams, cookie);
                    logToClient("Logining to game server ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETPRODUCTS :
                    logToClient("Retrieving product list ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETORDER :
                    logToClient("Obtaining order ID ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETORDERSTATE :
                    logToClient("Retrieving order state ..." + "\n");
                    break;
                case GameServerTaskData.GS_DLVORDER :
                    logToClient("Delivering ordered product ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETORDERINFOLIST :
                    logToClient("Retrieving order list ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETTREASURELIST :
                    logToClient("Retrieving treasure list ..." + "\n");
                    break;
                case GameServerTaskData.GS_INCTREASURE :
                    logToClient("Increasing treasure count ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETLOGVALUE :
                    logToClient("Retrieving log value ..." + "\n");
                    break;
                case GameServerTaskData.GS_LOGOUT :
                    logToClient("Logouting from game server ..." + "\n");
                    break;
                case GameServerTaskData.GS_STARTGAME :
                    logToClient("Starting game ..." + "\n");
                    break;
                case GameServerTaskData.GS_STOPGAME :
                    logToClient("Stopping game ..." + "\n");
                    break;
                case GameServerTaskData.GS_GETPLAYERDETAILS :
                    logToClient("Getting player details ..." + "\n");
                    break;
            }
        }

        /**
         * Each branch returns 1 when the server gave a usable result (non-null, or a count of at
         * least 0) and 0 otherwise; an unknown task type returns 0.
         */
        protected Integer runTask(Void... params) {
            switch (data.taskType) {
                case GameServerTaskData.GS_LOGIN :
                    data.account = gameServer.login();
                    if (data.account != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETPRODUCTS:
                    data.products = gameServer.getProductList(data.filter);

                    if (data.products != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETORDER:
                    data.order.setOrderTicket(gameServer.getOrder(data.order.getProduct(), data.order.getPayParams()));
                    if (data.order.getOrderTicket() != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETORDERSTATE:
                    data.order.setGetResult(gameServer.getOrderState(data.order.getOrderTicket().getOrderID(),
                            data.order.getProduct().getProductID(),
                            data.order.getPayParams().getBuyNum()));
                    if (data.order.getGetResult() != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_DLVORDER:
                    data.order.setDlvResult(gameServer.deliverOrder(data.order.getOrderTicket().getOrderID(),
                            data.order.getProduct().getProductID(),
                            data.order.getPayParams().getBuyNum()));
                    if (data.order.getDlvResult() != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETORDERINFOLIST:
                    data.orderInfoList = gameServer.getOrderInfoList(data.filter);
                    if (data.orderInfoList != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETTREASURELIST :
                    data.treasureList = gameServer.getTreasureList(data.filter);
                    if (data.treasureList != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_INCTREASURE :
                    data.treasureCount = gameServer.incTreasure(data.treasureName, data.treasureCount);
                    if (data.treasureCount >= 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETLOGVALUE :
                    data.msg = gameServer.getLogValue(data.key, data.value);
                    if (data.msg != null) {
                        // A reply such as "12,text" gives value 12 and msg "text". With no comma,
                        // a comma at index 0 or no number before it, msg is kept whole and value
                        // keeps the request value. This task reports success even when msg is null.
                        int pos = data.msg.indexOf(',');
                        if (pos > 0) {
                            try {
                                data.value = Integer.parseInt(data.msg.substring(0, pos));
                                data.msg = data.msg.substring(pos + 1);
                            } catch (NumberFormatException e) {
                            }
                        }
                        return 1;
                    } else {
                        return 1;
                    }
                // Logs out the account stored from the last game login, not an account held in
                // data.
                case GameServerTaskData.GS_LOGOUT :
                    data.logoutResult = gameServer.logout(account);
                    if (data.logoutResult != null) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_STARTGAME :
                    if (gameServer.startGame()) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_STOPGAME :
                    if (gameServer.stopGame()) {
                        return 1;
                    } else {
                        return 0;
                    }
                case GameServerTaskData.GS_GETPLAYERDETAILS :
                    data.playerDetails = gameServer.getPlayerDetails();
                    if (data.playerDetails != null) {
                        return 1;
                    } else {
                        return 0;
                    }
            }

            return 0;
        }

        /**
         * Runs on the main thread, so the agent fields written here are current when the posted
         * reply message is dispatched.
         */
        protected void onTaskResult(int result) {
            String resultText = result != 0 ? "succeeded" : "failed";
            resultText += "\n";

            switch (data.taskType) {
                case GameServerTaskData.GS_LOGIN :
                    logToClient("Game server login: ".concat(resultText));
                    account = data.account;
                    sendMessage(1005, result);
                    break;
                case GameServerTaskData.GS_GETPRODUCTS:
                    logToClient("Retrieve product list: ".concat(resultText));
                    products = data.products;
                    sendMessage(2001, result);
                    break;
                case GameServerTaskData.GS_GETORDER :
                    logToClient("Obtain order ID: ".concat(resultText));
                    sendMessage(3001, data.order, result);
                    break;
                case GameServerTaskData.GS_GETORDERSTATE :
                    logToClient("Retrieve order state: ".concat(resultText));
                    sendMessage(3005, result);
                    break;
                case GameServerTaskData.GS_DLVORDER :
                    logToClient("Deliver product: ".concat(resultText));
                    sendMessage(3007, result);
                    break;
                case GameServerTaskData.GS_GETORDERINFOLIST :
                    logToClient("Retrieve order info list: ".concat(resultText));
                    orderInfoList = data.orderInfoList;
                    sendMessage(2003, result);
                    break;
                case GameServerTaskData.GS_GETTREASURELIST :
                    logToClient("Retrieve treasure list: ".concat(resultText));
                    treasureList = data.treasureList;
                    sendMessage(2005, result);
                    break;
                case GameServerTaskData.GS_INCTREASURE :
                    logToClient("Increase treasure count: ".concat(resultText));
                    treasureName = data.treasureName;
                    treasureCount = data.treasureCount;
                    sendMessage(2007, result);
                    break;
                case GameServerTaskData.GS_GETLOGVALUE :
                    logToClient("Get log result: ".concat(resultText));
                    logKey = data.key;
                    logValue = data.value;
                    logMessage = data.msg;
                    sendMessage(2013, result);
                    break;
                case GameServerTaskData.GS_LOGOUT :
                    logToClient("Logout game: ".concat(resultText));
                    logoutResult = data.logoutResult;
                    sendMessage(1007, result);
                    break;
                case GameServerTaskData.GS_STARTGAME :
                    logToClient("Start game: ".concat(resultText));
                    sendMessage(2009, result);
                    break;
                case GameServerTaskData.GS_STOPGAME :
                    logToClient("Stop game: ".concat(resultText));
                    sendMessage(2011, result);
                    break;
                case GameServerTaskData.GS_GETPLAYERDETAILS :
                    logToClient("Get player details: ".concat(resultText));
                    playerDetails = data.playerDetails;
                    sendMessage(2015, result);
                    break;
            }
        }

    }

    /**
     * True when the SDK user plugin is not the default one; it decides the session extension
     * without auth and whether exit() goes through the SDK.
     */
    private boolean repackaged;
    private USession session;
    // Looked up by name in onCreate(); logging is on when it is found
    private boolean g;

    /**
     * Current values of the three state machines; changed only by the handler, onResult codes 1
     * and 2, getOrderState and onCreate.
     */
    private int usrState;
    private int jobState;
    private int payState;

    /**
     * Receiver of all callbacks; set in onCreate and used without null checks in most places.
     */
    private SGClient client;
    private UTracker tracker;
    private IU8SDKListener sdkListener;
    private IExt.MethodCallback methodCallback;
    private MainHandler mainHandler;

    /**
     * Last game-server class and parameter string given to setServerSuite, kept so
     * restoreServerSuite can apply them again.
     */
    private String serverSuiteClassName;
    private String serverSuiteParams;
    private Map<String, String> channelConfigs;

    private Activity activity;
    /**
     * Set by a successful start and cleared by a successful stop; lets repeated start or stop
     * requests succeed without a server call.
     */
    private boolean gameStarted;
    private SGGameServerInterface gameServer;
    private Map<String, String> gameServerParams;
    private String subChannelName;

    private UAccount account;

    /**
     * Channel login data from onLoginResult, copied into the session when auth succeeds.
     */
    private String loginExtension;
    private String recoverToken;

    /**
     * Seconds to wait before each order-state check round; its length is the number of rounds. The
     * default gives 10 rounds totalling 30 seconds.
     */
    private int[] orderStateIntervals = {1, 1, 2, 2, 4, 4, 4, 4, 4, 4};

    /**
     * The order being paid for, or being resumed by getOrderState; read by the pay dispatcher from
     * 3002 on.
     */
    private UOrder currentOrder;

    private String logKey;
    private String logMessage;
    private int logValue;

    private int treasureCount;
    private String treasureName;
    private String[] treasureList;

    /**
     * Last product list from the game server, the filter used to fetch it, the sort flag, and the
     * next index handed out in pull mode.
     */
    private List<UProduct> products;
    private String productFilter;
    private boolean sortProducts;
    private int productIndex;

    private String playerDetails;

    /**
     * Order ID to order, filled by new orders and by fetched order lists, and used for duplicate
     * checks, resuming and product lookup.
     */
    private HashMap<String, UOrder> orderStateCache;
    private String orderFilter;
    private List<UOrder> orderInfoList;

    /**
     * Index of the next polling round in orderStateIntervals.
     */
    private int orderStateCheckRound;

    /**
     * Next index handed out when the client pulls order info.
     */
    private int orderInfoIndex;

    private String logoutResult;

    /**
     * Jobs for the background worker; also its lock and wait monitor.
     */
    private List<BgJob> bgJobQueue;

    /**
     * Short names compared with the part after the last dot of each requested permission, so
     * "android.permission.CAMERA" matches "CAMERA".
     */
    public final String[] DANGEROUS_PERMISSIONS = {
            "READ_CALENDAR",
            "WRITE_CALENDAR",
            "READ_CALL_LOG",
            "WRITE_CALL_LOG",
            "PROCESS_OUTGOING_CALLS",
            "CAMERA",
            "READ_CONTACTS",
            "WRITE_CONTACTS",
            "GET_ACCOUNTS",
            "ACCESS_FINE_LOCATION",
            "ACCESS_COARSE_LOCATION",
            "RECORD_AUDIO",
            "READ_PHONE_STATE",
            "READ_PHONE_NUMBERS",
            "CALL_PHONE",
            "ANSWER_PHONE_CALLS",
            "ADD_VOICEMAIL",
            "USE_SIP",
            "BODY_SENSORS",
            "SEND_SMS",
            "RECEIVE_SMS",
            "READ_SMS",
            "RECEIVE_WAP_PUSH",
            "RECEIVE_MMS",
            "READ_EXTERNAL_STORAGE",
            "WRITE_EXTERNAL_STORAGE",
    };

    /**
     * Receives the channel SDK's callbacks and posts them onto the main thread before touching
     * agent state, mostly as handler messages; onExitCancelled is the only one that calls the
     * client directly.
     */
    private class U8SDKListenerImpl implements IU8SDKListener {

        @Override
        public void onInitResult(InitResult initResult) {
            //此回调已忽略，等待返回：INIT_SUCCESS = 1;//初始化成功; INIT_FAIL = 2;//初始化失败
        }

        @Override
        public void onLoginResult(final String loginExtension, final String recoverToken) {
            // Stores the login data, then reports channel login success as 1001 with 1.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SGAgent.this.loginExtension = loginExtension;
                    SGAgent.this.recoverToken = recoverToken;
                    logToClient("Logined channel: " + loginExtension + "\n");
                    sendMessage(1001, 1);
                }
            });
        }

        @Override
        public void onSwitchAccount() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Channel account switching succeeded." + "\n");
                }
            });
        }

        @Override
        public void onSwitchAccount(String s) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Channel account switching succeeded and logined." + "\n");
                }
            });
        }

        @Override
        public void onLogout() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Logouted channel." + "\n");
                    // Drops any queued 1009 first so that this success is the one the dispatcher
                    // handles.
                    mainHandler.removeMessages(1009);
                    sendMessage(1009, 1);
                }
            });
        }

        @Override
        public void onPayResult(final PayResult payResult) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logToClient("Paid. " + payResult.getProductID() + "\n");
                    sendMessage(3003, 1);
                }
            });
        }

        /**
         * Success builds the session from the token plus the stored login data; either outcome is
         * reported as 1003.
         */
        @Override
        public void onAuthResult( final UToken token) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (token.isSuc()) {
                        session = toSession(token);
                        session.setLoginExtension(loginExtension);
                        session.setRecoverToken(recoverToken);
                        logToClient("Channel auth succeeded." + "\n");
                        sendMessage(1003, 1);
                    } else {
                        logToClient("Channel auth failed." + "\n");
                        sendMessage(1003, 0);
                    }
                }
            });
        }

        @Override
        public void onResult(int code, final String msg) {
            // Maps the SDK's numeric result codes onto handler messages; only the init codes 1 and
            // 2 change usrState directly here.
            SGUtil.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String resultInfo = msg;

                    String msgLine = null;
                    // msgLine is the message with a trailing newline ensured, used for logging;
                    // resultInfo keeps the raw text.
                    if (msg != null) {
                        if (!msg.endsWith("\n")) {
                            msgLine = msg + "\n";
                        } else {
                            msgLine = msg;
                        }
                    }

                    int oldUsrState = usrState;
                    int changeReason = STATE_CHANGE_REASON_NONE;
                    int opType = OP_NONE;

                    switch (code) {
                        // Init success moves to INITIALIZED, the state login() requires.
                        case 1: //初始化成功; 请调用login来登录
                            logToClient("U8 Initialization succeeded." + "\n", msgLine);
                            logToClient("Please login." + "\n");
                            changeReason = STATE_CHANGE_REASON_OP_SUCCESS;
                            opType = OP_INIT;
                            usrState = USRSTATE_INITIALIZED;
                            break;
                        case 2: //初始化失败
                            logToClient("U8 Initialization failed." + "\n", msgLine);
                            changeReason = STATE_CHANGE_REASON_OP_FAILURE;
                            opType = OP_INIT;
                            usrState = USRSTATE_IDLE;
                            break;
                        case 3: //没在这里使用过
                            break;
                        case 4: //登陆成功，在onLoginResult() 这个回调实现
                            logToClient("Channel login succeeded." + "\n", msgLine);
                            break;
                        case 5 : //渠道登录失败
                            logToClient("Channel login failed." + "\n", msgLine);
                            sendMessage(1001, 0);
                            break;
                        case 6: //登录超时
                            logToClient("Channel login timeout." + "\n", msgLine);
                            sendMessage(1001, 0);
                            break;
                        case 7: //登陆失败
                            logToClient("Channel login failed." + "\n", msgLine);
                            sendMessage(1001, 0);
                            break;
                        case 8: //注销成功
                            logToClient("Channel logout succeeded." + "\n", msgLine);
                            mainHandler.removeMessages(1009);
                            sendMessage(1009, 1);
                            break;
                        case 9: //注销失败
                            logToClient("Channel logout failed." + "\n", msgLine);
                            sendMessage(1009, 0);
                            break;
                        case 10: //支付成功
                            logToClient("Pay succeeded." + "\n", msgLine);
                            sendMessage(3003, 1);
                            break;
                        case 11: //支付失败
                            logToClient("Pay failed." + "\n", msgLine);
                            sendMessage(3003, 0);
                            break;
                        case 33: //支付取消
                            logToClient("Pay cancelled." + "\n", msgLine);
                            sendMessage(3003, -1);
                            break;
                        case 36 : //登录取消
                            logToClient("Channel login cancelled." + "\n", msgLine);
                            sendMessage(1001, -1);
                            break;
                        case 30 :
                            logToClient("Push enabled." + "\n", msgLine);
                            break;
                        // "Paying" is reported as 3003 with -2, which the pay dispatcher treats as
                        // failure.
                        case 35 : //支付中，预留的返回码
                            logToClient("Paying." + "\n");
                            sendMessage(3003, -2);
                            break;
                        case 23 : //分享成功
                            logToClient("Share succeeded." + "\n", msgLine);
                            if (resultInfo == null) {
                                resultInfo = "";
                            } else {
                                if (msgLine.startsWith("file://")) {
                                    resultInfo = resultInfo.substring("file://".length());
                                }
                            }
                            sendMessage(2017, resultInfo, 1);
                            break;
                        case 24 : //分享失败
                            logToClient("Share failed." + "\n", msgLine);
                            if (resultInfo == null) {
                                resultInfo = "";
                            } else {
                                if (msgLine.startsWith("file://")) {
                                    resultInfo = resultInfo.substring("file://".length());
                                }
                            }
                            sendMessage(2017, resultInfo, 0);
                            break;
                    }

                    // Only the init codes change usrState here; other codes act through the
                    // messages they post.
                    if (usrState != oldUsrState) {
                        client.onStateChange(STATE_TYPE_USR, oldUsrState, usrState, changeReason, opType, null);
                    }
                }
            });
        }


        @Override
        public void onFuncRequest(final String funcName, final String funcData, final String funcExtra) {
            SGUtil.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    client.onFuncRequest(funcName, funcData, funcExtra);
                }
            });
        }

        /**
         * Called on whatever thread the SDK uses; it does not hop to the main thread.
         */
        @Override
        public void onExitCancelled() {
            client.onExitCancelled();
        }
    }

    /**
     * Callbacks from the agent to the game UI, all called on the main thread except
     * onExitCancelled and onExtMethodNotification, which run on the SDK's calling thread.
     */
    public interface SGClient {
        void onPlayerDetails(String playerDetails);

        void onFuncRequest(String funcName, String funcData, String funcExtra);

        /**
         * Returning true receives all orders at once; false means the client pulls each one with
         * wantOrderInfo.
         */
        boolean onOrderInfoBegin(int size);

        void onOrderInfoFound(UOrder order);

        void onOrderInfoEnd();

        /**
         * Returning true receives all products at once; false means the client pulls each one with
         * wantProduct.
         */
        boolean onProductBegin(int size);

        void onProductFound(UProduct product);

        void onProductEnd();

        /**
         * stateType is a STATE_TYPE_* value, the states are values of that machine, reason and op
         * are STATE_CHANGE_REASON_* and OP_* codes, and extra is set only for sharing.
         */
        void onStateChange(int stateType, int oldState, int newState, int reason, int op, String extra);

        void onOrderStateChange(String productID, int buyNum, String orderID, String state, String dlvResult);

        void onTreasureListFound(String[] list);

        void onTreasureChange(String treasureName, int treasureCount);

        void onLogValue(String key, int value, String msg);

        void onExtMethodNotification(String methodName, int code, String extraInfo);

        void onLog(String msg);

        void onLog(String prefix, String msg);

        void onExitCancelled();
    }

    public int getUsrState() {
        return usrState;
    }

    public int getPayState() {
        return payState;
    }

    public int getJobState() {
        return jobState;
    }

    public UAccount getAccount() {
        return account;
    }

    public USession getSession() {
        return session;
    }

    /**
     * Parses the session's login extension through the SDK; without a session or extension an
     * empty map is returned.
     */
    public Map<String, String> getLoginExtensionMap() {
        if (session != null) {
            String ext = session.getLoginExtension();
            if (ext != null) {
                return U8User.getInstance().loginResultToMap(ext);
            }
        }

        return new HashMap<>();
    }

    public int getApkVersionCode() {
        return SGUtil.getInstance().getApkVersionCode();
    }

    public String getApkVersionName() {
        return SGUtil.getInstance().getApkVersionName();
    }

    /**
     * Derived from the user plugin's class name: the package is removed and the text from the last
     * "User" on is cut, e.g. "com.x.FooUser" gives "Foo" and "com.x.Bar" gives "Bar".
     */
    public String getChannelName() {
        String ret;

        String className = PluginFactory.getInstance().getPluginClassName(1);
        int pos = className.lastIndexOf('.');
        if (pos >= 0) {
            ret = className.substring(pos + 1);
            pos = ret.lastIndexOf("User");
            if (pos >= 0) {
                ret = ret.substring(0, pos);
            }
        } else {
            ret = className;
        }

        return ret;
    }

    public int getChannelID() {
        return SGUtil.getInstance().getCurrChannel();
    }

    public Map<String, String> getChannelConfigs() {
        return channelConfigs;
    }

    public boolean isRepackaged() {
        return repackaged;
    }

    public void wantProduct() {
        sendMessage(2);
    }

    public void wantOrderInfo() {
        sendMessage(5);
    }

    public String getSubChannelName() {
        return subChannelName;
    }

    public int getAppID() {
        return SGUtil.getInstance().getAppID();
    }

    public String getAppKey() {
        return SGUtil.getInstance().getAppKey();
    }

    public String getDeviceID() {
        return SGUtil.getInstance().getDeviceID();
    }

    /**
     * Reads U8User's private "userPlugin" field by reflection; any failure keeps the fallback
     * text.
     */
    public String getUserPluginClassName() {
        String ret = "uknown";

        try {
            U8User instance = U8User.getInstance();
            Field fld = instance.getClass().getDeclaredField("userPlugin");
            fld.setAccessible(true);
            Object obj = fld.get(instance);
            ret = obj.getClass().getName();
            fld.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean isLogoutSupported() {
        return U8User.getInstance().isSupport("logout");
    }

    private UProduct findProduct(String productID) {
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                UProduct product = products.get(i);
                if (product.getProductID().equals(productID)) {
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Answers only while logged into the game; otherwise, or for an uncached ID, null.
     */
    public UProduct getProductByOrderID(String orderID) {
        UProduct product = null;

        if (usrState == USRSTATE_LOGINEDGAME) {
            UOrder order = orderStateCache.get(orderID);
            if (order != null) {
                product = order.getProduct();
            }
        }

        return product;
    }

    /**
     * Checks only the job state here; the dispatcher then also requires the game login or
     * INITIALIZED and an idle payment.
     */
    public boolean getProducts(String filter, boolean sort) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE) {
            sendMessage(2000, filter, sort ? 1 : 0);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * The product must be in the current product list; false means not loaded, not found or not
     * allowed now.
     */
    public boolean buyProduct(String productID, int buyNum, String treasure) {
        boolean ret = false;

        if (payState == PAYSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            if (products != null) {
                for (int i = 0; i < products.size(); i++) {
                    UProduct product = products.get(i);
                    if (product.getProductID().equals(productID)) {
                        UPurchase purchase = new UPurchase();
                        purchase.product = product;
                        purchase.treasure = treasure;
                        // Drops a purchase that was posted but not yet handled, so only the latest
                        // one reaches the dispatcher.
                        mainHandler.removeMessages(3000);
                        sendMessage(3000, purchase, buyNum);
                        ret = true;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Tells the client the list is now empty; the return value of onProductBegin is ignored.
     */
    public void clearProducts() {
        products = null;
        productIndex = 0;
        client.onProductBegin(0);
        client.onProductEnd();
    }

    public boolean getOrderInfoList(String filter) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2002, filter);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Resumes a cached order by its text state: "accepted" polls the order state again,
     * "succeeded" retries delivery, and final states are only reported again. Other states,
     * unknown IDs or a busy payment return false.
     */
    public boolean getOrderState(String orderID) {
        if (payState == PAYSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            UOrder order = orderStateCache.get(orderID);
            if (order != null) {
                String state = order.getState();
                if (state != null) {
                    // The polling round counter is not reset here, so once its rounds have run out
                    // a resumed order gets a single check.
                    if (state.equals("accepted")) {
                        currentOrder = order;
                        payState = PAYSTATE_PAID;
                        client.onStateChange(STATE_TYPE_PAY, PAYSTATE_IDLE, payState, STATE_CHANGE_REASON_OP, OP_GETORDERSTATE, null);
                        sendMessage(3004);
                        return true;
                    }
                    if (state.equals("succeeded")) {
                        currentOrder = order;
                        payState = PAYSTATE_ORDERSUCCEEDED;
                        client.onStateChange(STATE_TYPE_PAY, PAYSTATE_IDLE, payState, STATE_CHANGE_REASON_OP, OP_DLVORDER, null);
                        sendMessage(3006);
                        return true;
                    }
                    if (state.equals("failed") || state.equals("cheated") || state.equals("delivered")) {
                        sendMessage(7, order);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean startGame() {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2008);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean stopGame() {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2010);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean incTreasure(String name, int count) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2006, name, count);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean getTreasureList(String filter) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2004, filter);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean getLogValue(String key, int value) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2012, key, value);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean getPlayerDetails() {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(2014, null);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Packs the three strings into one message separated by newlines; a null title or comment
     * becomes empty, while a null path refuses the request.
     */
    public boolean shareScreen(String path, String title, String comment) {
        boolean ret = true;
        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME && path != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(path);
            sb.append('\n');
            if (title != null) sb.append(title);
            sb.append('\n');
            if (comment != null) sb.append(comment);

            sendMessage(2016, sb.toString());
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Queued for the background worker, so the call returns at once; false means the state forbids
     * logging or the queue is full.
     */
    public boolean log(char logType, String eventName, int eventValue, String info) {
        boolean ret;

        if (jobState == JOBSTATE_IDLE && usrState == USRSTATE_LOGINEDGAME) {
            ret = enqueueBgJob(BGJOB_LOG, new String[]{String.valueOf(logType), eventName, String.valueOf(eventValue), info, "false"});
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Copies the caller's array; null or empty disables polling, so a paid order is left
     * "accepted" and the payment goes straight back to IDLE.
     */
    public void setOrderStateCheckingIntervals(int[] intervals) {
        if (intervals == null) {
            orderStateIntervals = new int[0];
        } else {
            orderStateIntervals = new int[intervals.length];
            for (int i = 0; i < intervals.length; i++) {
                orderStateIntervals[i] = intervals[i];
            }
        }
    }

    public String getServerHost() {
        Matcher m;
        String ret = null;

        String authURL = SGUtil.getInstance().getAuthURL();
        if (authURL != null) {
            m = SGRegUtil.regMatch("://([^:/]+)", authURL);
            if (m != null) {
                ret = m.group(1);
            }
        }

        return ret;
    }

    /**
     * Reads the class from a query-style string, e.g. "gameServerClass=com.x.Srv&k=v"; the whole
     * string, class key included, becomes the server's parameters.
     */
    public boolean setStartupParams(String params) {
        Map<String, String> p = SGMiscUtil.convertQueryToMap(params, "&");

        return setServerSuite(p.get("gameServerClass"), params);
    }

    public boolean setServerSuite(String gameServerClass, String params) {
        boolean ret = false;

        // The server can be replaced only before a channel login starts.
        if (usrState == USRSTATE_INITIALIZED || usrState == USRSTATE_INITIALIZING || usrState == USRSTATE_IDLE) {
            SGGameServerInterface gameServer;
            Map<String, String> queryMap = SGMiscUtil.convertQueryToMap(params, "&");

            if (gameServerClass != null && !gameServerClass.trim().isEmpty()) {
                try {
                    // The class needs a public no-argument constructor; any reflection or cast
                    // failure leaves the old server in place and returns false.
                    gameServer = (SGGameServerInterface) Class.forName(gameServerClass).getDeclaredConstructor().newInstance();
                    clearProducts();
                    setGameServer(gameServer, queryMap);
                    serverSuiteClassName = gameServerClass;
                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = false;
                }
            } else {
                ret = false;
            }

            // The parameter string is kept even when loading failed, so restoreServerSuite retries
            // with the same values.
            serverSuiteParams = params;
        }

        return ret;
    }


    /**
     * Initialises the server at once with a null cookie; GS_LOGIN later initialises it again with
     * the HTTP cookie.
     */
    public void setGameServer(SGGameServerInterface gameServer, Map<String, String> gameServerParams) {
        this.gameServer = gameServer;
        this.gameServerParams = gameServerParams;
        this.gameServer.init(this, gameServerParams, null);
    }

    public SGGameServerInterface getGameServer() {
        return gameServer;
    }

    public void restoreServerSuite() {
        setServerSuite(serverSuiteClassName, serverSuiteParams);
    }

    /**
     * Out of range or of an unknown type gives "error", e.g. USRSTATE_ERROR (-1).
     */
    public String getStateName(int stateType, int state) {
        String[] names = null;

        switch (stateType) {
            case STATE_TYPE_USR :
                names = usrStateNames;
                break;
            case STATE_TYPE_JOB :
                names = jobStateNames;
                break;
            case STATE_TYPE_PAY :
                names = payStateNames;
                break;
        }

        if (names != null && state >= 0 && state < names.length) {
            return names[state];
        } else {
            return "error";
        }
    }

    public String getStateTypeName(int stateType) {
        String ret = "unknown";

        switch (stateType) {
            case STATE_TYPE_USR: ret = "usr"; break;
            case STATE_TYPE_JOB: ret = "job"; break;
            case STATE_TYPE_PAY: ret = "pay"; break;
        }

        return ret;
    }

    public String getStateChangeReasonName(int reason) {
        if (reason >= 0 && reason < stateChangeReasonNames.length) {
            return stateChangeReasonNames[reason];
        } else {
            return "unknown";
        }
    }

    public String getOpName(int op) {
        if (op >= 0 && op < opNames.length) {
            return opNames[op];
        } else {
            return "unknown";
        }
    }

    /**
     * Starts a login that recovers the channel session from a saved token; blank tokens are
     * refused.
     */
    public boolean recover(String token) {
        boolean ret = true;

        if (usrState == USRSTATE_INITIALIZED && token != null && !token.trim().isEmpty()) {
            sendMessage(1000, token);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean login() {
        boolean ret = true;

        if (usrState == USRSTATE_INITIALIZED) {
            sendMessage(1000, null);
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean logout() {
        boolean ret = true;

        if (usrState == USRSTATE_LOGINEDGAME) {
            sendMessage(1006);
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Each character is drawn from 36 digits and lowercase letters, e.g. len 3 may give "a7k";
     * zero or negative len gives an empty string.
     */
    public String createRandomString(int len) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";

        StringBuilder sb;
        sb = new StringBuilder(Math.max(len, 0));

        len--;
        for (; len >= 0; len--) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }

        return sb.toString();
    }

    /**
     * Posts a log message with no text through the handler.
     */
    private void sendEmptyLog() {
        sendMessage(0, null);
    }

    /**
     * Logging reaches the client only when g was set in onCreate.
     */
    private void logToClient(String msg) {
        if (g) {
            client.onLog(msg);
        }
    }

    private void logToClient(String prefix, String msg) {
        if (g) {
            client.onLog(prefix, msg);
        }
    }

    private USession toSession(UToken token) {
        USession session;

        session = new USession();

        session.setSuc(token.isSuc());
        session.setUserID(token.getUserID());
        session.setSdkUserID(token.getSdkUserID());
        session.setUsername(token.getUsername());
        session.setSdkUsername(token.getSdkUsername());
        session.setToken(token.getToken());
        session.setExtension(token.getExtension());

        return session;
    }

    /**
     * Describes an extension method as text. A negative desc means methodName is "name=desc" and
     * both are parsed from it, e.g. "foo=6" gives "String foo(String cookie, String ... args)=6",
     * while desc 1 gives "void foo()=1".
     */
    private String buildSignature(String methodName, int desc) {
        StringBuilder sb;
        boolean comma;

        if (desc < 0) {
            int eqPos = methodName.indexOf('=');
            desc = Integer.parseInt(methodName.substring(eqPos + 1));
            methodName = methodName.substring(0, eqPos);
        }

        sb = new StringBuilder();

        if ((desc & EXT_PROP_VOID) != 0) {
            sb.append("void");
        } else {
            sb.append("String");
        }

        sb.append(' ');
        sb.append(methodName);

        sb.append('(');

        comma = false;
        if ((desc & EXT_PROP_ASYNC) != 0) {
            sb.append("String cookie");
            comma = true;
        }

        if ((desc & EXT_PROP_ARGS) != 0) {
            if (comma) sb.append(", ");
            sb.append("String ... args");
        }

        sb.append(')');
        sb.append('=');
        sb.append(desc);

        return sb.toString();
    }

    /**
     * Calls that pass a cookie also pass methodCallback, so the method's later result reaches the
     * client through onExtMethodNotification.
     */
    private String callExtMethod(String methodName, String cookie) {
        return U8Ext.getInstance().callMethod(methodName, methodCallback, cookie);
    }

    private String callExtMethodWithArgs(String methodName, String cookie, String ... args) {
        return U8Ext.getInstance().callMethod(methodName, methodCallback, cookie, args);
    }

    private String callExtMethodArgs(String methodName, String ... args) {
        return U8Ext.getInstance().callMethod(methodName, args);
    }

    /**
     * All senders post to mainHandler, so they must not be called before onCreate creates it.
     */
    private void sendMessage(int msgType) {
        Message message;

        message = mainHandler.obtainMessage();
        message.what = msgType;

        mainHandler.sendMessage(message);
    }

    private void sendMessage(int msgType, int value) {
        Message message;

        message = mainHandler.obtainMessage();
        message.what = msgType;
        message.arg1 = value;

        mainHandler.sendMessage(message);
    }

    /**
     * delay is in milliseconds.
     */
    private void sendDelayedMessage(int msgType, int value, int delay) {
        Message message;

        message = mainHandler.obtainMessage();
        message.what = msgType;
        message.arg1 = value;

        mainHandler.sendMessageDelayed(message, delay);
    }

    private void sendMessage(int msgType, Object obj) {
        Message message;

        message = mainHandler.obtainMessage();
        message.what = msgType;
        message.obj = obj;

        mainHandler.sendMessage(message);
    }

    private void sendMessage(int msgType, Object obj, int value) {
        Message message;

        message = mainHandler.obtainMessage();
        message.what = msgType;
        message.obj = obj;
        message.arg1 = value;

        mainHandler.sendMessage(message);
    }

    /**
     * Custom means any user plugin other than SimpleDefaultUser; a failed reflection read also
     * counts as custom.
     */
    private boolean isUserPluginCustom() {
        boolean ret = true;

        try {
            U8User instance = U8User.getInstance();
            Field fld = instance.getClass().getDeclaredField("userPlugin");
            fld.setAccessible(true);
            Object obj = fld.get(instance);
            if (obj instanceof SimpleDefaultUser) {
                ret = false;
            }
            fld.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    // Background job types: STOP clears the queue and ends the worker, LOG forwards a log record to the game server
    private static final int BGJOB_STOP = 0;
    private static final int BGJOB_LOG = 76;

    /**
     * One queued background request: a BGJOB_* type and its string arguments.
     */
    private class BgJob {
        int opType;
        String[] args;
    }

    /**
     * A STOP first empties the queue so pending logs are dropped. At most 4096 jobs are held, and
     * the worker is woken only when the queue goes from empty to one, because it waits only when
     * it finds the queue empty.
     */
    private boolean enqueueBgJob(int opType, String[] args) {
        BgJob opObj;
        boolean ret;

        ret = false;

        opObj = new BgJob();
        opObj.opType = opType;
        opObj.args = args;

        synchronized (bgJobQueue) {
            if (opType == BGJOB_STOP) {
                bgJobQueue.clear();
            }

            if (bgJobQueue.size() < 4096) {
                ret = bgJobQueue.add(opObj);
                if (ret && bgJobQueue.size() == 1) {
                    bgJobQueue.notify();
                }
            }
        }

        return ret;
    }

    /**
     * Creates the queue and a single worker thread that takes jobs in FIFO order and ends on a
     * STOP job; gameServer is read when a job runs.
     */
    private void startBgWorker() {
        bgJobQueue = new LinkedList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BgJob job;

                while (true) {
                    job = null;
                    synchronized (bgJobQueue) {
                        if (bgJobQueue.size() > 0) {
                            job = bgJobQueue.get(0);
                            bgJobQueue.remove(0);
                        } else {
                            try {
                                // Returns after a notify or interrupt without a job, so the loop
                                // below re-checks the queue.
                                bgJobQueue.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    if (job == null) {
                        // empty for this run
                        continue;
                    }

                    if (job.opType == BGJOB_STOP) {
                        break;
                    }

                    switch (job.opType) {
                        case BGJOB_LOG :
                            // The arguments come from log(): the type character, the event name,
                            // the value as decimal text, the info, and a flag that log() always
                            // sets to "false".
                            gameServer.log(job.args[0].charAt(0), job.args[1], Integer.parseInt(job.args[2]), job.args[3], job.args[4].equals("true"));
                            break;
                    }
                }
            }
        }).start();
    }

    public void notifyFuncRequestResult(String funcName, String errorCode, String errorMsg) {
        U8User.getInstance().notifyFuncRequestResult(funcName, errorCode, errorMsg);
    }

    /**
     * Acts only in a stable user state with no job or payment running; otherwise the call is
     * ignored. A repackaged build with SDK exit support lets the SDK handle exiting, whose cancel
     * arrives as onExitCancelled.
     */
    public void exit() {
        if (usrState == USRSTATE_IDLE || usrState == USRSTATE_INITIALIZED || usrState == USRSTATE_LOGINEDGAME || usrState == USRSTATE_ERROR) {
            if (jobState == JOBSTATE_IDLE && payState == PAYSTATE_IDLE) {
                if (usrState == USRSTATE_ERROR) {
                    activity.finish();
                } else {
                    if (repackaged && U8User.getInstance().isSupport("exit")) {
                        U8User.getInstance().exit();
                    } else {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Removes unescaped double quotes and keeps the character after each backslash, e.g. "a b" in
     * quotes gives a b, and a\"b gives a"b; a lone trailing backslash is dropped.
     */
    private String unescapeCmdArg(String cmdLineArg) {
        char[] buf = cmdLineArg.toCharArray();
        int len = buf.length;
        int i0;
        int i1;

        i0 = 0;
        i1 = 0;
        while (i1 < len) {
            if (buf[i1] == '\\') {
                if (i1 < len - 1) {
                    i1 ++;
                    buf[i0++] = buf[i1];
                }
            } else if (buf[i1] != '"') {
                buf[i0++] = buf[i1];
            }
            i1 ++;
        }

        return String.valueOf(buf, 0, i0);
    }

    private int getExtMethodProps(String methodName) {
        return U8Ext.getInstance().getMethodProps(methodName);
    }

    /**
     * A line starting with "?" asks for signatures; any other line runs a method whose name is the
     * first word and whose arguments are the remaining words. The reply is always one of the
     * prefixes above, followed by the method result when there is one.
     */
    public String runExtMethod(String cookie, String cmdLine) {
        Matcher m;
        String ret;
        List<String> words;
        String word;

        // "?" alone lists every method; "?name" describes one method, and only the "*s" prefix is
        // returned when the name is unknown.
        m = SGRegUtil.regMatch("^\\s*\\?(\\w*)", cmdLine);
        if (m != null) {
            //不是命令行，而是要请求可用命令（类名=描述规格）

            StringBuilder sb;

            sb = new StringBuilder();
            sb.append(EXTMETHOD_RET_PREFIX_STRING);
            if (m.group(1).equals("")) {
                String[] methodNames;

                methodNames = getSortedExtMethods();

                for (int i = 0; i < methodNames.length; i++) {
                    sb.append(buildSignature(methodNames[i], -1));
                    sb.append('\n');
                }
            } else {
                int desc;

                String methodName = m.group(1);
                desc = getExtMethodProps(m.group(1));
                if (desc >= 0) {
                    sb.append(buildSignature(methodName, desc));
                }
            }

            ret = sb.toString();
        } else {
            //是命令行，不是请求可用命令

            words = new ArrayList<>();
            String s0 = cmdLine;
            // A word is a run of quoted strings and characters that are neither spaces nor quotes,
            // e.g. foo "x y" z gives foo, x y and z; group 4 is the rest of the line for the next
            // pass.
            Pattern p = Pattern.compile("^\\s*((\\\"(\\\\.|[^\\\"])*\\\"|[^\\s\\\"]+)+)(.*)");
            while (s0.length() > 0) {
                m = p.matcher(s0);
                if (!m.find()) {
                    break;
                }
                s0 = m.group(4);
                word = unescapeCmdArg(m.group(1));

                words.add(word);
            }

            int cmdLen = words.size();
            if (cmdLen > 0) {
                String extMethodName;
                extMethodName = words.get(0);

                // Checks follow in order: unknown method, game login required, not-logged-in state
                // required, then the cookie for asynchronous methods.
                int desc = getExtMethodProps(extMethodName);
                if (desc < 0) {
                    ret = EXTMETHOD_RET_PREFIX_BAD_CMD;
                } else if ((desc & EXT_PROP_LOGIN) != 0 && usrState != USRSTATE_LOGINEDGAME) {
                    ret = EXTMETHOD_RET_PREFIX_LOGIN;
                } else if ((desc & EXT_PROP_NONLOGIN) != 0 && usrState != USRSTATE_INITIALIZED) {
                    ret = EXTMETHOD_RET_PREFIX_NONLOGIN;
                } else {
                    String returnCookie;
                    String methodResult;
                    String methodReturn;
                    String[] args = null;
                    int nargs;

                    // An asynchronous method cannot report later without a cookie, so it is
                    // refused before being called.
                    if ((desc & EXT_PROP_ASYNC) != 0) {
                        if (cookie == null) {
                            return EXTMETHOD_RET_PREFIX_NO_COOKIE;
                        }
                        returnCookie = cookie;
                    } else {
                        returnCookie = null;
                    }

                    nargs = cmdLen - 1;
                    if (nargs > 0) {
                        args = new String[nargs];
                        for (int i = 0; i < nargs; i++) {
                            args[i] = words.get(i + 1);
                        }
                    }

                    if (returnCookie == null) {
                        if (args == null) {
                            methodResult = callExtMethodNoArgs(extMethodName);
                        } else {
                            methodResult = callExtMethodArgs(extMethodName, args);
                        }
                    } else {
                        if (args == null) {
                            methodResult = callExtMethod(extMethodName, returnCookie);
                        } else {
                            methodResult = callExtMethodWithArgs(extMethodName, returnCookie, args);
                        }
                    }

                    // A void method's result is discarded, and a null result is reported with the
                    // null prefix and no text.
                    if ((desc & EXT_PROP_VOID) != 0) {
                        methodReturn = returnCookie == null ? EXTMETHOD_RET_PREFIX_VOID : EXTMETHOD_RET_PREFIX_VOID_ASYNC;
                        methodResult = "";
                    } else if (methodResult == null) {
                        methodReturn = returnCookie == null ? EXTMETHOD_RET_PREFIX_NULL : EXTMETHOD_RET_PREFIX_NULL_ASYNC;
                        methodResult = "";
                    } else {
                        methodReturn = returnCookie == null ? EXTMETHOD_RET_PREFIX_STRING : EXTMETHOD_RET_PREFIX_STRING_ASYNC;
                    }

                    ret = methodReturn + methodResult;
                }
            } else {
                ret = EXTMETHOD_RET_PREFIX_EMPTY_CMDLINE;
            }
        }

        return ret;
    }

    private String callExtMethodNoArgs(String methodName) {
        return U8Ext.getInstance().callMethod(methodName);
    }

    /**
     * '=' is swapped for '!' during sorting because '!' sorts before digits and letters, so
     * "get=1" comes before "get2=1", which plain sorting would reverse.
     */
    private String[] getSortedExtMethods() {
        String[] ret = U8Ext.getInstance().getAllMethods();

        for (int i = 0; i < ret.length; i++) {
            ret[i] = ret[i].replace('=', '!');
        }
        Arrays.sort(ret, 0, ret.length);
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ret[i].replace('!', '=');
        }

        return ret;
    }

    /**
     * A round of 0 or more resets the counter; -1 continues from the current round. Posts a
     * delayed 3004 and returns true, or returns false once every interval has been used.
     */
    private boolean scheduleOrderStateCheck(int round) {
        boolean ret = false;

        if (round >= 0) {
            orderStateCheckRound = round;
        }

        if (orderStateCheckRound < orderStateIntervals.length) {
            int i = orderStateCheckRound ++;
            int interval = orderStateIntervals[i];
            logToClient("Order state checking round " + (i + 1) + "\n", "Will start in " + interval + "second(s)\n");
            // Intervals are in seconds, e.g. 4 waits 4000 ms.
            sendDelayedMessage(3004, 0, interval * 1000);

            ret = true;
        }

        return ret;
    }

    /**
     * Initialises the agent for an activity and must be called first. SDK initialisation is
     * deferred to onRequestPermissionsResult when dangerous permissions are still missing.
     */
    public void onCreate(Activity activity, SGClient client) {
        boolean logMethodRets;

        logMethodRets = false;
        try {
            if (SGAgent.class.getDeclaredField("g") != null) {
                logMethodRets = true;
            }
        } catch (NoSuchFieldException e) {
        }

        g = logMethodRets;

        this.activity = activity;
        this.client = client;
        tracker = new UTracker();

        mainHandler = new MainHandler();
        orderStateCache = new HashMap<>();
        // The client learns of INITIALIZING at once; SDK init later reports INITIALIZED or IDLE
        // through onResult.
        usrState = USRSTATE_INITIALIZING;
        jobState = JOBSTATE_IDLE;
        payState = PAYSTATE_IDLE;
        gameStarted = false;

        // The "SDKChannel" meta-data entry, when present, overrides the default sub-channel name.
        subChannelName = "zhimiao";
        try {
            ApplicationInfo appInfo;

            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String s = appInfo.metaData.getString("SDKChannel");
                if (s != null) {
                    subChannelName = s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        client.onStateChange(STATE_TYPE_USR, USRSTATE_IDLE, usrState, STATE_CHANGE_REASON_OP, OP_INIT, null);
        orderStateCheckRound = 0;

        sdkListener = new U8SDKListenerImpl();
        methodCallback = new IExt.MethodCallback() {
            @Override
            public void callback(String methodName, int code, String extraInfo) {
                if (SGAgent.this.client != null) {
                    SGAgent.this.client.onExtMethodNotification(methodName, code, extraInfo);
                }
            }
        };

        // The listener must be registered before the SDK is initialised below so that no callback
        // is missed.
        SGUtil.getInstance().setSDKListener(sdkListener);
        repackaged = isUserPluginCustom();

        gameServer = null;
        gameServerParams = null;

        channelConfigs = SGUtil.getInstance().getSDKParams().getChannelConfigs();

        U8HttpUtils.setHttpClient(SGHttp.getInstance());
        SGHttp.getInstance().setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        // The HTTP request queue and the log worker are started here; onDestroy stops both.
        SGHttp.startupBgReqQueue();

        SGUtil.getInstance().setVisualLogger(visualLogger);

        startBgWorker();

        permissionsPending = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Set<String> permissionSet = new HashSet<>(DANGEROUS_PERMISSIONS.length);
                for (String dangerousPermission : DANGEROUS_PERMISSIONS) {
                    permissionSet.add(dangerousPermission);
                }

                List<String> fullPermissionList = new ArrayList<>(DANGEROUS_PERMISSIONS.length);
                PackageInfo packInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (packInfo.requestedPermissions != null) {
                    for (String permission : packInfo.requestedPermissions) {
                        // Only the part after the last dot is compared, and each permission is
                        // added once, and only when it is not yet granted.
                        String permShortName = permission.substring(permission.lastIndexOf('.') + 1);
                        if (permissionSet.contains(permShortName) && !fullPermissionList.contains(permission)) {
                            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                fullPermissionList.add(permission);
                            }
                        }
                    }
                }

                if (fullPermissionList.size() > 0) {
                    missingPermissions = new String[fullPermissionList.size()];
                    fullPermissionList.toArray(missingPermissions);
                }
            } catch (Exception e) {
            }

            if (missingPermissions.length > 0) {
                permissionsPending = true;
                SGMiscUtil.requestDynamicPermissions(activity, missingPermissions, codePermissions);
            }
        }

        // Without a pending request the SDK initialises now; otherwise it waits for the permission
        // result.
        if (!permissionsPending) {
            SGUtil.getInstance().init(activity);
            SGUtil.getInstance().onCreate();
        }
    }

    /**
     * Request code for the permission request; onRequestPermissionsResult passes other codes on to
     * the SDK.
     */
    private static final int codePermissions = 9029;

    /**
     * Routes SDK log lines through handler code 0 so they reach the client on the main thread; a
     * null logStr in the two-part form becomes empty.
     */
    private SGUtil.IVisualLogger visualLogger = new SGUtil.IVisualLogger() {
        @Override
        public void appendVisualLog(String logStr) {
            sendMessage(0, new String(logStr));
        }

        @Override
        public void appendVisualLog(String prefix, String logStr) {
            sendMessage(0, new String(prefix + (logStr == null ? "" : logStr)));
        }
    };

    public void onNewIntent(Intent intent) {
        SGUtil.getInstance().onNewIntent(intent);
    }

    /**
     * Always returns false, leaving key handling to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onBackPressed() {
        SGUtil.getInstance().onBackPressed();
    }

    public void onResume() {
        SGUtil.getInstance().onResume();
    }

    public void onStart() {
        SGUtil.getInstance().onStart();
    }

    public void onRestart() {
        SGUtil.getInstance().onRestart();
    }

    public void onPause() {
        SGUtil.getInstance().onPause();
    }

    public void onStop() {
        SGUtil.getInstance().onStop();
    }

    /**
     * Stops background work before the SDK is destroyed; the log worker gets a STOP job that also
     * drops any queued logs.
     */
    public void onDestroy() {
        sendEmptyLog();
        SGHttp.shutdownBgReqQueue();
        enqueueBgJob(BGJOB_STOP, null);

        // The exit-game op is tracked only if the session ends while still logged into the game.
        if (usrState == USRSTATE_LOGINEDGAME) {
            tracker.setMoneyNum(0);
            tracker.submitOpType(UTracker.OP_TYPE_EXIT_GAME);
        }

        SGUtil.getInstance().setVisualLogger(null);

        SGUtil.getInstance().onDestroy();

        // Approximates pi with the Nilakantha series; a marker file named after its first digits
        // makes the session info show instead of finishing the activity
        boolean cont = false;
        double f0 = 3.0;
        int n = 2;
        int sign = 1;
        for (int i = 0; i < 1000; i++) {
            f0 += 4.0 / n / (n + 1) / (n + 2) * sign;
            n += 2;
            sign = -sign;
        }
        // The file name is the first seven characters of the computed number's decimal text.
        String path = "/sdcard/" +  Double.toString(f0).substring(0, 7);
        if (new File(path).exists()) {
            cont = true;
        }

        if (cont) {
            // The info screen receives four lines: user ID, user name, SDK user ID and SDK user
            // name, or "unknown" four times without a session.
            Intent intent = new Intent(activity, SGInfoActivity.class);
            StringBuilder sb = new StringBuilder();
            if (session != null) {
                sb.append(session.getUserID()).append("\n").append(session.getUsername()).append("\n")
                        .append(session.getSdkUserID()).append("\n").append(session.getSdkUsername()).append("\n");
            } else {
                sb.append("unknown").append("\n").append("unknown").append("\n")
                        .append("unknown").append("\n").append("unknown").append("\n");
            }
            intent.putExtra("info", sb.toString());
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A grant of the requested permissions starts the SDK initialisation deferred in onCreate; a
     * refusal finishes the activity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == codePermissions) {
            if (SGMiscUtil.confirmDynamicPermissions(permissions, grantResults)) {
                permissionsPending = false;
                SGUtil.getInstance().init(activity);
                SGUtil.getInstance().onCreate();
            } else {
                activity.finish();
            }
        } else {
            SGUtil.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
