package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plain stand-in for the HMS pay signing helper: the text to sign is the non-empty fields as
 * key=value pairs sorted by key and joined by '&'; signatures are SHA256withRSA in Base64, and a
 * public key is a Base64 X.509 key.
 */
public class PaySignUtil {
    private static String join(Map<String, Object> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null && !String.valueOf(e.getValue()).isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    public static String getStringForSign(PayReq req) {
        Map<String, Object> fields = new TreeMap<String, Object>();
        fields.put("productName", req.productName);
        fields.put("productDesc", req.productDesc);
        fields.put("applicationID", req.applicationID);
        fields.put("requestId", req.requestId);
        fields.put("amount", req.amount);
        fields.put("merchantId", req.merchantId);
        fields.put("serviceCatalog", req.serviceCatalog);
        fields.put("merchantName", req.merchantName);
        fields.put("sdkChannel", req.sdkChannel);
        fields.put("url", req.url);
        fields.put("currency", req.currency);
        fields.put("country", req.country);
        return join(fields);
    }

    public static String getStringForSign(PayResultInfo info) {
        Map<String, Object> fields = new TreeMap<String, Object>();
        fields.put("returnCode", info.getReturnCode());
        fields.put("orderID", info.getOrderID());
        fields.put("requestId", info.getRequestId());
        fields.put("amount", info.getAmount());
        fields.put("currency", info.getCurrency());
        fields.put("time", info.getTime());
        return join(fields);
    }

    /** Signs a pay result the way the payment platform does. */
    public static String sign(PayResultInfo info, PrivateKey key) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(getStringForSign(info).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True only when the result's signature verifies against the public key. */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(getStringForSign(info).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(info.getSign()));
        } catch (Exception e) {
            return false;
        }
    }
}
