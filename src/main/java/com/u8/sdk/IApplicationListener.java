/*
 * Lifecycle hooks that an application proxy calls on create, terminate, base-context attach and
 * configuration change; HuaWeiApplication implements them.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	
	public void onProxyCreate(Application application);
	
	public void onProxyTerminate();
	
	public void onProxyAttachBaseContext(Context base);
	
	public void onProxyConfigurationChanged(Configuration newConfig);

}
