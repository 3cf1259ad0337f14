/*
 * Implements every IU8SDKListener callback as an empty method, so a listener can extend it and
 * override only the callbacks it needs; any callback not overridden drops its result.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public class DefaultU8SDKListener implements IU8SDKListener {

    @Override
    public void onInitResult(InitResult result) {

    }

    @Override
    public void onLoginResult(String loginInfo, String extraData) {

    }

    @Override
    public void onAuthResult(UToken token) {

    }

    @Override
    public void onPayResult(PayResult result) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onExitCancelled() {

    }

    @Override
    public void onSwitchAccount(String oldUserName) {

    }

    @Override
    public void onSwitchAccount() {

    }

    /**
     * The generic code-and-message result is discarded here unless a subclass overrides it.
     */
    @Override
    public void onResult(int resultCode, String msg) {

    }

    @Override
    public void onFuncRequest(String action, String params, String extraData) {

    }
}
