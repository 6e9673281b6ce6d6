/*
 * Routes string requests from Lua scripts into the Android side and pushes results back to a Lua
 * callback. Most calls read a static activity captured once at class load, so each method that
 * checks it quietly does nothing (or returns 0 or "") when no activity existed then.
 * `callPlatformFunc` parses a JSON request and dispatches it on the UI thread, and
 * `getConfigString` answers synchronous queries. `pushPlatformFunc` hands a string back to the Lua
 * function whose handle was stored by `setPlatfromListener`, so that setter must run first.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.YileUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge

{
	
    private static String TAG = "dssg";
	/**
	 * Evaluated once when the class is first loaded, so a context created later is never seen
	 * here.
	 */
	private static AppActivity mContext = ((AppActivity)AppActivity.getContext());
	/**
	 * Lua function handle used by `pushPlatformFunc`; it stays 0 until `setPlatfromListener` is
	 * called.
	 */
	private static int platformListener = 0;
    private static boolean _imInit = false;
    private static boolean _yvInit = false;
	
	/**
	 * Expects a JSON object string with a "func" field naming the action; the whole object is
	 * passed to handlers that need extra fields.
	 */
	public static void callPlatformFunc(final String dict)
	{
        if (mContext != null) {
            try {
                // Parsing happens on the calling thread, so malformed JSON or a missing "func"
                // throws `JSONException` here and nothing is posted to the UI thread.
                final JSONObject jsonObject = new JSONObject(dict);
                final String func = jsonObject.getString("func");
                // Each SDK call runs on the Android UI thread rather than the caller's thread.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // An unmatched func name falls through every branch and is ignored
                            // without any message.
                            if (func.equals("login")) {
                                AppActivity.loginSDK(mContext);
                            } else if (func.equals("logout")) {
                                AppActivity.logoutSDK(mContext);
                            } else if (func.equals("geiqian")) {
                                Log.d(TAG, "充值信息====" +  jsonObject.toString());
                                AppActivity.payForVcoin(mContext, jsonObject);
                            } else if (func.equals("setUserInfo")) {
                                Log.d(TAG, "角色信息====" +  jsonObject.toString());
                                AppActivity.setUserInfo(mContext,jsonObject);
                            } else if (func.equals("showExit")) {
                                AppActivity.showExit(mContext, true);
                            } else if (func.equals("showToolBar")) {
                                AppActivity.switchToolBar(mContext, true);
                            } else if (func.equals("hideToolBar")) {
                                AppActivity.switchToolBar(mContext, false);
                            } else if (func.equals("switchAccount")) {
                                AppActivity.switchAccount(mContext);
                            } else if (func.equals("showFacebook")) {
                                AppActivity.showFacebook(mContext,jsonObject);
                            } else if (func.equals("showTwitter")) {
                                AppActivity.showTwitter(mContext,jsonObject);
                            } else if (func.equals("trackEvent")) {
                                AppActivity.trackEvent(mContext,jsonObject);
                            } else if (func.equals("showCustomerService")) {
                                AppActivity.showCustomerService(mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
	
	public static int checkPlatformBool(String key)
	{
		// Returns 0 (false to Lua) when no activity was captured.
		if (mContext == null) {
			return 0;
		}
		
		return AppActivity.checkPlatformBool(mContext,key);
	}
	
	public static String getConfigString(String key)
	{
		// Starts as the empty string, which is also the result when the activity is missing.
		String value = "";
		if (mContext == null) {
			return value;
		}
        // `key` must not be null, since `equals` is called on it directly.
        if (key.equals("systemName")) {
            value =  YileUtil.getSystemName();
        }
        else if(key.equals("versionName"))
        {
            value = AppActivity.versionName;
        }
        else if(key.equals("versionCode"))
        {
            value = String.valueOf(AppActivity.versionCode);
        }
        else if(key.equals("getIMEI"))
        {
            value = YileUtil.getIMEI(mContext);
        }
        else if(key.equals("PACKAGE_PF"))
        {
            value = AppActivity.getConfigString(mContext, key);
        }
        else if(key.equals("PACKAGE_SUB_PF"))
        {
            value = AppActivity.getConfigString(mContext, key);
        }
        else if (key.equals("deviceSize")) {
            DisplayMetrics displaysMetrics = mContext.getResources().getDisplayMetrics();
            int winW = displaysMetrics.widthPixels;
            int winH = displaysMetrics.heightPixels;

            // Width and height in pixels joined by a pipe, for example 1080 and 1920 give
            // "1080|1920".
            value = winW + "|" + winH;
        }else if(key.equals("getDeviceID")) {
            value = YileUtil.getDeviceID(mContext);
        }else if(key.equals("getMacAddress")) {
            value = YileUtil.getMacAddress();
        }else if(key.equals("getIPAddress")) {
            value = YileUtil.getIPAddress(mContext);
        }else if(key.equals("getSystemModel")) {
            value = YileUtil.getSystemModel();
        }else if(key.equals("getSystemLanguage")) {
            value = YileUtil.getSystemLanguage();
        }else if(key.equals("getSystemVersion")) {
            value = YileUtil.getSystemVersion();
        }else if(key.equals("getDeviceBrand")) {
            value = YileUtil.getDeviceBrand();
        }else
        {
            // Any key not matched above is looked up through `AppActivity`, the same path the two
            // `PACKAGE_` keys use.
            value = AppActivity.getConfigString(mContext, key);
        }

		
		return value;
	}
    
    public static void callVoiceChat(final String dict)
    {
        if (mContext == null) {
            return;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(dict);
            final String func = jsonObject.getString("func");

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Stores the Lua callback handle that later pushes deliver to.
	 */
	public static void setPlatfromListener(int listener)
	{
		platformListener = listener;
	}
	
	public static void pushPlatformFunc(final String dict)
	{
		if (mContext == null) {
			return;
		}
		
		// Lua callbacks must run on the GL thread, so the call is queued there and `dict` is
		// passed to Lua unchanged.
		mContext.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
			}
		});
		
	}
	
	public static void openURL(String url)
	{
		if (mContext == null) {
			return;
		}
		
		// The URL is handed to whichever installed app handles `ACTION_VIEW` for it.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(it);
	}

	public static void showToast(final String msg, final int delay)
	{
		if (mContext == null) {
			return;
		}
		
		mContext.runOnUiThread(new Runnable() {
			
            @Override
            public void run() {
            	// `delay` is treated as a threshold only: 2 gives a short toast, and 3 or more
            	// gives a long one.
            	if(delay < 3)
            	{
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
                	Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            	}
            }
		});
    }

	// 0 = no network, 1 = network without wifi, 2 = wifi enabled
	public static int getNetState()
    {
        boolean netSataus = false;
        // Uses the Cocos2dx activity context rather than `mContext`, so this method works even
        // when `mContext` is null.
        ConnectivityManager cwjManager = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null)
        {
            try
            {
                // If there is no active network, `getActiveNetworkInfo` yields null, and the
                // resulting exception is caught below and reported as 0.
                netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
                if(! netSataus){                                     //没有激活网络
                    return 0;
                }
            } catch (Exception e)
            {
                return 0;
            }

            WifiManager wifiManager = (WifiManager) Cocos2dxActivity.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Reports 2 whenever the Wi-Fi radio is enabled, even if the active connection is
            // mobile data; any other Wi-Fi state gives 1.
            if( wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ) //wifi已打开
                return  2;
            else
                return 1;
        }
        return 0;
    }
	
    public static void showActivityIndicator(String title,String msg)
    {
    	if (mContext == null) {
			return;
		}
    	
    	// The indicator is always shown with an empty text.
    	YileUtil.showActivityIndicator(mContext,"");
    }
    public static void hideActivityIndicator()
    {
    	if (mContext == null) {
			return;
		}
    	
    	YileUtil.hideActivityIndicator(mContext);
    }
}
