/*
 * Collects role, server and money fields into one shared UserExtraData, then submit sends a
 * snapshot of it to U8User on the main thread through SGUtil. Fields stay set after a submit, so
 * later reports resend earlier values unless a setter overwrites them. The submitDataType and
 * submitOpType methods set the type and submit in one call.
 */
package com.sg.calnovan;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8User;

//
// 游戏上报帮助类.
//
public class UTracker {
    //上报操作类型
    public static final int OP_TYPE_CREATE_ROLE = 1; //创建角色
    public static final int OP_TYPE_ENTER_GAME = 2; //进入游戏
    public static final int OP_TYPE_LEVEL_UP = 3; //角色升级
    public static final int OP_TYPE_EXIT_GAME = 4; //离开游戏

    //以下是支付相关操作类型
    public static final int OP_TYPE_PAY = 0x1001; //下单
    public static final int OP_TYPE_PAY_SUCCESS = 0x1002; //下单成功
    public static final int OP_TYPE_PAY_FAILURE = 0x1003; //下单失败
    public static final int OP_TYPE_PAY_CANCEL = 0x1004; //支付取消

    //上报数据类型
    public static final int DATA_TYPE_SELECT_SERVER = 1; //用户选择服务器
    public static final int DATA_TYPE_TYPE_CREATE_ROLE = 2; //角色创建
    public static final int DATA_TYPE_TYPE_ENTER_GAME = 3; //角色进入游戏
    public static final int DATA_TYPE_TYPE_LEVEL_UP = 4; //角色升级
    public static final int DATA_TYPE_TYPE_EXIT_GAME = 5; //离开游戏

    public static final int DATA_TYPE_TYPE_ENTER_COPY = 6; //进入副本
    public static final int DATA_TYPE_TYPE_EXIT_COPY = 7; //离开副本

    public static final int DATA_TYPE_TYPE_VIP_LEVELUP = 8; //VIP升级

    /**
     * This one object is written by every setter and is cloned on each submit.
     */
    private UserExtraData extraData = new UserExtraData();

    public void setDataType(int _dataType) {
        this.extraData.setDataType(_dataType);
    }

    public void setMoneyNum(int _moneyNum) {
        this.extraData.setMoneyNum(_moneyNum);
    }

    // 操作类型以最高位 0x8000 标记，与数据类型区分
    public void setOpType(int _opType) {
        // Data type and op type share one field, so the last of setDataType or setOpType wins.
        // Example: OP_TYPE_PAY 0x1001 becomes 0x9001 and OP_TYPE_ENTER_GAME 2 becomes 0x8002,
        // never matching data types 1 to 8.
        this.extraData.setDataType(0x8000 | (_opType & 0x7fff));
    }

    public void setRoleCreateTime(long _roleCreateTime) {
        this.extraData.setRoleCreateTime(_roleCreateTime);
    }

    public void setRoleCreateTimeNow() {
        // Dividing milliseconds by 1000 stores whole Unix seconds.
        this.extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
    }

    public void setRoleID(String _roleID) {
        this.extraData.setRoleID(_roleID);
    }

    public void setRoleLevel(String _roleLevel) {
        this.extraData.setRoleLevel(_roleLevel);
    }

    public void setRoleLevelUpTime(long _roleLevelUpTime) {
        this.extraData.setRoleLevelUpTime(_roleLevelUpTime);
    }

    public void setRoleLevelUpTimeNow() {
        // Seconds, as in setRoleCreateTimeNow.
        this.extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
    }

    public void setRoleName(String _roleName) {
        this.extraData.setRoleName(_roleName);
    }

    public void setServerID(int _serverID) {
        this.extraData.setServerID(_serverID);
    }

    public void setServerName(String _serverName) {
        this.extraData.setServerName(_serverName);
    }

    public void submit() {
        // The runnable runs later on the main thread, so it is given a copy taken now; setters
        // called before then do not change what gets sent.
        final UserExtraData data = this.extraData.clone();
        SGUtil.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                U8User.getInstance().submitExtraData(data);
            }
        });
    }

    public void submitDataType(int _dataType) {
        // The type is set before submit, so the snapshot carries it.
        this.setDataType(_dataType);
        this.submit();
    }

    public void submitOpType(int _opType) {
        // The marker bit is applied before submit, so it is in the snapshot.
        this.setOpType(_opType);
        this.submit();
    }
}
