/*
 * User plugin that initializes the HMS wrapper when constructed and forwards login, recover,
 * logout and login-result parsing to HuaWeiSDK.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

import java.util.Map;

public class HuaWeiUser extends U8UserAdapter {

	public HuaWeiUser(Activity context) {
		HuaWeiSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		HuaWeiSDK.getInstance().login();
	}

	@Override
	public void recover(String prevLoginInfo) {
		// recover ignores the previous login info and simply signs in again.
		HuaWeiSDK.getInstance().login();
	}

	@Override
	public Map<String, String> loginResultToMap(String loginResult) {
		return HuaWeiSDK.getInstance().loginResultToMap(loginResult);
	}

	@Override
	public void logout() {
		HuaWeiSDK.getInstance().logout();
	}

	/**
	 * Only these three names are reported as supported.
	 */
	private String[] supportedMethods = { "login", "recover", "logout" };

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
}
