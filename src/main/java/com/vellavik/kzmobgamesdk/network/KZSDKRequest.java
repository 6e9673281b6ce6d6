/*
 * Builds one name/value parameter list per server operation and sends it on its own background
 * thread. Each public request method picks a server method name and a request-type code, then
 * starts a HttpRequestThread. The thread adds shared device, game and third-party login fields,
 * turns the list into JSON, sends it as one URL query parameter over HTTPS, and reports the body
 * through RequestDataCallback. The static device and game fields are filled by initRequestParams
 * and read by every request, so that call must come first; until then mContext and the private
 * game fields are null. WriteNetLog adds a periodic log upload driven by a Timer.
 */
package com.vellavik.kzmobgamesdk.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.data.UserInfoDBHelper;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;
import com.vellavik.kzmobgamesdk.utils.KZSDKAccountStore;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.RSADecrypt;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request methods keep no per-call state. The only instance field is the log duration counter used
 * by writeLog; everything else is static and shared by all instances and threads.
 */
public class KZSDKRequest {
	/**
	 * Called on the request thread, not the caller's thread. errorCode is one of the
	 * REQUEST_ERROR_* values, requestType echoes the code the request was started with, and
	 * resultData is the whole response body (each line ending in a newline) on success, or null
	 * otherwise.
	 */
	public interface RequestDataCallback {
		void RecvResponse(int errorCode, int requestType, String resultData);
	}
	
	
	/**
	 * Set only by initRequestParams. HttpRequestThread's constructor reads it for the IMEI, and
	 * SendSafeEmailCode passes it to UserInfoDBHelper.
	 */
	public static Context  mContext;
	/**
	 * Success is given only when the body passes SystemUtils.checkIsJsonString.
	 */
	public final static int REQUEST_ERROR_SUCC           = 0;
	/**
	 * Used when a body was read but failed the JSON check.
	 */
	public final static int REQUEST_ERROR_FAILED         = 1;
	/**
	 * Used when building the URL or doing I/O throws.
	 */
	public final static int REQUEST_ERROR_NETWORK        = 2;
	
	/**
	 * Both endpoints end in '?' because run appends the encoded query straight after the base URL;
	 * run itself takes the base from KZMobGameInstance.REQUEST_URL.
	 */
	public static final String REQUEST_INTERFACE_URL_TEST   = "https://apitest.vellavik.com/android?";
	public static final String REQUEST_INTERFACE_URL_FORMAL = "https://api1.ko.cn/android?";

	/**
	 * 30 * 1000 = 30000 ms. It is both the Timer period in WriteNetLog and the step added to the
	 * startDuration counter after each upload.
	 */
	public static final int REQUEST_LOG_INTERVAL_TIME				= 30*1000;
	
	/**
	 * These codes only tag replies for the callback; the server operation is chosen by the method
	 * string given to HttpRequestThread. Some codes are shared by several requests (6, 13, 19, 30
	 * and 34), so a callback cannot always tell those requests apart by code alone.
	 */
	public final static int REQUEST_TYPE_GET_NOTICE                 = 1;  //获取公告
	public final static int REQUEST_TYPE_SEND_SMS_CODE 	            = 2;  //发送短信验证码	
	public final static int REQUEST_TYPE_CHECK_SMS_CODE 			= 3;  //短信验证码校验
	public final static int REQUEST_TYPE_SEND_EMAIL_CODE 			= 4;  //发送邮件验证码
	public final static int REQUEST_TYPE_CHECK_EMAIL_CODE 			= 5;  //邮件验证码校验  
	public final static int REQUEST_TYPE_GET_TEMP_ACCOUNT 			= 6;  //获取临时账号
	public final static int REQUEST_TYPE_REG_ACCOUNT      			= 7;  //注册账号
	public final static int REQUEST_TYPE_BIND_ACCOUNT     			= 8;  //绑定账号
	public final static int REQUEST_TYPE_PRE_LOGIN 			        = 9;  //预登录
	public final static int REQUEST_TYPE_CREATE_CODE_IMG 			= 10; //创建验证码图片
	public final static int REQUEST_TYPE_LOGIN                		= 11; //登录
	public final static int REQUEST_TYPE_LOGOUT               		= 12; //注销或者切换账号
	public final static int REQUEST_TYPE_USER_INFO 	         		= 13; //获取用户信息
	
	public final static int REQUEST_TYPE_FIND_USER                  = 14;  //账号查找
	public final static int REQUEST_TYPE_SEND_SAFE_SMS_CODE 	    = 15;  //发送安全中心短信验证码	
	public final static int REQUEST_TYPE_CHECK_SAFE_SMS_CODE 		= 16;  //安全中心短信验证码校验
	public final static int REQUEST_TYPE_SAFE_EMAIL_CODE 			= 17;  //发送安全中心邮件验证码
	public final static int REQUEST_TYPE_CHECK_SAFE_EMAIL_CODE 		= 18;  //安全中心邮件验证码校验 
	public final static int REQUEST_TYPE_CHANGE_PWD                 = 19;  //修改密码
	public final static int REQUEST_TYPE_BIND_SAFE_PHONE            = 20;  //绑定安全手机
	public final static int REQUEST_TYPE_BIND_GAME_PLATFORM         = 21;  //获取游戏平台列表
	public final static int REQUEST_TYPE_FEEDBACK                   = 22;  //意见反馈
	public final static int REQUEST_TYPE_UNBIND_MOBILE              = 23;  //解绑手机
	public final static int REQUEST_TYPE_BIND_EMAIL                 = 24;  //绑定邮件
	
	public final static int REQUEST_TYPE_FAQ_LIST                   = 25;  //问题列表
	public final static int REQUEST_TYPE_FAQ_SEARCH                 = 26;  //问题查询
	public final static int REQUEST_TYPE_UNBIND_EMAIL               = 27;  //解除邮箱绑定
	public final static int REQUEST_TYPE_OPTION_TYPE                = 28;  //意见反馈类型
	public final static int REQUEST_TYPE_WRITE_LOG                  = 29;  //写日志
	
	public final static int REQUEST_TYPE_CHECK_ISBOUND              = 30;  //校验是否为旧绑定手机
	public final static int REQUEST_TYPE_CHECK_THIRD_TEMP_LOGIN     = 31;  //校验第三方临时登陆
	public final static int REQUEST_TYPE_VALID_USER_CARDID          = 32;   // 成长守护身份验证
	public final static int REQUEST_TEMP_TYPE_USER_INFO             = 34;   // 用户信息验证
	public final static int REQUEST_TYPE_BIND_GAME_PLATFORM_SURE_BIND  = 35;  //获取绑定接入平台列表
	public final static int REQUEST_TYPE_BIND_GAME_CHECKTEMP_THRIDISBIND =36;  //检验临时账号是否已经绑定
	public final static int REQUEST_TYPE_GET_TEMP_THRID_ACCOUNT    	= 37;  //获取第三方临时账号
	public final static int REQUEST_TYPE_GET_PUBKEY					= 38;  //获取Rsa加密公钥
	
	/**
	 * Declared out of order. Together with the codes above, the values 1 to 38 each appear exactly
	 * once.
	 */
	public final static int REQUEST_TYPE_SHOW_GUARD_NUMBER          = 33;  //成长守护配置
	
	/**
	 * Static and shared by every request. initRequestParams fills these fields and resets
	 * mDeviceOS to "android"; before that they keep the defaults shown.
	 */
	public static String                        mDeviceId     = "";  //设备Id
	public static String                        mGameId       = "";  //游戏ID
	public static String                        mDeviceOS     = "android";  //设备OS
	public static String                        mDeviceMac    = "";  //设备mac地址	
	/**
	 * Feedback sends mDeviceMetric (from SystemUtils.getDeviceMetric) as deviceResolution. The log
	 * uploads send mDevResolution (from getScreenDisplayMetrice) as devResolution.
	 */
	public static String                        mDeviceMetric = "";  //屏幕分辨率/像素密度
	public static String                        mDevResolution = "";  //设备分辨率
	private static String                       imei;  //IMEI
	
	/**
	 * Only initRequestParams assigns these five fields, so requests sent before it carry null for
	 * them.
	 */
	private static String mLocation_identification;  // 地区标识
	private static String mGamename; 				 // 游戏名称
	private static String mGamelanguage; 			 // 游戏语言标识
	private static String mGameversion; 			 // 游戏版本
	private static String mRegisterway; 			 // 游戏注册：渠道
	/**
	 * Set once per WriteNetLog call and repeated in every periodic upload. sendEventLog sends the
	 * current time instead.
	 */
	private static String StartTime;                  //启动时间
	
	/**
	 * Milliseconds of run time reported so far by this instance's periodic log. It is only ever
	 * increased, by 30000 per tick.
	 */
	int STARTDURATION_TIME_SUM = 0;
	
	/**
	 * Static and shared by all request threads. Each run sets it true on entry and false when it
	 * finishes or hits an exception, so with overlapping requests it shows whatever the last
	 * thread wrote.
	 */
	public static boolean IS_REQUESTING = false;   //标示是否在请求网络

	/**
	 * Records the start time, then runs writeLog at once and every 30000 ms on a new Timer thread.
	 * This class keeps no reference to the Timer, so it has no way to cancel it. Calling this
	 * twice creates two schedules that share StartTime and the duration counter.
	 */
	public void WriteNetLog(){
		StartTime = SystemUtils.getLocalTime();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
                writeLog();
			}
		}, 0, REQUEST_LOG_INTERVAL_TIME);
	}
	
	
	/**
	 * Runs on the Timer thread. It reads the log model again on every tick, so EventName and
	 * loginType always reflect the latest model, while the device and game fields come from the
	 * static state.
	 */
	private void writeLog(){
		WriteLogModel mLogModel = KZMobGameInstance.getLogModel();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameID", mGameId)); //游戏ID
		params.add(new BasicNameValuePair("areaFlag", mLocation_identification)); // 地区标识
		params.add(new BasicNameValuePair("productName",mGamename)); //产品名称
		params.add(new BasicNameValuePair("gameLan",mGamelanguage)); //语言
		params.add(new BasicNameValuePair("gameVs",mGameversion));   //版本号
		params.add(new BasicNameValuePair("regChannel", mRegisterway)); //注册渠道
		params.add(new BasicNameValuePair("regDev", SystemUtils.getMobileModel())); //设备型号
		params.add(new BasicNameValuePair("devSN", mDeviceId)); //设备SN
		params.add(new BasicNameValuePair("devMac", mDeviceMac)); //mac地址
		params.add(new BasicNameValuePair("devResolution", mDevResolution)); //分辨率
		params.add(new BasicNameValuePair("devOS", mDeviceOS)); //设备os
		params.add(new BasicNameValuePair("devOSVs", SystemUtils.getMobileOsVersion())); //设备os版本
		params.add(new BasicNameValuePair("startTime", StartTime));  //启动时间
		// The empty UDID entries are placed ahead of the adUDID and openUDID entries that
		// HttpRequestThread appends later, so the list ends up holding both versions.
		params.add(new BasicNameValuePair("openUDID", "")); 
		params.add(new BasicNameValuePair("adUDID", "")); 
		params.add(new BasicNameValuePair("appUDID", "")); 
		// The value is sent before it is increased. The first tick sends 0, the second 30000 and
		// the third 60000.
		params.add(new BasicNameValuePair("startDuration", String.valueOf(STARTDURATION_TIME_SUM)));  //启动时长
		params.add(new BasicNameValuePair("EventName", mLogModel.getEventName()));  // 事件动作
		params.add(new BasicNameValuePair("loginType", mLogModel.getLogonType()));  //当前登陆的类型
		params.add(new BasicNameValuePair("accountID", KZMobGameInstance.getGameInstance().getAccountId())); //账号
		// A null callback means the reply is dropped; failures only print a stack trace.
		new HttpRequestThread(params,REQUEST_TYPE_WRITE_LOG,"StartLog",null).start();	
		// Increased after the thread starts, so the thread already holds the string for the
		// previous total.
		STARTDURATION_TIME_SUM += REQUEST_LOG_INTERVAL_TIME;//加上时间间隔
	}
	
	
	/**
	 * Must run before any request, because every request reads these statics. It also reads the
	 * device id through the account store, so KZMobGameInstance.getStore() must already be usable.
	 */
	public static void initRequestParams(Context context, String gameId, String location_identification, 
			String gamename,String gamelanguage,String gameversion,String registerway) {//搜集游戏基本信息
		mDeviceOS = "android";
		mGameId = gameId;
		mDevResolution = SystemUtils.getScreenDisplayMetrice(context);
		mLocation_identification = location_identification;
		mGamename = gamename;
		mGamelanguage = gamelanguage;
		mGameversion =  gameversion;
		mRegisterway = registerway;
		
		mDeviceMac = SystemUtils.getMacAddress(context);
		mDeviceId = getDeviceId(context);
		mDeviceMetric = SystemUtils.getDeviceMetric(context);
		imei = SystemUtils.getIMEI(context);
		mContext = context;

	}
	
	/**
	 * Returns the id saved in the account store. When that id is null or empty, it takes one from
	 * SystemUtils and saves it, so later calls return the same value.
	 */
	public static String getDeviceId(Context context){
		KZSDKAccountStore mStore = KZMobGameInstance.getStore();
		String devideId = mStore.getDeviceId();
		if(TextUtils.isEmpty(devideId)){
			devideId = SystemUtils.getDeviceId(context);
			mStore.setDeviceId(devideId);
		}
		return devideId;
	}	
	
	//查询第三方临时账号是否已经绑定
	public void CheckTempThridIsBind(RequestDataCallback callback) {
		// Maps the current logon type to a platform label and that platform's union id. If the
		// type matches none of the three branches, otherID stays null and unionID stays "".
		// HttpRequestThread then adds its own otherID and unionID for the same types.
		String otherid = null;
		String unionid = "";
		if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_QQ)){
			otherid = "QQ";
			unionid = KZMobGameInstance.getQQStore().getQQUnionid();
		}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WB)){
			otherid = "\u5fae\u535a";
			unionid = KZMobGameInstance.getWeiBoStore().getWeiBoUnionid();
		}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WX)){
			otherid = "\u5fae\u4fe1";
			unionid = KZMobGameInstance.getWeiXinStore().getWeiXInUnionid();
		}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
			params.add(new BasicNameValuePair("otherID", otherid)); //第三方平台
			params.add(new BasicNameValuePair("unionID", unionid)); //unionID
			
			new HttpRequestThread(params,REQUEST_TYPE_BIND_GAME_CHECKTEMP_THRIDISBIND,
					"GameUserInfo",callback).start();		
	}
	
	//是否开启成长守护
	public void UserGuardConfig(RequestDataCallback callback){
			// Sends only the common fields that HttpRequestThread adds.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			new HttpRequestThread(params, REQUEST_TYPE_SHOW_GUARD_NUMBER,
					"UserGuardConfig",callback).start();
	}
	//成长守护
	public void UserGuard(RequestDataCallback callback,String accountid, String pwd, String certiNo,String token){
		// The pwd argument is sent as realname and certiNo as idCard; the game name comes from the
		// static state.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAccount", accountid));//账号
		params.add(new BasicNameValuePair("realname", pwd)); // 真实姓名
		params.add(new BasicNameValuePair("idCard", certiNo)); // 证件id
		params.add(new BasicNameValuePair("gameName", mGamename)); // 游戏名称
		params.add(new BasicNameValuePair("tokenID", token)); // tokenID

		new HttpRequestThread(params, REQUEST_TYPE_VALID_USER_CARDID,
				"UserKzGuard",callback).start();
	}
	
	//临时账号，输入验证检测
	public void TempCheckInfoGuard(RequestDataCallback callback,String token){
		// Shares type code 34 with CheckPassportInfoGuard; the two differ only in method string
		// and parameters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", token)); // tokenID
		new HttpRequestThread(params, REQUEST_TEMP_TYPE_USER_INFO,
				"UserInfo",callback).start();
	}
	
	//按账号查询用户信息
	public void CheckPassportInfoGuard(RequestDataCallback callback,String accountid){
		// Looks up by account instead of by token. It uses the same type code as
		// TempCheckInfoGuard.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAccount", accountid));//账号
		new HttpRequestThread(params, REQUEST_TEMP_TYPE_USER_INFO,
				"KZUserInfo",callback).start();
	}
	
	//用户成长守护配置校验
	public void CheckInfoGuard(RequestDataCallback callback,String token){
		// Uses type code 13, the same as UserInfo, although the server method is UserGuardConfig.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", token)); // tokenID
		params.add(new BasicNameValuePair("gameVersion", mGameversion)); // 游戏版本
		new HttpRequestThread(params, REQUEST_TYPE_USER_INFO,
				"UserGuardConfig",callback).start();
	}
	
	//第三方平台配置
	public void ThirdConfig(RequestDataCallback callback){
			// Sends the device and game description under the 3rdConfig method, with type code 6,
			// the same code as GetTempAccount.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备OS
			params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
			params.add(new BasicNameValuePair("areaID", mLocation_identification)); //地区标识
			params.add(new BasicNameValuePair("gameName", mGamename)); //游戏名称
			params.add(new BasicNameValuePair("gameLan", mGamelanguage)); //语言
			params.add(new BasicNameValuePair("gameVersion", mGameversion)); //游戏版本号
			params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion())); //系统版本
			params.add(new BasicNameValuePair("sourceID", mRegisterway)); //注册渠道
			new HttpRequestThread(params,REQUEST_TYPE_GET_TEMP_ACCOUNT,"3rdConfig",callback).start();		
	}
	
	//第三方登录，获取临时账号
	public void ThirdLogin(RequestDataCallback callback,
			String openudid,String otherid,String unionid){
			// openUDID, otherID and unionID come from the arguments. The thread constructor may
			// then append its own copies, based on the stored logon type.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备OS
			params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
			params.add(new BasicNameValuePair("areaID", mLocation_identification)); //地区标识
			params.add(new BasicNameValuePair("gameName", mGamename)); //游戏名称
			params.add(new BasicNameValuePair("gameLan", mGamelanguage)); //语言
			params.add(new BasicNameValuePair("gameVersion", mGameversion)); //游戏版本号
			params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion())); //系统版本
			params.add(new BasicNameValuePair("openUDID", openudid)); //第三方openId
			params.add(new BasicNameValuePair("otherID", otherid)); //第三方平台
			params.add(new BasicNameValuePair("unionID", unionid)); //unionID
			new HttpRequestThread(params,REQUEST_TYPE_GET_TEMP_THRID_ACCOUNT,"ThirdPartyLogin",callback).start();		
	}

	//获取公告
	public void GetNotice(RequestDataCallback callback,String gameId) {
		// The gameId argument is sent as gameID, and the thread constructor adds a second gameID
		// taken from mGameId.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameID", gameId)); 
		new HttpRequestThread(params,REQUEST_TYPE_GET_NOTICE,"GameNotice",callback).start();	
	}
	
	//发送短信验证码
	public void SendSMSCode(RequestDataCallback callback,String phone, String model, String codeID, 
			String disableCode) {
        // disableCode is sent under the key code, alongside the codeID it belongs to.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone)); // 手机号
		params.add(new BasicNameValuePair("model", model)); //账号类型
		params.add(new BasicNameValuePair("codeID", codeID)); //验证码id
		params.add(new BasicNameValuePair("code", disableCode)); //验证码
		new HttpRequestThread(params,REQUEST_TYPE_SEND_SMS_CODE,"SendSMSCode",callback).start();	

	}
	
	//短信验证码验证
	public void  CheckSMSCode(RequestDataCallback callback,String phone, String smscode,String session) {
		
		// The session argument is sent under the key model.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone)); //手机号
		params.add(new BasicNameValuePair("code", smscode)); //短信识别码
		params.add(new BasicNameValuePair("model", session)); //类型
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_SMS_CODE,"CheckSMSCode",callback).start();	
	}
	//发送邮件验证码
	public void  SendEmailCode(RequestDataCallback callback,String email, String model, String codeID, 
			String disableCode) {
		// Same layout as SendSMSCode, with email in place of phone.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email)); //邮箱
		params.add(new BasicNameValuePair("model", model)); //类型
		params.add(new BasicNameValuePair("codeID", codeID)); //id
		params.add(new BasicNameValuePair("code", disableCode)); //验证码
		new HttpRequestThread(params,REQUEST_TYPE_SEND_EMAIL_CODE,"SendEmailCode",callback).start();	
	}
	
	//邮箱验证码校验
	public void   CheckEmailCode(RequestDataCallback callback,String email, String code, String model) {
		// The model argument is the last parameter here, whereas CheckSMSCode takes it as session.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email)); //邮箱
		params.add(new BasicNameValuePair("code", code)); //邮箱验证码
		params.add(new BasicNameValuePair("model", model)); //类型
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_EMAIL_CODE,"CheckEmailCode",callback).start();	
	}
	
	/*
	 * 
读取安全中心相关的信息时使用，如：修改密码 绑定手机
找回密码 绑定邮箱 解绑邮箱  修改手机  解绑手机
	 * */
	//发送安全中心邮箱验证码
	public void SendSafeEmailCode(RequestDataCallback callback,String token, String accountID, String model) {
		// An empty or null accountID falls back to the user id stored in UserInfoDBHelper, opened
		// with mContext. tokenID is added only when it is non-empty.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(accountID != null && accountID.length()>0){
			params.add(new BasicNameValuePair("accountID", accountID)); 
		}else{
			 String _accountid = UserInfoDBHelper.getInstance(mContext).getUserId();
			 params.add(new BasicNameValuePair("accountID", _accountid)); 
		}
		
		params.add(new BasicNameValuePair("deviceOS",mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //设备号
		if(token != null&&token.length()>0){
			params.add(new BasicNameValuePair("tokenID", token)); 
		}
		
		//此处model用于唯一标识，发送验证码分为手机和邮箱验证码
		params.add(new BasicNameValuePair("model",model)); 
		new HttpRequestThread(params,REQUEST_TYPE_SAFE_EMAIL_CODE,
				"SendSafeEmailCode",callback).start();	
	}
	
	//发送安全中心短信验证码
	public void SendSafeSMSCode(RequestDataCallback callback,String accountID, String token,  String model) {
		// The argument order is (accountID, token), the reverse of SendSafeEmailCode. The account
		// fallback is KZMobGameInstance.getUserId() rather than the database helper.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(accountID != null && accountID.length()>0){
			params.add(new BasicNameValuePair("accountID", accountID)); 
		}else{
			 String _accountid = KZMobGameInstance.getUserId();
			 params.add(new BasicNameValuePair("accountID", _accountid)); 
		}
		
		params.add(new BasicNameValuePair("deviceOS",mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //设备号
		if(token != null&&token.length()>0){
			params.add(new BasicNameValuePair("tokenID", token)); 
		}
		
		//此处model用于唯一标识，发送验证码分为手机和邮箱验证码
		params.add(new BasicNameValuePair("model",model)); 
		new HttpRequestThread(params,REQUEST_TYPE_SEND_SAFE_SMS_CODE,"SendSafeSMSCode",callback).start();	
	}
	
	//创建验证码图片
	public void CreateSMSCodeImg(RequestDataCallback callback,String session) {
		// The session argument is not added; only the common fields are sent.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params,REQUEST_TYPE_CREATE_CODE_IMG,"CreateSMSCodeImg",callback).start();	
	}
	//注册
	public void RegAccount(RequestDataCallback callback,String accountname, String code,String  pwd) {
		// The password is encrypted with RSADecrypt.RSAEncode, and KZMobGameInstance.mPubKey is
		// sent with it as it stands at call time. accountname goes out as phone, and the user
		// group is fixed at "3".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", code)); //短信/邮箱识别码
		
		String rsadecode = RSADecrypt.RSAEncode(pwd);
		params.add(new BasicNameValuePair("password", rsadecode)); //账号的密码
		params.add(new BasicNameValuePair("pubKey", KZMobGameInstance.mPubKey)); //公钥
		params.add(new BasicNameValuePair("keyType", "base64")); //密钥类型
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
		params.add(new BasicNameValuePair("phone", accountname)); //手机号
		params.add(new BasicNameValuePair("userType", "3")); //用户组
		new HttpRequestThread(params,REQUEST_TYPE_REG_ACCOUNT,"RegKzAccount",callback).start();			
	}
	
	//绑定账号
	public void BindAccount(RequestDataCallback callback, String accountname, String code, String pwd, 
			String openId, String unionid) {
		// The token and account id come from KZMobGameInstance, not from arguments. The openId and
		// unionid arguments are not added in this method.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyType", "base64")); //密钥类型
		String rsadecode = RSADecrypt.RSAEncode(pwd);
		params.add(new BasicNameValuePair("pubKey", KZMobGameInstance.mPubKey));
		
		params.add(new BasicNameValuePair("password", rsadecode));  //账号的密码
		params.add(new BasicNameValuePair("userAccount", accountname)); //手机号
		params.add(new BasicNameValuePair("tokenID", KZMobGameInstance.getGameInstance().getTokenId())); //合用tokenID
		
		String _userid = KZMobGameInstance.getUserId();
		params.add(new BasicNameValuePair("accountID", _userid )); // 账号id
		
		new HttpRequestThread(params,REQUEST_TYPE_BIND_ACCOUNT,"BindKzAccount",callback).start();	
	}
	
	//预登录
	public void PreLogin(RequestDataCallback callback) {
		// Sends only the common fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params,REQUEST_TYPE_PRE_LOGIN,"PreLogin",callback).start();	
	}
	
	//登录
	public void Login(RequestDataCallback callback,String accountname, String pwd,String smscode,String codeId, String session,String usrType) {
		// Encrypts the password the same way as RegAccount and adds the full device and game
		// description.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAccount", accountname)); //账号
		String pwdEncode = RSADecrypt.RSAEncode(pwd);
		params.add(new BasicNameValuePair("password", pwdEncode)); //账号的密码
		params.add(new BasicNameValuePair("pubKey", KZMobGameInstance.mPubKey)); //公钥
		params.add(new BasicNameValuePair("keyType", "base64")); //密钥类型
		params.add(new BasicNameValuePair("sessionID", session));
		
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //设备号
		params.add(new BasicNameValuePair("areaID", mLocation_identification)); //地区标识
		params.add(new BasicNameValuePair("gameName",mGamename)); //游戏名称
		params.add(new BasicNameValuePair("gameLan", mGamelanguage)); //语言
		params.add(new BasicNameValuePair("gameVersion", mGameversion)); //游戏版本号
		params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion())); //系统版本
		// codeID and code are sent only when an SMS code was given; codeId is then sent as passed,
		// even if null.
		if(smscode != null && smscode.length() > 0){
		     params.add(new BasicNameValuePair("codeID", codeId)); //验证码id
		     params.add(new BasicNameValuePair("code", smscode)); //验证码
		}
	
		params.add(new BasicNameValuePair("userType", "3")); //用户组
		
		params.add(new BasicNameValuePair("sessionID", session));
		new HttpRequestThread(params,REQUEST_TYPE_LOGIN,"KzLogin",callback).start();	

	}
	
	//获取临时账号
	public void  GetTempAccount(RequestDataCallback callback) {
		// Same device and game fields as ThirdConfig, but sent under the FindTempAccount method
		// with the same type code 6.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
		params.add(new BasicNameValuePair("areaID", mLocation_identification)); //地区标识
		params.add(new BasicNameValuePair("gameName",mGamename)); //游戏名称
		params.add(new BasicNameValuePair("gameLan", mGamelanguage)); //语言
		params.add(new BasicNameValuePair("gameVersion", mGameversion)); //游戏版本号
		params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion())); //系统版本
		new HttpRequestThread(params,REQUEST_TYPE_GET_TEMP_ACCOUNT,"FindTempAccount",callback).start();		
		
	}
	
	
	//注销和切换
	public void   Logout(RequestDataCallback callback,String token) {
		// Only the token is sent, plus the common fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", token)); //token
		new HttpRequestThread(params,REQUEST_TYPE_LOGOUT,"Logout",callback).start();		
		
	}
	
	//获取用户信息
	public void UserInfo(RequestDataCallback callback,String token) {
		// Type code 13 is shared with CheckInfoGuard.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", token)); //token
		new HttpRequestThread(params,REQUEST_TYPE_USER_INFO,"KZBaseUserInfo",callback).start();		
		
	}
	
	//账号查找
	public void   FindUser(RequestDataCallback callback,String accountname, String codeId, String code) {
		// The code and codeID pair is added only when code is non-empty.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAccount", accountname)); // 账号
		if(code != null && code.length()>0){
		   params.add(new BasicNameValuePair("code", code)); // 邮箱或手机验证码
		   params.add(new BasicNameValuePair("codeID", codeId)); //验证码id
		}

		new HttpRequestThread(params,REQUEST_TYPE_FIND_USER,"FindUser",callback).start();		
		
	}
	
	// 安全中心短信验证码校验
	public void  CheckSafeSMSCode(RequestDataCallback callback,String token,
			String accountid, String smscode, String session) {
		// Falls back for the account id the same way as SendSafeSMSCode; tokenID is again
		// optional.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		//参考SendSafeSMSCode内容
		if(accountid != null && accountid.length()>0){
			params.add(new BasicNameValuePair("accountID", accountid)); 
		}else{
			String _useid = KZMobGameInstance.getUserId();
			params.add(new BasicNameValuePair("accountID", _useid)); 
		}
		
		params.add(new BasicNameValuePair("deviceOS",mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //设备号
		if(token != null&&token.length()>0){
			params.add(new BasicNameValuePair("tokenID", token)); 
		}
		
		params.add(new BasicNameValuePair("code",smscode)); //手机/邮箱验证码
		params.add(new BasicNameValuePair("model",session)); //类型
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_SAFE_SMS_CODE,"CheckSafeSMSCode",callback).start();	
		
		
	}
	
	// 安全中心邮件验证码校验
	public void  CheckSafeEmailCode(RequestDataCallback callback,String token,
			String accountid, String model, String code) {
		// Same rules as CheckSafeSMSCode, with model sent before code.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(accountid != null && accountid.length()>0){
			params.add(new BasicNameValuePair("accountID", accountid)); 
		}else{
			String _useid = KZMobGameInstance.getUserId();
			params.add(new BasicNameValuePair("accountID", _useid));
		}
		params.add(new BasicNameValuePair("deviceOS",mDeviceOS)); //设备OS
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //设备号
		if(token != null&&token.length()>0){
			params.add(new BasicNameValuePair("tokenID", token)); 
		}
		
		//此处model用于唯一标识 发送验证码分为手机和邮箱验证码
		params.add(new BasicNameValuePair("model",model)); 
		params.add(new BasicNameValuePair("code",code));    //邮件验证码
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_SAFE_EMAIL_CODE,
				"CheckSafeEmailCode",callback).start();		
	}
	
	/**
	 * The password is sent as given, without the RSA step that Login and RegAccount use. It shares
	 * method ChangePwd and type 19 with ChangePassword.
	 */
	public void  ChangePwd(RequestDataCallback callback,
			String tokenId,String accountid, String pwd, String code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", tokenId)); //合用tokenID
		params.add(new BasicNameValuePair("accountID", accountid)); // 账号id
		
		params.add(new BasicNameValuePair("password", pwd)); //新密码
		params.add(new BasicNameValuePair("code", code)); //验证码
		new HttpRequestThread(params,REQUEST_TYPE_CHANGE_PWD,"ChangePwd",callback).start();		
	}

	// 绑定安全中心手机
	public void  BindSafePhone(RequestDataCallback callback,String token, String phone, String smscode, String emailCode) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Adds the stored third-party login id as accountID; the current user id is added under
		// the same key further down, and both stay in the list in that order.
		setAccountID(params);

		params.add(new BasicNameValuePair("tokenID", token)); //合用tokenID 修改手机

		params.add(new BasicNameValuePair("phone", phone)); //新手机号码
		params.add(new BasicNameValuePair("smsCode",smscode)); //原手机短信验证码
		params.add(new BasicNameValuePair("emailCode",emailCode)); //邮箱验证码
		
		String _useid = KZMobGameInstance.getUserId();
		params.add(new BasicNameValuePair("accountID", _useid)); // 账号id 修改手机
		
		new HttpRequestThread(params,REQUEST_TYPE_BIND_SAFE_PHONE,"BindSafePhone",callback).start();		
	}
	
	//获取绑定游戏服务平台列表
	public void GetGamePlatformSureBind(RequestDataCallback callback) {
		// Uses the same method string as GetGamePlatform but type code 35 instead of 21, so only
		// the code tells the two replies apart.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params,
				REQUEST_TYPE_BIND_GAME_PLATFORM_SURE_BIND,
				"GamePlatform",callback).start();		
	}
	
	//获取绑定游戏服务平台列表
	public void GetGamePlatform(RequestDataCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		new HttpRequestThread(params,
				REQUEST_TYPE_BIND_GAME_PLATFORM,
				"GamePlatform",callback).start();		
	}
	
	public void  ChangePassword(RequestDataCallback callback,String tokenid, String useid,
			String smscode, String pwd) {
		// tokenID is optional, and accountID falls back to KZMobGameInstance.getUserId(). As with
		// ChangePwd, the password is not encrypted.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(tokenid != null&&tokenid.length()>0){
			params.add(new BasicNameValuePair("tokenID", tokenid)); 
		}
		
		if(useid != null&&useid.length()>0){
		    params.add(new BasicNameValuePair("accountID", useid)); 
		}else{
			String _useid = KZMobGameInstance.getUserId();
			params.add(new BasicNameValuePair("accountID", _useid));
		}
		   params.add(new BasicNameValuePair("password", pwd));//新密碼
		   params.add(new BasicNameValuePair("code",smscode)); //短信、邮箱验证码
		   new HttpRequestThread(params,REQUEST_TYPE_CHANGE_PWD,"ChangePwd",callback).start();		
		
	}
	
	//意见反馈
	public void  Feedback(RequestDataCallback callback,String tokenid,String typeid, 
			String connect, String content) {
		// The connect argument is sent as contact, and the screen value comes from mDeviceMetric.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tokenID", tokenid)); //token
		params.add(new BasicNameValuePair("typeID", typeid)); // 反馈类型
		params.add(new BasicNameValuePair("content", content)); //内容
		params.add(new BasicNameValuePair("contact",connect)); //联系方式
		
		params.add(new BasicNameValuePair("osVersion", SystemUtils.getMobileOsVersion())); //系统版本
		params.add(new BasicNameValuePair("deviceResolution", mDeviceMetric)); //设备分辨率
		params.add(new BasicNameValuePair("deviceOS", mDeviceOS)); //设备os
		params.add(new BasicNameValuePair("deviceMac", mDeviceMac)); //mac地址
	
		new HttpRequestThread(params,REQUEST_TYPE_FEEDBACK,"OpinionAdd",callback).start();		
	
	}
	
	// 解绑手机
	public void  UnbindMobile(RequestDataCallback callback,String tokenid,String authcode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// Adds the same pair of accountID entries as BindSafePhone, third-party id first.
		setAccountID(params);
		
		params.add(new BasicNameValuePair("tokenID", tokenid)); //token
		params.add(new BasicNameValuePair("code", authcode)); // 验证码
	
		String _useid = KZMobGameInstance.getUserId();
		params.add(new BasicNameValuePair("accountID", _useid)); // 账号id 
		
		new HttpRequestThread(params,REQUEST_TYPE_UNBIND_MOBILE,"UnbindSafePhone",callback).start();		
	}
	
	// 解除绑定邮件
	public void  UnbindEmail(RequestDataCallback callback,String tokenid,String authcode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// Same accountID handling as UnbindMobile.
		setAccountID(params);
									
		params.add(new BasicNameValuePair("tokenID", tokenid)); //token
		params.add(new BasicNameValuePair("code", authcode));//验证码
		
		String _useid = KZMobGameInstance.getUserId();
		params.add(new BasicNameValuePair("accountID", _useid)); // 账号id 
		
		new HttpRequestThread(params,REQUEST_TYPE_UNBIND_EMAIL,"UnbindSafeEmail",callback).start();		
		
	}

	// 绑定邮件
	public void  BindSafeEmail(RequestDataCallback callback,String token, 
			String email, String msgcode, String emailcode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same accountID handling as UnbindMobile.
		setAccountID(params);
		
		params.add(new BasicNameValuePair("tokenID", token)); //token
		params.add(new BasicNameValuePair("email", email));//邮箱
		params.add(new BasicNameValuePair("smsCode", msgcode));//短信码
		params.add(new BasicNameValuePair("emailCode", emailcode));//邮件验证码
		String _useid = KZMobGameInstance.getUserId();
		params.add(new BasicNameValuePair("accountID", _useid)); // 账号id 
		
		new HttpRequestThread(params,REQUEST_TYPE_BIND_EMAIL,"BindSafeEmail",callback).start();		
	}
	
	//问题列表
	public void  FAQList(RequestDataCallback callback,String size, String page) {
		// size and page are passed through as strings, with no range checks.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("size", size));  //每頁显示的
		params.add(new BasicNameValuePair("pageNo", page)); //跳转到第几页
		
		new HttpRequestThread(params,REQUEST_TYPE_FAQ_LIST,"FAQList",callback).start();		
	}
	
	//问题搜索
	public void  FAQSearch(RequestDataCallback callback,String searchkey, String count) {
		// count is sent under the key size; there is no page number here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("size", count));//每頁显示的
		params.add(new BasicNameValuePair("problem", searchkey)); //问题查询词
		
		new HttpRequestThread(params,REQUEST_TYPE_FAQ_SEARCH,"FAQSearch",callback).start();		
	}
	
	
	//意见反馈类型 
	public void  OpinionType(RequestDataCallback callback) {
		// Sends only the common fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		new HttpRequestThread(params,REQUEST_TYPE_OPTION_TYPE,"OpinionType",callback).start();		
	}
	
	//校验是否为旧绑定手机
	public void CheckIsBoundPhone(RequestDataCallback callback,String guid){
		// Shares type code 30 with checkUserAccount.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", guid));  
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_ISBOUND,"IsBoundPhone",callback).start();		
	}
	
	//校验用户账号
	public void checkUserAccount(RequestDataCallback callback, String phone){
		// Uses the IsBound type code 30 with the CheckUserAccount method.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));  
		new HttpRequestThread(params,REQUEST_TYPE_CHECK_ISBOUND,"CheckUserAccount",callback).start();		
	}
	
	//发送写入日志
		public void sendEventLog(WriteLogModel mLogModel) {
			// Builds the same fields as writeLog, but takes the log model as an argument, stamps
			// the current time as startTime and leaves out startDuration. With a null callback its
			// reply is dropped.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gameID", mGameId)); //游戏ID
			params.add(new BasicNameValuePair("areaFlag", mLocation_identification)); // 地区标识
			params.add(new BasicNameValuePair("productName",mGamename)); //产品名称
			params.add(new BasicNameValuePair("gameLan",mGamelanguage)); //语言
			params.add(new BasicNameValuePair("gameVs",mGameversion));   //版本号
			params.add(new BasicNameValuePair("regChannel", mRegisterway)); //注册渠道
			params.add(new BasicNameValuePair("regDev", SystemUtils.getMobileModel())); //设备型号
			params.add(new BasicNameValuePair("devSN", mDeviceId)); //设备SN
			params.add(new BasicNameValuePair("devMac", mDeviceMac)); //mac地址
			params.add(new BasicNameValuePair("devResolution", mDevResolution)); //分辨率
			params.add(new BasicNameValuePair("devOS", mDeviceOS)); //设备os
			params.add(new BasicNameValuePair("devOSVs", SystemUtils.getMobileOsVersion())); //设备os版本
			params.add(new BasicNameValuePair("startTime", SystemUtils.getLocalTime()));  //启动时间
			params.add(new BasicNameValuePair("openUDID", "")); 
			params.add(new BasicNameValuePair("adUDID", "")); 
			params.add(new BasicNameValuePair("appUDID", "")); 
			params.add(new BasicNameValuePair("EventName", mLogModel.getEventName()));  // 事件动作
			params.add(new BasicNameValuePair("loginType", mLogModel.getLogonType()));  //当前登陆的类型
			params.add(new BasicNameValuePair("accountID", KZMobGameInstance.getGameInstance().getAccountId())); //账号
			new HttpRequestThread(params,REQUEST_TYPE_WRITE_LOG,"StartLog",null).start();		
		}
	
	
	/**
	 * Asks for the public key in base64 form; the reply arrives under type 38.
	 */
	public void getRsaPubKey(RequestDataCallback callback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyType", "base64"));  
		new HttpRequestThread(params, REQUEST_TYPE_GET_PUBKEY,
				"GetRsaPubKey",callback).start();	
	}
	
	
	//添加第三方登录的accountId
	public void setAccountID(List<NameValuePair> params){
		// Converts the stored third-party login id from long to a decimal string, for example 0
		// becomes "0".
		long accountid = KZMobGameInstance.getStore().getThirdLoginUserId();
		params.add(new BasicNameValuePair("accountID", new StringBuilder(String.valueOf(accountid)).toString())); //账号id 
	}
	
	/**
	 * One thread per request, started once. The constructor runs on the caller's thread and fills
	 * in the shared fields, while run does the network work.
	 */
	private class HttpRequestThread extends Thread {
		private String 		             mRequestMethod;
		private RequestDataCallback      mCallback;
		private List<NameValuePair>      mRequestParams;
		private int                      mRequestType;
	    private boolean                  mPost = false;
	    /**
	     * Kept on the instance only while the constructor fills in the platform-specific fields.
	     */
	    String unionId = "";
		public HttpRequestThread(List<NameValuePair> params, int requestType,
				String method, RequestDataCallback callback) {
			// The caller's list is stored and extended here, not copied, so the request methods
			// must not reuse it.
			mRequestParams = params;
			// System.currentTimeMillis() at construction time, as a decimal string.
			mRequestParams.add(new BasicNameValuePair("stamp", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString())); //时间戳
			mRequestParams.add(new BasicNameValuePair("deviceSN", mDeviceId)); //设备id号
			mRequestParams.add(new BasicNameValuePair("gameID",mGameId)); 
			// Prefixes the IMEI with "android-" and reads mContext, so initRequestParams must have
			// run first.
			mRequestParams.add(new BasicNameValuePair("adUDID","android-"+SystemUtils.getIMEI(mContext)));
			String  openUDID = null;
			Log.d("HttpRequestThread","thrid type :"+KZMobGameInstance.getLogonType());
			
			// For the three third-party logon types, adds that platform's open id, label and union
			// id. Any other type, including the KZ type, leaves openUDID null.
			if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_QQ)){
				openUDID = KZMobGameInstance.getQQStore().getQQOpenId();
				unionId = KZMobGameInstance.getQQStore().getQQUnionid();
				params.add(new BasicNameValuePair("otherID", "QQ")); //第三方平台
				params.add(new BasicNameValuePair("unionID", unionId)); //unionID
				
			}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WB)){
				openUDID = KZMobGameInstance.getWeiBoStore().getWeiBoUId();
				unionId = KZMobGameInstance.getWeiBoStore().getWeiBoUnionid();
				params.add(new BasicNameValuePair("otherID", "\u5fae\u535a")); //第三方平台
				params.add(new BasicNameValuePair("unionID", unionId)); //unionID
				
			}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WX)){
				openUDID = KZMobGameInstance.getWeiXinStore().getWeiXinOpenId();
				unionId = KZMobGameInstance.getWeiXinStore().getWeiXInUnionid();
				params.add(new BasicNameValuePair("otherID", "\u5fae\u4fe1")); //第三方平台
				params.add(new BasicNameValuePair("unionID", unionId)); //unionID
			}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_KZ)){
				openUDID = null;
			}
			
			// Added for every request, even when openUDID is null.
			mRequestParams.add(new BasicNameValuePair("openUDID", openUDID));
			
			mRequestMethod = method;
			mRequestType = requestType;
			mCallback = callback;
		}

		@Override
		public void run() {
			try {
				IS_REQUESTING = true;
				// Added here, after every constructor field, so it is the last entry that
				// paramsToJson sees.
				mRequestParams.add(new BasicNameValuePair("method", mRequestMethod)); //發送服務器方法名
				String data = SystemUtils.paramsToJson(mRequestParams);
				LogUtil.d("Request", "请求:"+data);
				List<NameValuePair> submitParams = new ArrayList<NameValuePair>();
				// The whole JSON goes into one parameter. format produces "data=" followed by the
				// UTF-8, percent-encoded JSON, for example data=%7B%22method%22... appended to
				// REQUEST_URL.
				submitParams.add(new BasicNameValuePair("data", data));
				String url = KZMobGameInstance.REQUEST_URL + URLEncodedUtils.format(submitParams, "UTF-8");
		
				String resultData = "";
					
				URL location = new URL(url);

				// The cast needs an https URL; for any other scheme it throws ClassCastException,
				// which lands in the final catch with no callback.
				HttpsURLConnection conn = (HttpsURLConnection) location
						.openConnection();

				conn.setDoOutput(true);
				conn.setDoInput(true);

				conn.connect();

				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));

				String inputLine = "";
				// Each line keeps a trailing newline, so a one-line body {"a":1} becomes {"a":1}
				// followed by "\n".
				while ((inputLine = br.readLine()) != null) {
					resultData += inputLine + "\n";
				}
				br.close();
				
				IS_REQUESTING = false;
		
				String strResult = resultData;
				String resData = strResult;
				LogUtil.d("Request", "返回:"+resData.trim());
				LogUtil.d("Request", "-------------------------------------------------------------------");
				
				// Nothing is reported when there is no callback, as with the log uploads.
				if(mCallback != null) {
				   if (resData != null && SystemUtils.checkIsJsonString(resData)) {
					  mCallback.RecvResponse(REQUEST_ERROR_SUCC, mRequestType, resData);
					} else {
					  mCallback.RecvResponse(REQUEST_ERROR_FAILED, mRequestType, null);
					}
				} else {
					if(mCallback != null) {
						mCallback.RecvResponse(REQUEST_ERROR_FAILED, mRequestType, null);
					}
				}
			} catch (MalformedURLException e) {
				IS_REQUESTING = false;
				e.printStackTrace();
				if(mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			} catch (IOException e) {
				IS_REQUESTING = false;
				e.printStackTrace();
				if(mCallback != null) {
					mCallback.RecvResponse(REQUEST_ERROR_NETWORK, mRequestType, null);
				}
			}catch (Exception e) {
				IS_REQUESTING = false;
				e.printStackTrace();
			}
		}
	}

}
