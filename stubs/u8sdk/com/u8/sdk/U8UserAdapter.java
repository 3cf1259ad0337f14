package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for U8SDK's user plugin base (outside code, not served here): every call does
 * nothing and no method is supported until a plugin overrides it.
 */
public class U8UserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void recover(String prevLoginInfo) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void notifyFuncRequestResult(String funcName, String errorCode, String errorMsg) {
    }

    @Override
    public Map<String, String> loginResultToMap(String loginResult) {
        return new HashMap<String, String>();
    }
}
