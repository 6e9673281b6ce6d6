/*
 * Contract for user sessions: register a KZUserListener with setUserListener, then call login or
 * logout with a user ID and free-form extra data.
 */
package com.vellavik.commonsdk;

import android.app.Activity;

public interface KZUserManager {
	
	public void setUserListener(Activity activity
			, KZUserListener userListener);

	
	/**
	 * 具体参考第三方sdk
	 * @param activity
	 */
	public void login(Activity activity, String userID, Object otherData);
	
	/**
	 * 具体参考第三方sdk
	 * @param activity
	 */
	public void logout(Activity activity, String userID,Object otherData);

}
