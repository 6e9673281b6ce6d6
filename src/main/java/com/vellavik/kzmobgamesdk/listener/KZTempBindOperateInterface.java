/*
 * Two no-argument callbacks, one for a successful bind and one for a failed bind.
 */
package com.vellavik.kzmobgamesdk.listener;

//绑定提示OnDismiss监听类
public interface KZTempBindOperateInterface {
    void onTempBindSuccess();

    void onTempBindFail();
}
