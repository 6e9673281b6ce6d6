package com.vellavik.commonsdk;

/**
 * Each payment's callback comes from its KZPayParams.getCallBack().
 */
public interface PayCallBack {
    void onSuccess(String result);

    void onFail(String result);
}
