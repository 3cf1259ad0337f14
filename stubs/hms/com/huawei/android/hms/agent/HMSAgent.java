package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.sns.Handler.GetMsgSendIntentHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.sns.SnsMsg;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.UUID;

/**
 * Plain stand-in for Huawei Mobile Services' agent (sign-in, billing, sharing, updates), which
 * cannot run here. Connect and the update check succeed once init has run; sign-in answers one
 * local account; pay answers unpaid (the player cancels) unless a test's own call sets it paid;
 * share answers an intent for the share screen.
 */
public final class HMSAgent {
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int HMSAGENT_NO_INIT = -1000;
    }

    private static Application application;

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        // Only whether init ran decides the code; the real agent reports the result of connecting
        // to the HMS service.
        handler.onConnect(application != null ? AgentResultCode.HMSAGENT_SUCCESS : AgentResultCode.HMSAGENT_NO_INIT);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
    }

    public static final class Hwid {
        /** the one local account */
        private static final String openId = UUID.randomUUID().toString().replace("-", "");

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            // Answers at once with no sign-in screen, ignoring forceLogin, which the real agent
            // honours.
            handler.onResult(0, new SignInHuaweiId(openId, UUID.randomUUID().toString(), "Local Player"));
        }

        public static void signOut(SignOutHandler handler) {
            handler.onResult(0, new SignOutResult());
        }
    }

    public static final class Pay {
        /** the player cancelled */
        public static final int PAY_STATE_CANCEL = 30000;

        private static PrivateKey paidKey;

        /**
         * A test's own call: from now on payments succeed, their results signed with this key, and
         * the order's notify URL is told; null makes them unpaid again.
         */
        public static void setPaid(PrivateKey signKey) {
            paidKey = signKey;
        }

        public static void pay(PayReq req, PayHandler handler) {
            if (paidKey == null) {
                handler.onResult(PAY_STATE_CANCEL, null);
                return;
            }
            PayResultInfo info = new PayResultInfo(0, UUID.randomUUID().toString().replace("-", ""),
                    req.requestId, req.amount, req.currency, String.valueOf(System.currentTimeMillis()));
            info.setSign(PaySignUtil.sign(info, paidKey));
            notifyPaid(req.url, info);
            handler.onResult(0, info);
        }

        /** Tells the order's server that it is paid, as the payment platform does. */
        private static void notifyPaid(String url, PayResultInfo info) {
            if (url == null || !url.startsWith("http")) {
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                String body = "requestId=" + URLEncoder.encode(info.getRequestId(), "UTF-8")
                        + "&orderID=" + info.getOrderID() + "&amount=" + info.getAmount();
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Sns {
        public static final String ACTION_SEND_MSG = "com.huawei.hms.sns.SEND_MSG";

        public static void getMsgSendIntent(SnsMsg msg, boolean needResult, GetMsgSendIntentHandler handler) {
            handler.onResult(0, new Intent(ACTION_SEND_MSG).setPackage(application.getPackageName()));
        }
    }
}
