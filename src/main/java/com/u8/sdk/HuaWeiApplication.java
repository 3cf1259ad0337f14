/*
 * Application hook that starts the HMS agent with the Application object when the proxy
 * application is created; the other three lifecycle hooks do nothing.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.android.hms.agent.HMSAgent;

public class HuaWeiApplication implements IApplicationListener {
	@Override
	public void onProxyCreate(Application application) {
		HMSAgent.init(application);
	}

	@Override
	public void onProxyTerminate() {

	}

	@Override
	public void onProxyAttachBaseContext(Context base) {

	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {

	}
}
