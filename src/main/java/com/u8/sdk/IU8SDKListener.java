/*
 * Callbacks through which the SDK reports init, login, auth, pay, logout, exit-cancel,
 * account-switch, generic coded results and function requests; DefaultU8SDKListener gives empty
 * versions of all of them.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * SDK接口回调接口，通过该接口回调结果
 */
public interface IU8SDKListener {
    void onInitResult(InitResult initResult);

    void onLoginResult(String result, String token);

    void onAuthResult(UToken uToken);

    void onPayResult(PayResult payRet);

    void onLogout();

    void onExitCancelled();

    void onSwitchAccount(String preUserId);

    void onSwitchAccount();

    void onResult(int code, String result);

    void onFuncRequest(String name, String args, String extra);
}
