package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.plugin.U8Ext;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Share;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.U8HttpUtils;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for U8SDK's core (outside code, not served here). It holds the activity and the SDK
 * params from the assets config, creates the configured plugins, runs the U8 auth when the config
 * turns it on, and hands plugin results to the listener set by setSDKListener and activity events
 * to the callback set by setActivityCallback.
 */
public class U8SDK {
    /** the one instance; SGUtil sets it to itself */
    protected static U8SDK a;
    /** the application listeners */
    protected List<IApplicationListener> b = new ArrayList<IApplicationListener>();
    protected SDKParams developInfo;

    private Activity context;
    private IU8SDKListener listener;
    private ActivityCallbackAdapter activityCallback;

    public static U8SDK getInstance() {
        if (a == null) {
            a = new U8SDK();
        }
        return a;
    }

    /** Creates a named application listener through its no-argument constructor; null if it fails. */
    protected IApplicationListener a(Application application, String className) {
        try {
            return (IApplicationListener) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Loads the assets config and registers the application listeners that it names. */
    public void onAppAttachBaseContext(Application application, Context context) {
        PluginFactory.getInstance().loadPluginInfo(context);
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        b.clear();
        for (String className : PluginFactory.getInstance().getApplicationListenerNames()) {
            IApplicationListener listener = a(application, className.trim());
            if (listener != null) {
                b.add(listener);
            }
        }
        for (IApplicationListener listener : b) {
            listener.onProxyAttachBaseContext(context);
        }
    }

    /** Sets the context first, then creates the configured plugins. */
    public void init(Activity context) {
        this.context = context;
        U8User.getInstance().init();
        U8Pay.getInstance().init();
        U8Share.getInstance().init();
        U8Ext.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public int getAppID() {
        return developInfo.getInt("U8_APPID");
    }

    public String getAppKey() {
        return developInfo.getString("U8_APPKEY");
    }

    public int getCurrChannel() {
        return developInfo.getInt("U8_Channel");
    }

    public String getAuthURL() {
        return developInfo.getString("U8_AUTH_URL");
    }

    public boolean isAuth() {
        return developInfo.getBoolean("U8_isAuth");
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    /** Reports the channel login, then, with auth on, asks the auth server for the U8 token. */
    public void onLoginResult(String result, String token) {
        listener.onLoginResult(result, token);
        if (isAuth()) {
            auth(result);
        }
    }

    public void onLogout() {
        listener.onLogout();
    }

    private void auth(final String extension) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("appID", String.valueOf(getAppID()));
        params.put("channelID", String.valueOf(getCurrChannel()));
        params.put("extension", extension);
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onAuthResult(parseToken(U8HttpUtils.httpPost(getAuthURL(), params)));
            }
        }).start();
    }

    /** The auth answer is {"state":1,"data":{...}}; anything else is a failed token. */
    private static UToken parseToken(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("state") == 1) {
                JSONObject data = json.getJSONObject("data");
                return new UToken(data.getString("userID"), data.getString("sdkUserID"),
                        data.getString("username"), data.getString("sdkUserName"),
                        data.getString("token"), data.optString("extension"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UToken();
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
