package com.selvovia.sdk;

import android.app.Activity;

import com.selvovia.sdk.entity.SDKParams;

/**
 * Optional channel-specific features; an implementation may offer only some of them.
 */
public interface ISpecialInterface {
    /**
     * 展示游戏中心
     *
     * @param context 上下文
     */
    void showGameCenter(Activity context);

    /**
     * 跳转论坛指定帖子
     *
     * @param context   上下文
     * @param postId    帖子id
     * @param extraInfo 额外的参数
     */
    void showPostDetail(Activity context, String postId, String extraInfo);

    /**
     * 是否从游戏中心启动
     *
     * @param context 上下文
     */
    boolean isFromGameCenter(Activity context);

    /**
     * 执行需要特殊支持的方法
     *
     * @param context  上下文
     * @param funcName 方法名
     * @param params   参数
     */
    void callSpecailFunc(Activity context, String funcName, SDKParams params);

    /**
     * 获取第三方渠道名称
     *
     * @param context 上下文
     */
    String getOtherChannel(Activity context);

    /**
     * 执行指定功能
     *
     * @param context 上下文
     */
    void performFeature(Activity context, String featureID);

}
