package com.zennobex.android.paycenter;

/**
 * Success and failure callbacks, each given an extra string.
 */
public interface KZPayCallBack {
	public abstract void onSuccess(String extru);
	public abstract void onFail(String extru);
}
