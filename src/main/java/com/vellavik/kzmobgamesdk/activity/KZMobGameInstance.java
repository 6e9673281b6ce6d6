/*
 * Keeps the SDK's process-wide state in static fields: the host context, game parameters, account
 * data, listeners and the floating touch view. Startup runs in a set order. initKZMobGameInstance
 * stores the context, initGameParams builds the per-game stores and request parameters, and
 * startDialog starts an asynchronous chain. That chain fetches an RSA public key, then the
 * third-party login config, and then opens the main KZMobGameDialog. Network callbacks report back
 * through the static handler myHander, whose message codes pick the follow-up screen or a retry
 * dialog. Most other methods build an Intent with a "uitype" extra that tells KZMobGameDialog
 * which screen to show.
 */
package com.vellavik.kzmobgamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.data.KZGameInfoItem;
import com.vellavik.kzmobgamesdk.data.KZOptionTypeItem;
import com.vellavik.kzmobgamesdk.data.KZQuestionItem;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;
import com.vellavik.kzmobgamesdk.network.BuryPosRequest;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.third.KZQQStore;
import com.vellavik.kzmobgamesdk.third.KZWeiBoStore;
import com.vellavik.kzmobgamesdk.third.KZWeiXinStore;
import com.vellavik.kzmobgamesdk.utils.DataUtils;
import com.vellavik.kzmobgamesdk.utils.DialogUtils;
import com.vellavik.kzmobgamesdk.utils.FloatViewManager;
import com.vellavik.kzmobgamesdk.utils.KZSDKAccountStore;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.views.KZMobBaseView;
import com.vellavik.kzmobgamesdk.views.KZTouchView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The one instance created by initKZMobGameInstance receives dialog callbacks such as token and
 * logout, and answers the bound-phone request. Almost all of its data lives in static fields, so
 * instance and static methods share the same state.
 */
public class KZMobGameInstance implements KZMobGameDialog.KZMobGameInterface, KZSDKRequest.RequestDataCallback {

	/**
	 * Set when getPubKey starts. sendinitPos reports it as the start of the interval that ends at
	 * the moment sendinitPos runs.
	 */
	private static String startPosTime;

	/**
	 * Replaced on each initKZMobGameInstance call. checkBoundPhone sends no request while it is
	 * null.
	 */
	private static KZMobGameInstance m_instance = null;
	
	//第三方登陆
	private static KZWeiBoStore mWeiBoStore;
	private static KZWeiXinStore mWeiXinStore;
	private static KZQQStore mQQStore;

	/**
	 * Game-side callback. onReceiveToken and onLogout forward to it, and pauseGame and resumeGame
	 * pass it the current token. Each call is skipped when it is null.
	 */
	public static KZMobGameDialog.KZMobGameInterface m_interface = null;

	public static final String LOGIN_TYPE_PASSPORT = "1";
	public static final String LOGIN_TYPE_HANDGAME = "2";
	public static final String LOGIN_TYPE_TEMP = "3";
	public static final String LOGIN_TYPE_QQ = "4";
	public static final String LOGIN_TYPE_WEIBO = "5";
	public static final String LOGIN_TYPE_WEIXIN = "6";
	
	public static final int HANDLER_MESSAGE_GET_CODE_TIMER = 10001;
	public static final int HANDLER_MESSAGE_GET_CODE_FINISH = 10002;
	public static final int HNADLER_MESSAGE_FINISHED_TIP = 10003;
	/**
	 * getUserGuardRequest sends 102 with the guard state string as msg.obj, and 103 with no
	 * object.
	 */
	public static final int HNADLER_MESSAGE_GURAD_VALID_YES = 102;
	public static final int HNADLER_MESSAGE_GURAD_VALID_NO = 103;
	public static final int HANDLER_MESSAGE_GET_THIRD_CONFIG_SUCC = 101;
	public static final int HANDLER_MESSAGE_GET_PUBKEY_SUCC = 105;
	
	
	/**
	 * 404 only shows a toast. 1404 is the startup failure code: it dismisses the loading dialog
	 * and offers a retry of the whole key and config chain.
	 */
	public static final int HANDLER_MESSAGE_NETWORK_FAILED = 404;
	public static final int HANDLER_INIT_MESSAGE_NETWORK_FAILED = 1404;
	
	
	public static final String REDIRECT_URL = "http://game.example";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	public static final String PASSPORT_URL = "https://passport.example/";

	public static final String PASSPORT_MODIFY_PWD_URL = "https://passport.example/pwdback/pwdemailback/pwdback_email";
	public static final String PASSPORT_FIND_USER_URL = "https://passport.example/pwdback/pwdemailback/pwdback_email";

	public static final String BROADCAST_MESSAGE_ACTION = "android.intent.action.wx";

	/**
	 * These start as null and become "" only after initAllParams or their setters run. Code that
	 * calls getShowAccountId().length() relies on mShowAccountId already being non-null.
	 */
	private static String mToken;
	private static String mAccountId;
	private static String mAccountName;
	private static String mAccountPwd;
	private static String mMobile;
	private static String mEmail;
	private static String mShowAccountId;
	private static String mLocation_identification;
	private static String mGamename;
	private static String mGamelanguage;
	
	public static String mRegisterway;
	public static String mGameId;
	public static String mGameVersion;
	
	private static Dialog mProgressDialog;

	/**
	 * Game info entries that getCaptionByUrl searches. initAllParams and removeWindowManager both
	 * clear the list.
	 */
	private static ArrayList<KZGameInfoItem> mItems = new ArrayList<KZGameInfoItem>();
	private static ArrayList<KZQuestionItem> mQueItems = new ArrayList<KZQuestionItem>();

	/**
	 * Option types only grow through addOptionItem. Neither initAllParams nor removeWindowManager
	 * clears this list.
	 */
	private static ArrayList<KZOptionTypeItem> mOptionTypes = new ArrayList<KZOptionTypeItem>();
	
	/**
	 * addTouchView sets both the visible flag and the init flag, and removeWindowManager resets
	 * them. visibleTouchView also needs ONTOUCHVIEW_IS_GON to be false before it shows the view.
	 */
	public static boolean TOUCH_VIEW_VISIBLE_FLAG = false;
	public static boolean INIT_IS_FINSH = false;
	public static boolean ONTOUCHVIEW_IS_GON = false;

	private static Context mContext;
	private static KZSDKAccountStore mStore;

	public static WindowManager windowManager;

	static WindowManager.LayoutParams params = new WindowManager.LayoutParams();

	public static String VERSION_CODE = "v1.0.3";
	
	public static String mRepeatUser;
	
	private static String mUserType;

	/**
	 * Defaults to "" so startInfoDialog's equals calls have a value to compare until setmLogonType
	 * stores another.
	 */
	private static String mLogonType = "";
	
	// 该属性决定在初始化是否显示自动登录界面
	private static boolean mIsAutoLogon = true;
	
	/**
	 * Stored by getPubKey from the "pubKey" field before getConfig is requested.
	 */
	public static String mPubKey;
	
	/**
	 * Resting alpha values for the touch view. Handler message 0 raises the background to 255, and
	 * message 1 restores these two values.
	 */
	private static int CURRENT_TOUCH_IMAGE_ALPHA = 70;
	
	private static int CURRENT_TOUCH_BACKGROUND_ALPHA = 0;
	
	public static KZUserGuardInterface mUserGuardListener;
	private static KZTouchView mCurrentTouch;
	public static String UserGuard = "0";
	public static String tempIsBind = "0";
	
	/**
	 * Each flag defaults to "0" and is overwritten by getConfig from the config response.
	 */
	public static String SHOW_STATUS = "0";
	public static String SHOW_QQ = "0";
	public static String SHOW_WX = "0";
	public static String SHOW_WB = "0";
	
	private static WriteLogModel mLogModel;
	
	private static String USER_ID ="";
	//悬浮球显示位置
	private static int  windowLocation = 0;
	//悬浮球透明度
	private static int backgoundAlpha = 0;

	/**
	 * Any call first triggers class initialization, which runs REQUEST_URL's own initializer. The
	 * URL chosen here therefore stays until DEBUG is called again.
	 */
	public static void DEBUG(boolean debug) {
		if (debug) {
			REQUEST_URL = "https://apitest.example/android?";
		}else {
			REQUEST_URL = "https://api.example/android?";
		}
	}
	
	/**
	 * Must run before initGameParams and before anything that uses mContext. Stores, dialogs and
	 * intents all use this context, and getPubKey casts it to Activity. Each call replaces the
	 * instance and the log model.
	 */
	public static void initKZMobGameInstance(Context ctx) {
		m_instance = null;
		m_instance = new KZMobGameInstance();
		mLogModel = null;
		mLogModel = new WriteLogModel();
		mContext = ctx;
	}
	
	public static WriteLogModel getLogModel() {
		return mLogModel;
	}
	public static int getWindowLocation() {
		return windowLocation;
	}

	public static void setUserId(String userId){
		
		USER_ID =  userId;
	
	}
	public static int getBackgoundAlpha() {
		return backgoundAlpha;
	}

	public static void setBackgoundAlpha(int backgoundAlpha) {
		KZMobGameInstance.backgoundAlpha = backgoundAlpha;
		
	}

	public static String getUserId(){
		
		return USER_ID;
	}
	
	public WindowManager getWindowManager() {
		return windowManager;
	}

	public static KZMobGameInstance getGameInstance() {
		return m_instance;
	}


	public static void setTempIsBind(String isBind) {
		tempIsBind = isBind;
		
	}

	public static String getTempIsBind() {
		return tempIsBind;
	}

	public static void setUserGuard(String userGrard) {
		UserGuard = userGrard;
	}

	public static String getUserGuard() {
		return UserGuard;
	}

	/**
	 * Creates the store lazily, keyed by whatever mGameId is at that moment. initGameParams always
	 * replaces it with a new store for the given game id.
	 */
	public static KZSDKAccountStore getStore() {
		if (mStore == null) {
			mStore = new KZSDKAccountStore(mContext, mGameId);
		}
		return mStore;
	}
	
	public static KZWeiBoStore getWeiBoStore() {
		return mWeiBoStore;
	}
	
	public static KZWeiXinStore getWeiXinStore(){
		return mWeiXinStore;
	}

	public static KZQQStore getQQStore(){
		return mQQStore;
	}
	
	public static boolean IsAutoLogon() {
		return mIsAutoLogon;
	}

	public static void setAutoLogon(boolean autoLogon) {
		KZMobGameInstance.mIsAutoLogon = autoLogon;
	}

	public static void setRepeatUser(String isNeed) {
		mRepeatUser = isNeed;
	}

	public static String getRepeatUser() {
		return mRepeatUser;
	}

	/**
	 * Resets token, account and game identity fields to "" and empties the game-info and question
	 * lists. mLogonType, mUserType, the option types and the listeners keep their values.
	 */
	public static void initAllParams() {
		mToken = "";
		mAccountId = "";
		mAccountName = "";
		mAccountPwd = "";
		mMobile = "";
		mEmail = "";
		mShowAccountId = "";

		mGameId = "";
		mLocation_identification = "";
		mGamename = "";
		mGamelanguage = "";
		mGameVersion = "";
		mRegisterway = "";

		mItems.clear();
		mQueItems.clear();
	}

	/**
	 * Clears only the shown id, mobile and email. Token, account id and name stay, so
	 * checkIsTempUser reports 1 afterwards.
	 */
	public static void clearAccountInfo() {
		mShowAccountId = "";
		mMobile = "";
		mEmail = "";
	}

	/**
	 * Entries are appended without any duplicate check. For two entries with the same url,
	 * getCaptionByUrl returns the earlier one's title.
	 */
	public static void addGameInfoItem(String title, String name, String image,
			String url) {
		KZGameInfoItem item = new KZGameInfoItem();
		item.mTitle = title;
		item.mName = name;
		item.mImage = image;
		item.mUrl = url;
		mItems.add(item);
	}

	public static void clearQuestionItems() {
		mQueItems.clear();
	}

	public static void addQuestionItem(String title, String content,
			String type, String orderId) {
		KZQuestionItem item = new KZQuestionItem();
		item.mTitle = title;
		item.mContent = content;
		item.mType = type;
		item.mOrder = orderId;
		mQueItems.add(item);
	}

	public static List<KZQuestionItem> getQuestionItems() {
		return mQueItems;
	}

	public static List<KZGameInfoItem> getGameInfoItems() {
		return mItems;
	}

	public static List<KZOptionTypeItem> getOptionTypeItems() {
		return mOptionTypes;
	}

	public static void addOptionItem(String id, String name) {
		KZOptionTypeItem item = new KZOptionTypeItem();
		item.mId = id;
		item.mName = name;
		mOptionTypes.add(item);
	}

	public static String getLogonType() {
		return mLogonType;
	}

	public static void setmLogonType(String logonType) {
		mLogonType = logonType;
	}

	public static void setKZMobGameInterface(
			KZMobGameDialog.KZMobGameInterface inter) {
		m_interface = inter;
	}
	
	public static void setUserType(String type)
	{
		mUserType = type;
	}
	
	public static String getUserType()
	{
		return mUserType;
	}

	public void setTokenId(String token) {
		mToken = token;
	}

	public String getTokenId() {
		return mToken;
	}

	public static String getAccountPwd() {
		return mAccountPwd;
	}

	public static void setAccountPwd(String accountPwd) {
		KZMobGameInstance.mAccountPwd = accountPwd;
	}

	public static void setAccountId(String accountId) {
		mAccountId = accountId;
	}

	public String getAccountId() {
		return mAccountId;
	}

	public static void setAccountName(String accountName) {
		mAccountName = accountName;
	}

	public static String getAccountName() {
		return mAccountName;
	}

	public static void setMobile(String mobile) {
		mMobile = mobile;
	}

	public static String getMobile() {
		return mMobile;
	}

	public static void setEmail(String email) {
		mEmail = email;
	}

	public static String getEmail() {
		return mEmail;
	}

	public static void setShowAccountId(String showAccountId) {
		mShowAccountId = showAccountId;
	}

	public static String getShowAccountId() {
		return mShowAccountId;
	}

	/**
	 * Stores the game parameters, the touch-view alpha and its location. It then builds the
	 * account and third-party stores from mContext, so initKZMobGameInstance must already have
	 * run.
	 */
	public static void initGameParams(String game_id, String location_id,
			String gamename, String language, String clientversion,String registerway,int alpha,int location) {

		mGameId = game_id;
		mLocation_identification = location_id;
		mGamename = gamename;
		mGamelanguage = language;
		mGameVersion = clientversion;
		mRegisterway = registerway;
		backgoundAlpha = alpha;
		windowLocation = location;
		
		// Replaces any store getStore created earlier with one keyed by the new game id.
		mStore = new KZSDKAccountStore(mContext, mGameId);
		
		mWeiBoStore = new KZWeiBoStore(mContext, mGameId);
		
		mWeiXinStore = new KZWeiXinStore(mContext, mGameId);
		
		mQQStore = new KZQQStore(mContext, mGameId);
		
		if (!TextUtils.isEmpty(game_id)
				&& !TextUtils.isEmpty(mLocation_identification)
				&& !TextUtils.isEmpty(mGamename)
				&& !TextUtils.isEmpty(mGamelanguage)
				&& !TextUtils.isEmpty(mGameVersion)) {
		}

		// Passes the same values into KZSDKRequest so that later requests carry them.
		KZSDKRequest.initRequestParams(mContext, game_id, mLocation_identification,
				mGamename, mGamelanguage, mGameVersion, mRegisterway);
	}

	
	/**
	 * Only the first call does anything. windowManager doubles as the "already added" marker until
	 * removeWindowManager sets it back to null. The touch view gets myHander so it can send the
	 * alpha messages 0 and 1.
	 */
	public static void addTouchView(Activity parent){
		if (windowManager == null) {

			windowManager = (WindowManager) (mContext
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
			mCurrentTouch = new KZTouchView(parent,
					mAccountId, mToken, myHander);
			mCurrentTouch.initLayout(KZMobBaseView
					.getDisplayRate(parent));
			
			FloatViewManager manager = FloatViewManager.getInstance(parent);
            manager.setKZTouchView(mCurrentTouch);
            manager.showFloatCircleView();
			
			// Applies the resting alpha values after the view is shown, which is the same state
			// that handler message 1 restores.
			mCurrentTouch.getBackground().setAlpha(CURRENT_TOUCH_BACKGROUND_ALPHA);
			mCurrentTouch.setImgBgAlpha(CURRENT_TOUCH_IMAGE_ALPHA);
			TOUCH_VIEW_VISIBLE_FLAG = true;
			INIT_IS_FINSH = true;
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class.
	 * All network callbacks post here, so their UI work runs on that thread.
	 */
	static Handler myHander = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			
			case 404:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			// Message 0 makes the touch background fully opaque, and message 1 returns it to the
			// resting alpha values.
			case 0:
				mCurrentTouch.getBackground().setAlpha(255);
				break;
			case 1:
				mCurrentTouch.getBackground().setAlpha(
						CURRENT_TOUCH_BACKGROUND_ALPHA);
				mCurrentTouch.setImgBgAlpha(CURRENT_TOUCH_IMAGE_ALPHA);
				break;
			// Sent only when getConfig succeeds. It ends the startup chain: the loading dialog
			// closes and the main dialog opens.
			case 101:

				hideProgressDialog();
				
				intentToMain();
				
				break;

			// Guard not required: the listener, if one is set, gets "1".
			case 103:
				if (mUserGuardListener != null) {
					mUserGuardListener.onUserGuard("1");
				}
				break;
				
			case 104:
				intentToPassportMark(mContext);
				break;
				
			// Guard required: msg.obj is the loginguardstate string, "2" or "3", and it is passed
			// on as the antiaddict parameters.
			case 102:
				String repeatGuard = (String)msg.obj;
				intentToAntiAddict(mContext, repeatGuard);
				break;

			// Sent by any failure in getPubKey or getConfig. The retry dialog restarts from
			// getPubKey.
			case 1404:

				hideProgressDialog();
				
				showNoNetDialog();

				break;

			}
		}
	};
	
	/**
	 * Adds the six game parameters as extras. The main, hide, info and service screens receive
	 * them, while the other screens do not.
	 */
	private static void fillDialogParams(Intent intent) {

		intent.putExtra("gameid", mGameId);
		intent.putExtra("location_identification", mLocation_identification);
		intent.putExtra("gamename", mGamename);
		intent.putExtra("gamelanguage", mGamelanguage);
		intent.putExtra("gameversion", mGameVersion);
		intent.putExtra("registerway", mRegisterway);
	}
	
	public void WriteLog() {
		KZSDKRequest request = new KZSDKRequest();
		request.WriteNetLog();
	}
	
	public void sendEventLog(WriteLogModel model)
	{
		KZSDKRequest request = new KZSDKRequest();
		request.sendEventLog(model);
	}
	
	public static void setLog(boolean log) {
		LogUtil.setLog(log);
	}
	
	/**
	 * Only starts the startup chain; the parent argument is not used.
	 */
	public static void startDialog(Activity parent) {
		
		KZMobGameInstance.getPubKey();

	}
	
	/**
	 * Second step of startup, called only after the public key is stored. It ends in either 101 or
	 * 1404 on myHander.
	 */
	private static void getConfig(){
		
		KZSDKRequest request = new KZSDKRequest();
		request.ThirdConfig(new KZSDKRequest.RequestDataCallback() {
			
			@Override
			public void RecvResponse(int error, int type, String response) {
				if (error == 0) {

					try {
						JSONObject res = new JSONObject(response);
						// status is required: without it the JSONException sends 1404, which
						// offers a retry. wx, wb and qq are each optional and keep their previous
						// value, "0" at first, when absent.
						SHOW_STATUS = res.getString("status");
						
						try {
						SHOW_WX = res.getString("wx");
						} catch (Exception e) {
							e.printStackTrace();
						}
							
							try {
							SHOW_WB = res.getString("wb");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
						SHOW_QQ = res.getString("qq");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 101 hides the loading dialog and opens the main screen.
						Message msg = new Message();
						msg.what = 101;
						myHander.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						Message.obtain(myHander, HANDLER_INIT_MESSAGE_NETWORK_FAILED).sendToTarget();
					}
					
				} else {
					// A non-zero error code means the request failed, which is reported as the
					// startup failure 1404.
					Message msgMessage = Message.obtain(myHander, HANDLER_INIT_MESSAGE_NETWORK_FAILED);
					msgMessage.sendToTarget();
				}
			}
		});
	}
	
	/**
	 * First startup step, also re-run by the retry button. mContext must be an Activity, since the
	 * loading dialog is shown through runOnUiThread after a cast. Calling it off the main thread
	 * only logs a message and goes on.
	 */
	public static void getPubKey(){
		
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.d("KZSDK", "未在主线程调用!~~~~~~~~~~~~~~~~");
		}
		
		((Activity)(mContext)).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showProgressDialog("");
			}
		});
		// Records the chain's start time for sendinitPos.
		startPosTime = DataUtils.dateToStrLong(DataUtils.getNow());
		KZSDKRequest request = new KZSDKRequest();
		request.getRsaPubKey(new KZSDKRequest.RequestDataCallback() {
			
			@Override
			public void RecvResponse(int error, int type, String response) {
				
				if (error == 0) {

					try {
						JSONObject res = new JSONObject(response);
						mPubKey = res.getString("pubKey");
						// Config is requested only after the key is stored, so mPubKey is set
						// before the main dialog opens. If the key field is missing, 1404 follows
						// and offers a retry.
						getConfig();
						
					} catch (Exception e) {
						e.printStackTrace();
						Message.obtain(myHander, HANDLER_INIT_MESSAGE_NETWORK_FAILED).sendToTarget();
					}
					
					
				} else {
					Message msgMessage = Message.obtain(myHander, HANDLER_INIT_MESSAGE_NETWORK_FAILED);
					msgMessage.sendToTarget();
				}
			}
		});
	}

	/**
	 * Used by handler message 104. CLEAR_TOP brings an existing KZMobGameDialog forward instead of
	 * stacking a new one.
	 */
	protected static void intentToPassportMark(Context ctx) {
		Intent intent = new Intent();
		
		intent.putExtra("uitype", "passportmark");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);
	}
	
	public static void intentToBindAndLogin(Context ctx) {
		Intent intent = new Intent();
		intent.putExtra("uitype", "bindandlogin");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Acts only when the store says user guard is needed and the account has a shown id. It then
	 * disables the floating view before opening the bind screen with the guard state. Otherwise
	 * nothing happens.
	 */
	public static void intentToAntiAddict(Context ctx, String antiaddict_params) {

		// Reads mStore directly, so initGameParams or getStore must have created it.
		boolean isneeduserguard = mStore.getNeedUserguard();
		if (isneeduserguard && getShowAccountId().length() > 0) {
			setFloatEnabled(false);
			Intent intent = new Intent();
			intent.putExtra("uitype",
					"bindandlogin");
			intent.putExtra("antiaddict_params",antiaddict_params);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, KZMobGameDialog.class);
			ctx.startActivity(intent);

		}

	}
	
	public static void intentToTempBind(Context ctx) {

		Intent intent = new Intent();
		intent.putExtra("uitype", "temptip");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);

		
	}
	
	

	/**
	 * Reached only from handler message 101. It starts from mContext and, unlike the other
	 * screens, sets no CLEAR_TOP flag.
	 */
	private static void intentToMain() {
		Intent intent = new Intent();
		
		fillDialogParams(intent);
		intent.putExtra("uitype", "main");

		intent.setClass(mContext, KZMobGameDialog.class);
		mContext.startActivity(intent);

		
	}
	
	/**
	 * Asks KZMobGameDialog for its "hide" screen with the game parameters. It does not change the
	 * touch view flags.
	 */
	public static void hideCurrentTouchView(Context ctx) {
		

		Intent intent = new Intent();
		
		fillDialogParams(intent);
		
		intent.putExtra("uitype", "hide");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);
		
	}

	/**
	 * Accounts with a shown id, and QQ, Weibo or WeChat logons, get the "info" screen. Everything
	 * else gets "temptip".
	 */
	public static void startInfoDialog(Context ctx) {
		Intent intent = new Intent();
		
		fillDialogParams(intent);
		
		if (mShowAccountId != null && mShowAccountId.length() > 0) {
			intent.putExtra("uitype", "info");
		} else {
			// Example: with mShowAccountId "" and mLogonType "", none of the three types match, so
			// "temptip" is chosen.
			if(getLogonType().equals(Constant.LOGON_TYPE_QQ)){
				intent.putExtra("uitype", "info");
			}else if (getLogonType().equals(Constant.LOGON_TYPE_WB)) {
				intent.putExtra("uitype", "info");
			}else if (getLogonType().equals(Constant.LOGON_TYPE_WX)) {
				intent.putExtra("uitype", "info");
			}else{
				intent.putExtra("uitype", "temptip");
			}
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);
	}
	
	public static void startServiceDialog(Context ctx){
		Intent intent = new Intent();
		
		fillDialogParams(intent);

		intent.putExtra("uitype", "service");

		intent.setClass(ctx, KZMobGameDialog.class);
		ctx.startActivity(intent);
	}

	/**
	 * The caption comes from the game-info list and is "" when the url is not found there.
	 */
	public static void startWebviewDialog(Context ctx, String url) {
		Intent i = new Intent(ctx, WebViewActivity.class);
		i.putExtra("url", url);
		String caption = getCaptionByUrl(url);
		i.putExtra("caption", caption);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(i);
	}

	public static String getCaptionByUrl(String url) {
		String caption = "";
		for (int i = 0; i < mItems.size(); i++) {
			KZGameInfoItem item = mItems.get(i);
			if (item.mUrl.equalsIgnoreCase(url)) {
				caption = item.mTitle;
				break;
			}
		}
		return caption;
	}

	public void pauseGame() {
		if (m_interface != null) {
			m_interface.onPauseGame(getTokenId());
		}
	}
	
	public void goLogout() {
		if (mLogoutListener != null) {
			mLogoutListener.onGoLogout();
		}
	}

	public void resumeGame() {
		if (m_interface != null) {

			m_interface.onResumeGame(getTokenId());

		}
	}
	

	/**
	 * Stores the token and id first, so the game callback and the later getTokenId calls see the
	 * new values. Auto logon is turned off after any successful login, and then a login event is
	 * logged.
	 */
	@Override
	public void onReceiveToken(String accountid, String token, String logontype, boolean isrepeat) {
		mToken = token;
		mAccountId = accountid;
		mIsAutoLogon = false;
		
		if (m_interface != null) {
			m_interface.onReceiveToken(accountid, token, logontype, isrepeat);
		}
		WriteLogModel model = new WriteLogModel();
		model.setEventName("登陆成功");
		sendEventLog(model);
	}
	
	public void getGuardValid(String mAccountId) {
		

		
	}
	
	/**
	 * Forwards first, then resets all account and game parameters to "" through initAllParams.
	 */
	@Override
	public void onLogout() {
		if (m_interface != null) {
			m_interface.onLogout();
			Log.d("Instance", "logout");
		}
		initAllParams();
	}

	/**
	 * The instance's own pause and resume callbacks do nothing; pauseGame and resumeGame forward
	 * to m_interface instead.
	 */
	@Override
	public void onPauseGame(String token) {
	}

	@Override
	public void onResumeGame(String token) {
	}
	
    //----------------------------------
    // Config the url
    //----------------------------------
    public static  String REQUEST_URL = "https://api.example/android?";

	/**
	 * 
	 * 委托接口
	 * 
	 */
	public interface KZIsBoundInterface {
		public void onIsBound(String isBound);
	}

	public interface KZRegSuccessInterface {
		public void onRegSuccess(String accountId);
	}

	public interface KZLogoutInterface {
		public void onGoLogout();
	}
	
	public interface KZIsTempInterface {
		public void onIsTempUser(int isTemp);
		
	}
	
	public interface KZTempBindOperateInterface {
		public void onTempBindSuccess();
		public void onTempBindFail();
	}

	public interface KZUserGuardInterface {
		public void onUserGuard(String guardState);
	}
	
	/**
	 * Static listener slots, replaced by each setter and shared by all callers.
	 */
	public static KZIsBoundInterface mListener;
	public static KZRegSuccessInterface mRegListener;
	public static KZIsTempInterface mIsTempListener;
	/**
	 * goLogout calls this field, which has the listener package's type, not the nested
	 * KZLogoutInterface above.
	 */
	public static com.vellavik.kzmobgamesdk.listener.KZLogoutInterface mLogoutListener;
	public static KZTempBindOperateInterface mTempBindListener;

	
	/**
	 * Callback for checkBoundPhone. mListener gets the "bound" value only when the response's
	 * "error" is "0", so mListener must be set, which checkBoundPhone does. A parse failure is
	 * only printed, and a failed request shows the network toast.
	 */
	@Override
	public void RecvResponse(int errCode, int type, String response) {

		if (errCode == 0) {

			JSONTokener jsonParser = new JSONTokener(response);
			try {
				JSONObject res = (JSONObject) jsonParser.nextValue();

				String errorString = res.getString("error");
				if (errorString.equals("0")) {

					String boundStr = (String) res.get("bound");
					mListener.onIsBound(boundStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else{
			Message msgMessage = Message.obtain(myHander,
					HANDLER_MESSAGE_NETWORK_FAILED);
			msgMessage.sendToTarget();
		}

	}

	/**
	 * Sends the current token to the user guard check. The result reaches myHander as 102 or 103,
	 * and a failed request shows the 404 toast. A response whose "error" is not "0" triggers
	 * nothing.
	 */
	public void getUserGuardRequest() {

		KZSDKRequest request = new KZSDKRequest();
		request.CheckInfoGuard(new KZSDKRequest.RequestDataCallback() {

			public void RecvResponse(int errCode, int type, String response) {
				LogUtil.d("getUserGuard", response);
				if (errCode == 0) {
					JSONTokener jsonParser = new JSONTokener(response);
					try {
						JSONObject res = (JSONObject) jsonParser.nextValue();

						String errorString = res.getString("error");
						if (errorString.equals("0")) {

							String userguard = res.getString("loginguardstate");
							// Example: state "2" always gives 102. State "3" gives 102 only with a
							// non-empty shown id, so "3" with "" gives 103.
							if (userguard.equals("2")
									|| (userguard.equals("3") && KZMobGameInstance.getShowAccountId().length() > 0) ) {
								Message msgMessage = Message.obtain(myHander,
										HNADLER_MESSAGE_GURAD_VALID_YES, userguard);
								msgMessage.sendToTarget();
							} else {
								
								Message msgMessage = Message.obtain(myHander,
										HNADLER_MESSAGE_GURAD_VALID_NO);
								msgMessage.sendToTarget();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Message msgMessage = Message.obtain(myHander,
							HANDLER_MESSAGE_NETWORK_FAILED);
					msgMessage.sendToTarget();
				}
			}
		}, getTokenId());
	}

	public void setListener(KZIsBoundInterface listener) {
		mListener = listener;
	}

	/**
	 * Stores the listener before the request so the response can reach it. Without an instance
	 * only the listener is stored.
	 */
	public static void checkBoundPhone(KZIsBoundInterface listener, String id) {
		mListener = listener;
		if (m_instance != null) {
			KZSDKRequest request = new KZSDKRequest();
			request.CheckIsBoundPhone(m_instance, id);
		}
	}

	public static void setRegListener(KZRegSuccessInterface regListener) {
		mRegListener = regListener;
	}

	public void setGoLogoutListener(com.vellavik.kzmobgamesdk.listener.KZLogoutInterface l) {
		mLogoutListener = l;
	}
	
	/**
	 * Answers at once, without a request: 0 when a shown account id exists, otherwise 1, including
	 * when it is null.
	 */
	public static void checkIsTempUser(KZIsTempInterface i) {
		mIsTempListener = i;
		if (mShowAccountId != null && mShowAccountId.length() > 0) {
			mIsTempListener.onIsTempUser(0);
		}else {
			mIsTempListener.onIsTempUser(1);
		}
	}
	
	public static void setTempBindOperateListener(KZTempBindOperateInterface l) {
		mTempBindListener = l;
		return;
	}
	
	public static void setUserGuardListener(KZUserGuardInterface l) {
		mUserGuardListener = l;
		return;
	}

	public static void CheckTempIsBind() {
	
		KZSDKRequest request = new KZSDKRequest();
		request.CheckTempThridIsBind(new KZSDKRequest.RequestDataCallback() {
			
			@Override
			public void RecvResponse(int error, int type, String response) {
				Log.d("CheckTempIsBind",response);
				
			}
		});
	}

	/**
	 * The dialog's only button restarts the chain from getPubKey, which shows a new loading
	 * dialog.
	 */
	public static void showNoNetDialog() {

		AlertDialog.Builder mDialog = new AlertDialog.Builder(
				mContext,
				KZSDKResourceReader.getStyleId(mContext,
						"CustomProgressDialog"));

		TextView msg = new TextView(mContext);
		msg.setPadding(15, 15, 15, 15);
		msg.setGravity(Gravity.LEFT);
		msg.setTextSize(16);
		msg.setTextColor(Color.BLACK);

		msg.setText("网络连接失败");

		mDialog.setTitle("提示").setView(msg)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						KZMobGameInstance.getPubKey();

					}
				}).show();
	}
	
	/**
	 * Any previous dialog is closed first, so at most one loading dialog exists and the null check
	 * always passes.
	 */
	private static void showProgressDialog(String text) {
		hideProgressDialog();
		
		if (mProgressDialog == null) {
			mProgressDialog = DialogUtils.createLoadingDialog(mContext,
					text);
			mProgressDialog.show();
		}
	}
	
	private static void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Undoes addTouchView by removing the view, clearing the game-info list and resetting both
	 * flags. Because windowManager goes back to null, addTouchView can run again.
	 */
	public static void removeWindowManager() {
		if (windowManager != null) {
			windowManager.removeView(mCurrentTouch);
			windowManager = null;
			mItems.clear();
			TOUCH_VIEW_VISIBLE_FLAG = false;
			INIT_IS_FINSH = false;
		}

	}
	
	/**
	 * Does nothing until addTouchView has created the touch view.
	 */
	public static void setFloatEnabled(boolean isEnabled) {
		if (mCurrentTouch != null) {
			mCurrentTouch.setEnabled(isEnabled);
			mCurrentTouch.setFloatStatus();
		}
	}
	
	/**
	 * Reports the interval from the last getPubKey start to now. Both result callbacks are empty,
	 * so the outcome is not acted on.
	 */
	protected static void sendinitPos(){
		
		
		String endPosTime = DataUtils.dateToStrLong(DataUtils.getNow());
		BuryPosRequest request = new BuryPosRequest();
		request.initPosReuqest(mContext, new BuryPosRequest.BuryPosInterface() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onFaild() {
				
			}
		},startPosTime,endPosTime);
		
	}
	
	/**
	 * The flag keeps repeated calls from touching the view. It is true only after addTouchView,
	 * which guarantees that mCurrentTouch exists.
	 */
	public static void goneTouchView(){
		if (TOUCH_VIEW_VISIBLE_FLAG) {
			mCurrentTouch.setVisibility(View.GONE);
			TOUCH_VIEW_VISIBLE_FLAG = false;
		}
	}
	
	/**
	 * Shows the view only after init has finished, when it is currently hidden and when
	 * ONTOUCHVIEW_IS_GON has not been set.
	 */
	public static void visibleTouchView(){
		if (!TOUCH_VIEW_VISIBLE_FLAG && INIT_IS_FINSH && !ONTOUCHVIEW_IS_GON) {
			mCurrentTouch.setVisibility(View.VISIBLE);
			TOUCH_VIEW_VISIBLE_FLAG = true;
		}
	}
	
}
