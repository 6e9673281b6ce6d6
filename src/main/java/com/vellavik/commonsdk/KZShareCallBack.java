package com.vellavik.commonsdk;

/**
 * @class describe 分享回调函数接口
 */
public interface KZShareCallBack {
	
	/**
	 * 分享成功
	 */
	public void onSuccess(String eventID);
	/**
	 * 分享失败
	 */
	public void onFail(String eventID);
	
}
