/*
 * Singleton built on U8SDK. At attach time it records the APK version and device ID, creates the
 * configured application listeners in the inherited list b, and forwards attachBaseContext to
 * them. It also offers price formatting, server-parameter access and logging gated by the static
 * flag c. getInstance() both creates the inherited static instance a and sets c. The version,
 * device ID and developInfo stay at their defaults until onAppAttachBaseContext has run.
 */
package com.sg.calnovan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.u8.sdk.IApplicationListener;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.ServerParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.GUtils;

public class SGUtil extends U8SDK {
    /**
     * Each of these constants holds its own name as its string value.
     */
    public static final String PAR_CORPSITE = "PAR_CORPSITE";
    public static final String PAR_EXSERVER = "PAR_EXSERVER";
    public static final String PAR_GMSERVER = "PAR_GMSERVER";
    public static final String PAR_SGSERVER = "PAR_SGSERVER";
    public static final String PAR_TRACKING = "PAR_TRACKING";
    public static final String PAR_U8SERVER = "PAR_U8SERVER";
    private int apkVersionCode;
    private String apkVersionName;
    private String deviceID;
    // debug logging flag; its name is looked up by reflection in getInstance()
    private static boolean c;
    private IVisualLogger visualLogger;
    private SGApplication application;

    /**
     * Creates the instance only on the first call and casts the inherited static a back to SGUtil.
     * There is no locking around the check.
     */
    public static SGUtil getInstance() {
        if (a == null) {
            // debug logging is on when a field named "c" is declared
            c = false;
            try {
                if (SGUtil.class.getDeclaredField("c") != null) {
                    c = true;
                }
            } catch (NoSuchFieldException e) {
            }
            a = new SGUtil();
        }
        return (SGUtil) a;
    }

    public int getApkVersionCode() {
        return apkVersionCode;
    }

    public String getApkVersionName() {
        return apkVersionName;
    }

    public SGApplication getApplication() {
        return application;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getPriceFenInt(int priceFen) {
        return priceFen;
    }

    public String getPriceFenText(int priceFen) {
        return String.format("%d", getPriceFenInt(priceFen));
    }

    public double getPriceYuanDouble(int priceFen) {
        return priceFen / 100.0;
    }

    /**
     * Prices are whole fen. getPriceFenText(1999) gives "1999", and getPriceYuanText(1999)
     * computes 1999 / 100.0 = 19.99 and gives "19.99". String.format uses the default locale, so
     * the decimal mark can differ by device.
     */
    public String getPriceYuanText(int priceFen) {
        return String.format("%.2f", getPriceYuanDouble(priceFen));
    }

    public boolean getServerParamBoolean(String key, boolean value) {
        return ServerParams.getBoolean(key, value);
    }

    public String getServerParamString(String key) {
        return ServerParams.getString(key);
    }

    public String getServerParamString(String key, String value) {
        return ServerParams.getString(key, value);
    }

    /**
     * Logs at error level only while c is true; otherwise the message is dropped.
     */
    public void logEx(String tag, String msg) {
        if (c) {
            Log.e(tag, msg);
        }
    }

    /**
     * Needs both c and a registered visual logger; if either is missing, the message is dropped.
     */
    public void logVisual(String msg) {
        if (c && visualLogger != null) {
            visualLogger.appendVisualLog(msg);
        }
    }

    public void logVisual(String tag, String msg) {
        if (c && visualLogger != null) {
            visualLogger.appendVisualLog(tag, msg);
        }
    }

    /**
     * Reads the package version, which stays at its default if the package lookup fails, and then
     * the device ID. Listener work happens only when at least one listener string is non-null. It
     * clears b, reloads plugin info into developInfo, creates each comma-separated class from
     * applicationListener, then the single gameApplicationListener, and finally calls
     * onProxyAttachBaseContext on all of them. Returns true whenever that branch ran, even if no
     * listener could be created.
     */
    public boolean onAppAttachBaseContext(SGApplication application,
                                          Context context, String applicationListener,
                                          String gameApplicationListener) {
        PackageManager pm = context.getPackageManager();
        boolean loaded = false;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            this.apkVersionCode = pi.versionCode;
            this.apkVersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.deviceID = GUtils.getDeviceID(context);

        if (applicationListener != null || gameApplicationListener != null) {
            // Clearing b first keeps a repeated call from adding the same listeners twice.
            b.clear();

            PluginFactory.getInstance().loadPluginInfo(context);
            this.developInfo = PluginFactory.getInstance().getSDKParams(
                    context);

            if (applicationListener != null) {
                // An empty entry such as in "A,,B" is skipped. Names are not trimmed, so "A, B"
                // passes " B" with its leading space.
                String classNames[] = applicationListener.split(",");
                for (String className : classNames) {
                    if (!TextUtils.isEmpty(className)) {
                        logEx("SGUtil", "add a new application listener:"
                                + className);
                        IApplicationListener listener = a(application,
                                className);
                        if (listener != null) {
                            b.add(listener);
                        }
                    }
                }
            }

            if (gameApplicationListener != null) {
                // This value is one class name, not a list. It is added last, so it receives
                // onProxyAttachBaseContext after the others.
                IApplicationListener listener = a(application,
                        gameApplicationListener);
                if (listener != null) {
                    logEx("SGUtil", "add a game application listener:"
                            + gameApplicationListener);
                    b.add(listener);
                }
            }

            // Runs only after the whole list is built, so every listener gets the same context, in
            // list order.
            for (IApplicationListener listener : b) {
                listener.onProxyAttachBaseContext(context);
            }

            loaded = true;
        }

        return loaded;
    }

    public void setApplication(SGApplication application) {
        this.application = application;
    }

    public void setServerParamBoolean(String key, boolean value) {
        ServerParams.setBoolean(key, value);
    }

    public void setServerParamString(String key, String value) {
        ServerParams.setString(key, value);
    }

    public void setVisualLogger(IVisualLogger logger) {
        this.visualLogger = logger;
    }

    /**
     * Receives the messages of logVisual. It is registered through setVisualLogger, and setting
     * null stops visual logging.
     */
    public interface IVisualLogger {
        void appendVisualLog(String msg);

        void appendVisualLog(String tag, String msg);
    }
}
