/*
 * Pay plugin that forwards every payment to the HuaWeiSDK singleton and reports every method name
 * as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class HuaWeiPay implements IPay {
	public HuaWeiPay(Activity context) {

	}

	@Override
	public void pay(PayParams params) {
		HuaWeiSDK.getInstance().pay(params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}
}
