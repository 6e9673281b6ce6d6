/*
 * Hosts the Unity player and bridges the game's calls to the channel SDK, mostly through the
 * KZChannelProxy singleton and partly through the platform from PlatformFactory. onCreate may load
 * a native library for some channels, sets KZUtils.UnityCallBack, starts a one-second timer and
 * reads config.xml. When the timer finishes it runs proxy init, registers a user listener and then
 * initialises the platform. Exit and binding results go back to the game with UnitySendMessage to
 * the KZConfig.SDKListening object, while the lifecycle overrides call super and then pass the
 * same event to the proxy. The device id falls back from the telephony id to a value kept in a
 * private INSTALLATION file and cached in a static field.
 */
package com.vellavik.commonsdk.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.vellavik.commonsdk.KZChannelProxy;
import com.vellavik.commonsdk.KZConfig;
import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZShareCallBack;
import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.PayCallBack;
import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.KZUtils;
import com.vellavik.commonsdk.utils.PlatformFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class KZActivity extends UnityPlayerActivity {
	/**
	 * Filled in onCreate from assets/config.xml; stays null if opening or parsing that file
	 * throws.
	 */
	public Map<String, String> configInfo = null;
	
	/**
	 * 延迟初始化SDK、设置用户监听并初始化平台
	 */
	CountDownTimer cdt = new CountDownTimer(1000, 5) {
		// Ticks are ignored, so the 5 ms interval has no effect; only the single finish after 1000
		// ms does work.
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Runs in this order: proxy onCreate and applicationInit, then listener registration,
			// then platform init.
			init();
			setUserListener();
			KZPlatform kzPlatform=PlatformFactory.getInstance(KZActivity.this).getKZPlatform();
			
			// Platform init is skipped when the factory has no platform to return.
			if (kzPlatform!=null) {
				kzPlatform.init();
			}
			
			Log.d("vellavik", "===CountDownTimer///onFinish");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//  119渠道 Load_SO
		Log.d(KZUtils.TAG, "getChannelCode==="+getChannelCode());
		Log.d(KZUtils.TAG, "getChannelCode().substring(0, 3)==="+getChannelCode().substring(0, 3));
		// The channel code must have at least three characters, or substring throws here. TPPay is
		// loaded only when the code starts with 119 and the manifest meta LOAD_SO is exactly
		// "true".
		if (getChannelCode().substring(0, 3).equals("119")) {
			if (KZUtils.getManifestMeta(this, "LOAD_SO").equals("true")) {
				Log.d(KZUtils.TAG, "===Load_SO");
				System.loadLibrary("TPPay");			
			}
		}
		KZUtils.UnityCallBack=true;
		// The finish callback is posted after one second, so onCreate has already returned and
		// config.xml has already been read by the time init runs.
		cdt.start();
		
		//xml 解析
		try {
			configInfo = KZUtils.getConfigInfo(getResources().getAssets().open("config.xml"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("KZActivity", "read config wrong");
		}
		
	}
	

	/**
	 * 获得是否登陆
	 */
	public int isLogin()
	{
		boolean result=PlatformFactory.getInstance(this).getKZPlatform().isLogined();            //调用platform
		Log.d("KZActivity", "isLogin:"+result);
		// Returns 1 for logged in and 0 otherwise, so the caller gets a plain int.
		return result ? 1 : 0;
	}
	
	/*
	 * 获取设备ID 如获取不到 返回AndroidID
	 */
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);

		String szImei = tm.getDeviceId();
		Log.d("VELLAVIK", "IMEI==="+szImei);

		// getDeviceId can return null; getAndroidID is then used instead.
		if (szImei == null) {
			szImei = getAndroidID();
		}

		return szImei;
	}
	/**
	 * Static cache shared by every instance in the process; once it is set, later calls skip the
	 * file.
	 */
	private static String AndroidID = null;

	public String getAndroidID() {
		if (AndroidID == null) {
			// The first call writes the INSTALLATION file under getFilesDir if it is missing, then
			// reads it back, so the same id survives restarts until app data is cleared.
			File installation = new File(getFilesDir(), INSTALLATION);
			try {

				if (!installation.exists()) {

					writeInstallationFile(this,installation);

				}

				AndroidID = readInstallationFile(installation);

			} catch (Exception e) {
				// Any IO failure becomes an unchecked exception, which reaches getIMEI callers as
				// well.
				throw new RuntimeException(e);
			}
		}

		Log.d("VELLAVIK", "AndroidID==="+AndroidID);

		return AndroidID;
	}


	private static final String INSTALLATION = "INSTALLATION";

	private static String readInstallationFile(File installation) throws IOException {


		RandomAccessFile f = new RandomAccessFile(installation, "r");


		// Reads the whole file into one buffer sized from its length.
		byte[] bytes = new byte[(int) f.length()];


		f.readFully(bytes);


		f.close();


		// Decodes with the platform default charset, the same charset writeInstallationFile uses
		// in getBytes.
		return new String(bytes);

	}

	private static void writeInstallationFile(Context parent,File installation) throws IOException {


		FileOutputStream out = new FileOutputStream(installation);

		String id = null;



		String androidID = Settings.Secure.getString(parent.getContentResolver(), Settings.Secure.ANDROID_ID); 

		Log.d("VELLAVIK", "androidID is "+androidID);
		// A random UUID replaces the secure setting when that setting is null or equals the one
		// fixed string checked below; otherwise the setting itself is stored.
		if(null==androidID){

			id = UUID.randomUUID().toString();

		}else if("9774d56d682e549c".equals(androidID)){

			id = UUID.randomUUID().toString();

		}else{


			id = androidID;

		}




		// Only the id text is written, with no separator, so readInstallationFile returns exactly
		// this string.
		out.write(id.getBytes());


		out.close();

	}

	public String getMacAddress(){
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Returns an empty string when no WifiManager is available.
		if(wifiManager != null ){
			WifiInfo wi = wifiManager.getConnectionInfo();
			Log.d("KZActivity", "MacAddress:"+wi.getMacAddress());
			macAddress= wi.getMacAddress();
		}
		return macAddress;
	}

	/**
	 * 游戏接口返回UserId
	 */
	public String getUserId_2() {
		Log.d("vellavik", "===getUserId");
		// Asks the platform directly rather than the proxy.
		return PlatformFactory.getInstance(this).getKZPlatform().getUserId();
	}

	public String getToken() {
		Log.v("uc", "GETTOKEN");
		return PlatformFactory.getInstance(this).getKZPlatform().getToken();
	}

	/**
	 * 获取渠道Code
	 */
	public String getChannelCode() {
		Log.d("VELLAVIK", "GET CHANNEL CODE");
		// The same manifest key is passed as the channel code in payPurchase.
		return KZUtils.getManifestMeta(this, "KZGAME_CHANNEL_CODE");
	}

	/**
	 * SDK初始化
	 */
	public void init() {
		// Proxy onCreate is called before applicationInit.
		KZChannelProxy.getInstance().onCreate(this);
		KZChannelProxy.getInstance().applicationInit(this);
	}

	/**
	 * 游戏接口调用setUserListener Unity不需要实现回调接口
	 */
	public void setUserListener() {
		// Every callback only logs; no login or logout result is forwarded to the game from here.
		KZChannelProxy.getInstance().setUserListener(this, new KZUserListener() {

			@Override
			public void onLogout(String message) {
				Log.d("onLogout", message.toString());
			}

			@Override
			public void onLoginSuccess(KZUser user, Object channelInfo) {
				Log.d("onLoginSuccess", channelInfo.toString());
			}

			@Override
			public void onLoginFailed(String message, Object channelInfo) {
				Log.d("onLoginFailed", channelInfo.toString()+"::"+channelInfo);
			}
		});
	}

	/**
	 * 游戏接口登陆
	 * 
	 * @param serverName
	 */
	@SuppressLint("NewApi")
	public void login(String serverName) {
		Log.v("KZActivity", "LOGIN");
		KZChannelProxy.getInstance().login(this, serverName);
	}

	public void logout() {
		Log.v("KZActivity", "LOGOUT");
		// Always passes the same fixed message string to the proxy.
		KZChannelProxy.getInstance().logout(this, "我是登出");
	}

	/**
	 * 游戏接口支付 参数与下单一致
	 */
	public void payPurchase(final String productid, final String name,
			final String productDesc, final String count, final String price,
			final String uid, final String cburl, final String userdata) {
		Log.v("KZActivity", "productid:" + productid);
		// The proxy takes the arguments in a different order from this method: price, name, count,
		// userdata, cburl, productid, productDesc, uid, then the channel code. The callback only
		// logs the result.
		KZChannelProxy.getInstance().pay(this, price, name, count, userdata,
				cburl, productid, productDesc, uid, KZUtils.getManifestMeta(this, "KZGAME_CHANNEL_CODE"),
				new PayCallBack() {
					@Override
					public void onSuccess(String result) {
						Log.d("pay onSuccess", result);
					}
					@Override
					public void onFail(String result) {
						Log.d("pay onFail", result);
					}
				});

	}

	/**
	 * 提交用户数据(不含userid)
	 * 
	 * @param _id
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param serverId
	 * @param serverName
	 * @param balance
	 * @param vip
	 * @param parytName
	 * @param roleCTime
	 */
	public void setInfo(final String _id, final String roleId, final String roleName,
			final String roleLevel, final String serverId, final String serverName,
			final String balance, final String vip, final String parytName, final String roleCTime) {
		
		// Map keys differ from some parameter names: serverId is sent as zoneId, serverName as
		// zoneName and parytName as partyName. For example, serverId "3" becomes "zoneId":"3" in
		// the JSON passed to setExtData.
		Map<String, String> datas = new HashMap<String, String>();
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
		
		JSONObject obj = new JSONObject(datas);
		
		KZChannelProxy.getInstance().setExtData(this, obj.toString());
	}

	/**
	 * 提交用户数据(含userid)
	 * 
	 * @param _id
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param serverId
	 * @param serverName
	 * @param balance
	 * @param vip
	 * @param parytName
	 * @param roleCTime
	 * @param userid
	 */
	public void setInfo(final String _id, final String roleId, final String roleName,
			final String roleLevel, final String serverId, final String serverName,
			final String balance, final String vip, final String parytName, final String roleCTime, final String userid) {
		
		// Builds the same map as the ten-argument overload and adds one extra "userid" entry.
		Map<String, String> datas = new HashMap<String, String>();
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
		datas.put("userid", userid);
		
		JSONObject obj = new JSONObject(datas);
		
		KZChannelProxy.getInstance().setExtData(this, obj.toString());
	}

	/**
	 * 退出时调用 退出时候给予两种选择 一种调用渠道的 一种调用游戏的退出
	 */
	public void exit() {
		// Sends "0" to ExitCallback when the channel offers no exit screen, so the game shows its
		// own, and "1" when the channel's exit is used.
		KZChannelProxy.getInstance().exit(this, new KZExitCallback() {
			@Override
			public void onNo3rdExiterProvide() {
				Log.d("onExit", "调用游戏的退出界面");
				UnityPlayer.UnitySendMessage(KZConfig.SDKListening, "ExitCallback", "0");
			}

			@Override
			public void onExit() {
				Log.d("onExit", "调用渠道的退出");
				UnityPlayer.UnitySendMessage(KZConfig.SDKListening, "ExitCallback", "1");
			}
		});
	}

	/**
	 * 推送设置别名和标签
	 * @param alias 别名
	 * @param tags 标签
	 */
	public void setAliasAndTags(String alias, String tags) {
		Log.d("vellavik", "===KZActivity///setAliasAndTags");
		KZChannelProxy.getInstance().setAliasAndTags(alias,tags);
	}
	
	/**
	 * 本地推送
	 * @param Content 内容
	 * @param Title 标题
	 * @param NotificationId 本地推送ID
	 * @param BroadcastTime 推送时间
	 * @param Extras 附加数据
	 */
	public void addLocalNotification(String Content, String Title, long NotificationId, long BroadcastTime, String Extras) {
		Log.d("vellavik", "===KZActivity///setAliasAndTags");
		// Forwards all five values unchanged to the proxy.
		KZChannelProxy.getInstance().addLocalNotification(Content, Title, NotificationId, BroadcastTime ,Extras);
	}
	
	/**
	 * 关闭本地推送
	 * @param notificationId 本地推送ID
	 */
	public void removeLocalNotification(long notificationId) {
		KZChannelProxy.getInstance().removeLocalNotification(notificationId);
	}
	
	/**
	 * 关闭所有本地推送
	 */
	public void clearLocalNotifications() {
		KZChannelProxy.getInstance().clearLocalNotifications();
	}
	
	/**
	 * 获得RegistrationID
	 * @return RegistrationID
	 */
	public String getRegistrationID() {
		return KZChannelProxy.getInstance().getRegistrationID();
	}

	public void initLDSDK() {
	}
	/**
	 * 平台分享功能入口
	 * @param title 标题
	 * @param titleUrl 标题的超链接
	 * @param text 文本
	 * @param imagePath 图片路径，本地路径
	 * @param url 网络路径
	 * @param comment 想说的话
	 * @param site 自定义分享站点名称
	 * @param siteUrl 自定义分享站点链接
	 */
	public void showShare(String title, String titleUrl, String text,
			String imagePath, String url, String comment, String site,
			String siteUrl) {
		// Both share callbacks only log; nothing is sent back to the game.
		KZChannelProxy.getInstance().showShare(title, titleUrl, text, imagePath, url, comment, site, siteUrl, new KZShareCallBack(){
			@Override
			public void onSuccess(String result) {
				Log.d("vellavik///KZActivity", "===showShare///onSuccess");
			}
			@Override
			public void onFail(String result) {
				Log.d("vellavik///KZActivity", "===showShare///onFail");
			}
		});
	}

	/**
	 * 账号绑定（空实现）
	 */
	public void Bound(boolean debug, String areaid, String sourceid, String roleid) {
	}
	
	/**
	 * Holds the last bind or unbind result sent to Unity.
	 */
	JSONObject obj = null;
	/**
	 * 账号绑定结果回调，1为绑定成功，0为解绑成功，结果发送给Unity
	 */
	public void OnReceiveStatus(int id, String md5) {
		Log.d(KZUtils.TAG, "===OnReceiveStatus;statusId="+id+";accountMD5="+md5);
		// Only ids 1 (bound) and 0 (unbound) show a toast and send anything; any other id is only
		// logged.
		if (id == 1) {
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();	
			
			// Sends {"statusId":"1","accountMD5":md5} to BoundCallBack and keeps it in obj,
			// overwriting the previous result.
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("statusId", Integer.toString(id));
			datas.put("accountMD5", md5);
			obj = new JSONObject(datas);
			Log.d(KZUtils.TAG, "===绑定成功///obj.toString()==="+obj.toString());
			
			UnityPlayer.UnitySendMessage(KZConfig.SDKListening, "BoundCallBack", obj.toString());
			
		} else if(id == 0){
			Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
			// Same payload shape as the bind branch, with statusId "0".
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("statusId", Integer.toString(id));
			datas.put("accountMD5", md5);
			obj = new JSONObject(datas);
			Log.d(KZUtils.TAG, "===解绑成功///obj.toString()==="+obj.toString());
			
			UnityPlayer.UnitySendMessage(KZConfig.SDKListening, "BoundCallBack", obj.toString());
		}
	}
	
	@SuppressLint("NewApi")
	public void showToast(String str) {
		final String result=str;
		// runOnUiThread lets this be called from a non-UI thread, because the toast is shown on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(KZActivity.this, result, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 以下框架回调内容不用做任何改动
	 */
	@Override
	protected void onResume() {
		// Each lifecycle override calls super first and then passes the same event and arguments
		// to the proxy.
		super.onResume();
		KZChannelProxy.getInstance().onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		KZChannelProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		KZChannelProxy.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KZChannelProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		KZChannelProxy.getInstance().onRestart(this);
	}
	/**
	 * 获取个推ClientId
	 */
	public String getGeTuiClientId() {
		Log.v("QiHoo360", "u3dGetGeTuiClientId");
		// Read from the platform, not from the proxy.
		return PlatformFactory.getInstance(this).getKZPlatform().getGeTuiClientId();
	}
	
	/**
	 * 设置个推Tag和sn
	 * @param tags 个推Tag
	 * @param sn sn
	 */
	public void setGeTuiTag(String[] tags, String sn) {
		Log.v("QiHoo360", "u3dsetGeTuiTag:tags=" + tags + ";sn=" + sn);
		// The tags array and sn are passed unchanged to the proxy.
		KZChannelProxy.getInstance().setGeTuiTag(tags,sn);
	}
}
