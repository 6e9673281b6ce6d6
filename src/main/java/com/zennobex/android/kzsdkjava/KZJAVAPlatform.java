/*
 * Singleton bridge between the game layer and KZChannelProxy for login, pay, share, exit, push and
 * device ids. init stores the Activity that almost every method passes to the proxy, so it must
 * run first. The inner listener it registers tracks mIsLogined and forwards events to the listener
 * given to the latest login call. Pay, share and exit wrap the caller's callback in an adapter
 * that reads a field, so only the most recent callback of each kind receives results. Device ids
 * come from the IMEI, or else from an id stored in an app-private file.
 */
package com.zennobex.android.kzsdkjava;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vellavik.commonsdk.BoundCallBack;
import com.vellavik.commonsdk.KZChannelProxy;
import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZShareCallBack;
import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.PayCallBack;
import com.vellavik.commonsdk.utils.KZUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class KZJAVAPlatform
{
	public static String TAG = "KZJAVAPlatform";
	private static final String INSTALLATION = "INSTALLATION";
	/**
	 * Built on the first getInstance call; every caller then shares this object and its state.
	 */
	private static KZJAVAPlatform instance = null;
	/**
	 * Cached id from the installation file, so file I/O happens only on the first getAndroidID
	 * call in the process.
	 */
	private static String AndroidID = null;
	
	/**
	 * These fields hold the caller's latest callbacks; the adapters read them when the proxy
	 * reports back, so each new call redirects results to the new callback.
	 */
	private KZUserListener userListener;
	private KZExitCallback exiCallback;
	private KZShareCallBack shareCallBack;
	private PayCallBack PaycallBack;
	
	Activity mActivity = null;
	
	/**
	 * Becomes true only through onLoginSuccess with non-null params; init, logout and the logout
	 * and failure callbacks reset it.
	 */
	boolean mIsLogined = false;

	public static KZJAVAPlatform getInstance() {
		if (instance == null) {
			instance = new KZJAVAPlatform();
		}
		return instance;
		};


	/**
	 * Steps run in a fixed order: store the Activity and reset login state, run the proxy's
	 * onCreate and applicationInit, then register the listener.
	 */
	public void init(Activity activity)
	{
		mActivity = activity;
		mIsLogined = false;
		Log.d(TAG ,"===init");
		KZChannelProxy.getInstance().onCreate(mActivity);
		KZChannelProxy.getInstance().applicationInit(mActivity);
		setUserListener();

	}

	public void setUserListener()
	{
		Log.d(TAG ,"===setUserListenermActivity="+mActivity);
		// Each callback ignores events whose customParams is null, so neither mIsLogined nor the
		// caller's listener changes for them.
		KZChannelProxy.getInstance().setUserListener(mActivity, new KZUserListener()
		{
			public void onLogout(String customParams)
			{
				Log.d(TAG ,"===onLogout");
				if(customParams != null)
				{
					mIsLogined = false;
					KZJAVAPlatform.this.userListener.onLogout(customParams);
				}
			}
			
			public void onLoginSuccess(KZUser user,Object customParams)
			{
				Log.d(TAG ,"===onLoginSuccess");
				if(customParams != null)
				{
					mIsLogined = true;
					// The caller gets the proxy's current token, not customParams.
					KZJAVAPlatform.this.userListener.onLoginSuccess(user,KZChannelProxy.getInstance().getToken());
				}
			}
			
			public void onLoginFailed(String reason, Object customParams)
			{
				Log.d(TAG ,"===onLoginFailed");
				if(customParams != null)
				{
					mIsLogined = false; 
					// The caller receives a fixed text plus the param of the most recent login
					// call.
					KZJAVAPlatform.this.userListener.onLoginFailed("--loginFailed0",loginParams);
				}
				
			}
			
		});
		
		Log.d(TAG ,"===setUserListener/End");
	}
	
	private String loginParams = "";
	
	/**
	 * The listener is stored before the proxy call so callbacks can reach it; when already logged
	 * in, no proxy login is made and this call triggers no callback.
	 */
	public void login(String param,KZUserListener listener)
	{
		loginParams = param;
		userListener = listener;
		Log.d(TAG,"======login///java///param==="+param);
		Log.d(TAG,"mIsLogined==="+mIsLogined);
		if(!mIsLogined)
		KZChannelProxy.getInstance().login(mActivity,param);
	}
	
	public String getToken()
	{
		Log.d(TAG, "======getToken///java");
		return KZChannelProxy.getInstance().getToken();
	}
	
	public String getChannelCode()
	{
		Log.d(TAG, "======getChannelCode///java");
		// Reads the KZGAME_CHANNEL_CODE manifest meta-data value; payPurchase sends the same
		// value.
		return KZUtils.getManifestMeta(mActivity, "KZGAME_CHANNEL_CODE");
	}
	
	public void logout()
	{
		Log.d(TAG, "======logout///java");
		mIsLogined = false; 
		// The flag is cleared first; if the proxy then reports onLogout with non-null params, the
		// caller's listener is told as well.
		KZChannelProxy.getInstance().logout(mActivity,"登出");
	}
	
	public int isLogin()
	{
		Log.d(TAG, "======isLogin///java");
		return mIsLogined ? 1 : 0;
	}
	
	
	/**
	 * Keys are renamed for the proxy: serverId becomes zoneId, serverName zoneName, parytName
	 * partyName; the map is sent as one JSON object string such as
	 * {"roleId":"r1","zoneId":"3",...}.
	 */
	public void setInfo(String _id,String roleId,String roleName,String roleLevel,String serverId,String serverName,String balance,String vip,String parytName,String roleCTime)
	{
		Log.d(TAG, "======setInfo///java_id=" + _id +";roleId="+roleId +";roleName="+roleName +";roleLevel="+roleLevel
				+";serverId="+serverId +";serverName="+serverName +";balance="+balance +";vip="+vip
				+";parytName="+parytName +";roleCTime="+roleCTime);
		
		Map<String,String> datas = new HashMap<String,String>();
		datas.put("_id", _id);		
		datas.put("roleId", roleId);
		datas.put("roleName", roleName);
		datas.put("roleLevel", roleLevel);
		datas.put("zoneId", serverId);
		datas.put("zoneName", serverName);
		datas.put("balance", balance);
		datas.put("vip", vip);
		datas.put("partyName", parytName);
		datas.put("roleCTime", roleCTime);
		JSONObject obj =new JSONObject(datas);
		KZChannelProxy.getInstance().setExtData(mActivity,obj.toString());
		
	}
	
	public void setInfo(String ext)
	{
		// ext must be non-null, since toString is called on it.
		Log.d(TAG, "======setInfo///java;ext=" + ext.toString());
		KZChannelProxy.getInstance().setExtData(mActivity,ext.toString());
	}

	public void payPurchase(String productid, String name, String productDesc,
			String count, String price, String roleId, String cburl, String userdata,PayCallBack callBack)
	{
		PaycallBack = callBack;
		Log.d(TAG, "======payPurchase///javaproductid=" + productid + "name="+name
				+ "productDesc="+productDesc +"count="+count+ "price="+price+ "roleId="+roleId
				+ "cburl="+cburl+ "userdata="+userdata);
		
		// The proxy takes arguments in a different order than this method: price, name, count,
		// userdata, cburl, productid, productDesc, roleId, then the channel code.
		KZChannelProxy.getInstance().pay(
				mActivity,
				price,
				name,
				count,
				userdata,
				cburl,
				productid,
				productDesc,
				roleId,
				KZUtils.getManifestMeta(mActivity, "KZGAME_CHANNEL_CODE"),
				new PayCallBack()
				{
					public void onSuccess(String result)
					{
						Log.d(TAG ,"===onSuccess");
						// A null result is dropped, and the caller hears nothing for that event.
						if(result != null)
						{
							PaycallBack.onSuccess(result);
						}
					}
					public void onFail(String result)
					{
						Log.d(TAG ,"===onFail");
						if(result != null)
						{
							PaycallBack.onFail(result);
						}
					}
				}
				);
    }
	
	public String getGeTuiClientId()
	{
		Log.v("gamesdk", "u3dGetGeTuiClientId");
		return KZChannelProxy.getInstance().getGeTuiClientId();
	}
	
	public void setGeTuiTag(String[] tags,String sn)
	{
		Log.v("gamesdk", "u3dsetGeTuiTag:tags=" + tags + ";sn="+sn);
		KZChannelProxy.getInstance().setGeTuiTag(tags,sn);
	}

	public void showShare(String title, String titleUrl, String text,String imagePath, String url, String comment, String site,String siteUrl,KZShareCallBack callBack)
	{
		Log.d(TAG ,"===showShare///title="+title+";titleUrl="+titleUrl+";text="+text+";imagePath="+imagePath+";url="+url+";comment="+comment+";site="+site+";siteUrl="+siteUrl);
		shareCallBack = callBack;
		KZChannelProxy.getInstance().showShare(title, titleUrl, text, imagePath, url, comment, site, siteUrl,new KZShareCallBack()
		{

			@Override
			public void onSuccess(String result) {
				Log.d(TAG ,"===showShare///onSuccess");
				// Both share outcomes reach the caller with an empty string instead of the proxy's
				// result.
				shareCallBack.onSuccess("");
				
			}

			@Override
			public void onFail(String result) {
				Log.d(TAG ,"===showShare///onFail");
				shareCallBack.onFail("");
				
			}
			
		});
	}
	
	public void exit(KZExitCallback callback)
	{
		exiCallback = callback;
		Log.d(TAG, "======exit///java");
		KZChannelProxy.getInstance().exit(mActivity,new KZExitCallback()
		{
			@Override
			public void onNo3rdExiterProvide()
			{
				Log.d(TAG ,"调用游戏的退出界面");
				exiCallback.onNo3rdExiterProvide();
			}
			
			@Override
			public void onExit()
			{
				Log.d(TAG ,"调用渠道的退出");
				exiCallback.onExit();
			}
			
		});
	}
	
	/**
	 * Both touch-view methods only log.
	 */
	public void goneTouchView()
	{
		Log.d(TAG ,"===goneTouchView");
	}
	
	public void visibleTouchView()
	{
		Log.d(TAG ,"===visibleTouchView");
	}

    public void isBoundPhone(String guid,BoundCallBack callBack)
    {
    	KZChannelProxy.getInstance().isBoundPhone(guid, callBack);
    }
    
    public void setAliasAndTags(String alias,String tags)
    {
    	KZChannelProxy.getInstance().setAliasAndTags(alias, tags);
    }
    
    public void addLocalNotification(String Content,String Title,long NotificationId,long BroadcastTime,String Extras)
    {
    	Log.d("gamesdk", "===KZActivity///setAliasAndTags");
    	KZChannelProxy.getInstance().addLocalNotification(Content, Title, NotificationId, BroadcastTime, Extras);
    }
    
    public void removeLocalNotification(long notificationId)
    {
    	KZChannelProxy.getInstance().removeLocalNotification(notificationId);
    }
    
    public void clearLocalNotifications()
    {
    	KZChannelProxy.getInstance().clearLocalNotifications();
    }
    
    public String getRegistrationID()
    {
    	return KZChannelProxy.getInstance().getRegistrationID();
    }
    
    public String getIMEI()
	{
		// When getDeviceId returns null, the id falls back to getAndroidID.
		TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		Log.d(TAG, "IMEI===" + imei);
		if(imei == null)
		{
			imei = getAndroidID();
		}
		return imei;
	}
	
	/**
	 * The first call creates the file if absent and caches its content; the file persists, so the
	 * id stays the same across launches, and any I/O error is rethrown unchecked.
	 */
	public String getAndroidID()
	{
		if(AndroidID == null)
		{
		   File installation = new File(mActivity.getFilesDir(), INSTALLATION);
		   try {
			   if (!installation.exists())
				   writeInstallationFile(mActivity,installation);
		       AndroidID = readInstallationFile(installation);
		       } catch (Exception e) 
		       {
		         throw new RuntimeException(e);
		       }
		}
	       Log.d(TAG, "AndroidID===" + AndroidID);
	       return AndroidID;
	}
	
	private static String readInstallationFile(File installation) throws IOException 
	{
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The buffer is sized to the whole file, which holds only the id text.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// Decoded with the default charset, matching getBytes in writeInstallationFile.
		return new String(bytes);
		}

	private static void writeInstallationFile(Context context, File installation) throws IOException 
	{
		FileOutputStream out = new FileOutputStream(installation);
		  String androidID = Settings.Secure.getString(context.getContentResolver(),
                  Settings.Secure.ANDROID_ID);
		  Log.d(TAG, "androidID is " + androidID);
		  String id = null;
		  // A null ANDROID_ID or the one fixed value below is replaced by a random 36-character
		  // UUID; any other value is stored as is.
		  if(androidID == null)
		  {
		      id = UUID.randomUUID().toString();
		  }
		  else if("9774d56d682e549c".equals(androidID))
		  {
			  id = UUID.randomUUID().toString();
		  }
		  else
		  {
			  id = androidID;
		  }
		     out.write(id.getBytes());
		     out.close();
	}
	
	public String getMacAddress()
	{
		// Stays empty when there is no WifiManager; otherwise it is whatever WifiInfo reports.
		String MacAddress = "";
		WifiManager wm = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		if(wm != null)
		{
			WifiInfo wi = wm.getConnectionInfo();
			Log.d(TAG, "MacAddress:"+wi.getMacAddress());
			MacAddress = wi.getMacAddress();
		}
		
		return MacAddress;
	}
	
}
