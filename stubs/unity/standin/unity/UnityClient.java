package standin.unity;

import com.sg.calnovan.SGActivity;
import com.sg.calnovan.SGAgent;
import com.sg.calnovan.UOrder;
import com.sg.calnovan.UProduct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Part of the plain stand-in for the Unity game: where the game's scripts receive SGActivity's
 * SGClient callbacks, this prints each on one line, with the agent's own names for states and
 * ops. Lists are pushed (onProductBegin and onOrderInfoBegin answer true) unless pull is set.
 */
@Implements(SGActivity.class)
public class UnityClient extends ShadowActivity {
    /** the game pulls products and orders one at a time with wantProduct / wantOrderInfo */
    public static boolean pull;

    @RealObject
    private SGActivity activity;

    private static String text(String s) {
        return s == null ? "null" : s.trim().replace("\n", "\\n");
    }

    static String product(UProduct p) {
        return p == null ? "null" : "id=" + p.getProductID() + " name=" + p.getProductName() + " price="
                + p.getPrice() + " coins=" + p.getCoins() + " channelProductID=" + p.getChannelProductID();
    }

    @Implementation
    public void onStateChange(int stateType, int oldState, int newState, int reason, int op, String extra) {
        SGAgent agent = UnityPlayer.agentOf(activity);
        UnityPlayer.print("onStateChange " + agent.getStateTypeName(stateType) + ": "
                + agent.getStateName(stateType, oldState) + " -> " + agent.getStateName(stateType, newState)
                + ", " + agent.getStateChangeReasonName(reason) + ", " + agent.getOpName(op) + ", " + text(extra));
    }

    @Implementation
    public void onOrderStateChange(String productID, int buyNum, String orderID, String state, String dlvResult) {
        if (orderID != null) {
            UnityPlayer.orderId = orderID;
        }
        UnityPlayer.print("onOrderStateChange " + productID + " x" + buyNum + " order=" + orderID + " " + state
                + " " + text(dlvResult));
    }

    @Implementation
    public boolean onProductBegin(int size) {
        UnityPlayer.productIds.clear();
        UnityPlayer.print("onProductBegin " + size);
        return !pull;
    }

    @Implementation
    public void onProductFound(UProduct product) {
        if (product != null) {
            UnityPlayer.productIds.add(product.getProductID());
        }
        UnityPlayer.print("onProductFound " + product(product));
    }

    @Implementation
    public void onProductEnd() {
        UnityPlayer.print("onProductEnd");
    }

    @Implementation
    public boolean onOrderInfoBegin(int size) {
        UnityPlayer.print("onOrderInfoBegin " + size);
        return !pull;
    }

    @Implementation
    public void onOrderInfoFound(UOrder order) {
        UnityPlayer.print("onOrderInfoFound " + (order == null ? "null" : "order=" + order.getOrderTicket().getOrderID()
                + " " + order.getState() + " x" + order.getPayParams().getBuyNum() + " " + product(order.getProduct())));
    }

    @Implementation
    public void onOrderInfoEnd() {
        UnityPlayer.print("onOrderInfoEnd");
    }

    @Implementation
    public void onTreasureListFound(String[] list) {
        UnityPlayer.print("onTreasureListFound " + Arrays.toString(list));
    }

    @Implementation
    public void onTreasureChange(String treasureName, int treasureCount) {
        UnityPlayer.print("onTreasureChange " + treasureName + " " + treasureCount);
    }

    @Implementation
    public void onLogValue(String key, int value, String msg) {
        UnityPlayer.print("onLogValue " + key + " " + value + " " + text(msg));
    }

    @Implementation
    public void onPlayerDetails(String playerDetails) {
        UnityPlayer.print("onPlayerDetails " + text(playerDetails));
    }

    @Implementation
    public void onFuncRequest(String funcName, String funcData, String funcExtra) {
        UnityPlayer.print("onFuncRequest " + funcName + " " + text(funcData) + " " + text(funcExtra));
    }

    @Implementation
    public void onExtMethodNotification(String methodName, int code, String extraInfo) {
        UnityPlayer.print("onExtMethodNotification " + methodName + " " + code + " " + text(extraInfo));
    }

    @Implementation
    public void onLog(String msg) {
        UnityPlayer.print("onLog " + text(msg));
    }

    @Implementation
    public void onLog(String prefix, String msg) {
        UnityPlayer.print("onLog " + text(prefix) + " " + text(msg));
    }

    @Implementation
    public void onExitCancelled() {
        UnityPlayer.print("onExitCancelled");
    }
}
