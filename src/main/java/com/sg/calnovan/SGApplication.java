/*
 * Boots the application: during attachBaseContext it registers itself with the SGUtil singleton,
 * builds a config object named in manifest meta-data, then hands the context to SGUtil. The config
 * supplies game and proxy names and per-channel ChannelMaster records. Each public getter
 * delegates to the config, and returns null, or an empty array for the names, when none was
 * loaded. loadConfig must run before those getters give real values.
 */
package com.sg.calnovan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Constructor;

import com.u8.sdk.U8Application;

public class SGApplication extends U8Application {
    /**
     * Implementations need a constructor taking a single SGApplication, which loadConfig looks up
     * and invokes reflectively.
     */
    public interface SGApplicationConfig {
        String getAppGameName();
        String getAppProxyName();
        String[] getChannelMasterNames();
        ChannelMaster getChannelMaster(String id);
        String getCurChannelMasterName();
        void setCurChannelMasterName(String id);
    }

    /**
     * Plain mutable holder of one channel's settings, with all values kept as strings.
     */
    public static class ChannelMaster {
        public String name;
        public String proxyAppName;
        public String pluginClasses;
        public String appIdChannelIdPair;
        public String properties;

        public ChannelMaster(String name, String proxyAppName, String pluginClasses, String appIdChannelIdPair, String properties) {
            this.name = name;
            this.proxyAppName = proxyAppName;
            this.pluginClasses = pluginClasses;
            this.appIdChannelIdPair = appIdChannelIdPair;
            this.properties = properties;
        }
    }

    private SGApplicationConfig config;
    /**
     * Shared so getChannelMasterNames returns an empty array rather than null when config is
     * absent.
     */
    private static final String[] emptyChannelMasterNames = new String[0];

    public String getAppGameName() {
        return config != null ? config.getAppGameName() : null;
    }

    public String getAppProxyName() {
        return config != null ? config.getAppProxyName() : null;
    }

    public ChannelMaster getChannelMaster(String channelName) {
        return config != null ? config.getChannelMaster(channelName) : null;
    }

    public String[] getChannelMasterNames() {
        return config != null ? config.getChannelMasterNames() : emptyChannelMasterNames;
    }

    public String getCurChannelMasterName() {
        return config != null ? config.getCurChannelMasterName() : null;
    }

    public void setCurChannelMasterName(String name) {
        if (config != null)
            config.setCurChannelMasterName(name);
    }

    // Instantiates the config class named by the SG_APPLICATION_CONFIG meta-data entry
    private void loadConfig() {
        // Reset first so any failure below leaves config null and every getter falls back.
        config = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String value = appInfo.metaData.getString("SG_APPLICATION_CONFIG");
                if (value != null) {
                    Class<?> clz = Class.forName(value);
                    Constructor<?> ctor = clz.getDeclaredConstructor(SGApplication.class);
                    config = (SGApplicationConfig)ctor.newInstance(this);
                }
            }
        } catch (Exception ex) {
            // A missing class, a missing constructor or a class that is not an SGApplicationConfig
            // is only logged, and start-up continues with config null.
            ex.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        SGUtil u = SGUtil.getInstance();
        u.setApplication(this);

        // Must precede the call below, which reads the proxy and game names from the config.
        loadConfig();

        // Tries the overload carrying proxy and game names, both null without a config. If it
        // returns false, the two-argument overload runs instead.
        if (!u.onAppAttachBaseContext(this, base, this.getAppProxyName(), this.getAppGameName()))
            u.onAppAttachBaseContext(this, base);
    }
}
