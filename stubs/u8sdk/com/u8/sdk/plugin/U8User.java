package com.u8.sdk.plugin;

import com.u8.sdk.Constants;
import com.u8.sdk.IUser;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.impl.SimpleDefaultUser;

import java.util.Map;

/**
 * Replacement for U8SDK's user plugin entry (outside code, not served here): passes each call to
 * the configured user plugin, or to SimpleDefaultUser when the config names none.
 */
public class U8User {
    private static U8User instance;

    private IUser userPlugin;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public boolean isSupport(String methodName) {
        return userPlugin.isSupportMethod(methodName);
    }

    public void login() {
        userPlugin.login();
    }

    public void recover(String prevLoginInfo) {
        userPlugin.recover(prevLoginInfo);
    }

    public void logout() {
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }

    public void notifyFuncRequestResult(String funcName, String errorCode, String errorMsg) {
        userPlugin.notifyFuncRequestResult(funcName, errorCode, errorMsg);
    }

    public Map<String, String> loginResultToMap(String loginResult) {
        return userPlugin.loginResultToMap(loginResult);
    }
}
