package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

/** Plain stand-in for the HMS agent's sign-out callback. */
public interface SignOutHandler {
    void onResult(int rtnCode, SignOutResult signOutResult);
}
