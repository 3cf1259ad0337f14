package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/** Plain stand-in for the HMS agent's pay callback. */
public interface PayHandler {
    void onResult(int rtnCode, PayResultInfo payInfo);
}
