/*
 * Builds and sends account, verification, support and start-up logging requests to a game platform
 * server over HTTP. Each public request method fills a list of name-value pairs and hands it to a
 * new HttpRequestThread. That thread appends a timestamp, the device serial and the game id, adds
 * the method name, converts the list to JSON through SystemUtils and posts it as a single form
 * field named data. The result comes back through RequestDataCallback on that worker thread,
 * tagged with a REQUEST_TYPE code and an error code. Device and game fields are static and shared
 * by all instances, so initRequestParams should run first for requests to carry real values.
 */
package com.vellavik.kzmobgamesdk.network;

import android.content.Context;
import android.util.Log;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class KZSDKRequest2 {
	
    /**
     * Base endpoints for the production and test servers; each ends with a question mark so that a
     * query string can be appended directly.
     */
    public static final String REQUEST_INTERFACE_URL_FORMAL = "https://api.gameplatform.example/android?";//正式地址
    public static final String REQUEST_INTERFACE_URL_TEST = "https://apitest.gameplatform.example/android?";//测试地址
	
	/**
	 * Error codes passed as the first argument of RecvResponse. SUCC means the server answered 200
	 * with a body that SystemUtils accepts as JSON. FAILED means any other status or a non-JSON
	 * body. NETWORK means the HTTP exchange threw an IOException.
	 */
	public static final int REQUEST_ERROR_SUCC = 0;
	public static final int REQUEST_ERROR_FAILED = 1;
	public static final int REQUEST_ERROR_NETWORK = 2;

	/**
	 * Request type codes are echoed back as the second argument of RecvResponse, so one callback
	 * can tell which call a response belongs to. They are separate from the server method names
	 * passed alongside them. ChangePwd and ChangePassword both use REQUEST_TYPE_CHANGE_PWD.
	 */
	public static final int REQUEST_TYPE_GET_NOTICE = 1;
	public static final int REQUEST_TYPE_SEND_SMS_CODE = 2;
	public static final int REQUEST_TYPE_CHECK_SMS_CODE = 3;
	public static final int REQUEST_TYPE_SEND_EMAIL_CODE = 4;
	public static final int REQUEST_TYPE_CHECK_EMAIL_CODE = 5;
	public static final int REQUEST_TYPE_GET_TEMP_ACCOUNT = 6;
	public static final int REQUEST_TYPE_REG_ACCOUNT = 7;
	public static final int REQUEST_TYPE_BIND_ACCOUNT = 8;
	public static final int REQUEST_TYPE_PRE_LOGIN = 9;
	public static final int REQUEST_TYPE_CREATE_CODE_IMG = 10;
	public static final int REQUEST_TYPE_LOGIN = 11;
	public static final int REQUEST_TYPE_LOGOUT = 12;
	public static final int REQUEST_TYPE_USER_INFO = 13;
	public static final int REQUEST_TYPE_FIND_USER = 14;
	public static final int REQUEST_TYPE_SEND_SAFE_SMS_CODE = 15;
	public static final int REQUEST_TYPE_CHECK_SAFE_SMS_CODE = 16;
	public static final int REQUEST_TYPE_SAFE_EMAIL_CODE = 17;
	public static final int REQUEST_TYPE_CHECK_SAFE_EMAIL_CODE = 18;
	public static final int REQUEST_TYPE_CHANGE_PWD = 19;
	public static final int REQUEST_TYPE_BIND_SAFE_PHONE = 20;
	public static final int REQUEST_TYPE_BIND_GAME_PLATFORM = 21;	
	public static final int REQUEST_TYPE_FEEDBACK = 22;	
	public static final int REQUEST_TYPE_UNBIND_MOBILE = 23;	
	public static final int REQUEST_TYPE_BIND_EMAIL = 24;	
	public static final int REQUEST_TYPE_FAQ_LIST = 25;	
	public static final int REQUEST_TYPE_FAQ_SEARCH = 26;	
	public static final int REQUEST_TYPE_UNBIND_EMAIL = 27;	
	public static final int REQUEST_TYPE_OPTION_TYPE = 28;	
	public static final int REQUEST_TYPE_WRITE_LOG = 29;	
	public static final int REQUEST_TYPE_CHECK_ISBOUND = 30;



	/**
	 * Device and game fields are shared by every instance and every request thread. The
	 * initialized values stay in place until initRequestParams overwrites them, and the fields
	 * without initializers are null until then.
	 */
	public static String mDeviceId = "abcddeee";
	public static String mGameId = "4400000";
	public static String mDeviceOS = "android";
	public static String mDeviceMac = "";
	public static String mDeviceMetric = "";
	public static String mDevResolution = "";
	private static String mLocation_identification;
	private static String mGamename;
	private static String mGamelanguage;
	private static String mGameversion;
	private static String mRegisterway;

	/**
	 * WriteNetLog captures this start time, and every log entry of that run sends it. writeLog
	 * reads it when it builds each entry, so a second WriteNetLog call changes it for any entries
	 * of the first run that have not been built yet.
	 */
	private static String StartTime;
	/**
	 * Records the start time and returns at once; the log entries go out from a background thread,
	 * so the caller never waits on the sleeps.
	 */
	public void WriteNetLog(){
		StartTime = SystemUtils.getLocalTime();
		new WriteLogThread().start();
	}
	
	/**
	 * Sends seven log entries in sequence. Each writeLog call sleeps before sending, and the
	 * sleeps add up, so entries leave roughly 2, 7, 37, 97, 217, 517 and 1417 seconds after start.
	 * startDuration reports only the single delay, for example 30000 for the third entry.
	 */
	private class WriteLogThread extends Thread{

		@Override
		public void run() {
			writeLog(2000);
			writeLog(5000);
			writeLog(30000);
			writeLog(60000);
			writeLog(120000);
			writeLog(300000);
			writeLog(900000);
		}
		
	}

	/**
	 * Builds one start-up log entry, then blocks the calling thread for the given value, which
	 * Thread.sleep takes as milliseconds, before handing the entry to a new request thread. The
	 * field values are read before the sleep, so changes made during the wait are not sent. No
	 * callback is passed, so the outcome of each entry is not reported. On interruption the entry
	 * is dropped after the trace is printed, and WriteLogThread goes on to the next delay.
	 */
	private void writeLog(int second) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameID", mGameId));
		params.add(new BasicNameValuePair("areaFlag", mLocation_identification));
		params.add(new BasicNameValuePair("productName", mGamename));
		params.add(new BasicNameValuePair("gameLan", mGamelanguage));
		params.add(new BasicNameValuePair("gameVs", mGameversion));
		params.add(new BasicNameValuePair("regChannel", mRegisterway));
		params.add(new BasicNameValuePair("regDev", SystemUtils.getMobileModel()));
		params.add(new BasicNameValuePair("devSN", mDeviceId));
		params.add(new BasicNameValuePair("devMac", mDeviceMac));
		params.add(new BasicNameValuePair("devResolution", mDevResolution));
		params.add(new BasicNameValuePair("devOS", mDeviceOS));
		params.add(new BasicNameValuePair("devOSVs", SystemUtils.getMobileOsVersion()));
		params.add(new BasicNameValuePair("startTime", StartTime));
		// The three UDID fields are sent as empty strings in every entry.
		params.add(new BasicNameValuePair("openUDID", ""));
		params.add(new BasicNameValuePair("adUDID", ""));
		params.add(new BasicNameValuePair("appUDID", ""));
		params.add(new BasicNameValuePair("startDuration", String.valueOf(second)));
		try {
			Thread.currentThread();
			Thread.sleep(second);
			new HttpRequestThread(params,REQUEST_TYPE_WRITE_LOG, "StartLog", null).start();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the shared static device and game fields from the context and the caller's values, so
	 * that later requests carry them instead of the initial ones. mDeviceOS is set to the same
	 * value it starts with. Both log calls write the device id, and the second also writes the MAC
	 * address, to logcat.
	 */
	public static void initRequestParams(Context ctx,String gameID,String location_identification, String gamename,
    		String gamelanguage, String gameversion, String registerway) {
    	mDeviceOS = "android";
    	mGameId = gameID;
    	mDevResolution = SystemUtils.getScreenDisplayMetrice(ctx);
    	mLocation_identification = location_identification;
    	mGamename = gamename;
    	mGamelanguage = gamelanguage;
    	mGameversion = gameversion;
    	mRegisterway = registerway;
    	mDeviceMac = SystemUtils.getMacAddress(ctx);
    	mDeviceId = SystemUtils.getDeviceId(ctx);
    	Log.i("devSN", "=======mDeviceId11111=="+mDeviceId);
    	mDeviceMetric = SystemUtils.getDeviceMetric(ctx);
    	Log.d("KZSDKRequest", "OS:" + mDeviceOS + "  \n MAC:" + mDeviceMac + "  \nDeviceID:" + mDeviceId);
    }
	
    /**
     * gameID is passed in explicitly here, and the request thread then appends the shared mGameId
     * as a second gameID pair.
     */
    public void GetNotice(RequestDataCallback callback,String gameID) {// 获得应用游戏公告
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameID", gameID));
		new HttpRequestThread(params, REQUEST_TYPE_GET_NOTICE, "GameNotice", callback).start();
	}

	/**
	 * Asks the server to send an SMS code to phone; codeID and code are forwarded exactly as
	 * given.
	 */
	public void SendSMSCode(RequestDataCallback callback, String phone, String model, String codeID, String code) {// 发送短信验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("codeID", codeID));
		params.add(new BasicNameValuePair("code", code));
		new HttpRequestThread(params, REQUEST_TYPE_SEND_SMS_CODE, "SendSMSCode", callback).start();
	}

	public void CheckSMSCode(RequestDataCallback callback, String phone, String checkCode, String model) {// 验证短信码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", checkCode));
		params.add(new BasicNameValuePair("model", model));
		new HttpRequestThread(params, REQUEST_TYPE_CHECK_SMS_CODE, "CheckSMSCode", callback).start();
	}

	/**
	 * Same field layout as SendSMSCode, with email in place of phone.
	 */
	public void SendEmailCode(RequestDataCallback callback, String email, String model, String codeID, String code) {// 发送Email验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("codeID", codeID));
		params.add(new BasicNameValuePair("code", code));
		new HttpRequestThread(params, REQUEST_TYPE_SEND_EMAIL_CODE, "SendEmailCode", callback).start();
	}

	public void CheckEmailCode(RequestDataCallback callback, String email, String checkCode, String model) {// 验证验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("code", checkCode));
		params.add(new BasicNameValuePair("model", model));
		new HttpRequestThread(params, REQUEST_TYPE_CHECK_EMAIL_CODE, "CheckEmailCode", callback).start();
	}

	/**
	 * tokenID and accountID are added only when they are non-null and non-empty, so the caller can
	 * identify the account by either one. model is always added.
	 */
	public void SendSafeSMSCode(RequestDataCallback callback, String accountID, String tokenID, String model) {// 发送安全短信验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));
		if(tokenID != null && tokenID.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenID));
		}
		if(accountID != null && accountID.length()>0){
			params.add(new BasicNameValuePair("accountID", accountID));
		}
		params.add(new BasicNameValuePair("model", model));

		new HttpRequestThread(params, REQUEST_TYPE_SEND_SAFE_SMS_CODE, "SendSafeSMSCode", callback).start();
	}

	public void CreateSMSCodeImg(RequestDataCallback callback, String session) {// 创建短信图片验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params, REQUEST_TYPE_CREATE_CODE_IMG, "CreateSMSCodeImg", callback).start();
	}

	/**
	 * The temporary account request carries only the shared device OS and MAC, plus the device
	 * serial and game id that the request thread appends.
	 */
	public void GetTempAccount(RequestDataCallback callback) {// 获得临时账户
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));

		new HttpRequestThread(params, REQUEST_TYPE_GET_TEMP_ACCOUNT, "GetTempAccount", callback).start();
	}

	/**
	 * The account string decides the identity field. If SystemUtils.isMobileNumber accepts it, it
	 * is sent as phone with userType 1. Anything else is sent as email with userType 2, whatever
	 * its shape.
	 */
	public void RegAccount(RequestDataCallback callback, String account, String checkCode, String password) {// 账户注册
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("code", checkCode));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));

		if (SystemUtils.isMobileNumber(account)) {
			params.add(new BasicNameValuePair("phone", account));
			params.add(new BasicNameValuePair("userType", "1"));
		} else {
			params.add(new BasicNameValuePair("email", account));
			params.add(new BasicNameValuePair("userType", "2"));
		}

		new HttpRequestThread(params, REQUEST_TYPE_REG_ACCOUNT, "RegAccount", callback).start();
	}

	/**
	 * Sends the same fields as RegAccount under the BindAccount method, using the same
	 * phone-or-email rule.
	 */
	public void BindAccount(RequestDataCallback callback, String account, String checkCode, String password) {// 账户绑定
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("code", checkCode));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));

		if (SystemUtils.isMobileNumber(account)) {
			params.add(new BasicNameValuePair("phone", account));
			params.add(new BasicNameValuePair("userType", "1"));
		} else {
			params.add(new BasicNameValuePair("email", account));
			params.add(new BasicNameValuePair("userType", "2"));
		}

		new HttpRequestThread(params, REQUEST_TYPE_BIND_ACCOUNT, "BindAccount", callback).start();
	}

	public void PreLogin(RequestDataCallback callback) {// 活跃用户
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params, REQUEST_TYPE_PRE_LOGIN, "PreLogin",callback).start();
	}

	/**
	 * Sends the credentials together with the shared area, game, language, version and OS version
	 * fields. userType is passed through as given, not derived from the account as in RegAccount.
	 */
	public void Login(RequestDataCallback callback, String account, String password, String code, String codeID,
			String sessionID, String userType) {// 登录
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("userAccount", account));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("sessionID", sessionID));
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));

		params.add(new BasicNameValuePair("areaID", mLocation_identification));
		params.add(new BasicNameValuePair("gameName", mGamename));
		params.add(new BasicNameValuePair("gameLan", mGamelanguage));
		params.add(new BasicNameValuePair("gameVersion", mGameversion));
		params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion()));

		// The codeID and code pair is added only when code is non-empty, so codeID is not sent
		// when code is missing, even if it is set.
		if (code != null && code.length() > 0) {
			params.add(new BasicNameValuePair("codeID", codeID));
			params.add(new BasicNameValuePair("code", code));
		}

		params.add(new BasicNameValuePair("userType", userType));
		params.add(new BasicNameValuePair("sessionID", sessionID));
		new HttpRequestThread(params, REQUEST_TYPE_LOGIN, "Login", callback).start();
	}

	public void Logout(RequestDataCallback callback, String tokenID) {// 登出
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", tokenID));
		new HttpRequestThread(params, REQUEST_TYPE_LOGOUT, "Logout", callback).start();
	}

	public void UserInfo(RequestDataCallback callback, String tokenID) {// 用户信息
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", tokenID));
		new HttpRequestThread(params, REQUEST_TYPE_USER_INFO, "UserInfo", callback).start();
	}

	/**
	 * As in Login, code and codeID are added only when code is non-empty.
	 */
	public void FindUser(RequestDataCallback callback, String userAccount, String codeID, String code) {// 查找用户
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAccount", userAccount));
		if (code != null && code.length() > 0) {
			params.add(new BasicNameValuePair("code", code));
			params.add(new BasicNameValuePair("codeID", codeID));
		}
		new HttpRequestThread(params, REQUEST_TYPE_FIND_USER, "FindUser", callback).start();
	}

	/**
	 * Unlike SendSafeSMSCode, accountID is always added here, while tokenID stays optional.
	 */
	public void CheckSafeSMSCode(RequestDataCallback callback, String tokenID, String accountID, String code, String model) {// 验证安全短信码
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));
		if(tokenID != null && tokenID.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenID));
		}
		params.add(new BasicNameValuePair("accountID", accountID));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("model", model));

		new HttpRequestThread(params, REQUEST_TYPE_CHECK_SAFE_SMS_CODE, "CheckSafeSMSCode", callback).start();
	}

	/**
	 * Same optional tokenID and accountID rule as SendSafeSMSCode, sent under the safe email
	 * method.
	 */
	public void SendSafeEmailCode(RequestDataCallback callback, String tokenID, String accountID,String model) {// 发送安全验证邮箱
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));
		if(tokenID != null && tokenID.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenID));
		}
		if(accountID != null && accountID.length()>0){
			params.add(new BasicNameValuePair("accountID", accountID));
		}
		params.add(new BasicNameValuePair("model", model));

		new HttpRequestThread(params, REQUEST_TYPE_SAFE_EMAIL_CODE, "SendSafeEmailCode", callback).start();
	}

	/**
	 * tokenID is optional; model, code and accountID are always added.
	 */
	public void CheckSafeEmailCode(RequestDataCallback callback, String tokenID, String accountID,String model, String code) {// 验证安全邮箱验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));
		if(tokenID != null && tokenID.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenID));
		}
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("accountID", accountID));

		new HttpRequestThread(params, REQUEST_TYPE_CHECK_SAFE_EMAIL_CODE, "CheckSafeEmailCode", callback).start();
	}

	/**
	 * The value passed as uuid is sent under the key code.
	 */
	public void ChangePwd(RequestDataCallback callback, String tokenID, String accountID, String passwd, String uuid) {// 修改密码
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("accountID", accountID));
		params.add(new BasicNameValuePair("password", passwd));
		params.add(new BasicNameValuePair("code", uuid));

		new HttpRequestThread(params, REQUEST_TYPE_CHANGE_PWD, "ChangePwd", callback).start();
	}

	/**
	 * Sends both an SMS code and an email code in the same request.
	 */
	public void BindSafePhone(RequestDataCallback callback, String tokenID, String phone, String code, String emailCode) {// 绑定安全手机
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("smsCode", code));
		params.add(new BasicNameValuePair("emailCode", emailCode));

		new HttpRequestThread(params, REQUEST_TYPE_BIND_SAFE_PHONE, "BindSafePhone", callback).start();
	}

	/**
	 * Sends no fields of its own, and its responses arrive tagged with
	 * REQUEST_TYPE_BIND_GAME_PLATFORM.
	 */
	public void GetGamePlatform(RequestDataCallback callback) {// 获得平台信息
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params, REQUEST_TYPE_BIND_GAME_PLATFORM, "GamePlatform", callback).start();
	}

	/**
	 * Uses the same server method and request type as ChangePwd, so the callback cannot tell the
	 * two apart by type. Here tokenID and accountID are added only when non-empty.
	 */
	public void ChangePassword(RequestDataCallback callback, String tokenID, String accountID, String code, String newPwd) {// 修改密码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(tokenID != null && tokenID.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenID));
		}
		if(accountID != null && accountID.length()>0){
			params.add(new BasicNameValuePair("accountID", accountID));
		}
		params.add(new BasicNameValuePair("password", newPwd));
		params.add(new BasicNameValuePair("code", code));
		new HttpRequestThread(params, REQUEST_TYPE_CHANGE_PWD, "ChangePwd", callback).start();
	}

	/**
	 * Sends device details along with the message; deviceResolution carries mDeviceMetric, not
	 * mDevResolution.
	 */
	public void Feedback(RequestDataCallback callback, String tokenID, String OpinionTypeId, String Contact, String Content) {// 反馈
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("typeID", OpinionTypeId));
		params.add(new BasicNameValuePair("content", Content));
		params.add(new BasicNameValuePair("contact", Contact));

		params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion()));
		params.add(new BasicNameValuePair("deviceResolution", mDeviceMetric));
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS));
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac));

		new HttpRequestThread(params, REQUEST_TYPE_FEEDBACK, "OpinionAdd", callback).start();
	}

	/**
	 * Both unbind calls send tokenID plus a code under the key code, and differ only in the server
	 * method and request type.
	 */
	public void UnbindMobile(RequestDataCallback callback, String tokenID, String smsCode) {// 解绑安全手机
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("code", smsCode));

		new HttpRequestThread(params, REQUEST_TYPE_UNBIND_MOBILE, "UnbindSafePhone", callback).start();
	}

	public void UnbindEmail(RequestDataCallback callback, String tokenID, String smsCode) {// 解绑邮箱
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("code", smsCode));

		new HttpRequestThread(params, REQUEST_TYPE_UNBIND_EMAIL, "UnbindSafeEmail", callback).start();
	}

	public void BindSafeEmail(RequestDataCallback callback, String tokenID, String Email, String smsCode, String emailCode) {// 绑定安全Email
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("tokenID", tokenID));
		params.add(new BasicNameValuePair("email", Email));
		params.add(new BasicNameValuePair("smsCode", smsCode));
		params.add(new BasicNameValuePair("emailCode", emailCode));

		new HttpRequestThread(params, REQUEST_TYPE_BIND_EMAIL, "BindSafeEmail", callback).start();
	}

	/**
	 * size and pageNo are forwarded as the caller's strings without any parsing or range check.
	 */
	public void FAQList(RequestDataCallback callback, String size, String pageNo) {// FAQ列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("size", size));// size
		params.add(new BasicNameValuePair("pageNo", pageNo));// page no

		new HttpRequestThread(params, REQUEST_TYPE_FAQ_LIST, "FAQList", callback).start();
	}

	/**
	 * The type argument is sent under the key size, and keyWord under the key problem.
	 */
	public void FAQSearch(RequestDataCallback callback, String keyWord, String type) {// 搜索FAQ
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("size", type));
		params.add(new BasicNameValuePair("problem", keyWord));

		new HttpRequestThread(params, REQUEST_TYPE_FAQ_SEARCH, "FAQSearch", callback).start();
	}

	public void OpinionType(RequestDataCallback callback) {// 获取反馈类型
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params, REQUEST_TYPE_OPTION_TYPE, "OpinionType", callback).start();
	}

	/**
	 * Sends only guid; the answer comes back tagged with REQUEST_TYPE_CHECK_ISBOUND.
	 */
	public void CheckIsBoundPhone(RequestDataCallback callback,String guid) {// 判断是否绑定安全手机
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", guid));
		new HttpRequestThread(params,  REQUEST_TYPE_CHECK_ISBOUND, "IsBoundPhone", callback).start();
	}

	/**
	 * Called from the request worker thread, not from the caller's thread, so UI code has to
	 * switch threads itself. response holds the raw JSON text only with REQUEST_ERROR_SUCC, and is
	 * null otherwise. It is not called when the callback given is null, or when run throws
	 * anything other than an IOException.
	 */
	public interface RequestDataCallback {
		void RecvResponse(int requestError, int requestType, String response);
	}
	
	/**
	 * One-shot worker: each instance sends one request and delivers at most one callback. As an
	 * inner class it reads the shared static fields both when it is built and when it runs.
	 */
	private class HttpRequestThread extends Thread {
		private int mRequestType;
		private List<NameValuePair> mRequestParams;
		private RequestDataCallback mCallback;
		private String mRequestMethod;

		/**
		 * true puts the JSON in a UTF-8 form body sent by POST; false appends the encoded data
		 * field to the URL and sends a GET.
		 */
		private boolean mPost = true;

		/**
		 * Appends stamp, deviceSN and gameID to the caller's list itself and keeps that list, so a
		 * list must not be reused for a second request. stamp is the time in milliseconds when the
		 * thread object is built; for writeLog entries that is after the sleep.
		 */
		public HttpRequestThread(List<NameValuePair> params, int requestType, String requestMethod, RequestDataCallback callback) {
			mRequestParams = params;
			mRequestParams.add(new BasicNameValuePair("stamp",System.currentTimeMillis() + ""));
			mRequestParams.add(new BasicNameValuePair("deviceSN", mDeviceId));
			mRequestParams.add(new BasicNameValuePair("gameID", mGameId));
			mRequestMethod = requestMethod;
			mRequestType = requestType;
			mCallback = callback;
		}

		@Override
		public void run() {
			try {
				
				String data ;
				// The method name is appended in run, just before conversion, so it is the last
				// pair in every request.
				mRequestParams.add(new BasicNameValuePair("method", mRequestMethod));
				
				// The whole parameter list becomes one JSON string, which is then wrapped below as
				// the single form field data.
				data = SystemUtils.paramsToJson(mRequestParams);
				// the payload may carry passwords, so only the method is logged
				Log.d("InterfaceRequest", "JSON method:" + mRequestMethod );
				
				Log.d("interfaceRequest", "RSA method:" + mRequestMethod );

				List<NameValuePair> submitParams = new ArrayList<NameValuePair>();
				submitParams.add(new BasicNameValuePair("data", data));

				HttpResponse httpResponse;
				if (mPost) {
					// The form body is encoded as UTF-8, so non-ASCII text such as feedback
					// content is kept. A new DefaultHttpClient is created for every request.
					HttpPost httpPost = new HttpPost(KZMobGameInstance.REQUEST_URL);
					httpPost.setEntity(new UrlEncodedFormEntity(submitParams, "UTF-8"));
					DefaultHttpClient httpClient = new DefaultHttpClient();
					httpResponse = httpClient.execute(httpPost);
				} else {
					String getUrl = KZMobGameInstance.REQUEST_URL + URLEncodedUtils.format(submitParams, "UTF-8");
					Log.d("Request", "Get:" + KZMobGameInstance.REQUEST_URL);
					HttpGet httpGet = new HttpGet(getUrl);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					httpResponse = httpClient.execute(httpGet);
				}
				// The status is read once for logging and again for the check below. Only 200
				// counts, so any other code, for example 201 or 404, reports REQUEST_ERROR_FAILED
				// with null data.
				int stateCode = httpResponse.getStatusLine().getStatusCode();
				Log.i("request",
						new StringBuilder(String.valueOf(stateCode)).toString());

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// EntityUtils reads the whole body into a string, and the trimmed text is
					// logged in full.
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					String resData;
					resData = strResult;
					Log.d("Request", "response:" + resData.trim());
					if (mCallback != null) {
						// A 200 body that SystemUtils.checkIsJsonString rejects is reported as a
						// failure with null data, so callers receive only text that passed the
						// JSON check.
						if (resData != null && SystemUtils.checkIsJsonString(resData)) {
							mCallback.RecvResponse(REQUEST_ERROR_SUCC, mRequestType, resData);
						} else {
							mCallback.RecvResponse(REQUEST_ERROR_FAILED, mRequestType, null);
						}
					}
				} else if (mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_FAILED, mRequestType, null);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			}
		}
	}
}
