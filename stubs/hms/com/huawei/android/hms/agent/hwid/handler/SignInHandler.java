package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/** Plain stand-in for the HMS agent's sign-in callback. */
public interface SignInHandler {
    void onResult(int rtnCode, SignInHuaweiId accountInfo);
}
