package com.vellavik.commonsdk;

/**
 * Callback for isBoundPhone; exactly which method fires is up to the platform implementation.
 */
public interface BoundCallBack {

    /*
    获取已绑定的手机号成功  返回电话号码
    */
    void onSuccess(String phoneNumber);

    /*
    获取已绑定的手机号失败 返回失败信息
     */
    void onFail(String message);
}
