/*
 * Runs purchases through the pay state machine, from getting an order through paying to confirming
 * and delivering. HMSAgent.Pay either cancels, or pays with a fresh RSA key pair whose public half
 * is stored in the SDK params, so the signature check passes or fails on purpose. Because the paid
 * key is static, @After sets it back to unpaid so one test's payments cannot reach the next test.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.android.hms.agent.HMSAgent;

import org.junit.After;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public class PurchaseTest extends GameCase {
    @After
    public void unpaid() {
        HMSAgent.Pay.setPaid(null);
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps key generation quick while still producing real signatures.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** The billing stand-in pays, signing with a key whose public half the SDK params hold. */
    private void paid(KeyPair signer, KeyPair configured) {
        // The verifier reads the public key from SDK params as Base64 of its X.509 encoding.
        SGUtil.getInstance().getSDKParams().put("HuaWei_PublicKey",
                Base64.getEncoder().encodeToString(configured.getPublic().getEncoded()));
        HMSAgent.Pay.setPaid(signer.getPrivate());
    }

    private String firstProduct(String server) throws Exception {
        loggedIn(server);
        // Logs in first and reads the first product ID the product list prints.
        return find(game.play("getProducts null true"), "onProductFound id=(\\w+)");
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        String id = firstProduct(DEMO);
        // Unpaid, an order is still obtained before the player cancels, and pay state falls back
        // to idle with a cancel result.
        assertSays(game.play("buyProduct " + id + " 1 null"), "x1 order=null ordering", "pay: idle -> getting order",
                "ordered", "pay: getting order -> got order, op success", "paying", "pay: got order -> paying",
                "Pay cancelled.", "cancelled", "pay: paying -> idle, op canceled, pay");
        assertEquals(SGAgent.PAYSTATE_IDLE, agent.getPayState());
        // An ID that is not a known product is refused before any order is made.
        assertFalse(agent.buyProduct("no-such-product", 1, null));
    }

    @Test
    public void paidPurchaseIsConfirmedAndDelivered() throws Exception {
        KeyPair keys = keys();
        paid(keys, keys);
        loggedIn(DEMO);
        // this product's sign text has a '+' in its Base64 form
        String id = find(game.play("getProducts null true"), "onProductFound id=(\\w+) name=\\S+ price=10 ");
        // "wait 3" gives the confirm and deliver steps time to run after payment.
        List<String> out = game.play("buyProduct " + id + " 1 null", "wait 3");
        assertSays(out, "paying", "Pay succeeded.", "accepted", "pay: paying -> paid, op success",
                "confirming", "pay: paid -> getting order state", "succeeded", "pay: getting order state -> order succeeded",
                "delivering", "delivered OK", "pay: delivering order -> idle, op success, deliver order");
    }

    @Test
    public void badSignatureIsReportedAsFailure() throws Exception {
        // The signing key and the configured key differ, so the signature check fails and the
        // purchase ends in failure after "Paying.".
        paid(keys(), keys());
        String id = firstProduct(DEMO);
        assertSays(game.play("buyProduct " + id + " 1 null"), "paying", "Paying.", "failed",
                "pay: paying -> idle, op failure, pay");
        // the sign server is not found
        SGUtil.getInstance().getSDKParams().put("PAR_EXSERVER", "http://localhost:21000/nowhere");
        // With the sign server unreachable, the same failure is printed as "Pay failed.".
        assertSays(game.play("buyProduct " + id + " 1 null"), "paying", "Pay failed.", "failed",
                "pay: paying -> idle, op failure, pay");
    }

    @Test
    public void buyCountReachesTheOrderAndThePrice() throws Exception {
        KeyPair keys = keys();
        paid(keys, keys);
        loggedIn(PEEP);
        game.play("getProducts null true");
        // the channel server marks an order paid for less than price times count as cheated, and
        // fails one whose amount it cannot read
        Locale locale = Locale.getDefault();
        // The German default locale formats decimals with a comma. Passing here shows the amount
        // still reaches the channel server readable, and two units are paid, accepted and
        // delivered.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertSays(game.play("buyProduct 1 2 null", "wait 3"), "1 x2 order=", "accepted", "succeeded",
                    "1 x2 order=", "delivered OK/");
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void acceptedAndSucceededOrdersResume() throws Exception {
        KeyPair keys = keys();
        paid(keys, keys);
        String id = firstProduct(DEMO);
        // With no checking intervals, the purchase stops once the order is accepted and pay state
        // returns to idle. The order is left for getOrderState to resume.
        game.play("setOrderStateCheckingIntervals null");
        String accepted = find(game.play("buyProduct " + id + " 1 null"), "order=(\\w+) accepted");
        assertEquals(SGAgent.PAYSTATE_IDLE, agent.getPayState());
        assertEquals(id, agent.getProductByOrderID(accepted).getProductID());
        // Resuming the accepted order starts from paid and runs confirm, success and delivery.
        assertSays(game.play("getOrderState " + accepted), "pay: idle -> paid", "order=" + accepted + " confirming",
                "order=" + accepted + " succeeded", "order=" + accepted + " delivered OK");

        String paidNotDelivered = find(game.play("buyProduct " + id + " 1 null"), "order=(\\w+) accepted");
        // Listing orders first lets the agent learn that this order already succeeded, so
        // getOrderState skips confirming and goes straight to delivery.
        game.play("getOrderInfoList null");
        List<String> out = game.play("getOrderState " + paidNotDelivered);
        assertFalse(says(out, "confirming"));
        assertSays(out, "pay: idle -> order succeeded", "order=" + paidNotDelivered + " delivering",
                "order=" + paidNotDelivered + " delivered");

        // Asking again about an already delivered order reports it as delivered with no pay state
        // transition.
        out = game.play("getOrderState " + accepted);
        assertSays(out, "order=" + accepted + " delivered");
        assertFalse(says(out, "pay:"));
    }
}
