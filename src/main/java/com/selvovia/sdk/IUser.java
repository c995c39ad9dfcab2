package com.selvovia.sdk;

import com.selvovia.sdk.entity.UserExtraData;

/**
 * User plugin, type id 1; covers the login lifecycle and role reporting.
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    /**
     * 登录
     */
    void login();

    /**
     * 自定义渠道登录
     */
    void loginCustom(String channelId);

    /**
     * 注销
     */
    void logout();

    /**
     * 退出
     */
    void exit();

    /**
     * 切换登录
     */
    void switchLogin();

    /**
     * 实名注册
     */
    void realNameRegister();

    /**
     * 账号中心
     */
    boolean showAccountCenter();

    /**
     * 防沉迷查询
     */
    void queryAntiAddiction();

    /**
     * 上传游戏角色信息
     *
     * @param data 用户数据
     */
    void submitExtraData(UserExtraData data);

    /**
     * 提交礼包码
     *
     * @param giftcode 礼包码
     */
    void postGiftCode(String giftcode);

}
