/*
 * Connects a game, often a Unity player, to login, payment, push, share, update and analytics
 * services. The constructor stores the activity, reads assets/config.xml and captures a device
 * identifier. Unless Unity callbacks are enabled, it also schedules init() one second later, which
 * starts the dialog layer, the pay center and each optional service whose key is present. Login,
 * logout, payment and share results arrive through the KZMobGameInterface and KZPayCallBack
 * callbacks. They are passed on to loginCallBack or the stored PayCallBack and KZShareCallBack
 * and, when KZUtils.UnityCallBack is set, to the Unity object named by setSDKListening.
 * Per-service boolean flags set during init gate the analytics calls made in those callbacks and
 * in the activity lifecycle forwards.
 */
package com.vellavik.commonsdk.platform.kz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.shuzilm.core.Main;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.vellavik.commonsdk.BoundCallBack;
import com.vellavik.commonsdk.KZChannelProxy;
import com.vellavik.commonsdk.KZConfig;
import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZShareCallBack;
import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.PayCallBack;
import com.vellavik.commonsdk.Var;
import com.vellavik.commonsdk.platform.Constants;
import com.vellavik.commonsdk.utils.GeTuiIntentService;
import com.vellavik.commonsdk.utils.GeTuiPushService;
import com.vellavik.commonsdk.utils.KZTongDunHttp;
import com.vellavik.commonsdk.utils.KZUtils;
import com.vellavik.commonsdk.utils.PlatformFactory;
import com.vellavik.kzmobgamesdk.activity.KZMobGameDialog;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.GameParams;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.third.QQLogin;
import com.vellavik.kzmobgamesdk.third.WeiBoLogin;
import com.vellavik.kzmobgamesdk.utils.FloatViewManager;
import com.mob.MobSDK;
import com.zennobex.android.jgxcore.JSONHttpRequest;
import com.zennobex.android.jgxcore.JSONHttpRequestStub;
import com.zennobex.android.paycenter.KZPayCallBack;
import com.zennobex.android.paycenter.KZPayCenter;
import com.reyun.sdk.TrackingIO;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each construction overwrites the static instance field. The delayed-init timer calls init()
 * through that field rather than through its own object, so with two live objects a pending init
 * runs on the newest one.
 */
@SuppressLint("NewApi")
public class KZPlatform implements KZMobGameDialog.KZMobGameInterface, KZPayCallBack {

	//请求权限常数
	private static final int REQUEST_PERMISSION = 0;
	
	//KZPlatform.instance 作为获取的
	public static KZPlatform instance;

	//Log TAG
	private final String TAG = KZConfig.TAG;
	
	//IMEI code
	private String mIMEI = "";
    
	//全局的activty
	private Activity mActivity = null;
	
	//網絡請求管理類
	private JSONHttpRequest mJSONHttpRequest = null;

	//20秒，Item請求的時間閾值
	private int mRequestInterval = 20000; // request once in every 20 seconds

	//5次，Item請求的次數閾值
	private int mTryRequestCount = 5; // request at most 5 times

	//補單請求
	private boolean mStarted = false;
	private ProgressDialog mProgressDialog = null;
	//Item訂單請求
	private JSONHttpRequestStub mRequestOrder = null;
	//Item定時器
	private Timer mRequestScheduleTimer = null;

	/**
	 * Key/value pairs parsed from assets/config.xml. The field stays null if the file cannot be
	 * opened or parsed, because the exception is only logged. init() reads its service keys from
	 * PlatformFactory's configInfo, not from this map.
	 */
	public Map<String, String> configInfo = null;

	//登陸狀態
	private boolean isLogined = false;

	//用户Id
	private String UserId = null;
	//登陸成功之後的一些token
	private String token = "";

	//用户信息
	private Info userInfo = null;
	//订单列表
	private Hashtable<String, PayInfo> mOrderList = new Hashtable<String, PayInfo>();

	//请求状态Item列表
	private Hashtable<String, PayInfo> mRequestStatusList = new Hashtable<String, PayInfo>();

	private Vector<PayInfo> mNotifyList = new Vector<PayInfo>();

	//现在的交易内容
	private PayInfo mCurPayInfo = null;
	
	//支付回调
	private PayCallBack callBack;

	private BoundCallBack boundCallBack;

	//分享回调
    private KZShareCallBack shareCallBack;
    /**
     * Must be set through setKZUserListener before any login result arrives, because loginCallBack
     * calls it directly for results 1, 0 and 2.
     */
    private KZUserListener userListener;
    
    /**
     * Opaque string from the most recent login() call. It is handed back unchanged to every
     * KZUserListener callback, including onLogout.
     */
    private String loginParams;
    
    /** Unity監聽對象名 **/
    private String SDKListening;
	//延时初始化
    CountDownTimer mTimer = new CountDownTimer(1000, 5) {
		// A 1000 ms countdown with 5 ms ticks. The ticks do nothing; only onFinish matters, so the
		// effect is a single one-second delay.
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			instance.init();
			Log.d("vellavik", "===CountDownTimer///onFinish");
		}
	};
	
	/**
	 * The three push credentials below are filled from the manifest meta-data keys PUSH_APPKEY,
	 * PUSH_APPSECRET and PUSH_APPID inside init().
	 */
	private String gtAppKey = "";
	private String gtAppSecret = "";
	private String gtAppId = "";
	/**
	 * Never assigned in this class, so it stays false. It feeds the isTest field of getToken's
	 * JSON and the KZMobGameInstance.DEBUG switch in initKZ.
	 */
	private boolean Debug = false;
    public KZPlatform(Activity activity)
    {
        // The instance is published before anything else, so the timer and other static callers
        // can reach this object once it exists.
        instance = this;
        mActivity = activity;  
        mJSONHttpRequest = new JSONHttpRequest(mActivity, 2);
        Log.d(TAG, "===init finish!!");
        
        try {
            // A missing or malformed config.xml is logged and leaves configInfo null instead of
            // failing construction.
            configInfo = KZUtils.getConfigInfo(mActivity.getResources().getAssets().open("config.xml"));
        } catch (Exception e) {
        	e.printStackTrace();
            Log.d(TAG, "read config wrong");
        }
        // This runs after mActivity is assigned, because the device-id lookup needs the activity's
        // system services.
        initMessage();
        // When the game uses Unity callbacks, init() is not started here. Otherwise it runs one
        // second after construction, from mTimer's onFinish.
        if (!KZUtils.UnityCallBack){
        	mTimer.start();
        }
    }
    
    /**
     * ChannelID is read first because InitTouTiao and InitShuMeng pass it to their SDKs. initReyun
     * reads the same manifest key again.
     */
    public void init(){
    	Log.d(TAG, "===init");
    	ChannelID = KZUtils.getManifestMeta(mActivity, "KZGAME_CHANNEL_CODE");
		initKZ();
		InitTouTiao();
		InitTongDun();
		
		String packageName=mActivity.getApplicationContext().getPackageName();
		try {
			// Getui starts whenever the application has any meta-data bundle. A missing PUSH_* key
			// yields null rather than skipping initGeTui. isGtParam is set only if initGeTui
			// returns without throwing.
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				gtAppId = appInfo.metaData.getString("PUSH_APPID");
				gtAppSecret = appInfo.metaData.getString("PUSH_APPSECRET");				
				gtAppKey = appInfo.metaData.getString("PUSH_APPKEY");	
				initGeTui();
				isGtParam = true;
				Log.v(TAG,"GeTuiParam  gtAppId="+gtAppId+";gtAppKey="+gtAppKey+";gtAppSecret="+gtAppSecret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each optional service starts only if PlatformFactory's map exists and holds its key. For
		// example, a map with only TD_APPID and RY_APPKEY starts TalkingData and Reyun, and
		// initJPush stays false.
		if(PlatformFactory.getInstance(mActivity).configInfo!=null){			
			if(PlatformFactory.getInstance(mActivity).configInfo.containsKey("SM_APIKEY")){
				InitShuMeng();
			}
		}
		if(PlatformFactory.getInstance(mActivity).configInfo!=null){			
			if(PlatformFactory.getInstance(mActivity).configInfo.containsKey("JPUSH_APPKEY")){
				InitJPush();
			}
		}
		if(PlatformFactory.getInstance(mActivity).configInfo!=null){			
			if(PlatformFactory.getInstance(mActivity).configInfo.containsKey("TD_APPID")){
					InitTalkingData();
			}
		}
		if(PlatformFactory.getInstance(mActivity).configInfo!=null){			
			if(PlatformFactory.getInstance(mActivity).configInfo.containsKey("RY_APPKEY")){
				initReyun();
			}
		}
		if(PlatformFactory.getInstance(mActivity).configInfo!=null){			
			if(PlatformFactory.getInstance(mActivity).configInfo.containsKey("Mob-AppKey")){
				initShareSDK();
			}
		}
		
		// Fetches the pay-switch state that payPurchase consults later for temporary users.
		KZGetPaySwitch.getInstance().getPaySwitch(mActivity);
    }
    
	/**
	 * Prefers the telephony device id. It falls back to the Wi-Fi MAC address when that id is null
	 * or empty. RegisterStatistics later uses mIMEI as the TalkingData registration id.
	 */
	private void initMessage(){
		//IMEI code
		TelephonyManager tel = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if(tel!=null) {
			mIMEI = tel.getDeviceId();
			Log.d(TAG, "mIMEI===" + mIMEI);
		}
		if(TextUtils.isEmpty(mIMEI)) {
			WifiManager wm = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
			if(wm!=null) {
				mIMEI = wm.getConnectionInfo().getMacAddress();
				Log.d(TAG, "mIMEI===" + mIMEI);
			}
		}
	}
    
	/**
	 * Stores the Unity GameObject name here and in KZConfig. Every UnitySendMessage in this class
	 * targets this name, so it should be set before any callback that reports to Unity.
	 */
	public void setSDKListening(String value){
		Log.v(TAG, "setSDKListening"+value);
		SDKListening = value;
		KZConfig.SDKListening = SDKListening;	
	}
	
	private String touTiaoAId = "";
	private String touTiaoAppName = "";
	public boolean initTouTiao = false;
	/**
	 * Skips setup when TOUTIAO_APPID is null or empty. Otherwise the id must parse as an int; a
	 * NumberFormatException is caught and leaves initTouTiao false. The flag gates the login,
	 * register, purchase, resume and pause events sent to TeaAgent and EventUtils.
	 */
	public void InitTouTiao(){
		try{
			touTiaoAId = KZUtils.getManifestMeta(mActivity, "TOUTIAO_APPID");
			touTiaoAppName = KZUtils.getManifestMeta(mActivity, "TOUTIAO_APPNAME");
			Log.v(TAG, "InitTouTiao_APPID==="+touTiaoAId);
			if(touTiaoAId==null || touTiaoAId.equals("")){
				Log.v(TAG, "InitTouTiao_APPID===error==="+touTiaoAId);
			}else{
				TeaAgent.init(TeaConfigBuilder.create(mActivity).setAppName(touTiaoAppName).setChannel(ChannelID).setAid(Integer.parseInt(touTiaoAId)).createTeaConfig());
				TeaAgent.setDebug(true);
				initTouTiao = true;
				Log.v(TAG, "InitTouTiao_APPID===true");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private String smKey = "";
    /**
     * Sets the api key on Main, starts it with ChannelID, initializes it and then reads a query id
     * that is only logged. Any exception, including a null config map, is caught and logged.
     */
    public void InitShuMeng(){
    	try{
			smKey = PlatformFactory.getInstance(mActivity).configInfo.get("SM_APIKEY");
			Log.v(TAG,"InitShuMeng_KEY==="+smKey);
			Main.setConfig("apiKey",smKey);
			Main.go(mActivity,ChannelID,"optionMessage");
			Main.init(mActivity, smKey);
			String deviceID = Main.getQueryID(mActivity, ChannelID, "optionMessage");
			Log.v(TAG, "InitShuMeng_ID==="+deviceID);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//同盾的初始化
	public void InitTongDun(){
        Log.v(TAG,"initTongDun");
        try {
			FMAgent.init(mActivity, FMAgent.ENV_PRODUCTION);
		} catch (FMException e) {
			e.printStackTrace();
		}
    }
    
	//设置用户监听
    public void setKZUserListener(KZUserListener listener){
    	userListener = listener;
    }    
    //>退出游戏
    public void exit(){
        KZChannelProxy.getInstance().exit(mActivity, new KZExitCallback() {
			@Override
			public void onNo3rdExiterProvide() {
				KZUtils.exitGame(mActivity);
				isLogined = false;
				if(KZUtils.UnityCallBack){
					UnityPlayer.UnitySendMessage(SDKListening, "exit", "0");
				}
			}
			@Override
			public void onExit() {
				isLogined = false;
				if(KZUtils.UnityCallBack){
					UnityPlayer.UnitySendMessage(SDKListening, "exit", "1");
				}
			}
		});
    }

    //注册成功后延时弹出登录框
    CountDownTimer cdt = new CountDownTimer(1000, 1) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			KZMobGameInstance.startDialog(mActivity);
			Log.d(TAG, "===onFinish");
		}
	};

    //>登陆，参数param
    public void login(String params) { 
    	loginParams = params;
        Log.d(TAG, "MainChId="+KZUtils.getManifestMeta(mActivity, "MainChId"));
        if(!KZUtils.getManifestMeta(mActivity, "MainChId").equals("null")){
        	queryUpdate();
        }
    	if (isLogined) {
            //登陸成功
            loginCallBack(1);
        } else {//如果没登录
        	Log.d(TAG, "start dialog///register="+register);
        	if(register){
        		cdt.start();
        		register = false;
        	}else{
        		KZMobGameInstance.startDialog(mActivity);
        	}
        }
    }
    
    /**
     * The first two steps only log hot-update and installed-version state, each in its own try
     * block so that a failure does not stop the update query. The query result is only logged.
     */
    public void queryUpdate(){
    	Log.d(TAG, "===queryUpdate");
        try {
			Log.d(TAG,"afterHotUpdate: " + LebianSdk.afterUpdate());
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			PackageInfo info = LebianSdk.getHostPackageInfo(mActivity.getApplicationContext());
			if(info != null){
				Log.d(TAG, "installedVersionCode="+info.versionCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
			
			@Override
			public void onUpdateResult(int result) {
				Log.d(TAG, "onResume result="+result);
			}
		};
        LebianSdk.queryUpdate(mActivity, callBack, null);
    }
  //注销切换账号登录
    public void logout(){
    	Log.d(TAG, "===logout");
    	KZMobGameInstance.getGameInstance().goLogout();
    	KZMobGameInstance.removeWindowManager();
        isLogined = false;
        loginCallBack(isLogined?1:2);
    }

    /**
     * 登录后调用，设置部分游戏内数据，用于数据统计
     * @param roleId 角色ID
     * @param roleName 角色名
     * @param roleLevel 角色等级
     * @param serverId 服务器ID
     * @param serverName 服务器名
     * @param userid 用户ID
     */
    public void setInfo (String roleId,String roleName,String roleLevel,String serverId,String serverName,String userid) {
    	Log.d(TAG, "===setInfo");
    	userInfo = new Info();
    	userInfo.RoleId = roleId;
    	userInfo.RoleName = roleName;
    	userInfo.RoleLevel = roleLevel;
    	userInfo.ServerId = serverId;
    	userInfo.ServerName = serverName;
    	userInfo.mUserid = userid;
    	Log.d(TAG, "userInfo==="+userInfo.toString());
    	Constants.SERVERNAME = serverName;
    	if(initTalkingData){
        	TalkingDataAppCpa.onCreateRole(userInfo.toString());
    	}
    }
    //登錄返回
    public void loginCallBack(int result){
        if (initTouTiao && result == 1) {
			EventUtils.setLogin(token, true);
			Log.v(TAG, "InitTouTiao_setLogin===true");
		}
        Log.d(TAG,"loginCallBack::"+SDKListening+";result="+result);
        Log.d(TAG,"UnityCallBack==="+KZUtils.UnityCallBack);
        if(KZUtils.UnityCallBack){
        	UnityPlayer.UnitySendMessage(SDKListening, "onLoginFinish", ""+result);
        }
        //把登录结果传回给用户
        if (result == 1) {
            KZUser user = new KZUser(KZUtils.getChannel(mActivity), getToken(), KZUtils.getProductCode(mActivity));
            user.setChannelUserId(getUserId());
            user.setChannelLabel(KZUtils.getChannelLabel(mActivity));
            Var.user = user;
            KZUtils.setLoginedUser(user);
            userListener.onLoginSuccess(user,loginParams);
        } else if (result == 0) {
            userListener.onLoginFailed(SDKListening+"--loginFailed"+""+result,loginParams);
        } else if (result == 2) {
            Log.d(TAG, "===onLogout");
            userListener.onLogout(loginParams);
        }
    }
    
    public String getUserId()
    {
        return (UserId != null)? UserId : "";
    }
    //获取token
    public String getToken() {
    	Log.v("VELLAVIK", "GETTOKEN :" + this.token);
    	String token = "{\"type\":\"kongzhong\",\"sdk\":\"new\",\"token\":\"" + this.token + "\",\"isTest\":\"" + Debug + "\"}";
    	Log.v("VELLAVIK", "GETTOKEN :" + token);
        return token;
    }
    
    /**登录状态**/
    public boolean isLogined() {
        return isLogined;
    }

	/*
	 *	@param interval 为补单请求的间隔，单位为秒
	 *	@param count 为最多向支付服请求的次数
	*/  
    public void setIntervalAndCount(String interval, String count) {
    	mRequestInterval = Integer.parseInt(interval) * 1000;
    	mTryRequestCount = Integer.parseInt(count);
    	Log.v(TAG, "setIntervalAndCount()");
    }
    
    //游戏中需要付费时调用
    public void payPurchase(String productid,String name,
			String price, String desc, String count,
			String cburl, String roleid, String channel,
			String userdata,PayCallBack callBack) {
    	this.callBack = callBack;
    	Log.d(TAG,"productid==="+ productid +"name="+
    			name +"price="+ price +"desc="+ desc +"cburl="+
    			cburl +"roleid="+ roleid +"channel="+ channel +"userdata="+ userdata);
        mCurPayInfo = new PayInfo();
    	mCurPayInfo.mProductid = productid;
    	mCurPayInfo.mProductName = name;
    	mCurPayInfo.mPrice = price;
    	mCurPayInfo.mDesc = desc;
    	mCurPayInfo.mCount = count;
    	mCurPayInfo.mCburl = cburl;
    	mCurPayInfo.mRoleid = roleid;
    	mCurPayInfo.mChannel = channel;
    	mCurPayInfo.mUserdata = userdata;

    	if(checkIsTempUser()){
    		if(KZGetPaySwitch.isFastClick()){
    			if(KZGetPaySwitch.getInstance().mPaySwitch==1){
    				KZGetPaySwitch.getInstance().getPayCount(mActivity,roleid);
    			}else{
    				KZGetPaySwitch.getInstance().paySwitchManag(mActivity);
    			}
    		}
    	}else{
    		if(KZGetPaySwitch.isFastClick()){
    			KZPayCenter payCenter = KZPayCenter.getInstance();
    			payCenter.payPurchase(productid, name, price, desc, count, userInfo.ServerId, Constants.SERVERNAME, cburl, roleid, userInfo.RoleName, userInfo.RoleLevel, channel, userdata, userInfo.mUserid, this);
    		}
    	}
    	
    }
    
    /**
     * Resubmits the stored mCurPayInfo with the current userInfo to KZPayCenter. It needs a prior
     * payPurchase and setInfo so that both objects exist.
     */
    public void doPay(){
		KZPayCenter payCenter = KZPayCenter.getInstance();
		payCenter.payPurchase(mCurPayInfo.mProductid, mCurPayInfo.mProductName, mCurPayInfo.mPrice, mCurPayInfo.mDesc, mCurPayInfo.mCount, userInfo.ServerId, Constants.SERVERNAME, mCurPayInfo.mCburl, mCurPayInfo.mRoleid, userInfo.RoleName, userInfo.RoleLevel, 
    			mCurPayInfo.mChannel, mCurPayInfo.mUserdata, userInfo.mUserid, this);
    }
//初始化
    private void initKZ() {
    	Log.d(TAG, "===initKZ");
		KZMobGameInstance.setKZMobGameInterface(this);
		Log.d(TAG, "FloatWindowPosition==="+Constants.configInfo.get("FloatWindowPosition"));
		if(Constants.configInfo.get("FloatWindowPosition").equals("LEFT_AND_TOP")){
			FloatWindowPosition = FloatViewManager.LEFT_AND_TOP;
		}else if(Constants.configInfo.get("FloatWindowPosition").equals("LEFT_AND_CENTER")){
			FloatWindowPosition = FloatViewManager.LEFT_AND_CENTER;
		}else if(Constants.configInfo.get("FloatWindowPosition").equals("LEFT_AND_BOTTOM")){
			FloatWindowPosition = FloatViewManager.LEFT_AND_BOTTOM;
		}else if(Constants.configInfo.get("FloatWindowPosition").equals("RIGHT_AND_TOP")){
			FloatWindowPosition = FloatViewManager.RIGHT_AND_TOP;
		}else if(Constants.configInfo.get("FloatWindowPosition").equals("RIGHT_AND_CENTER")){
			FloatWindowPosition = FloatViewManager.RIGHT_AND_CENTER;
		}else if(Constants.configInfo.get("FloatWindowPosition").equals("RIGHT_AND_BOTTOM")){
			FloatWindowPosition = FloatViewManager.RIGHT_AND_BOTTOM;
		}
		//	gameId 游戏id
		//	gameLocationIdentification  游戏区id
		//	gameName	游戏名称
		//	gameLanguage 游戏语言
		//	gameVersion  游戏版本信息
		//	gameRegisterway  游戏打包的渠道号
		//	backgroundAlpha  透明度
		new GameParams.Builder(mActivity)
		.gameId(Constants.configInfo.get("gameCode"))
		.gameLocationIdentification(Constants.configInfo.get("areaId"))
		.gameName(Constants.configInfo.get("gameName"))
		.gameLanguage(Constants.configInfo.get("gameLang"))
		.gameVersion(Constants.configInfo.get("gameVer"))
		.gameRegisterway(KZUtils.getChannel(mActivity))
		.backgroundAlpha(480)
		.windowLocation(FloatWindowPosition).build();
		
		new GameParams.Builder(mActivity).windowLocation(FloatViewManager.LEFT_AND_CENTER);
		if(Debug){
			KZMobGameInstance.DEBUG(true);
        }else{
        	KZMobGameInstance.DEBUG(false);
        }
		// Installs the registration listener and resets register before any login happens.
		getAccountId();
		
		KZGetPaySwitch.getInstance().bindTempOperate(mActivity);
		/**初始化支付接口**/
		KZPayCenter.init(mActivity);
		Log.d(TAG, "===KZPayCenter  init down");
    	
    }
		//悬浮窗位置
    private int FloatWindowPosition = 0;
    
    
    public void ShowToast(String message){
    	Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }
    //	退出后回调
    @Override
	public void onLogout() {
    	KZMobGameInstance.removeWindowManager();
		Log.d(TAG, "onLogout");
		isLogined = false;
		loginCallBack(isLogined?1:2);
	}
//	暂停游戏
	@Override
	public void onPauseGame(String data) {
    	Log.d(TAG, "onPauseGame__暂停游戏");
    	if(KZUtils.UnityCallBack){
    		UnityPlayer.UnitySendMessage(SDKListening, "onPauseGame", data);
    	}
	}
//恢复游戏
	@Override
	public void onResumeGame(String data) {
		Log.d(TAG, "===onResumeGame_恢复游戏");
    	if(KZUtils.UnityCallBack){
    		UnityPlayer.UnitySendMessage(SDKListening, "onResumeGame", data);
    	}
	}
//	SDK登陸后回調
	boolean register = false;
	@Override
	public void onReceiveToken(String accountId, String tokenId,
			String startGameAgain,boolean needUserGuard) {
		Log.d(TAG, "===onReceiveToken///accountId="+accountId+";tokenId="+tokenId+";startGameAgain="+startGameAgain);
		token = tokenId;
		UserId = accountId;
        isLogined = true;
        if (initTouTiao && register) {
			EventUtils.setRegister(tokenId, true);
			Log.v(TAG, "InitTouTiao_setRegister===true");
		}
		if(startGameAgain.equalsIgnoreCase("1")){
			Log.d(TAG, "===需要重启游戏");
			//需要重启游戏
	    	if(KZUtils.UnityCallBack){
	    		UnityPlayer.UnitySendMessage(SDKListening, "onReceiveToken", "1");
	    	}
        }else if(startGameAgain.equalsIgnoreCase("0")){
        	//不需要重启游戏
			Log.d(TAG, "===不需要重启游戏");
	    	if(KZUtils.UnityCallBack){
	    		UnityPlayer.UnitySendMessage(SDKListening, "onReceiveToken", "0");
	    	}       	
        }
		// isLogined was just set to true, so this always reports success.
		loginCallBack(isLogined?1:0);
		KZMobGameInstance.addTouchView(mActivity);
		KZMobGameInstance.getGameInstance().getUserGuardRequest();
		if(initTalkingData){
			if(TD_UserId.isEmpty()){
				Log.d(TAG, "===TalkingDataAppCpa.onLogin///accountId="+accountId);
    			TalkingDataAppCpa.onLogin(tokenId);
			}else{
				Log.d(TAG, "===TalkingDataAppCpa.onLogin///TD_UserId="+TD_UserId);
				TalkingDataAppCpa.onLogin(TD_UserId);
			}
		}
		if(initReyun){
			Log.d(TAG, "===LoginStatistics///DeviceId="+TrackingIO.getDeviceId());
			TrackingIO.setLoginSuccessBusiness(TrackingIO.getDeviceId());
		}
	}
//	支付失敗
	@Override
	public void onFail(String extra) {
    	Log.d(TAG, "===支付失败///extra==="+extra);
    	callBack.onFail(extra);
    	if(KZUtils.UnityCallBack){
    		UnityPlayer.UnitySendMessage(SDKListening, "onPayFinish", extra);
    	}
	}
//	支付成功
	Order order = null;
	@Override
	public void onSuccess(String extra) {
    	Log.d(TAG, "===支付成功///extra==="+extra);
    	callBack.onSuccess(extra);
    	if(initTouTiao){
    		EventUtils.setPurchase(null, mCurPayInfo.mProductName, mCurPayInfo.mProductid, 1, null, null, true, Integer.parseInt(mCurPayInfo.mPrice));
    		Log.v(TAG, "InitTouTiao_Pay===true");
    	}
    	if(KZUtils.UnityCallBack){
    		UnityPlayer.UnitySendMessage(SDKListening, "onPayFinish", extra);
    	}
    	KZPayCenter payCenter = KZPayCenter.getInstance();
    	if(null !=  payCenter.mCurPayInfo.mOrderID && !payCenter.mCurPayInfo.mOrderID.equals("")){
    		mCurPayInfo.mOrderID = payCenter.mCurPayInfo.mOrderID;
    		Log.d(TAG, "this.mCurPayInfo.mOrderID==="+ mCurPayInfo.mOrderID);
    	}
    	if(initTalkingData){
    		Log.d(TAG, "===Order.createOrder;mOrderID="+mCurPayInfo.mOrderID+";price="+Integer.parseInt(mCurPayInfo.mPrice)+";=CNY;productid="+mCurPayInfo.mProductid+";name="+mCurPayInfo.mProductName+";count="+Integer.parseInt(mCurPayInfo.mCount));
    		order = Order.createOrder(mCurPayInfo.mOrderID, Integer.parseInt(mCurPayInfo.mPrice), "CNY").addItem(mCurPayInfo.mProductid, mCurPayInfo.mProductName, Integer.parseInt(mCurPayInfo.mPrice)*100, Integer.parseInt(mCurPayInfo.mCount));
    	}
    	if(initTalkingData){
    		Log.d(TAG, "RoleId==="+userInfo.RoleId+";mOrderID="+mCurPayInfo.mOrderID+";mPrice="+Integer.parseInt(mCurPayInfo.mPrice));
    		TalkingDataAppCpa.onPay(userInfo.RoleId, mCurPayInfo.mOrderID, Integer.parseInt(mCurPayInfo.mPrice), "CNY", "KZDaCheng", order);
    		Log.d(TAG, "===TalkingDataAppCpa.onPay");
    	}
	}
	/**
	 * Requests the user-guard configuration. The response is only logged.
	 */
	public void getGuardConfig(){    	
		KZSDKRequest request = new KZSDKRequest();
		request.UserGuardConfig(new KZSDKRequest.RequestDataCallback() {
			@Override
			public void RecvResponse(int error, int type, String response) {
				Log.d(TAG, "===RecvResponse///UserGuardConfig"+response);
			}
		});
    }
	/**
	 * Passes the bound-state string from the dialog layer to the caller's callback unchanged.
	 */
	public void isBoundPhone(String guid,final BoundCallBack callBack){
		KZMobGameInstance.checkBoundPhone(new KZMobGameInstance.KZIsBoundInterface() {
			@Override
			public void onIsBound(String boundStr) {
				Log.i(TAG, "===ISBOUND"+boundStr);
				callBack.onSuccess(boundStr);
			}
		},guid);
	}
    //监听注册成功回调
	public void getAccountId(){
		register = false;
		KZMobGameInstance.setRegListener(new KZMobGameInstance.KZRegSuccessInterface() {
			@Override
			public void onRegSuccess(String accountId) {
				Log.e(TAG, "RegListener///accountId======"+accountId);
				register = true;
				Log.d(TAG, "KZTongDunHttp_register_static");
				Log.d(TAG, "KZTongDunHttp_register_static=="+register);
				String blackBox = FMAgent.onEvent(mActivity);
				KZTongDunHttp.getInstance().register(mActivity, blackBox, accountId);
				Log.d(TAG, "KZTongDunHttp_register_end");
			}
		});       
    }
    //>显示临时账号绑定对话框
    public void showTempBindDialog(){
    	KZMobGameInstance.startInfoDialog(mActivity);
    }
    boolean IsTempUser = false;
    /**
     * Starts a check whose callback sets IsTempUser: 0 means not temporary, any other value means
     * temporary. The method returns whatever value the field holds when it returns.
     */
    public boolean checkIsTempUser(){
    	KZMobGameInstance.checkIsTempUser(new KZMobGameInstance.KZIsTempInterface() {
			@Override
			public void onIsTempUser(int params) {
				Log.e(TAG, "params=="+params);
				if(params == 0){
    				IsTempUser = false;
    			}else{
    				IsTempUser = true;
    			}
			}
		});
    	return IsTempUser;
    }
    //>临时账号绑定结果监听
    public void bindTempOperate(){
    	KZMobGameInstance.setTempBindOperateListener(new KZMobGameInstance.KZTempBindOperateInterface() {
			@Override
			public void onTempBindSuccess() {
				Log.d(TAG, "绑定成功");
			}
			@Override
			public void onTempBindFail() {
				Log.d(TAG, "绑定失败");
			}
		});
    }
    
    /**
     * Registers with TalkingData using mIMEI and keeps it as TD_UserId, so later logins in
     * onReceiveToken use the same id. Reyun registers with its own device id.
     */
    public void RegisterStatistics(){
    	Log.d(TAG, "===RegisterStatistics");  	
    	if(initTalkingData){
			TalkingDataAppCpa.onRegister(mIMEI);
			TD_UserId = mIMEI;
    	}
    	if(initReyun){
    		Log.d(TAG, "===RegisterStatistics///DeviceId="+TrackingIO.getDeviceId());
			TrackingIO.setRegisterWithAccountID(TrackingIO.getDeviceId());
    	}
    }
    //账号信息
    private class Info{
    	public Info(){};
    	public String RoleId = null;
    	public String RoleName = null;
    	public String RoleLevel = null;
    	public String ServerId = null;
    	public String ServerName = null;
    	public String mUserid = null;
		@Override
		public String toString() {
			return "Info [RoleId=" + RoleId + ", RoleName=" + RoleName
					+ ", RoleLevel=" + RoleLevel + ", ServerId=" + ServerId
					+ ", ServerName=" + ServerName + "]";
		}
    	
    }
    //支付信息
    private class PayInfo{
    	public PayInfo(){};
    	public String mProductid = "";
    	public String mProductName = "";
    	public String mPrice = "";
    	public String mDesc = "";
    	public String mCount = "";
        public String mCburl = "";
        public String mRoleid = "";
        public String mChannel = "";
        public String mUserdata = "";
        
        public String mOrderID = "";
    }
    //极光
    public boolean initJPush = false;
    /**
     * The key and secret read here are only logged; JPushInterface.init receives just the
     * activity. initJPush gates alias and tag setting and the resume and pause forwards.
     */
    public void InitJPush(){
    	JPushAppKey = PlatformFactory.getInstance(mActivity).configInfo.get("JPUSH_APPKEY");
    	JPushSecret = PlatformFactory.getInstance(mActivity).configInfo.get("JPUSH_SECRET");
		Log.d(TAG, "JPushAppKey==="+JPushAppKey+";JPushMasterSecret="+JPushSecret);

		JPushInterface.setDebugMode(true);
        JPushInterface.init(mActivity);
        initJPush = true;
        Log.d(TAG, "===InitJPush");
    }
    
    public String JPushAppKey = "";
    public String JPushSecret = "";
    Set<String> tagSet = new LinkedHashSet<String>();
    /**
     * Runs on the UI thread and does nothing until InitJPush has run. If both arguments are null,
     * nothing is sent. For tags "vip,lv_10", each part passes the pattern and both are sent;
     * "vip,lv 10" drops the whole call because of the space. An empty tags string clears the set
     * and sends it empty. Null tags send the alias alone.
     */
    public void setAliasAndTags(final String alias, final String tags){
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	if(initJPush){
			    	Log.d(TAG, "===setAliasAndTags///alias==="+alias+";tags="+tags);

					if(alias==null && tags==null){
						Log.e(TAG, "===alias与tags为空");
						return;
					}else if(tags != null){
						//如果传入了空字符串，表示清空Tag
						if (!TextUtils.isEmpty(tags)) {
							tagSet = new LinkedHashSet<String>();
						    String[] sArray = tags.split(",");
							tagSet = new LinkedHashSet<String>();
							for(String sTagItme : sArray) {
								if(!isValidTagAndAlias(sTagItme)){
							        Log.e(TAG, "tag格式不对");
							        return;
						        }
								tagSet.add(sTagItme);
							}
						}else{
							tagSet.clear();
						}
						
						//调用JPush API设置Alias和Tags
					    JPushInterface.setAliasAndTags(mActivity, alias, tagSet, mAliasCallback);
					    Log.d(TAG, "===设置别名和标签;alias="+alias+";tagSet="+tagSet);
					}else{
						JPushInterface.setAliasAndTags(mActivity, alias, null, mAliasCallback);
						Log.e(TAG, "===设置标签;alias="+alias+";tagSet="+tagSet);
					}
		    	}
			}
		});
	}
    //JPush 设置别名和标签的结果回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "===Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "===Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				break;

			default:
				logs = "===Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
    //判斷是不是有效的標籤
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
    /**添加推送**/
	public void addLocalNotification(String content, String title, long notificationId, long broadcastTime, String extras){
    	Log.d(TAG, "===addLocalNotification"+";content="+content+";title="+title+";notificationId="+notificationId+";broadcastTime="+broadcastTime+"extras="+extras);
    	JPushLocalNotification ln = new JPushLocalNotification();
    	ln.setBuilderId(0);
    	ln.setContent(content);
    	ln.setTitle(title);
    	ln.setNotificationId(notificationId);
    	ln.setBroadcastTime(broadcastTime);
    	ln.setExtras(extras);
    	JPushInterface.addLocalNotification(mActivity.getApplicationContext(), ln);
	}
	/**刪除推送**/
	public void removeLocalNotification(long notificationId){
    	Log.d(TAG, "===removeLocalNotification;notificationId="+notificationId);
    	JPushInterface.removeLocalNotification(mActivity, notificationId);
	}
	/**清除所有本地推送**/
	public void clearLocalNotifications(){
    	Log.d(TAG, "===clearLocalNotifications");
    	JPushInterface.clearLocalNotifications(mActivity);
	}
	/**获取ReginstratID**/
	public String getRegistrationID(){
    	Log.d(TAG, "RegistrationID==="+JPushInterface.getRegistrationID(mActivity));
    	return JPushInterface.getRegistrationID(mActivity);
	}
    String TD_APPID = "";
    String TD_CHANNELID = "GooglePlay";
    public boolean initTalkingData = false;
    /**
     * Starts TalkingData with the TD_APPID from the config and the fixed channel held in
     * TD_CHANNELID. initTalkingData gates every TalkingData call in this class.
     */
    public void InitTalkingData(){
    	TD_APPID = PlatformFactory.getInstance(mActivity).configInfo.get("TD_APPID");
		TalkingDataAppCpa.init(mActivity, TD_APPID, TD_CHANNELID);
		initTalkingData = true;
		Log.d(TAG, "===InitTalkingData///TD_APPID="+TD_APPID);
    }
    
    /**
     * TalkingData 使用userId
     **/ 
    String TD_UserId = "";
    
    /*热云相关*/
    String RY_APPKEY = "";
    String ChannelID = "";
    public boolean initReyun = false;
    /**
     * Reads the channel code again instead of relying on init's earlier read, then starts
     * TrackingIO. initReyun gates the login, register and exit events.
     */
    public void initReyun(){
    	RY_APPKEY = PlatformFactory.getInstance(mActivity).configInfo.get("RY_APPKEY");
    	ChannelID = KZUtils.getManifestMeta(mActivity, "KZGAME_CHANNEL_CODE");
        TrackingIO.initWithKeyAndChannelId(mActivity, RY_APPKEY, ChannelID);
        initReyun = true;
        Log.d(TAG, "===initReyun;RY_APPKEY="+RY_APPKEY+";ChannelID="+ChannelID);
    }
    
    /*Mob相关*/
    public String MobAppKey = "";
    public String MobAppSecret = "";
    //ShareSDK 被用来打开分享框图
    public void initShareSDK(){
    	MobAppKey = PlatformFactory.getInstance(mActivity).configInfo.get("Mob-AppKey");
    	MobAppSecret = PlatformFactory.getInstance(mActivity).configInfo.get("Mob-AppSecret");
		Log.d(TAG, "MobAppKey==="+MobAppKey+";MobAppSecret="+MobAppSecret);
		
		MobSDK.init(mActivity, MobAppKey, MobAppSecret);
		Log.d(TAG, "===initShareSDK");
    }

    //分享功能
    public void showShare(String title,String titleUrl,String text,String imagePath,String url,String comment,String site,String siteUrl,KZShareCallBack callBack){
    	Log.d(TAG, "===showShare///title="+title+";titleUrl="+titleUrl+";text="+text+";imagePath="+imagePath+";url="+url+";comment="+comment+";site="+site+";siteUrl="+siteUrl);
    	shareCallBack = callBack;
		OnekeyShare oks = new OnekeyShare();
		//關閉sso授權
		oks.disableSSOWhenAuthorize(); 
		
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(titleUrl);
		// text是分享文本
		oks.setText(text);
		// 以http开头时作为图片网络地址，否则作为本地路径
		if(imagePath != null && !imagePath.equals("")){
			String mImage = "";
			try{
			mImage = imagePath.substring(0,4);
			}catch (Exception e){Log.e(TAG, "Error: "+e);}
			Log.d(TAG, "mImage==="+mImage);
			if(mImage.equals("http")){
				Log.d(TAG, "===setImageUrl");
				oks.setImageUrl(imagePath);
			}else{
				Log.d(TAG, "===setImagePath");
				oks.setImagePath(imagePath);
			}
		}

		// comment是我对这条分享的评论
		oks.setComment(comment);
		// site是分享此内容的网站名称
		oks.setSite(site);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(siteUrl);
		
		// 分享的操作结果通过回调返回
		 oks.setCallback(new PlatformActionListener() {
				
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
		    	Log.d(TAG, "===onComplete///"+platform.getName()+" completed at="+action);
				if(action == Platform.ACTION_SHARE){
			    	Log.d(TAG, "===分享成功");
					shareCallBack.onSuccess("");
					if(KZUtils.UnityCallBack){
						UnityPlayer.UnitySendMessage(SDKListening, "onShareFinish", "1");
				    	Log.d(TAG, "===onShareFinish///分享成功");
					}
				}
			}				
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
		    	Log.d(TAG, "===onError///"+platform.getName()+" completed at="+action);
				if(action == Platform.ACTION_SHARE){
			    	Log.d(TAG, "===分享失败");
					shareCallBack.onFail("");
					if(KZUtils.UnityCallBack){
						UnityPlayer.UnitySendMessage(SDKListening, "onShareFinish", "0");
					}

				}
			}				
			@Override
			public void onCancel(Platform platform, int action) {
		    	Log.d(TAG, "===onCancel"+platform.getName()+" completed at="+action);
				if(action == Platform.ACTION_SHARE){
			    	Log.d(TAG, "===分享失败");
					shareCallBack.onFail("");
					if(KZUtils.UnityCallBack){
						UnityPlayer.UnitySendMessage(SDKListening, "onShareFinish", "0");
					}
				
				}
			}
		});

		// 启动分享GUI
		oks.show(mActivity);
    }
    

	public void onStart() {
	}
	/**
	 * Forwards resume to JPush and TeaAgent, but only for services that were started.
	 */
	public void onResume() {
    	Log.d(TAG, "===Platform///onResume");
    	if(initJPush){
    		JPushInterface.onResume(mActivity);
    	}
		if(initTouTiao){
			TeaAgent.onResume(mActivity);
		}
	}
	/**
	 * Mirrors onResume for pause.
	 */
	public void onPause() {
    	Log.d(TAG, "===Platform///onPause");
    	if(initJPush){
    		JPushInterface.onPause(mActivity);
    	}
		if(initTouTiao){
			TeaAgent.onPause(mActivity);
		};
	}

	/**
	 * Hides the floating view while the activity is stopped, if it is visible.
	 */
	public void onStop() {
		Log.d(TAG, "===onStop");
    	if(KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG){
    		KZMobGameInstance.goneTouchView();
    	}
	}

	/**
	 * Logs out of QQ if a session object exists, removes the floating window and shuts down
	 * TrackingIO when Reyun was started.
	 */
	public void onDestroy() {
    	Log.d(TAG, "===onDestroy");
    	if(QQLogin.mTencent!=null){
    		QQLogin.mTencent.logout(mActivity);
    	}
    	KZMobGameInstance.removeWindowManager();
    	Log.d(TAG, "initReyun==="+initReyun);
    	if(initReyun){
    		Log.d(TAG, "===ExitStatistics///DeviceId="+TrackingIO.getDeviceId());
    		TrackingIO.exitSdk();
    	}
	}
	/**
	 * Shows the floating view again only if it is hidden, dialog init has finished and
	 * ONTOUCHVIEW_IS_GON is false.
	 */
	public void onRestart() {
    	Log.d(TAG, "===onRestart");
		if(!KZMobGameInstance.TOUCH_VIEW_VISIBLE_FLAG && KZMobGameInstance.INIT_IS_FINSH && !KZMobGameInstance.ONTOUCHVIEW_IS_GON){
			KZMobGameInstance.visibleTouchView();
		}
	}
	/**
	 * Passes activity results to the Weibo SSO handler when a Weibo login is in progress.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "===onActivityResult");

		if(WeiBoLogin.mSsoHandler != null){
			WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	//个推
	private static boolean  isGtParam=false;
	/**
	 * By Java precedence the condition reads (SDK_INT >= 23 && no storage permission) || no
	 * phone-state permission. When it holds, requestPermission() is called and
	 * PushManager.initialize is skipped. The intent service is registered in both cases.
	 */
	public void initGeTui(){
		PackageManager pkgManager = mActivity.getPackageManager();
		// 读写 sd card 权限
		boolean sdCardWritePermission =
		pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		// read phone state用于获取 imei 设备信息
		boolean phoneSatePermission =
		pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
			requestPermission();
		} else {
			PushManager.getInstance().initialize(mActivity.getApplicationContext(), userPushService);
		}
		// 注册个推 intentService
		PushManager.getInstance().registerPushIntentService(mActivity.getApplicationContext(), GeTuiIntentService.class);

		// SUPPORTED_ABIS exists only from API 21, so older devices report CPU_ABI instead.
		Log.d(TAG, "cpu arch = " + (Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]));

		File file = new File(mActivity.getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
		Log.e(TAG, "libgetuiext2.so exist = " + file.exists());
	}
    
	private Class userPushService = GeTuiPushService.class;
    private void requestPermission() {
    }
    
    /**
     * Constants.clientid is read as is; null is returned as "".
     */
    public String getGeTuiClientId(){
    	Log.d(TAG, "geTuicid = "+Constants.clientid);
	 return Constants.clientid != null ? Constants.clientid : "";
	}
    
  	/**
  	 * Wraps each string in a Tag, in order, and sends them with sn as the serial string. Because
  	 * of string concatenation, a null sn is sent as "null". tags must not be null.
  	 */
  	public void setGeTuiTag(String[] tags,String sn){
    	String[] tag=tags;
		Tag[] tagParam = new Tag[tag.length];
  		for (int i = 0; i < tag.length; i++) {
  			Tag t = new Tag();
  			t.setName(tag[i]);
  			tagParam[i] = t;
  			Log.d(TAG, "geTui tags = "+ Arrays.asList(tags) + "sn===" + sn);
  		}
  		PushManager.getInstance().setTag(mActivity, tagParam, ""+sn);
    }
}
