/*
 * Numeric plugin type IDs, 1 through 7, one per plugin kind; IExt takes its PLUGIN_TYPE from
 * PLUGIN_TYPE_EXT.
 */
package com.u8.sdk;

public class Constants {
    /** 插件类型：用户登录 */
    public static final int PLUGIN_TYPE_USER = 1;
    /** 插件类型：支付 */
    public static final int PLUGIN_TYPE_PAY = 2;
    /** 插件类型：推送 */
    public static final int PLUGIN_TYPE_PUSH = 3;
    /** 插件类型：分享 */
    public static final int PLUGIN_TYPE_SHARE = 4;
    /** 插件类型：数据统计 */
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    /** 插件类型：下载 */
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    /** 插件类型：扩展 */
    public static final int PLUGIN_TYPE_EXT = 7;
}
