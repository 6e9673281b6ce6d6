/*
 * Declares the contract the game layer calls for an SDK channel. It covers forwarding of
 * application and activity lifecycle events, login and logout with a user listener, role and
 * extra-data reporting, charge and pay, exit, and platform services. Those services are token
 * retrieval, bound-phone lookup, push alias and tags, local notifications, sharing and push client
 * IDs. Results mostly come back through callback interfaces passed in; getToken, getRegistrationID
 * and getGeTuiClientId are the only methods that return a value directly.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * SDK Proxy接口
 * 提供SDK上层转发功能
 */
public interface KZCommonChannelProxy {
    /* Application事件 */
    public void applicationInit(Activity context);

    /**
     * Lifecycle hooks receive the Activity involved so an implementation can forward it;
     * KZCommonProxy passes each one straight to its activity stub.
     */
    public void applicationDestroy(Activity context);

    /* Activity事件 */
    public void onCreate(Activity context);

    public void onStart(Activity context);

    public void onStop(Activity context);

    public void onDestroy(Activity context);

    public void onResume(Activity context);

    public void onPause(Activity context);

    public void onRestart(Activity context);

    /**
     * Unlike the other activity events, onNewIntent carries only the Intent and no Activity.
     */
    public void onNewIntent(Intent intent);

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    /**
     * The listener set here is what setKZRoleData reports to; in KZCommonProxy, role data is
     * dropped while no listener is set.
     */
    public void setKZRoleDataListener(KZRoleDataListener listener);

    public void setKZRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    public void setExtData(Activity activity, String extPara);

    /**
     * 设置平台用户事件
     */
    public void setUserListener(Activity context, KZUserListener listener);

    /**
     * 初始化渠道统计数据
     */
    public void RegisterStatistics();

    /**
     * 登陆
     */
    void login(Activity context, Object customParams);

    /**
     * 登出
     */
    void logout(Activity context, Object customParams);

    /**
     * 充值
     */
    void charge(Context context, String total, String productName, String count, String callBackInfo, String callBackUrl, String productId, String productDesc, String userId, String channelId, PayCallBack payCallBack);

    /**
     * Takes the same arguments as charge but requires an Activity rather than a plain Context.
     */
    void pay(Activity context, String total, String productName, String count, String callBackInfo, String callBackUrl, String productId, String productDesc, String userId, String channelId, PayCallBack payCallBack);


    /**
     * 退出
     */
    public void exit(Activity activity, KZExitCallback callback);


    String getToken();

    /**
     * 获取已绑定的手机号
     *
     * @param guid     用户标识
     * @param callBack 获取已绑定手机号回调
     */
    void isBoundPhone(String guid, BoundCallBack callBack);

    /**
     * 设置极光推送Alias，Tags
     */
    void setAliasAndTags(String Alias, String Tags);

    /**
     * 设置极光本地通知
     */
    void addLocalNotification(String content, String title, long notificationId, long broadcastTime, String extras);

    /**
     * 移除极光本地通知
     */
    void removeLocalNotification(long notificationId);

    /**
     * 清除极光本地通知
     */
    void clearLocalNotifications();

    /**
     * 获取极光推送ID
     */
    String getRegistrationID();

    /**
     * 分享
     */
    public void showShare(String title, String titleUrl, String text, String imagePath, String url, String comment, String site, String siteUrl, KZShareCallBack callBack);

    /**
     * 获取个推clientId
     */
    String getGeTuiClientId();

    /**
     * 设置个推tag
     */
    void setGeTuiTag(String[] tags, String sn);
}
