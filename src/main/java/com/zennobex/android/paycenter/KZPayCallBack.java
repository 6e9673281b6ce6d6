/*
 * Declares a success and a failure callback, each given an extra string.
 */
package com.zennobex.android.paycenter;

public interface KZPayCallBack {
	public void onSuccess(String extra);
	public void onFail(String extra);
}
