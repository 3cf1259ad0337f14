package com.u8.sdk;

import java.util.Map;

/**
 * Replacement for U8SDK's user plugin interface (outside code, not served here).
 */
public interface IUser extends IPlugin {
    void login();

    void recover(String prevLoginInfo);

    void logout();

    void exit();

    void submitExtraData(UserExtraData extraData);

    void notifyFuncRequestResult(String funcName, String errorCode, String errorMsg);

    Map<String, String> loginResultToMap(String loginResult);
}
