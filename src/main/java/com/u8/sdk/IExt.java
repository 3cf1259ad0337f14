/*
 * Plugin contract for extension methods looked up by name: callers list the names, read each one's
 * property bits, then call the method synchronously with optional string arguments or
 * asynchronously with a MethodCallback.
 */
package com.u8.sdk;

/**
 * 扩展接口，用于扩展其他预先没有支持的接口
 */
public interface IExt extends IPlugin {
    /** 插件类型：扩展 */
    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_EXT;

    /**
     * Result codes for extension calls.
     */
    public static final int U8EXT_RET_OK = 0;
    public static final int U8EXT_RET_ERROR = 1;
    public static final int U8EXT_RET_CANCELLED = 2;

    /**
     * Each property is a distinct single bit, so properties combine with bitwise OR and are tested
     * with AND: ASYNC | ARGS is 0x0006, and 0x0006 & U8EXT_PROP_ASYNC is nonzero.
     */
    public static final int U8EXT_PROP_VOID = 0x0001; //0000 0000 0000 0001
    public static final int U8EXT_PROP_ASYNC = 0x0002; //0000 0000 0000 0010
    public static final int U8EXT_PROP_ARGS = 0x0004; //0000 0000 0000 0100
    public static final int U8EXT_PROP_NONLOGIN = 0x0008; //0000 0000 0000 1000
    public static final int U8EXT_PROP_LOGIN = 0x0010; //0000 0000 0001 0000
    public static final int U8EXT_PROP_HIDDEN = 0x0020; //0000 0000 0010 0000

    /**
     * 返回所有可用的方法
     * @return
     */
    public String[] getAllMethods();

    /**
     * 返回方法属性，参考 U8EXT_PROP_XXXX 的值
     * 例如：U8EXT_PROP_ASYNC | U8EXT_PROP_ARGS 表示异步且带参数的方法
     * @param name
     * @return
     */
    public int getMethodProps(String name);

    /**
     * 调用指定的无参数扩展方法
     * @param name
     * @return
     */
    public String callMethod(String name);

    /**
     * 调用指定的扩展方法
     * @param name
     * @param args
     * @return
     */
    public String callMethod(String name, String ... args);

    /**
     * Receives the method name with a result code and result data from an asynchronous extension
     * call.
     */
    public static interface MethodCallback {
        void callback(String name, int resultCode, String resultData);
    }

    /**
     * 异步调用指定的扩展方法
     * @param name
     * @param arg
     * @return 返回扩展方法的调用结果
     */
    public String callMethod(String name, MethodCallback callback, String arg);
    public String callMethod(String name, MethodCallback callback, String name2, String ... args);
}
