/*
 * Runs every account screen of the SDK inside one Activity: it places one view at a time in a
 * child container and turns that view's button callbacks into server requests. Each listener
 * method builds a KZSDKRequest with this Activity as the callback. RecvResponse parses the JSON
 * reply, stores tokens and profile fields on KZMobGameInstance, and posts a message to mHandler
 * whose arg1 is the request type. The handler then runs doRequestSucc or doRequestFailed, which
 * pick the next screen through initChildUI; initChildUI records it on mUIStack so backUI can
 * return. A login needs the session that PreLogin fetches, and mCurrentView, mSession, mImgCodeId
 * and mSmsCode carry state between these steps.
 */
package com.vellavik.kzmobgamesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.third.QQLogin;
import com.vellavik.kzmobgamesdk.third.WeiBoLogin;
import com.vellavik.kzmobgamesdk.third.WeiXinLogin;
import com.vellavik.kzmobgamesdk.utils.AnimUtils;
import com.vellavik.kzmobgamesdk.utils.CountDownThread;
import com.vellavik.kzmobgamesdk.utils.DialogUtils;
import com.vellavik.kzmobgamesdk.utils.ErrorTip;
import com.vellavik.kzmobgamesdk.utils.FinishedTipThread;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.LogUtil;
import com.vellavik.kzmobgamesdk.utils.MeteInfoUtil;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;
import com.vellavik.kzmobgamesdk.views.KZBindEmailFirstView;
import com.vellavik.kzmobgamesdk.views.KZBindEmailSecView;
import com.vellavik.kzmobgamesdk.views.KZBindExistAccount;
import com.vellavik.kzmobgamesdk.views.KZBindMobileFirstView;
import com.vellavik.kzmobgamesdk.views.KZBindMobileSecView;
import com.vellavik.kzmobgamesdk.views.KZBindTempView;
import com.vellavik.kzmobgamesdk.views.KZCommonQuestionView;
import com.vellavik.kzmobgamesdk.views.KZCustomServiceView;
import com.vellavik.kzmobgamesdk.views.KZFeedbackView;
import com.vellavik.kzmobgamesdk.views.KZFindPwdFirstView;
import com.vellavik.kzmobgamesdk.views.KZFindPwdSecView;
import com.vellavik.kzmobgamesdk.views.KZFindUserView;
import com.vellavik.kzmobgamesdk.views.KZHandGameLogonView;
import com.vellavik.kzmobgamesdk.views.KZHomeTempView;
import com.vellavik.kzmobgamesdk.views.KZHomeView;
import com.vellavik.kzmobgamesdk.views.KZInfoPassPortView;
import com.vellavik.kzmobgamesdk.views.KZInfoView;
import com.vellavik.kzmobgamesdk.views.KZMobBaseView;
import com.vellavik.kzmobgamesdk.views.KZModifyPwdFirstView;
import com.vellavik.kzmobgamesdk.views.KZModifyPwdSecView;
import com.vellavik.kzmobgamesdk.views.KZModifyPwdSuccView;
import com.vellavik.kzmobgamesdk.views.KZNociteView;
import com.vellavik.kzmobgamesdk.views.KZPassLogonView;
import com.vellavik.kzmobgamesdk.views.KZRealNameRegisterView;
import com.vellavik.kzmobgamesdk.views.KZRegSuccView;
import com.vellavik.kzmobgamesdk.views.KZRegValidCodeView;
import com.vellavik.kzmobgamesdk.views.KZRegValidPwdView;
import com.vellavik.kzmobgamesdk.views.KZSureHideView;
import com.vellavik.kzmobgamesdk.views.KZTempReminderView;
import com.vellavik.kzmobgamesdk.views.KZTouchView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.text.ParseException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**手游Activity，实现多种UI的展现
 *
 */
public class KZMobGameDialog extends Activity implements com.vellavik.kzmobgamesdk.listener.KZLogoutInterface
                                                    , KZSDKRequest.RequestDataCallback
                                                    , KZBindEmailFirstView.KZBindEmailFirstViewListener
                                                    , KZBindEmailSecView.KZBindEmailSecViewListener
                                                    , KZBindExistAccount.KZBindAccountViewListener
                                                    , KZBindMobileFirstView.KZBindMobileFirstViewListener
                                                    , KZBindMobileSecView.KZBindMobileSecViewListener
                                                    , KZBindTempView.KZBindTempViewListener
                                                    , KZCommonQuestionView.KZCommonQuestionViewListener
                                                    , KZCustomServiceView.KZCustomServiceViewListener
                                                    , KZFeedbackView.KZFeedbackViewListener
                                                    , KZFindPwdFirstView.KZFindPwdFirstViewListener
                                                    , KZFindPwdSecView.KZFindPwdSecViewListener
                                                    , KZFindUserView.KZFindUserViewListener
                                                    , KZHandGameLogonView.KZLogonViewListener
                                                    , KZHomeTempView.KZHomeTempViewListener
                                                    , KZHomeView.KZHomeViewListener
                                                    , KZInfoPassPortView.KZInfoPassPortListener
                                                    , KZInfoView.KZInfoViewListener
                                                    , KZModifyPwdFirstView.KZModifyPwdFirstViewListener
                                                    , KZModifyPwdSecView.KZModifyPwdSecViewListener
                                                    , KZModifyPwdSuccView.KZModifyPwdSuccViewListener
                                                    , KZNociteView.KZNoticeListener
                                                    , KZPassLogonView.KZPassLogonViewListener
                                                    , KZRealNameRegisterView.KZRealNameRegisterViewListener
                                                    , KZRegSuccView.KZRegSuccViewListener
                                                    , KZRegValidCodeView.OnRegCodeViewListener
                                                    , KZRegValidPwdView.KZRegViewListener
                                                    , KZSureHideView.KZSureHideListener
                                                    , KZTempReminderView.KZTempReminderListener
{

	// Two separate code sets share this declaration. Values 0 to 5 are Message.what codes for
	// mHandler; the rest are screen ids used by initChildUI, mUIType and mUIStack. The numbers
	// overlap (1 is both NETWORK_FAILED and HOME), so a value only means something in its own
	// context.
	public final static int
			//回调消息  
			HANDLER_MESSAGE_REQUEST_SUCC        = 0
            , HANDLER_MESSAGE_NETWORK_FAILED    = 1
            , HANDLER_MESSAGE_RES_FAILED        = 2
            , HANDLER_MESSAGE_INPUT_FAILED      = 3
            , HANDLER_MESSAGE_CODE_IMAGE        = 4
            , HANDLER_MESSAGE_THRID_BIND_GUIDE  = 5	
            , KZ_MOB_GAME_UI_TYPE_HOME 			= 1 		// 首页
			, KZ_MOB_GAME_UI_TYPE_REG_VALID_PWD = 2			// 注册验证设置密码界面
			, KZ_MOB_GAME_UI_TYPE_REG_SUCC      = 3			// 注册成功界面
			, KZ_MOB_GAME_UI_TYPE_BIND_TEMP     = 4			// 游客绑定界面
			, KZ_MOB_GAME_UI_TYPE_UNBIND        = 5			// 解除绑定	
			, KZ_MOB_GAME_UI_TYPE_HAND_LOGON    = 6			// 手机版登录界面
			, KZ_MOB_GAME_UI_TYPE_INFO          = 7			// 个人中心
			, KZ_MOB_GAME_UI_TYPE_MODIFY_PWD    = 8			// 修改密码
			, KZ_MOB_GAME_UI_TYPE_MODIFY_FIR    = 9			// 修改密码-首个界面（短信验证码填写界面）
			, KZ_MOB_GAME_UI_TYPE_CHANGPWD_SUCC = 10		// 修改密码成功提示界面
			, KZ_MOB_GAME_UI_TYPE_SERVICE       = 11		// 在线或反馈提交界面
			, KZ_MOB_GAME_UI_TYPE_COMMON_QA     = 12		// 常见问题界面
			, KZ_MOB_GAME_UI_TYPE_FEEDBACK      = 13		// 提交反馈界面
			, KZ_MOB_GAME_UI_TYPE_BINDMOB_FIR   = 14		// 绑定手机号第一个界面
			, KZ_MOB_GAME_UI_TYPE_BINDMOB_SEC   = 15		// 绑定手机号第二个界面，手机短信验证码
			, KZ_MOB_GAME_UI_TYPE_WEBVIEW       = 16		// 显示Webview自定义界面
			, KZ_MOB_GAME_UI_TYPE_UNBINDMOBILE  = 17		// 解除绑定提示
			, KZ_MOB_GAME_UI_TYPE_UNBINDEMAIL   = 18		// 解除绑定Email提示
			, KZ_MOB_GAME_UI_TYPE_BINDEMAILFIR  = 19		// 绑定Email第一个界面
			, KZ_MOB_GAME_UI_TYPE_BINDEMAILSEC  = 20		// 绑定Email第二个界面，手机短信验证码	
			, KZ_MOB_GAME_UI_TYPE_FINDPWD_FIR   = 21		// 找回密码第一个界面
			, KZ_MOB_GAME_UI_TYPE_FINDPWD_SEC   = 22		// 找回密码第二个界面
			, KZ_MOB_GAME_UI_TYPE_FIND_USER     = 23		// 找回用户名
			, KZ_MOB_GAME_UI_TYPE_QUE_CONTENT   = 24		// 常见问题列表点击内容
			, KZ_MOB_GAME_UI_TYPE_UNBIND_TIP    = 25    	// 解绑提示
            , KZ_MOB_GAME_UI_TYPE_PASS_LOGON    = 26    	// 通行证登陆
            , KZ_MOB_GAME_UI_TYPE_LOGOUT_TO_HOME= 27    	// 注销并跳转到登陆首页
            , KZ_MOB_GAME_UI_TYPE_PASSPORT      = 28        // 通行证
			, KZ_MOB_GAME_UI_TYPE_TEMP_TOSELELOGON  = 29    // 进入游客首页，选择登陆方式
            , KZ_MOB_GAME_UI_TYPE_HIDE          = 30		// 隐藏弹出框
            , KZ_MOB_GAME_UI_TYPE_ANTIADDICT    = 31        // 防沉迷UI
            , KZ_MOB_GAME_UI_TYPE_TEMP_REMINDER = 32    	// 游客实名认证引导框
            , KZ_MOB_GAME_UI_TYPE_TEMP_BINDANDLOGIN = 33    // 绑定并登陆
            , KZ_MOB_GAME_UI_TYPE_PASSPORT_MARK = 34    	// 通行证标记
            , KZ_MOB_GAME_UI_TYPE_BIND_EXITS_ACCOUNT = 35   // 绑定游客
            , KZ_MOB_GAME_UI_TYPE_REG_CODE_VALID     = 36   // 注册验证码
            , KZ_MOB_GAME_UI_TYPE_NOTICE             = 37;  // 重复登陆提示

    /*定义参数字符串*/
    /*输入参数*/
    public static final String KZ_MOBILE_GAME_PARAM_GAME_ID              = "gameid"; 		// 游戏ID
    public static final String KZ_MOBILE_GAME_PARAM_GAMENAME             = "gamename";		// 游戏名字
    public static final String KZ_MOBILE_GAME_PARAM_GAMEVERSION          = "gameversion";	// 游戏版本号
    public static final String KZ_MOBILE_GAME_PARAM_GAMELANGUAGE         = "gamelanguage";	// 游戏语言

    public static final String KZ_MOBILE_GAME_PARAM_REGISTERWAY          = "registerway";	// 注册方式
    public static final String KZ_MOBILE_GAME_PARAM_LOCATION_IDENTIFICATION="location_identification";	// 手机所属地区标识

    // Intent extra key read in onCreate. Its value is compared with the KZ_MOBILE_GAME_UI_TYPE_*
    // strings to choose the first screen.
    public static final String KZ_MOBILE_GAME_PARAM_UI_TYPE              = "uitype";		// 显示UI
    public static final String KZ_MOBILE_GAME_UI_TYPE_TEMP_TIP           = "temptip";		// 显示游客登录提示
    public static final String KZ_MOBILE_GAME_UI_TYPE_INFO               = "info";	// 显示个人中心界面
    // Extra key read by loadTempReminder and passed unchanged to the reminder view as its guard
    // type.
    public static final String KZ_MOBILE_GAME_UI_TYPE_ANTIADDICT_PARAMS  = "antiaddict_params"; // 实名认证类型参数
    public static final String KZ_MOBILE_GAME_UI_TYPE_SERVICE            = "service";	// 显示客服界面
    // Read in onCreate only when the screen type is the webview, then forwarded to WebViewActivity
    // by LoadWebViewUI.
    public static final String KZ_MOBILE_GAME_PARAM_URL                  = "url";		// 当显示ui为kz_mob_game_ui_type_webview时使用
    public static final String KZ_MOBILE_GAME_PARAM_CAPTION              = "caption";		// 当显示ui为 kz_mob_game_ui_type_webview 时使用
    public static final String KZ_MOBILE_GAME_UI_TYPE_WEB                = "webview";		// 显示新闻界面
    public static final String KZ_MOBILE_GAME_UI_TYPE_PASS_INFO          = "pass_info";	// 通行证
    public static final String KZ_MOBILE_GAME_UI_TYPE_HIDE               = "hide";	// 弹出确定隐藏提示框
    public static final String KZ_MOBILE_GAME_UI_TYPE_ANTIADDICT         = "antiaddict"; // 防沉迷
    public static final String KZ_MOBILE_GAME_UI_TYPE_PASSPORT_MARK      = "passportmark"; // 通行证标记
    public static final String KZ_MOBILE_GAME_UI_TYPE_QQ_INFO            = "qq_info"; // 第三方QQ绑定
    public static final String KZ_MOBILE_GAME_UI_TYPE_WEIBO_INFO         = "weibo_info"; // 第三方微博绑定
    public static final String KZ_MOBILE_GAME_UI_TYPE_WEIXIN_INFO        = "weixin_info"; // 第三方WeiXin绑定
    public static final String KZ_MOBILE_GAME_UI_TYPE_TEMP_BINDANDLOGIN  = "bindandlogin"; // 游客实名认证引导
    /*选择UI参数*/

    /*输出参数*/
    public static final String KZ_MOBILE_GAME_PARAM_RESULT_TOKEN         = "token"; 		// token
    /*返回结果参数*/
    public static final int    KZ_MOBILE_GAME_PARAM_RESULT_OK            = 1;

    // Minimum gap between two verification-code requests: 60 × 1000 = 60,000 ms.
    // getCodeLeaveTimeInterval measures the remaining time against it.
    private static final long DEFAULT_GET_CODE_INTERVAL                  = 60 * 1000;
    // Handle created by createWXAPI. It is static, so it outlives the Activity instance that
    // created it.
    private static IWXAPI WXapi;
    // backAndResult turns this flag into the needStart value "1" or "0" sent with the token. It is
    // static, so the value set by the last success branch carries into the next dialog instance
    // until a branch sets it again.
    private static boolean mNeedStartAgain                               = true;      // 是否继续自启动
    // Set together with mNeedStartAgain in doRequestSucc: true only on the guest-account success
    // (type 6), false on the other login paths.
    private static boolean mIsFromTempLogin                              = false;   // TempLogin的返回标志


    // The loading dialog now shown, or null. At most one exists, because showProgressDialog hides
    // the previous one first.
    private Dialog mProgressDialog;
    private LayoutInflater mInflater;
    // Container inside kz_dialog_mob_game that holds the single active screen. initDialog replaces
    // it each time it re-inflates the layout.
    private LinearLayout mChildView;
    // Display size captured in onCreate, and only when the launch type is the webview.
    public static int mWebViewWith                                       = 0;
    public static int mWebViewHight                                      = 0;

    // 当前显示的ui类型
    private int mUIType                                                  = KZ_MOB_GAME_UI_TYPE_HOME;
    // 最近加载的ui
    private int mPreUIType                                               = 0;

    // Screen ids pushed by initChildUI each time it installs a view. backUI pops from it, and
    // checkSMSNextUI and checkEmailNextUI read its top. The login tip that doRequestSucc type 21
    // and getGamePlatForm insert directly is never pushed.
    private Stack<Integer> mUIStack;

    // The login view that was active when the type 21 success replaced it with the login tip.
    // setAddiction tests this class because mCurrentView has already changed by then.
    private KZMobBaseView mCurrentAntiaddictView;
    // Addresses captured at submit time. The bind-success branches (24 for email, 20 for mobile)
    // store their display form on KZMobGameInstance.
    private String mCurrentBindEmail;
    private String mCurrentBindMobile;
    // Orientation last passed to initDialog. Both window-sizing methods choose their formula from
    // it.
    private int mCurrentOrientation;
    private String mUrl;
    private String mWebCaption;
    // Set when a failed type 11 reply reports an invalid session. doRequestFailed then runs
    // PreLogin, and PreLogin clears the flag again.
    private boolean mIsNeedPreLogin                                      = false;

    // Receives the replies that RecvResponse posts and the timer messages 10001 to 10003. All
    // screen changes therefore happen on this handler's thread.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 倒计时消息不关闭加载框
            if (msg.what != 10001 && msg.what != 10002) {
                hideProgressDialog();
            }
            // HANDLER_MESSAGE_RES_FAILED has no case, so closing the loading dialog above is its
            // only effect.
            switch (msg.what) {
                case HANDLER_MESSAGE_REQUEST_SUCC:
                    doRequestSucc(msg.arg1, msg.obj);
                    break;

                case HANDLER_MESSAGE_NETWORK_FAILED:
                    Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_LONG).show();
                    // A network failure while the success tip is showing returns to the home
                    // screen, rather than leaving the tip on screen.
                    if (mCurrentView instanceof KZRegSuccView) {
                        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
                    }
                    break;

                case HANDLER_MESSAGE_INPUT_FAILED:
                    // Shows the server reason first, then re-enables the code button, because a
                    // send handler may already have started the countdown for this request.
                    doRequestFailed(msg.arg1, msg.obj);
                    resetGetCode();
                    break;

                case HANDLER_MESSAGE_THRID_BIND_GUIDE:
                    showGuidDialog();
                    break;

                case 10001:     // 验证码倒计时
                    onGetCodeTimer();
                    break;

                case 10002:     // 恢复获取验证码按钮
                    resetGetCode();
                    break;

                case 10003:     // 成功提示结束
                    // After an unbind tip the dialog goes back to the personal center.
                    // onFinishedTip is skipped there because it would close the Activity.
                    if (mCurrentView instanceof KZRegSuccView
                            && ((KZRegSuccView) mCurrentView).IsUnBindEmailOrPhone) {
                        initChildUI(KZ_MOB_GAME_UI_TYPE_INFO);
                        break;
                    }
                    onFinishedTip();
                    break;

                default:
                    break;
            }
        }
    };


    /** 初始化UI并加载到子界面，是程序的入口*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentView                                                     = null;
        mUIStack                                                         = new Stack<Integer>();
        // getExtras() must return a bundle, so the launcher has to pass at least one extra. An
        // absent or unknown uitype keeps the HOME default, as do the qq_info, weibo_info and
        // weixin_info strings, which have no branch here.
        String uiType                                                    = getIntent().getExtras().getString(KZ_MOBILE_GAME_PARAM_UI_TYPE);
        // A touch outside the window does not finish this Activity.
        setFinishOnTouchOutside(false);
        mInflater                                                        = LayoutInflater.from(this);
        if(uiType != null) {
            if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_INFO) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_INFO;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_SERVICE) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_SERVICE;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_WEB ) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_WEBVIEW;
                // URL and caption are read only for the webview type; LoadWebViewUI forwards them.
                mUrl     = getIntent().getExtras().getString(KZ_MOBILE_GAME_PARAM_URL);
                mWebCaption = getIntent().getExtras().getString(KZ_MOBILE_GAME_PARAM_CAPTION);
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_TEMP_TIP ) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_BIND_TEMP;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_PASS_INFO ) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_PASSPORT;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_HIDE ) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_HIDE;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_ANTIADDICT) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_ANTIADDICT;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_TEMP_BINDANDLOGIN) ) {
                mUIType  = KZ_MOB_GAME_UI_TYPE_TEMP_REMINDER;
            }
            else if( uiType.equals(KZ_MOBILE_GAME_UI_TYPE_PASSPORT_MARK) ){
                mUIType  = KZ_MOB_GAME_UI_TYPE_PASSPORT_MARK;
            }
        }

        // Sets the static base size that the KZMobBaseView screens share: 960 × 640 in landscape
        // and 640 × 960 in portrait. For the webview type the display dimensions are used instead.
        if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            if ( mUIType != KZ_MOB_GAME_UI_TYPE_WEBVIEW) {
                LogUtil.i("infoscr","landscape");
                KZMobBaseView.IMAGE_BASE_HEIGHT  = 640.0f;
                KZMobBaseView.IMAGE_BASE_WIDTH   = 960.0f;
            }
            else {
                mWebViewWith  = SystemUtils.getDisplayWidth(this);
                mWebViewHight = SystemUtils.getDisplayHeight(this);
                KZMobBaseView.IMAGE_BASE_HEIGHT         = mWebViewWith;
                KZMobBaseView.IMAGE_BASE_WIDTH          = mWebViewHight;
                // Only a landscape webview gets these larger caption sizes; the portrait branch
                // keeps whatever values KZMobBaseView already holds.
                KZMobBaseView.WEBVIEW_CAPTION_HEIGHT         = 220.0f;
                KZMobBaseView.WEBVIEW_CAPTOIN_ICON_WIDTH     = 120.0f;
            }
        }
        else if( this.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT ) {
            if ( mUIType != KZ_MOB_GAME_UI_TYPE_WEBVIEW) {
                LogUtil.i("infoscr","portrait");
                KZMobBaseView.IMAGE_BASE_HEIGHT  = 960.0f;
                KZMobBaseView.IMAGE_BASE_WIDTH   = 640.0f;
            }
            else {
                mWebViewWith  = SystemUtils.getDisplayWidth(this);
                mWebViewHight = SystemUtils.getDisplayHeight(this);
                KZMobBaseView.IMAGE_BASE_HEIGHT  = mWebViewWith;
                KZMobBaseView.IMAGE_BASE_WIDTH   = mWebViewHight;
            }
        }

        // Inflates the frame and loads mUIType.
        initDialog(getResources().getConfiguration().orientation);

        // Registers this dialog as the logout listener only when none is set yet, so onGoLogout
        // reaches this instance.
        if(KZMobGameInstance.mLogoutListener == null) {
            KZMobGameInstance.getGameInstance().setGoLogoutListener(this);
        }
    }

    /**根据屏幕方向，初始化Dialog
     * @param orientation  切换屏幕方向
     */
    // init Dialog according to the change of screen
    public void initDialog(int orientation)
    {
        // Re-inflates the whole frame on each call, so the previous child view and anything typed
        // into it are lost. It reloads mUIType, which is the launch type unless the
        // password-change success reset it, not the top of mUIStack. Every rotation also pushes
        // one more entry onto mUIStack.
        mCurrentOrientation = orientation;

        View v                                           = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_dialog_mob_game"), null);
        mChildView                                       = (LinearLayout)v.findViewById(KZSDKResourceReader.getId(getContext(), "kzsdk_child_view"));
        if(mChildView == null) {
            LogUtil.d("KZMobGameDialog", "childView is null");
        }
        else {
            LogUtil.d("KZMobGameDialog", "childView exists");
        }
        setContentView(v);
        initChildUI(mUIType);
        // mChildView is used here without a check, so the layout must contain kzsdk_child_view;
        // the null test above only logs.
        mChildView.getBackground().setAlpha( KZMobGameInstance.getBackgoundAlpha() );
    }

    /**关于第三方登录的提示框*/
    @SuppressWarnings("deprecation")
	public void  showGuidDialog()
    {
        // The message text comes from a string resource placed in a plain TextView. The only
        // button dismisses the dialog and changes no state.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getContext(),KZSDKResourceReader.getStyleId(getContext(), "CustomProgressDialog") );
        TextView msg                = new TextView(this);
        msg.setPadding(15, 15, 15, 15);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16.0f);
        msg.setTextColor(Color.BLACK);
        msg.setText(KZSDKResourceReader.getStringId(getContext(), "third_guid"));
        mDialog.setTitle("第三方登录提示").setView(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    /** 统一处理从服务器返回的请求并做出相应的处理*/
    private void  doRequestSucc(int typeInt, Object param)
    {
        // Runs on the handler thread with the request type that RecvResponse put in arg1. By now
        // RecvResponse has stored any token, session or profile fields from the reply. A type
        // without a case only has the loading dialog closed.
        switch (typeInt) {
            case 2:
                // Records the send time for the 60 s lockout. onGetCodeTimer then disables the
                // button and starts the countdown thread.
                mLastGetCodeTimeStamp    = System.currentTimeMillis();
                onGetCodeTimer();
                Toast.makeText(getContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;

            case 3:
                initChildUI(KZ_MOB_GAME_UI_TYPE_REG_VALID_PWD);
                break;

            case 4:
                mLastGetCodeTimeStamp    = System.currentTimeMillis();
                onGetCodeTimer();
                Toast.makeText(getContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;

            case 6:
                // Guest login: the token and temp account id are already stored. getGamePlatForm
                // either fetches the game list first or shows the login tip directly.
                mNeedStartAgain    = true;
                mIsFromTempLogin   = true;

                getGamePlatForm();

                break;

            case 7: {

                Log.d("Request", "注册regSuccTip");
                // Sends the registration event and shows the registration tip. If the stored
                // need-guard flag, set from needuserguard in RecvResponse, is true, it also
                // requests the real-name information.
                WriteLogModel model = new WriteLogModel();
                model.setEventName("注册成功");
                KZMobGameInstance.getGameInstance().sendEventLog(model);

                regSuccTip(false);
                // The store holds the flag that RecvResponse saved from this same reply, when the
                // reply had one.
                boolean needGurad = KZMobGameInstance.getStore().getNeedUserguard();
                if(needGurad){
                    //注册成功且需要实名认证时，请求实名认证信息
                    KZMobGameInstance.getGameInstance().getUserGuardRequest();
                }

                break;
            }

            case 8:
                // Bind succeeded: the guest-bind listener is told first, then the credentials are
                // saved locally and the user info is reloaded with a loading dialog.
                if(KZMobGameInstance.mTempBindListener != null) {
                    KZMobGameInstance.mTempBindListener.onTempBindSuccess();
                }
                KZMobGameInstance.getStore().saveAccount(getAccountName(), getAccountPwd(),
                        getUserType());
                getUserInfo(true);
                break;

            case 9:

                // Session reply. On a login form with auto-login on, the form logs in by itself.
                if(mCurrentView instanceof KZHandGameLogonView) {
                    KZHandGameLogonView v = (KZHandGameLogonView)mCurrentView;
                    if(KZMobGameInstance.IsAutoLogon()) {
                        v.AutoLogon();
                    }
                }
                else if(mCurrentView instanceof KZRegSuccView) {
                    // A login that OnLogonClick queued for lack of a session is replayed here with
                    // the stored name and password. This second call finds mSession set and sends
                    // the login. It only happens while the success tip is the current view.
                    if(mContinueLogon) {
                        String userName = KZMobGameInstance.getAccountName();
                        String userPwd  = KZMobGameInstance.getAccountPwd();
                        OnLogonClick(userName, userPwd, null);
                    }
                }
                else if(mCurrentView instanceof KZPassLogonView) {
                    KZPassLogonView v = (KZPassLogonView)mCurrentView;
                    if(KZMobGameInstance.IsAutoLogon()) {
                        v.AutoLogon();
                    }
                }
                break;

            case 10:
                // 显示图片验证码
                if(mCurrentView instanceof KZHandGameLogonView) {
                    KZHandGameLogonView view = (KZHandGameLogonView)mCurrentView;
                    // mImgCodeString is the image data from the type 10 reply. The two login forms
                    // also resize the window to the view's new display height.
                    view.setCodeImage(mImgCodeString);
                    setActivityDisplayMetric(mCurrentView.getDisplayHeight());
                }
                else if(mCurrentView instanceof KZFindUserView) {
                    KZFindUserView view = (KZFindUserView)mCurrentView;
                    view.setCodeImage(mImgCodeString);
                }
                else if(mCurrentView instanceof KZBindMobileSecView) {
                    // 无需处理
                }
                else if(mCurrentView instanceof KZRegValidPwdView) {
                    KZRegValidPwdView view = (KZRegValidPwdView)mCurrentView;
                    view.setCodeImage(mImgCodeString);
                }
                else if(mCurrentView instanceof KZBindEmailSecView) {
                    KZBindEmailSecView view = (KZBindEmailSecView)mCurrentView;
                    view.setCodeImage(mImgCodeString);
                }
                else if(mCurrentView instanceof KZPassLogonView) {
                    KZPassLogonView view = (KZPassLogonView)mCurrentView;
                    view.setCodeImage(mImgCodeString);
                    setActivityDisplayMetric(mCurrentView.getDisplayHeight());
                }
                break;

            case 11:
                /*验证己账号是否重复登录*/
                if (!KZMobGameInstance.getRepeatUser().equals("null")) {

                    KZMobGameInstance.setAutoLogon(false);

                    initChildUI(KZ_MOB_GAME_UI_TYPE_NOTICE);

                } else {

                    getUserInfo(true);
                }
                break;

            case 12:
                Logout();
                break;

            case 13:
                // User info loaded. From a login form, the notice or the home screen the flow
                // continues with needStart true; from the bind-existing-account screen it
                // continues with needStart false. Any other screen ignores it.
                if( (mCurrentView instanceof KZHandGameLogonView) || (mCurrentView instanceof KZPassLogonView)
                        || (mCurrentView instanceof KZNociteView) || (mCurrentView instanceof KZHomeView) ) {
                    mNeedStartAgain    = true;
                    mIsFromTempLogin   = false;
                    getGamePlatForm();
                }
                else if(mCurrentView instanceof KZBindExistAccount) {
                    // Same call as above with needStart "0", so the game is not told to start
                    // again after an account bind.
                    mNeedStartAgain    = false;
                    mIsFromTempLogin   = false;
                    getGamePlatForm();
                }
                break;

            case 14:
                initChildUI(KZ_MOB_GAME_UI_TYPE_FINDPWD_FIR);
                break;

            case 15:
                Toast.makeText(getContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;

            case 16:
                // The next screen depends on the top of mUIStack; see checkSMSNextUI.
                checkSMSNextUI();
                break;

            case 17:
                Toast.makeText(getContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                break;

            case 18:
                checkEmailNextUI();
                break;

            case 19:
                // Password changed: the saved password is cleared and auto-login turned off, so
                // the user has to log in again.
                Toast.makeText(getContext(), "密码修改成功，请登录", Toast.LENGTH_SHORT).show();
                KZMobGameInstance.getStore().ClearAccountPwd(KZMobGameInstance.getAccountName());
                KZMobGameInstance.setAutoLogon(false);
                KZMobGameInstance.removeWindowManager();
                initChildUI(KZ_MOB_GAME_UI_TYPE_HAND_LOGON);
                // mUIType is also updated, so a later rotation rebuilds the login form rather than
                // the launch screen.
                mUIType = KZ_MOB_GAME_UI_TYPE_HAND_LOGON;
                break;

            case 20:
                // Stores the display form of the number that OnBindMobileSecSubmit captured.
                KZMobGameInstance.setMobile(SystemUtils.getDisplayAccountName(mCurrentBindMobile));
                showSuccTip("安全手机绑定成功");
                break;

            case 21: {
                // Game list loaded. Unless a login form or the success tip is showing, the token
                // goes back at once and the Activity finishes.
                if( !(mCurrentView instanceof KZHandGameLogonView)
                        && !(mCurrentView instanceof KZPassLogonView)
                        && !(mCurrentView instanceof KZRegSuccView) ) {
                    backAndResult(false);
                    break;
                }
                // Otherwise the active view is kept for setAddiction, and a login tip is inserted
                // directly without initChildUI. The tip is therefore not pushed on mUIStack and no
                // countdown is stopped. The exit animation is given mHandler.
                mCurrentAntiaddictView  = mCurrentView;
                // 显示登录成功界面
                View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_reg_succ"), null);
                KZRegSuccView succView      = new KZRegSuccView(getContext(), v);
                mCurrentView                = succView;
                succView.setListener(this);
                succView.setLoginTipAccount(KZMobGameInstance.getShowAccountId());
				/*修改主UI的高度*/
                setActivityDisplayMetric(succView.getDisplayHeight());

                // Inserts the tip by hand: clears the container and fills it with the tip layout
                // at full width and height.
                LinearLayout.LayoutParams l      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                mChildView.removeAllViews();
                mChildView.addView(v, l);
                AnimUtils.setAlphaToExit(getContext(), mChildView, KZSDKResourceReader.getAnimId(getContext(), "tip_exit"), mHandler);
                break;
            }

            case 22:
                showSuccTip("您反馈的问题提交成功");
                break;

            case 23:
                showSuccTip("安全手机解绑成功");
                break;

            case 24:
                KZMobGameInstance.setEmail(SystemUtils.getDisplayAccountName(mCurrentBindEmail));
                showSuccTip("安全邮箱绑定成功");
                break;

            case 25:
            case 26:
                // Both the FAQ list and the FAQ search refill the same question items.
                // RecvResponse posted that refill to mHandler before it sent this message, so the
                // refill runs first and showItems sees the new list.
                if( mCurrentView instanceof KZCommonQuestionView) {
                    KZCommonQuestionView v = (KZCommonQuestionView)mCurrentView;
                    v.showItems();
                }
                break;

            case 27:
                showSuccTip("安全邮箱解绑成功");
                break;

            case 32:
                // Real-name check passed: the floating button is turned back on and the toast
                // always shows.
                KZMobGameInstance.setFloatEnabled(true);
                if (mCurrentView instanceof KZRealNameRegisterView) {
                    if (KZMobGameInstance.mUserGuardListener != null) {
                        KZMobGameInstance.mUserGuardListener.onUserGuard(KZMobGameInstance.getUserGuard());
                    }
                    // The guard listener call and the close happen only when the real-name form
                    // itself is the current view.
                    close();
                }
                Toast.makeText(getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
                break;

            case 33:
                // Types 33 and 36 share this path and differ only in the needStart flag they set:
                // false for 33, true for 36.
                mNeedStartAgain    = false;
                mIsFromTempLogin   = false;
                getGamePlatForm();
                break;

            case 35:
                onBindTempBindClick();
                break;

            case 36:
                mNeedStartAgain    = true;
                mIsFromTempLogin   = false;
                getGamePlatForm();
                break;

            case 37: {
                // getShowAccountId must not be null. A non-empty display account means the reply
                // named an account, so the user info is loaded; an empty one continues like a
                // guest login with needStart true.
                String showAccount = KZMobGameInstance.getShowAccountId();
                if(showAccount.length() > 0) {
                    getUserInfo(true);
                }
                else {
                    mNeedStartAgain    = true;
                    mIsFromTempLogin   = false;
                    getGamePlatForm();
                }
                break;
            }

            default:
                break;
        }
    }

    // Returns true only when the stored local time parses as today. A ParseException is printed
    // and leaves the result false.
    public boolean getFirstDialogNumber() {

        boolean isTaDay = false;

        // Compared against the time that the type 33 reply handling stores with
        // SystemUtils.getLocalTime.
        String localTime = KZMobGameInstance.getStore().getLocalTime();
        try {
            if (SystemUtils.IsToday(localTime)) {
                isTaDay = true;
            } else {
                isTaDay = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isTaDay;
    }
    /** 获取所有服务器返回的数据并解析*/
    @Override
    public void RecvResponse(int error, int reqType, String response)
	{
		// error is the transport status. Any non-zero value posts NETWORK_FAILED without reading
		// the body.
		if(error == 0) {
			
			// 处理返回
			JSONTokener jsonParser 	                 = new JSONTokener(response);
			LogUtil.d("RecvResponse", "type=" + reqType);

			try {
				// A body that is not a JSON object fails the cast with ClassCastException, which
				// the JSONException catch below does not handle.
				JSONObject res 	                     = (JSONObject) jsonParser.nextValue();
				String err                           = res.getString("error"); 
				// Only the string "0" counts as success. Other codes go to the guide dialog or to
				// the failure branch below.
				if(err.equals("0")) {
					// Obtained before the switch so each case only stores data. The same message
					// is sent once after the switch, and only if no required field threw.
					Message msgMessage   = Message.obtain(mHandler, HANDLER_MESSAGE_REQUEST_SUCC);
                    msgMessage.arg1      = reqType;
					
					// 判断客户端错误码，具体处理
					switch (reqType) {
					// tempAccountID is read as a long and stored as its decimal string, so a reply
					// holding 12345 stores "12345".
					case 6:
						setToken(res.getString("tokenID"));
						setAccountId(res.getLong("tempAccountID") + "");
						break;

					case 7: {
                        try{
                            // needuserguard is optional. A reply without it leaves the stored flag
                            // unchanged.
                            String needGuard = res.getString("needuserguard");
                            KZMobGameInstance.getStore().setNeedUserguard(needGuard);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

						// tokenID and showAccount are required. A missing one throws, turns the
						// whole reply into RES_FAILED, and skips everything after it.
						setToken(res.getString("tokenID"));
                        setShowAccount((res.getString("showAccount")));
                        // The id a later password login of this account gives: its name.
                        setAccountId(getAccountName());

                        // The entered name decides the user type. An email gets "2" and also
                        // stores showAccount as the email; a mobile number gets "1" and stores it
                        // as the mobile. Any other name leaves the type unchanged.
                        String userName = KZMobGameInstance.getAccountName();
                        if ( SystemUtils.isEMail(userName) ) {
                            KZMobGameInstance.setEmail(res.getString("showAccount"));
                            setUserType("2");
                        }
                        else if ( SystemUtils.isMobileNumber(userName) ){
                            KZMobGameInstance.setMobile(res.getString("showAccount"));
                            setUserType("1");
                        }

                        // tempAccountID is read only when a registration listener exists. If the
                        // field is missing, the reply fails after the token was already stored.
                        if(KZMobGameInstance.mRegListener != null) {
                            KZMobGameInstance.mRegListener.onRegSuccess(res.getString("tempAccountID"));
                        }
                        KZMobGameInstance.getStore().saveAccount(getAccountName(), getAccountPwd(),
                                getUserType());
                        break;
					}
					
					case 8: {
                        try{
                            KZMobGameInstance.setUserId(res.getString("userId"));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        setToken(res.getString("tokenID"));
                        setShowAccount((res.getString("showAccount")));

                        String tempName = KZMobGameInstance.getAccountName();
                        if ( SystemUtils.isEMail(tempName) ) {
                            KZMobGameInstance.setEmail(res.getString("showAccount"));
                            setUserType("2");
                        }
                        else if ( SystemUtils.isMobileNumber(tempName) ){
                            KZMobGameInstance.setMobile(res.getString("showAccount"));
                            setUserType("1");
                        }

                        KZMobGameInstance.getStore().saveAccount(getAccountName(), getAccountPwd(),
                                getUserType());

                        break;
					}

					case 9:
						// sessionID is required; OnLogonClick and OnPassLogonClick only send a
						// login once it is non-empty.
						mSession     = res.getString("sessionID");
                        try {
                            // showCodeImg is optional: only "1" turns the image code on, and a
                            // missing field keeps the earlier value.
                            mShowImgCode = res.getString("showCodeImg").equals("1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
						break;

					case 10:
						// Both fields are required. The id goes with later code and login
						// requests, and the image goes to the current form in doRequestSucc.
						mImgCodeId       = res.getString("codeID");
						mImgCodeString   = res.getString("codeImg");
						break;
						
					case 11: 
						
						// Token and display account are stored before the optional repeatUser, so
						// they survive even when that field is missing.
						setToken(res.getString("tokenID"));
						setShowAccount((res.getString("showAccount")));

                        try{
                            // When repeatUser is missing, the previous value stays, and the type
                            // 11 success branch then compares that older value with "null".
                            KZMobGameInstance.setRepeatUser(res.getString("repeatUser"));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
						
						KZMobGameInstance.getStore().saveAccount(getAccountName(),
                                getAccountPwd(), getUserType());
                        break;
						
					case 13: {

                        // phone and email fall back to "" when absent. The bind screens therefore
                        // see an empty string, not null. userguard and needuserguard keep their
                        // earlier values when absent.
                        try {
                            KZMobGameInstance.setMobile(res.getString("phone"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            KZMobGameInstance.setMobile("");
                        }
                        try {
                            KZMobGameInstance.setEmail(res.getString("email"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            KZMobGameInstance.setEmail("");
                        }

                        try {
                            KZMobGameInstance.setUserGuard(res.getString("userguard"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            KZMobGameInstance.getStore().setNeedUserguard(res.getString("needuserguard"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
						break;
					}
					
					case 14:
                        // accountID is required. The find-password steps use it in place of a
                        // token; phone and email are optional here and stay unchanged when absent.
                        KZMobGameInstance.setAccountId((res.getString("accountID")));
                        try {
                            KZMobGameInstance.setMobile(res.getString("phone"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            KZMobGameInstance.setEmail(res.getString("email"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
					
					case 21:{
                        // itemList is optional. Each item needs title, name and img; a missing one
                        // aborts the reply as RES_FAILED after the earlier items were already
                        // added.
                        JSONArray items = null;
                        try{
                            items = res.getJSONArray("itemList");
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }

                        if (items != null){
                            for(int i = 0; i < items.length(); ++i) {

                                // With an empty or missing itemList nothing is added, so
                                // getGameInfoItems can stay empty after this reply succeeds.
                                JSONObject item = items.getJSONObject(i);
                                String title    = item.getString("title");
                                String name     = item.getString("name");
                                String img      = item.getString("img");
                                String url      = null;
                                try{
                                    url  = item.getString("url");
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }

                                // An item named "service", in any letter case, always gets the
                                // fixed support address, replacing any url from the reply.
                                if(name.equalsIgnoreCase("service")){
                                    url = "http://support.example/yhzx.php";
                                }
                                KZMobGameInstance.addGameInfoItem(title, name, img, url);

                                LogUtil.d("KZMobGameDialog", "add Title:" + title);
                            }
                        }
						break;
					}

					case 23:
						// After the phone is unbound, the email becomes the shown account; type 27
						// does the same the other way round.
						KZMobGameInstance.setMobile("");
						KZMobGameInstance.setShowAccountId(KZMobGameInstance.getEmail());
						break;
					
					case 25:
					case 26:{

                        // 列表由适配器在主线程读取，故在主线程更新
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                        // Clearing first means a missing or malformed faqList leaves the list
                        // empty or partial. Errors here are only printed, because the success
                        // message was already queued behind this runnable.
                        KZMobGameInstance.clearQuestionItems();

                        try {
                            JSONArray items = res.getJSONArray("faqList");
                            for(int i = 0; i < items.length(); ++i) {

                                JSONObject item = items.getJSONObject(i);
                                String title    = item.getString("title");
                                String content  = item.getString("content");
                                String order    = item.getString("order");
                                String typeId   = item.getString("typeID");

                                KZMobGameInstance.addQuestionItem(title, content, typeId, order);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            }
                        });
						break;
					}

					case 27:
						// Clears the email and shows the mobile as the account, the mirror of type
						// 23.
						KZMobGameInstance.setEmail("");
						KZMobGameInstance.setShowAccountId(KZMobGameInstance.getMobile());
						break;

					case 28:{
                        try {
                            // Entries are appended as id and name pairs. A malformed entry stops
                            // the loop but keeps the entries before it and still sends the success
                            // message.
                            JSONArray items = res.getJSONArray("typeList");
                            for(int i = 0; i < items.length(); ++i) {

                                JSONObject item = items.getJSONObject(i);
                                String id       = item.getString("id");
                                String name     = item.getString("name");

                                KZMobGameInstance.addOptionItem(id, name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
						break;
					}

                    case 32 : {
                        // userguard is required. A value of "1" clears the stored need-guard flag
                        // so the check is not requested again.
                        String isNeed = res.getString("userguard");
                        if(isNeed.equals("1")){
                            KZMobGameInstance.getStore().setNeedUserguard("0");
                        }
                        break;
                    }

                    case 33: {
                        /*保存弹框次数及本地时间*/
                        String loginnum     = res.getString("loginnum");
                        String rechargenum  = res.getString("rechargenum");
                        String registernum  = res.getString("registernum");

                        // setAddiction later decrements the login count stored here, one prompt
                        // per login.
                        KZMobGameInstance.getStore().setLoginDialogNumber(Integer.valueOf(loginnum));
                        KZMobGameInstance.getStore().setRechargeDialogNumber(Integer.valueOf(rechargenum));
                        KZMobGameInstance.getStore().setRegisterDialogNumber(Integer.valueOf(registernum));

                        // The current local time is stored next to the counts;
                        // getFirstDialogNumber compares against it.
                        String localTime = SystemUtils.getLocalTime();
                        KZMobGameInstance.getStore().setLocalTime(localTime);

                        break;
                    }

                    case 34: {
                        try {
                            // Same flag rule as type 32, but a missing userguard is only printed,
                            // so the reply still succeeds.
                            String isNeedGuard = res.getString("userguard");

                            if (isNeedGuard.equals("1")) {
                                KZMobGameInstance.getStore().setNeedUserguard("0");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Log.d("RecvResponse", "type=" + reqType);
                        break;
                    }

                    case 37:{
                        try {
                            // showAccount and userId are optional. tokenID and tempAccountID are
                            // required and stored the same way as for type 6.
                            String showAccounts = res.getString("showAccount");
                            setShowAccount((showAccounts));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setToken(res.getString("tokenID"));
                        // Stored as the decimal string of the long, as in type 6.
                        setAccountId(res.getLong("tempAccountID") + "");
                        try {
                            KZMobGameInstance.setUserId(res.getString("userId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    default:
						break;
					}

                    msgMessage.sendToTarget();
				}
                else if (err.equals("100913")) {
                    // Error code 100913 gets the third-party guide dialog instead of a toast, and
                    // no request-type handling runs.
                    Message msgMessage       = Message.obtain(mHandler, HANDLER_MESSAGE_THRID_BIND_GUIDE);
                    msgMessage.sendToTarget();
                }
				else {

                    // A failed type 11 reply also logs an event, refreshes mShowImgCode, and flags
                    // an invalid session for doRequestFailed.
                    String reasonString = ErrorTip.getErroStringById(err);
                    if(reqType == 11) {
                        sendLogByLoginFail("平台帐号登陆");
                        try {
                            mShowImgCode = res.getString("showCodeImg").equals("1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // When the session is invalid, doRequestFailed runs PreLogin instead of
                        // showing the reason.
                        if( ErrorTip.isSessionInvalid(err)) {
                            mIsNeedPreLogin = true;
                        }
                    }

					// For a frozen account the server's reason text replaces the generic one when
					// it is present and non-empty; any error while reading it keeps the generic
					// text.
					if(reasonString.equalsIgnoreCase("账号已被封停")) {
						// 帐号被冻结
						try {
							String newstr = res.getString("reason");

							if(newstr.length() == 0 || newstr == null) {
								reasonString = "账号已被封停";
							}
							else {
								reasonString = newstr;
							}
						} catch (Exception e) {
							reasonString = "账号已被封停";
						}					
					}
					// The reason travels as Message.obj, and doRequestFailed casts it back to a
					// String.
					Message msg 		= Message.obtain(mHandler, HANDLER_MESSAGE_INPUT_FAILED,
                            reasonString);
					msg.arg1 	        = reqType;
					msg.sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
                // Posted so the handler still closes the loading dialog; no further handling
                // follows.
                Message err          = Message.obtain(mHandler, HANDLER_MESSAGE_RES_FAILED);
                err.arg1             = reqType;
                err.sendToTarget();
			}
		} else {
			// Network failures carry no request type, so the handler cannot tell which request
			// failed.
			Message.obtain(mHandler, HANDLER_MESSAGE_NETWORK_FAILED).sendToTarget();
		}
	}

    /**发送登录失败日志*/
    public void sendLogByLoginFail(String loginType) {

        // Builds one event record with the login type and sends it through the game instance.
        WriteLogModel model = new WriteLogModel();
        model.setEventName("登陆失败");
        model.setLogonType(loginType);
        KZMobGameInstance.getGameInstance().sendEventLog(model);
    }

    private Context getContext()
    {
        return this;
    }
    // 显示加载
    private void showProgressDialog(String strTip) {
        // Because the old dialog is always hidden first, the null check always passes and a new
        // dialog with the new text replaces it.
        hideProgressDialog();
        if(mProgressDialog == null) {
            mProgressDialog = DialogUtils.createLoadingDialog(getContext(), strTip);
            mProgressDialog.show();
        }
    }

    // 隐藏加载
    private void hideProgressDialog()
    {
        // Setting the field to null lets the next showProgressDialog create a new dialog.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // Hides the soft keyboard for the focused view. Does nothing when the input method is inactive
    // or no view has focus or a window token.
    private void hintKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if( getCurrentFocus() != null ) {
                if( getCurrentFocus().getWindowToken() != null ) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**屏幕方向改变时，隐藏键盘并重新初始化界面
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Rebuilds the whole dialog for the new orientation via initDialog, after hiding the
        // keyboard whose field is about to be discarded.
        super.onConfigurationChanged(newConfig);
        Log.i("--Main--", "onConfigurationChanged");

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.d("KZSDKDialog", "当前屏幕为横屏");
        }
        else
        {
            Log.d("KZSDKDialog", "当前屏幕为竖屏");
        }

        // Reads the orientation from the resources rather than from newConfig.
        this.hintKeyboard();
        initDialog(getResources().getConfiguration().orientation);
    }

    /**根据屏幕方向调整Dialog大小*/
    private void setActivityDisplayMetric(int h) {
        // A height of 0 leaves the window unchanged. In landscape the width is heightPixels − 50,
        // in portrait widthPixels − 50; with widthPixels 720 the portrait width is 670. The height
        // is the view's display height in both cases.
        if(h != 0) {
            Log.d("adjustViewsLayout", "h :" + h);
            WindowManager.LayoutParams  l    = this.getWindow().getAttributes();
            DisplayMetrics dm                = SystemUtils.getScreenDisplayMetrics(this.getContext());
            if(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                l.height                 = h;
                l.width                  = dm.heightPixels - 50;
            }
            else {
                l.width                  = dm.widthPixels - 50;
                l.height                 = h;
            }
            this.getWindow().setAttributes(l);
        }
    }

    /**WebView时，Dialog调整的尺寸*/
    private void setActivityDisplayMetricByWebView(int hight,int width) {
        // A height of 0 leaves the window as it is. In landscape it fills the width and takes the
        // metrics' full height; in portrait it takes the passed width and the height minus 50, so
        // 1280 gives 1230.
        if(hight != 0) {
            WindowManager.LayoutParams  l    = this.getWindow().getAttributes();
            DisplayMetrics dm                = SystemUtils.getScreenDisplayMetrics(this.getContext());
            if(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                l.height                 = dm.heightPixels;
                l.width                  = WindowManager.LayoutParams.MATCH_PARENT;
            }
            else {
                l.width                  = width;
                l.height                 = hight - 50;
            }
            this.getWindow().setAttributes(l);
        }
    }

    /** 触摸输入框外, 键盘自动隐藏 */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for an EditText touched outside its bounds. Example: a field at (100,
        // 200), size 300 × 80, touched at (150, 250) gives false; touched at (50, 250) gives true.
        // The edges count as outside because the comparisons are strict.
        if(v!=null && (v instanceof EditText)){
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Compares the event's coordinates with the field's window location.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                return false;
            }
            else{
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the focused EditText the keyboard is hidden. Any other down,
        // including one with no EditText focused, closes the login form's account drop-down.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isShouldHideInput(v, ev)){
                InputMethodManager imm = (InputMethodManager)this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            else{
                // Runs whenever the keyboard is not being hidden, which also covers screens with
                // no EditText in focus.
                if(mCurrentView instanceof KZHandGameLogonView) {
                    KZHandGameLogonView v1  = (KZHandGameLogonView) mCurrentView;
                    v1.showDropbox(false);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        // Other actions go straight to the window and then to onTouchEvent, so
        // Activity.dispatchTouchEvent's onUserInteraction call is skipped for them.
        if(getWindow().superDispatchTouchEvent(ev)){
            return true;
        }

        return onTouchEvent(ev);
    }

    // 获取距离下次可以获取验证码的剩余时间，单位：秒
    // return 0 表示已经到间隔
    public int getCodeLeaveTimeInterval() {
        // Remaining whole seconds of the 60 s lockout. Example: 25,500 ms after the last request,
        // t − now = 34,500 ms, which gives 34. Once past, or if no request was made since the
        // stamp is 0, the result is 0.
        long t  = mLastGetCodeTimeStamp + DEFAULT_GET_CODE_INTERVAL;
        return t > System.currentTimeMillis()? (int)((t-System.currentTimeMillis())/1000):0;
    }

    // 设置验证码按钮文字
    private void setGetCodeText(String tip) {

        // Only the screens that have a get-code button are updated. On any other screen the call
        // does nothing.
        if( mCurrentView instanceof KZRegValidCodeView) {
            KZRegValidCodeView v  = (KZRegValidCodeView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZBindMobileFirstView) {
            KZBindMobileFirstView v  = (KZBindMobileFirstView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZFindPwdFirstView) {
            KZFindPwdFirstView v  = (KZFindPwdFirstView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZModifyPwdFirstView) {
            KZModifyPwdFirstView v  = (KZModifyPwdFirstView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZBindEmailFirstView) {
            KZBindEmailFirstView v  = (KZBindEmailFirstView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZBindMobileSecView) {
            KZBindMobileSecView v  = (KZBindMobileSecView)mCurrentView;
            v.setGetCodeTip(tip);
        }
        else if( mCurrentView instanceof KZBindEmailSecView) {
            KZBindEmailSecView v  = (KZBindEmailSecView)mCurrentView;
            v.setGetCodeTip(tip);
        }
    }

    // 设置验证码按钮是否有效
    private void setGetCodeEnabled(boolean b) {
        // Same screen set as setGetCodeText, so a countdown that outlives its screen updates
        // nothing.
        if( mCurrentView instanceof KZRegValidCodeView) {
            KZRegValidCodeView v  = (KZRegValidCodeView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZBindMobileFirstView) {
            KZBindMobileFirstView v  = (KZBindMobileFirstView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZFindPwdFirstView) {
            KZFindPwdFirstView v  = (KZFindPwdFirstView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZModifyPwdFirstView) {
            KZModifyPwdFirstView v  = (KZModifyPwdFirstView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZBindEmailFirstView) {
            KZBindEmailFirstView v  = (KZBindEmailFirstView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZBindMobileSecView) {
            KZBindMobileSecView v  = (KZBindMobileSecView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
        else if( mCurrentView instanceof KZBindEmailSecView) {
            KZBindEmailSecView v  = (KZBindEmailSecView)mCurrentView;
            v.setGetCodeEnabled(b);
        }
    }

    // At most one countdown thread exists at a time. checkGetCodeInterval creates it; resetGetCode
    // and checkGetCodeInterval end it.
    private CountDownThread mCountDownThread;
    // Time of the last code request. The send handlers set it just before onGetCodeTimer.
    private long mLastGetCodeTimeStamp;
    // The screen now shown. Every Load method replaces it, and most callbacks branch on its class.
    private KZMobBaseView mCurrentView;

    // 检查验证码间隔限制
    private void checkGetCodeInterval() {

        // While time remains, the first call starts the thread and disables the button, and each
        // later tick only updates the text, for example "34秒后重新获取". At 0 the thread is stopped and
        // the button restored, but only if a thread was running.
        int nInterval = getCodeLeaveTimeInterval();
        if(nInterval > 0) {

            // 开始倒计时
            if(mCountDownThread == null) {
                // Created with mHandler, so its ticks come back as handler messages and run
                // checkGetCodeInterval on the handler thread.
                mCountDownThread  = new CountDownThread(mHandler);
                mCountDownThread.start();
                setGetCodeEnabled(false);
            }

            String strTip = nInterval + "秒后重新获取";
            setGetCodeText(strTip);
        }
        else {
            // With no thread running at 0 nothing changes, so a button that was never disabled
            // keeps its text.
            if(mCountDownThread != null) {
                mCountDownThread.setRunning(false);
                mCountDownThread = null;
                setGetCodeEnabled(true);
                setGetCodeText("免费获取验证码");
            }
        }
    }

    // 恢复获取验证码按钮
    private void resetGetCode() {
        // Stops the timer and restores the button on the current screen in any state. The failure
        // handler calls it so a rejected request does not leave the lockout in place.
        if(mCountDownThread != null) {
            mCountDownThread.setRunning(false);
        }
        mCountDownThread = null;
        setGetCodeEnabled(true);
        setGetCodeText("免费获取验证码");
    }

    // 停止倒计时，但不要改变按钮
    private void stopGetCode() {
        // Only stops the thread. mCountDownThread stays set, so a later checkGetCodeInterval with
        // time left does not start a new thread.
        if(mCountDownThread != null) {
            mCountDownThread.setRunning(false);
        }
    }

    /* 获取验证码倒计时中*/
    private void onGetCodeTimer() {
        // The send handlers call this right after setting the timestamp; the first call starts the
        // countdown.
        checkGetCodeInterval();
    }

    /**帐号实名认证提醒*/
    private View loadTempReminder(boolean flag){
        // The guard type comes from the launch intent. Passing true (the passport-mark launch)
        // also switches the view into its reminder mode.
        Intent intent = getIntent();
        String  guardType = intent.getStringExtra(KZ_MOBILE_GAME_UI_TYPE_ANTIADDICT_PARAMS);

        // 加载实名认证提醒界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_realname_reminder"), null);
        KZTempReminderView view     = new KZTempReminderView(getContext(),v);
        // The value may be null when the extra was not supplied.
        view.setGruidType(guardType);
        view.setListener(this);
        // Only the passport-mark launch type calls this with true; the bind-and-login type passes
        // false.
        if(flag) {
            view.setReminder();
        }
        mCurrentView                = view;

        return  v;
    }

    /** 帐号重复登陆层*/
    private View loadNoticeView(){
        // 加载重复登陆界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_notice"), null);
        // Shown for the duplicate-login case of the type 11 success.
        KZNociteView view           = new KZNociteView(getContext(), v);
        view.setListener(this);
        mCurrentView                = view;

        return v;
    }

    /** 帐号实名认证操作*/
    private View loadAntiAddict() {
        // 加载实名认证界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_realname_register"), null);
        // The form is built with an empty third argument.
        KZRealNameRegisterView view = new KZRealNameRegisterView(getContext(), v, "");
        view.setListener(this);

        mCurrentView                = view;

        return  v;
    }

    // Each Load method inflates one layout, wraps it in its view class with this Activity as
    // listener, and makes it mCurrentView. initChildUI adds the returned View and resizes the
    // window from it.
    private View LoadHomeUI() {
        // 加载主页界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_mob_home"), null);
        KZHomeView home             = new KZHomeView(getContext(), v);
        home.SetListener(this);

        mCurrentView                = home;

        return v;
    }

    private View LoadHomeTempUI() {
        // 加载进入游客主页界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_mob_temp_home"), null);
        KZHomeTempView temphome     = new KZHomeTempView(getContext(),v);
        temphome.SetListener(this);

        mCurrentView                = temphome;

        return v;
    }

    private View LoadInfoPassPortUI() {
        // 加载通行证信息界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_infomation_passport"), null);
        KZInfoPassPortView ppV      = new KZInfoPassPortView(getContext(),v);
        ppV.setOnInfoPassPortListener(this);

        mCurrentView                = ppV;

        return  v;
    }

    private View LoadRegValidPwdUI() {
        // 加载注册验证密码界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_reg_valid_pwd"), null);
        KZRegValidPwdView regV      = new KZRegValidPwdView(getContext(), v);

        mCurrentView                = regV;
        regV.setListener(this);

        return v;
    }

    // The success tip is also what showSuccTip and regSuccTip fill in after initChildUI loads it.
    private View LoadRegSuccUI() {
        // 加载注册成功界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_reg_succ"), null);
        KZRegSuccView succView      = new KZRegSuccView(getContext(), v);
        succView.setListener(this);

        mCurrentView                = succView;

        return  v;
    }

    private View LoadBindTempUI() {
        // 加载游客绑定界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_bind_temp"), null);
        KZBindTempView bindView     = new KZBindTempView(getContext(), v);

        mCurrentView                = bindView;
        bindView.setListener(this);

        return v;
    }

    // initChildUI runs PreLogin right after this form is installed.
    private View LoadLogonUI() {
        // 加载登录界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_handgame_logon"), null);
        KZHandGameLogonView logonView = new KZHandGameLogonView(getContext(), v);

        mCurrentView                = logonView;
        logonView.setListener(this);

        return v;
    }

    private View LoadPassLogonUI() {
        // 加载通行证登录界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_passport_logon"), null);
        KZPassLogonView  passlogonview = new KZPassLogonView(getContext(), v);

        mCurrentView                = passlogonview;
        passlogonview.setListener(this);

        return v;
    }

    private View LoadInfoUI() {
        // 加载个人中心界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_infomation"), null);
        KZInfoView infoView         = new KZInfoView(getContext(), v);

        mCurrentView                = infoView;
        infoView.setListener(this);

        return v;
    }

    private View LoadModiPwdSecUI() {
        // 加载设置新密码界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_modify_pwd_second"), null);
        KZModifyPwdSecView pwdSecView = new KZModifyPwdSecView(getContext(), v);

        mCurrentView                = pwdSecView;
        pwdSecView.setListener(this);

        return v;
    }

    private View LoadModiPwdFirstUI() {
        // 加载修改密码验证界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_modify_pwd_first"), null);
        KZModifyPwdFirstView pwdSecView = new KZModifyPwdFirstView(getContext(), v);

        mCurrentView                = pwdSecView;
        pwdSecView.setListener(this);

        return v;
    }

    private View LoadModiPwdSuccUI() {
        // 加载密码修改提示成功界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_modify_pwd_succ"), null);
        KZModifyPwdSuccView pwdSuccView = new KZModifyPwdSuccView( getContext(), v);

        mCurrentView                = pwdSuccView;
        pwdSuccView.setListener(this);

        return v;
    }

    // Consumes every key press, Back included, so the dialog only closes through its own buttons.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 屏蔽按键
        return  true;
    }

    private View LoadCustomServiceUI() {
        // 加载客服或反馈界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_custom_service"), null);
        KZCustomServiceView serviceView = new KZCustomServiceView(getContext(), v);

        mCurrentView                = serviceView;
        serviceView.setListener(this);
        return v;
    }

    private View LoadCommonQAUI() {
        // 加载常见问题界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_common_question"), null);
        KZCommonQuestionView commonView = new KZCommonQuestionView(getContext(), v);

        mCurrentView                = commonView;
        commonView.setListener(this);

        return v;
    }

    private View LoadFeedbackUI() {
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_feedback"), null);
        KZFeedbackView feedView     = new KZFeedbackView(getContext(), v);

        mCurrentView                = feedView;
        feedView.setListener(this);

        return v;
    }

    // Starts a separate Activity and returns nothing. initChildUI then gets a null view and leaves
    // the container, window size and mUIStack as they were.
    private void LoadWebViewUI() {
        // 加载Webview
        Intent i                    = new Intent(this, WebViewActivity.class);
        i.putExtra(KZ_MOBILE_GAME_PARAM_URL, mUrl);
        i.putExtra(KZ_MOBILE_GAME_PARAM_CAPTION, mWebCaption);
        startActivity(i);
    }

    private View LoadBindEmailFirUI() {

        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_bind_email_first"), null);
        KZBindEmailFirstView bindEmailFirView = new KZBindEmailFirstView(getContext(), v);

        mCurrentView                = bindEmailFirView;
        bindEmailFirView.setListener(this);

        return v;
    }

    private View LoadBindEmailSecUI() {
        // 加载绑定Email输入Email界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_bind_email_sec"), null);
        KZBindEmailSecView bindEmailSecView = new KZBindEmailSecView(getContext(), v);

        mCurrentView                = bindEmailSecView;
        bindEmailSecView.setListener(this);

        return v;
    }

    private View LoadBindMobileSecUI(){
        // 加载绑定手机输入手机号界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_bind_mobile_sec"), null);
        KZBindMobileSecView bindMobileSecView = new KZBindMobileSecView(getContext(), v);

        mCurrentView                = bindMobileSecView;
        bindMobileSecView.setListener(this);

        return v;
    }

    private View LoadFindPwdFirstUI() {
        // 加载找回密码第一个界面
        View v                              = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_find_pwd_first"), null);
        KZFindPwdFirstView findPwdFirstView = new KZFindPwdFirstView(getContext(), v);

        mCurrentView                        = findPwdFirstView;
        findPwdFirstView.setListener(this);

        return v;
    }

    private View LoadFindUserUI() {
        // 加载找回帐号界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_find_user"), null);
        KZFindUserView findUserView = new KZFindUserView(getContext(), v);

        mCurrentView                = findUserView;
        findUserView.setListener(this);

        return v;
    }

    private View LoadFindPwdSecUI() {
        // 加载找回密码界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_find_pwd_sec"), null);
        KZFindPwdSecView findPwdSecView = new KZFindPwdSecView(getContext(), v);

        mCurrentView                = findPwdSecView;
        findPwdSecView.setListener(this);

        return v;
    }

    /** 初始化绑定手机的界面*/
    private View LoadBindMobileFirUI() {

        // 加载绑定手机第一个界面
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(),
                "kz_view_bind_mobile_first"), null);
        KZBindMobileFirstView bindMobileFirstView = new KZBindMobileFirstView(getContext(), v);

        mCurrentView                = bindMobileFirstView;
        bindMobileFirstView.setListener(this);

        return v;
    }

    /**隐藏悬浮按钮UI*/
    private View LoadSureHideView() {

        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(),
                "kz_view_sure_hide"), null);
        KZSureHideView surhideView  = new KZSureHideView(getContext(), v);

        mCurrentView                = surhideView;
        surhideView.setListener(this);

        return v;
    }

    /**加载UI*/
    private void initChildUI(int uiType) {

        // -1 is ignored. Any running countdown is stopped before the screen changes.
        if(uiType != -1) {
            View v                     = null;
            // Only ends the timer thread; the button on the outgoing screen is not restored.
            stopGetCode();

            switch (uiType) {
                case KZ_MOB_GAME_UI_TYPE_HOME:
                    // Resets the instance's params on every return to HOME, before the saved
                    // account list is read.
                    KZMobGameInstance.initAllParams();
                    //  检查登录记录，判断是否直接显示登录界面
                    String[] list = KZMobGameInstance.getStore().getAccountList();
                    if (list != null && list.length > 0) {
                        String account = list[0];
                        String pwd = KZMobGameInstance.getStore().getAccountPwd(account);
                        KZMobGameInstance.getStore().getAccountType(account);
                        // The first saved account decides: a stored password shows the login form,
                        // an empty one or no saved account shows the home screen.
                        if ("".equals(pwd)) {
                            v = LoadHomeUI();
                        } else {
                            v = LoadLogonUI();
                        }
                    } else {
                        v = LoadHomeUI();
                    }
                    break;

                case KZ_MOB_GAME_UI_TYPE_REG_VALID_PWD://设置密码界面
                    v = LoadRegValidPwdUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_REG_SUCC:     //注册成功界面
                    v = LoadRegSuccUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_BIND_TEMP:
                    v = LoadBindTempUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_HAND_LOGON:
                    v = LoadLogonUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_INFO:
                    v = LoadInfoUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_MODIFY_PWD:
                    v = LoadModiPwdSecUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_MODIFY_FIR:
                    v = LoadModiPwdFirstUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_CHANGPWD_SUCC:
                    v = LoadModiPwdSuccUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_SERVICE:
                    v = LoadCustomServiceUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_COMMON_QA:
                    v = LoadCommonQAUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_FEEDBACK:
                    v = LoadFeedbackUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_BINDMOB_FIR:
                    v = LoadBindMobileFirUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_BINDMOB_SEC:
                    v = LoadBindMobileSecUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_WEBVIEW:
                    LoadWebViewUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_BINDEMAILFIR:
                    v = LoadBindEmailFirUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_BINDEMAILSEC:
                    v = LoadBindEmailSecUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_FINDPWD_FIR:
                    v = LoadFindPwdFirstUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_FINDPWD_SEC:
                    v = LoadFindPwdSecUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_FIND_USER:
                    v = LoadFindUserUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_PASS_LOGON:
                    v = LoadPassLogonUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_LOGOUT_TO_HOME:
                    v = LoadHomeUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_PASSPORT:
                    v = LoadInfoPassPortUI();
                    break;

                case KZ_MOB_GAME_UI_TYPE_TEMP_TOSELELOGON:
                    v = LoadHomeTempUI();
                    break;
                case KZ_MOB_GAME_UI_TYPE_HIDE:
                    v = LoadSureHideView();
                    break;

                case KZ_MOB_GAME_UI_TYPE_ANTIADDICT:
                    v = loadAntiAddict();
                    break;
                case KZ_MOB_GAME_UI_TYPE_TEMP_REMINDER:
                    v = loadTempReminder(false);
                    break;
                case KZ_MOB_GAME_UI_TYPE_PASSPORT_MARK:
                    v = loadTempReminder(true);
                    break;
                case KZ_MOB_GAME_UI_TYPE_BIND_EXITS_ACCOUNT:
                    v = loadExistAccountUI();
                    break;
                case KZ_MOB_GAME_UI_TYPE_REG_CODE_VALID:
                    v = loadRegValidCodeUI();
                    break;
                case KZ_MOB_GAME_UI_TYPE_NOTICE:
                    v = loadNoticeView();
                    break;
                default:
                    break;
            }

            if (v != null) {
                mChildView.removeAllViews();
                // 记录界面，用于返回上一级
                mPreUIType = uiType;
                // The requested type is pushed, not the screen shown, so HOME is recorded even
                // when the login form was displayed.
                Integer i = new Integer(mPreUIType);
                mUIStack.push(i);

                // The window size follows the new view's display height.
                if (mCurrentView != null) {
                    if (uiType == KZ_MOB_GAME_UI_TYPE_WEBVIEW) {
                        setActivityDisplayMetricByWebView(mCurrentView.getDisplayHeight(), mCurrentView.getDisplayWidth());
                    } else {
                        setActivityDisplayMetric(mCurrentView.getDisplayHeight());
                    }
                }

                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                mChildView.addView(v, l);


                // Screen-specific loading: login forms fetch a fresh session, the find-user form
                // an image code, and the FAQ and feedback screens their lists when these are still
                // empty.
                if (mCurrentView instanceof KZHandGameLogonView) {
                    PreLogin();
                } else if (mCurrentView instanceof KZPassLogonView) {
                    PreLogin();
                } else if (mCurrentView instanceof KZFindUserView) {
                    createCodeImage();
                } else if (mCurrentView instanceof KZCommonQuestionView) {
                    //更新问题列表
                    if (KZMobGameInstance.getQuestionItems().size() == 0) {
                        // The list is cached on KZMobGameInstance, so it is fetched only the first
                        // time the FAQ screen opens.
                        getFaqList();
                    }
                } else if (mCurrentView instanceof KZFeedbackView) {
                    if (KZMobGameInstance.getOptionTypeItems().size() == 0) {
                        getOptionType();
                    }
                }
            }
        }
    }

    private View loadRegValidCodeUI() {
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(),"kz_view_reg_valid_code"), null);
        KZRegValidCodeView regCode  = new KZRegValidCodeView(getContext(),v);
        regCode.setListener(this);
        mCurrentView                = regCode;
        return v;
    }

    private View loadExistAccountUI() {
        View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_bind_exist_account"), null);
        KZBindExistAccount bindView = new KZBindExistAccount(getContext(), v);
        bindView.setListener(this);

        mCurrentView                = bindView;
        return  v;
    }

    // The reply refills the question list, and the type 25/26 success then calls showItems.
    private void getFaqList() {
        KZSDKRequest  request  = new KZSDKRequest();
        showProgressDialog("正在获取常见问题列表...");
        request.FAQList( this, "5", "0");
    }

    private void PreLogin() {


        // Cleared before the request, so a second invalid-session failure sets it again.
        mIsNeedPreLogin  = false;
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("");
        request.PreLogin(this);
    }

    private void close()
    {
        finish();
    }

    // 注册或绑定成功提示
    private void regSuccTip(boolean bIsBind) {
        // Loads the tip through initChildUI, so it is pushed on mUIStack, unlike the login tip.
        initChildUI(KZ_MOB_GAME_UI_TYPE_REG_SUCC);

        if( mCurrentView instanceof KZRegSuccView) {
            KZRegSuccView v      = (KZRegSuccView)mCurrentView;

            // The bind path closes the dialog one second later from a new thread. The register
            // path only starts the exit animation, whose end leads to the 10003 message.
            if(bIsBind) {
                v.setBindTipAccount(KZMobGameInstance.getShowAccountId());
                AnimUtils.setAlphaToExit(getContext(), mChildView, KZSDKResourceReader.getAnimId(getContext(), "tip_exit"), mHandler);
                // Finishes the Activity after a fixed 1000 ms sleep, whatever the animation is
                // doing.
                new Thread(new Runnable() {public void run() {

                    try {
                        Thread.sleep(1000);
                        KZMobGameDialog.this.close();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }}).start();
            }
            else {
                v.setTipAccount(KZMobGameInstance.getShowAccountId());
                AnimUtils.setAlphaToExit(getContext(), mChildView, KZSDKResourceReader.getAnimId(getContext(), "tip_exit"), mHandler);
            }
        }

        // Fetches the game list without a loading dialog when it is still empty; the type 21 reply
        // then drives the next step.
        if(KZMobGameInstance.getGameInfoItems().isEmpty()) {
            KZSDKRequest request  = new KZSDKRequest();
            request.GetGamePlatform( this );
        }

        // The user type is set again from the name: a mobile number gives "1", an email "2", and
        // any other name leaves it unchanged.
        String userName = KZMobGameInstance.getAccountName();
        KZMobGameInstance.getAccountPwd();

        if ( SystemUtils.isMobileNumber(userName) ){
            setUserType("1");
        }
        else if ( SystemUtils.isEMail(userName) ) {
            setUserType("2");
        }
    }

    // 显示成功提示
    private void showSuccTip(String content) {
        // Every success message reuses the registration tip view, with setContent replacing its
        // text.
        initChildUI(KZ_MOB_GAME_UI_TYPE_REG_SUCC);

        if( mCurrentView instanceof KZRegSuccView) {
            ((KZRegSuccView)mCurrentView).setContent(false, content);
        }
    }

    // 提交验证码后，校验成功，下一步去哪里？
    private void checkSMSNextUI() {

        // The top of mUIStack is the screen that sent the code. With FINDPWD_FIR on top, for
        // example, the next screen is FINDPWD_SEC. Any other top leaves the screen as it is, and
        // an empty stack makes peek throw EmptyStackException.
        Integer i  = mUIStack.peek();
        switch (i) {
            case KZ_MOB_GAME_UI_TYPE_MODIFY_FIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_MODIFY_PWD);
                break;

            case KZ_MOB_GAME_UI_TYPE_FINDPWD_FIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_FINDPWD_SEC);
                break;

            case KZ_MOB_GAME_UI_TYPE_BINDEMAILFIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_BINDEMAILSEC);
                break;

            default:
                break;
        }
    }

    // 提交邮箱验证码后，校验成功，下一步去哪里？
    private void checkEmailNextUI() {

        // Same rule as checkSMSNextUI for the email-code reply, with the mobile-bind first step
        // leading to its second step.
        Integer integer  = mUIStack.peek();
        switch (integer) {
            case KZ_MOB_GAME_UI_TYPE_MODIFY_FIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_MODIFY_PWD);
                break;

            case KZ_MOB_GAME_UI_TYPE_BINDMOB_FIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_BINDMOB_SEC);
                break;

            case KZ_MOB_GAME_UI_TYPE_FINDPWD_FIR:
                initChildUI(KZ_MOB_GAME_UI_TYPE_FINDPWD_SEC);
                break;

            default:
                break;
        }
    }

    //===================================== 功能模块=========================================================//
    @Override
    public  void onGoLogout() {
        // The interface entry point just runs the local logout.
        Logout();
    }

    private void Logout() {

        LogUtil.d("KZMobGameDialog", "logout");
        KZMobGameInstance instance  = KZMobGameInstance.getGameInstance();

        // The stored password is cleared first, so the next HOME load shows the home screen rather
        // than the login form.
        KZMobGameInstance.getStore().ClearAccountPwd(KZMobGameInstance.getAccountName());

        // The QQ session ends only if a Tencent instance exists. All three third-party stores are
        // cleared either way.
        if(QQLogin.mTencent != null) {
            QQLogin.mTencent.logout(this);
        }

        KZMobGameInstance.getQQStore().clear(getContext());
        KZMobGameInstance.getWeiBoStore().clear(getContext());
        KZMobGameInstance.getWeiXinStore().clear(getContext());

        // The game instance is told before auto-login is disabled and the dialog closes.
        if(instance != null) {
            instance.onLogout();
        }
        KZMobGameInstance.setAutoLogon(false);
        close();
    }

    private boolean mShowImgCode;
    private String  mImgCodeId;			//图片验证码ID
    private String  mImgCodeString;		//图片验证码内容
    private String  mSmsCode;
    private String mRegAccountName;
    private String mSession;

    // 返回请求失败的错误
    @SuppressWarnings("deprecation")
    private void doRequestFailed(int reqType, Object reason) {

        // A type 11 failure refreshes the image code when required. With an invalid session it
        // runs PreLogin and stops; otherwise it falls through into the type 32 branch, which shows
        // the reason as a short toast.
        switch (reqType) {
            case 11:
                if (mShowImgCode){
                    createCodeImage();
                }
                // Falls through to the type 32 branch when no pre-login is needed.
                if (mIsNeedPreLogin) {
                    PreLogin();
                    break;
                }
            // Type 32 and the fall-through from type 11 both land here.
            case 32:{
                String errCode = reason.toString();
                Toast.makeText(getContext(), errCode, Toast.LENGTH_SHORT).show();
                Log.d("doRequestFailed","errCode" + errCode);
                break;
            }
            default: {
                // 输入错误
                Toast.makeText(getContext(), (String) reason, 1).show();

                // Exact matches on these three texts refresh the image code so the user can try
                // again.
                if (reason.toString().equals("此手机号码已被占用") || reason.toString().equalsIgnoreCase("验证码错误") || reason.toString().equalsIgnoreCase("图片验证码错误") ) {
                    createCodeImage();
                }
                // A failure while the success tip is showing returns to the home screen.
                if (mCurrentView instanceof KZRegSuccView){
                    initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
                }
                break;
            }
        }
    }

    private void onFinishedTip() {

        // Only a tip in login mode hands the token back; close runs in every case.
        if(mCurrentView instanceof KZRegSuccView) {

            if(((KZRegSuccView)mCurrentView).IsLogin) {
                backAndResult(false);
            }
        }
        // backAndResult has already finished the Activity in the login case, so this second finish
        // call repeats it.
        close();
    }

    /**返回登录结果并关闭界面*/
    private void backAndResult( boolean isneeduserguard ) {

        // Sends account id, token and the needStart flag to the game instance, then finishes. With
        // no instance it only finishes.
        KZMobGameInstance instance  = KZMobGameInstance.getGameInstance();
        if(instance != null) {
            String needStart;
            // The static flag is read here, as the last success branch left it.
            if ( mNeedStartAgain ){
                needStart = "1";
            } else {
                needStart = "0";
            }
            instance.onReceiveToken(getAccountId(), getToken(), needStart ,isneeduserguard);
        }
        finish();
    }

    /**登录成功后，按剩余提示次数返回登录结果*/
    public void setAddiction() {

        // Applies when a login view led to the type 21 tip, or the login form is still current.
        // With 3 prompts left, 2 is stored and the token is returned with the guard flag true.
        // With 0 left the token is returned with false. Other screens do nothing.
        if(mCurrentAntiaddictView instanceof KZHandGameLogonView
                || mCurrentAntiaddictView instanceof KZPassLogonView
                || mCurrentAntiaddictView instanceof KZRegSuccView
                || mCurrentView instanceof KZHandGameLogonView ) {

            // The count comes from the type 33 reply and is reduced by one per login.
            int num = KZMobGameInstance.getStore().getLoginDialogNumber();
            if(num > 0){
                --num;
                KZMobGameInstance.getStore().setLoginDialogNumber(num);
                backAndResult(true);
                close();

                Log.d("setAddiction",String.valueOf(num));
            }else{
                backAndResult(false);
			}
        }
    }

    private void backUI() {

        // The top entry is the current screen; the second is the one to show, and initChildUI
        // pushes it again. Example: [HOME, REG_CODE_VALID, REG_VALID_PWD] becomes [HOME,
        // REG_CODE_VALID]. With one entry or none nothing happens.
        if(mUIStack.size() > 1) {
            mUIStack.pop();
            Integer i  = mUIStack.pop();
            initChildUI(i);
        }
    }

    // 产生验证码
    public  void   createCodeImage() {
        // The reply (type 10) stores the code id and image; doRequestSucc then hands the image to
        // the current form.
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("");

        request.CreateSMSCodeImg(this, "");
    }

    // 获取游戏平台列表
    public  void getGamePlatForm() {

        // With no game list yet, this only requests it, and the type 21 success continues the
        // flow. With a list, it shows the login tip directly, and only on the login form or the
        // bind-existing-account screen.
        if(KZMobGameInstance.getGameInfoItems().isEmpty()) {
            KZSDKRequest request  = new KZSDKRequest();
            showProgressDialog("正在获取用户信息..");
            request.GetGamePlatform(this);
        }
        else {
            // Inserted by hand without initChildUI, like the type 21 branch, so the tip is not
            // pushed on mUIStack.
            if( (mCurrentView instanceof KZHandGameLogonView) || (mCurrentView instanceof KZBindExistAccount) ) {
                // 显示登录成功界面
                View v                      = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_view_reg_succ"), null);
                KZRegSuccView succView      = new KZRegSuccView(getContext(), v);
                mCurrentView                = succView;
                succView.setListener(this);
                succView.setLoginTipAccount(KZMobGameInstance.getShowAccountId());
                /*修改主UI的高度*/
                setActivityDisplayMetric(succView.getDisplayHeight());

                LinearLayout.LayoutParams l      = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                mChildView.removeAllViews();
                mChildView.addView(v, l);
                AnimUtils.setAlphaToExit(getContext(), mChildView, KZSDKResourceReader.getAnimId(getContext(), "tip_exit"), mHandler);
            }
        }
    }
	
	/**获取用户信息
	 * @param bShow 是否显示Loading
	 */
	public void getUserInfo(boolean bShow) {
		// Sends the current token; the reply (type 13) stores phone, email and guard flags, then
		// continues the login.
		KZSDKRequest request = new KZSDKRequest();
        if(bShow) {
    		showProgressDialog("获取安全信息...");
        }

		request.UserInfo(this, getToken());
	}



    /**获取反馈问题列表*/
    public  void getOptionType() {
        // The reply fills the option types that the feedback form lists.
        KZSDKRequest request  = new KZSDKRequest();
        showProgressDialog("");
        request.OpinionType( this );
    }

    //=============================================================================================================
    @Override
    public void OnQuickLogon() {
        // The reply (type 6) stores the guest token and id, and the success continues in
        // getGamePlatForm.
        showProgressDialog("正在登录..");

        KZSDKRequest  request        = new KZSDKRequest();
        request.GetTempAccount(this);
    }

    // Reads the value that the login and register paths set through setUserType.
    private String getUserType() {
        return KZMobGameInstance.getUserType();
    }

    @Override
    public void OnAccountPassLogon() {
        // Auto-login is turned off so the form that opens waits for input.
        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_PASS_LOGON);
    }

    @Override
    public void OnAccountHandLogon() {
        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_HAND_LOGON);
    }

    @Override
    public void OnAccountHandTempLogon() {

        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_HAND_LOGON);
    }

    @Override
    public void OnAccountPassTempLogon() {
        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_PASS_LOGON);
    }

    @Override
    public void OnLogonQuickRegClick() {
        // Registration starts at the code-check screen; its success (type 3) leads on to the
        // password screen.
        initChildUI(KZ_MOB_GAME_UI_TYPE_REG_CODE_VALID);
    }

    private boolean mContinueLogon = false;

    @Override
    public void OnLogonClick(String userName, String userPwd, String code) {

        // Clears the image-code requirement so the reply decides it afresh. The name and password
        // are stored first so a queued login can be replayed.
        mShowImgCode             = false;
        KZSDKRequest request        = new KZSDKRequest();
        setAccountName(userName);
        setAccountPwd(userPwd);

        // A login needs a session. Without one, PreLogin runs and mContinueLogon queues this login
        // for the session reply.
        if(mSession != null && mSession.length() > 0) {
            showProgressDialog("正在登录...");
            mContinueLogon = false;
            String userType;
            // User type from the name: mobile "1", email "2", anything else "3".
            if ( SystemUtils.isMobileNumber(userName) ){
                userType            = "1";
                setUserType(userType);
            }
            else if( SystemUtils.isEMail(userName) ) {
                userType = "2";
                setUserType(userType);
            }
            else {
                userType = "3";
                setUserType(userType);
            }

            request.Login(this, userName, userPwd, code, mImgCodeId, mSession, userType);
        }
        else {
            // Although PreLogin is sent first, the flag is set before the reply arrives, because
            // the reply is handled later on the handler thread.
            PreLogin();
            mContinueLogon = true;
        }
    }

    // 跳转到忘记密码
    @Override
    public void OnLogonForgetPwdClick(String userName) {
        // Opens the password-recovery page in an external viewer via ACTION_VIEW; no request goes
        // through this dialog.
        Intent  intent              = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url               = Uri.parse("https://passport.example/pwdback/pwdemailback/pwdback_email");
        intent.setData(content_url);
        this.startActivity(intent);
    }

    @Override
    public void OnModifyPwdFirstCloseClick() {
        close();
    }

    @Override
    public void OnModifyPwdFirstBackClick() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_INFO);
    }

    @Override
    public void onInfoCloseClick() {
        close();
    }

    @Override
    public void OnRegBackClick() {
        backUI();
    }

    @Override
    public void OnRegCloseClick(boolean isReg) {
        // Closing the bind flow tells the guest-bind listener it failed and closes the dialog.
        // Closing registration returns to HOME.
        if(!isReg) {
            if(KZMobGameInstance.mTempBindListener != null) {
                KZMobGameInstance.mTempBindListener.onTempBindFail();
            }
            close();
            return;
        }
        // Reached only for registration: the flow restarts at HOME rather than closing.
        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
    }

    @Override
    public void OnRegCompleteClick(String userName, String userPwd, String code, boolean isReg) {
        // Registration sends mSmsCode, the code that OnRegCheckCode saved, with the new password.
        KZSDKRequest request        = new KZSDKRequest();
        setAccountName(userName);
        setAccountPwd(userPwd);
        // Binding sends the code passed in and the unionid of the active QQ or WX login. openId is
        // always null.
        if(isReg) {
            showProgressDialog("正在注册...");
            request.RegAccount(this, userName, mSmsCode, userPwd);
        }
        else {
            showProgressDialog("正在绑定...");
            // unionid stays null for any other logon type.
            String openId = null;
            String unionid = null;
            if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_QQ)) {
                 unionid = KZMobGameInstance.getQQStore().getQQUnionid();
            } else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WX)) {
                unionid = KZMobGameInstance.getWeiXinStore().getWeiXInUnionid();
            }
            request.BindAccount(this, userName, code, userPwd, openId, unionid);
            if ( SystemUtils.isMobileNumber(userName) ){
                setUserType("1");
            }
            else if ( SystemUtils.isEMail(userName) ){
                setUserType("2");
            }
            // The account is saved locally when the bind request is sent, before the reply
            // arrives.
            KZMobGameInstance.getStore().saveAccount(userName, userPwd, getUserType());//保存到本地
        }
    }

    @Override
    public void OnRegLicenseClick() {

    }

    @Override
    public void OnModifyPwdSecBackClick() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_MODIFY_FIR);
    }

    @Override
    public void OnModifyPwdSecCloseClick() {
        close();
    }

    @Override
    public void OnModifyPwdSecSubmit(String pwd) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在修改密码...");
        // mSmsCode is the code that OnModifyPwdFirstSubmit already verified.
        request.ChangePassword(this, getToken(), null, mSmsCode, pwd);
    }

    @Override
    public void OnModifyPwdFirstSubmit(String mobileNumber, String code) {
        KZSDKRequest req            = new KZSDKRequest();
        // Saved so the second step can send it with the new password.
        mSmsCode                    = code;
        String mobile   = KZMobGameInstance.getMobile();
        // The mobile is preferred when non-empty, then the email. With neither, only a toast
        // shows.
        if(mobile != null && mobile.length() > 0) {
            showProgressDialog("正在验证..");
            req.CheckSafeSMSCode(this, getToken(), null, code, "ChgPwd");
        }
        else {
            mobile = KZMobGameInstance.getEmail();
            if(mobile != null && mobile.length() > 0) {
                showProgressDialog("正在验证..");
                req.CheckSafeEmailCode(this, getToken(), null,
                        "ChgPwd", code);
            }
            else {
                Toast.makeText(getContext(), "没有绑定安全设备，无法修改密码", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onInfoModifyPwd() {
        KZMobGameInstance.startWebviewDialog(getContext(),
                "https://passport.example/pwdback/pwdemailback/pwdback_email");
    }

    @Override
    public void OnModifyPwdFirstGetCode(String mobileNumber) {
        KZSDKRequest req            = new KZSDKRequest();
        String mobile   = KZMobGameInstance.getMobile();
        if(mobile != null && mobile.length() > 0) {
            showProgressDialog("正在发送验证码...");
            req.SendSafeSMSCode(this, null, getToken(), "ChgPwd");
        }
        else {
            mobile = KZMobGameInstance.getEmail();
            if(mobile != null && mobile.length() > 0) {
                showProgressDialog("正在发送验证码...");
                req.SendSafeEmailCode(this, getToken(), null, "ChgPwd");
            }
            else {
                Toast.makeText(getContext(), "没有绑定安全设备，无法修改密码", Toast.LENGTH_LONG).show();
            }
        }

        // The countdown starts even on the toast path, when no code was requested.
        mLastGetCodeTimeStamp   = System.currentTimeMillis();
        onGetCodeTimer();
    }

    @Override
    public void onModifyPwdSuccSubmitClick() {

        // Same reset as the type 19 success, started from the success screen's button.
        KZMobGameInstance.getStore().ClearAccountPwd(KZMobGameInstance.getAccountName());
        KZMobGameInstance.setAutoLogon(false);
        KZMobGameInstance.removeWindowManager();
        initChildUI(KZ_MOB_GAME_UI_TYPE_HAND_LOGON);
    }

    // ===============================修改密码结束==========================================//

    // ===============================客服反馈开始==========================================//
    @Override
    public void onServiceOnlineSubmitClick() {
        //常见问题处理
        initChildUI(KZ_MOB_GAME_UI_TYPE_COMMON_QA);
    }

    @Override
    public void onServiceFeedbackSubmitClick() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_FEEDBACK);
    }

    @Override
    public void onServiceCloseClick() {
        close();
    }

    @Override
    public void onCommQueBackClick() {
        backUI();
    }

    @Override
    public void onCommQueCloseClick() {
        close();
    }

    @Override
    public void onCommQueSearchClick(String key) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在搜索...");
        request.FAQSearch(this, key, "5");
    }

    @Override
    public void onCommQueItemClick(int position) {
    }

    // ===============================客服反馈结束==========================================//
    @Override
    public void onFeedbackCloseClick() {

        close();
    }

    @Override
    public void onFeedbackBackClick() {
        backUI();
    }

    @Override
    public void onFeedbackSubmitClick(String type, String contact, String content) {
        // Submitted with the current token.
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在提交...");
        request.Feedback(this, getToken(), type, contact, content);
    }

    // ===============================绑定手机号开始==========================================//
    @Override
    public void OnBindMobileFirstCloseClick() {
        close();
    }

    @Override
    public void OnBindMobileFirstBackClick() {
        backUI();
    }

    @Override
    public void OnBindMobileFirstSubmit(String mobileNumber, String code) {
        KZSDKRequest req            = new KZSDKRequest();
        // Verification goes to the existing safety device: the mobile if set, otherwise the email.
        mSmsCode                    = code;
        String mobile   = KZMobGameInstance.getMobile();
        if(mobile != null && mobile.length() > 0) {
            showProgressDialog("正在验证..");
            req.CheckSafeSMSCode(this, getToken(), null, code, "Bind");
        }
        else {
            mobile = KZMobGameInstance.getEmail();
            if(mobile != null && mobile.length() > 0) {
                showProgressDialog("正在验证..");
                req.CheckSafeEmailCode(this, getToken(), null,
                        "Bind", code);
            }
            else {
                Toast.makeText(getContext(), "没有绑定安全工具", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void OnBindMobileFirstGetCode(String mobileNumber) {
        KZSDKRequest req            = new KZSDKRequest();
        String mobile   = KZMobGameInstance.getMobile();
        if(mobile != null && mobile.length() > 0) {
            showProgressDialog("正在发送验证码...");
            req.SendSafeSMSCode(this, null, getToken(), "Bind");
        }
        else {
            mobile = KZMobGameInstance.getEmail();
            if(mobile != null && mobile.length() > 0) {
                showProgressDialog("正在发送验证码...");
                req.SendSafeEmailCode(this, getToken(), null, "Bind");
            }
            else {
                Toast.makeText(getContext(), "没有绑定安全工具", Toast.LENGTH_SHORT).show();
            }
        }

        mLastGetCodeTimeStamp   = System.currentTimeMillis();
        onGetCodeTimer();
    }
    // ===============================绑定手机号结束==========================================//
    // 信息修改界面中，修改绑定
    @Override
    public void onInfoBindMobile(boolean isBind) {
        // 首先判断是否绑定过手机或Email
        if(isBind) {
            // An email value of "" is still non-null and takes the first branch.
            String email    = KZMobGameInstance.getEmail();
            if(email != null) {
                initChildUI(KZ_MOB_GAME_UI_TYPE_UNBINDMOBILE);
            }
            else {
                initChildUI(KZ_MOB_GAME_UI_TYPE_UNBIND_TIP);
            }

        }
        else {
            initChildUI(KZ_MOB_GAME_UI_TYPE_BINDMOB_FIR);
        }
    }

    @Override
    public void onInfoBindEmail(boolean isBind) {
        // 首先判断是否绑定过手机或Email
        if(isBind) {
            // Null, not empty, selects the unbind tip.
            String mobile   = KZMobGameInstance.getMobile();
            LogUtil.d("KZMobGameDialog", "BindEmail, Mobile:" + mobile);

            if(mobile != null) {
                initChildUI(KZ_MOB_GAME_UI_TYPE_UNBINDEMAIL);
            }
            else {
                initChildUI(KZ_MOB_GAME_UI_TYPE_UNBIND_TIP);
            }
        }
        else {
            initChildUI(KZ_MOB_GAME_UI_TYPE_BINDEMAILFIR);
        }
    }

    // ===============================游客界面开始==========================================//
    @Override
    public void onBindTempCloseClick() {

        // Closing the guest-bind prompt reports failure to the guest-bind listener.
        if(KZMobGameInstance.mTempBindListener != null) {
            KZMobGameInstance.mTempBindListener.onTempBindFail();
        }
        close();
    }

    @Override
    public void onBindTempLogonClick() {
        // Starts registration at the code-check screen.
        initChildUI(KZ_MOB_GAME_UI_TYPE_REG_CODE_VALID);
    }

    @Override
    public void onBindTempBindClick() {
        // Also reached from the type 35 success.
        initChildUI(KZ_MOB_GAME_UI_TYPE_BIND_EXITS_ACCOUNT);
    }

    @Override
    public void OnBindEmailFirstCloseClick() {
        close();
    }

    @Override
    public void OnBindEmailFirstBackClick() {
        backUI();
    }

    @Override
    public void OnBindEmailFirstSubmit(String mobileNumber, String code) {
        // Always checks the SMS code, even when the account has only an email bound.
        KZSDKRequest req            = new KZSDKRequest();
        showProgressDialog("正在验证..");
        mSmsCode                    = code;
        req.CheckSafeSMSCode(this, getToken(), null, code, "Bind");
    }

    @Override
    public void OnBindEmailFirstGetCode(String mobileNumber) {
        KZSDKRequest req            = new KZSDKRequest();
        showProgressDialog("正在发送验证码...");

        KZMobGameInstance.getStore().getThirdLoginUserId();

        req.SendSafeSMSCode(this, null, getToken(), "Bind");
        mLastGetCodeTimeStamp   = System.currentTimeMillis();
        onGetCodeTimer();
    }

    @Override
    public void OnBindEmailSecBackClick() {
        backUI();
    }

    @Override
    public void OnBindEmailSecCloseClick() {
        close();
    }

    @Override
    public void OnBindEmailSecSubmit(String Email, String code) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在绑定...");
        // Kept so the type 24 success can show the bound email.
        mCurrentBindEmail = Email;
        request.BindSafeEmail(this, getToken(), Email, mSmsCode, code);
    }

    @Override
    public void OnBindEmailCodeGetClick(String email, String code) {
        // Sent with the image-code id from the last type 10 reply and the code the user typed.
        KZSDKRequest req            = new KZSDKRequest();
        showProgressDialog("正在发送验证码...");
        req.SendEmailCode(this, email, "Bind", mImgCodeId, code);
        mLastGetCodeTimeStamp       = System.currentTimeMillis();
        onGetCodeTimer();
    }

    @Override
    public void OnBindMobileSecBackClick() {
        backUI();
    }

    @Override
    public void OnBindMobileSecCloseClick() {
        close();
    }

    @Override
    public void OnBindMobileCodeGetClick(String mobile, String code) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在发送验证码...");
        // Uses the same image-code pairing as the email variant.
        request.SendSMSCode(this, mobile, "Bind", mImgCodeId, code);
        mLastGetCodeTimeStamp   = System.currentTimeMillis();
        onGetCodeTimer();
    }

    @Override
    public void OnBindMobileSecSubmit(String mobile, String code) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("手机绑定中...");
        // Kept so the type 20 success can show the bound number.
        mCurrentBindMobile = mobile;
        request.BindSafePhone(this, getToken(), mobile, code, mSmsCode);
    }

    @Override
    public void onInfoLogout(boolean isThrid)  {
        // Third-party accounts log out locally at once. Others ask the server first, and its
        // success (type 12) runs the same Logout.
        if(isThrid) {
            Logout();
        }
        else {
            KZSDKRequest request        = new KZSDKRequest();
            showProgressDialog("正在退出...");
            request.Logout(this, getToken());
        }
    }

    @Override
    public void OnFindPwdFirstCloseClick() {
        close();
    }

    @Override
    public void OnFindPwdFirstBackClick() {
        backUI();
    }

    @Override
    public void OnFindPwdFirstSubmit(String mobileNumber, String code) {
        KZSDKRequest request    = new KZSDKRequest();
        showProgressDialog("正在检查验证码..");

        // Saved for OnFindPwdSecSubmit.
        mSmsCode                = code;
        String mobile           = KZMobGameInstance.getMobile();

        // Identifies the user by account id, not by token. A mobile of one character or fewer
        // counts as absent, so the email is used.
        if(mobile != null && mobile.length() > 1) {
            request.CheckSafeSMSCode(this, null, getAccountId(), code,
                    "ChgPwd");

        }
        else {
            request.CheckSafeEmailCode(this, null, getAccountId(),
                    "ChgPwd",
                    code);
        }
    }

    @Override
    public void OnFindPwdFirstGetCode(String mobileNumber) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("发送验证码...");
        String mobile           = KZMobGameInstance.getMobile();
        // Same device choice and account id as the submit step.
        if(mobile != null && mobile.length() > 1) {
            request.SendSafeSMSCode(this, getAccountId(), null,
                    "ChgPwd");
        }
        else {
            request.SendSafeEmailCode(this, null, getAccountId(),
                    "ChgPwd");
        }
        mLastGetCodeTimeStamp   = System.currentTimeMillis();
        onGetCodeTimer();
    }

    @Override
    public void OnFindUserGetCodeClick() {
        createCodeImage();
    }

    @Override
    public void OnFindUserClick(String userName, String code) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在查找账号...");
        request.FindUser(this, userName, mImgCodeId, code);
    }

    @Override
    public void OnFindUserBackClick() {
        backUI();
    }

    @Override
    public void OnFindUserCloseClick() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
    }

    @Override
    public void OnFindPwdSecBackClick() {
        backUI();
    }

    @Override
    public void OnFindPwdSecCloseClick() {
        close();
    }

    @Override
    public void OnFindPwdSecSubmit(String pwd) {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在修改密码...");
        // Uses the account id from the find-user reply and the verified mSmsCode.
        request.ChangePassword(this, null, getAccountId(), mSmsCode, pwd);
    }

    @Override
    public void OnRegSuccTipStartTimer(int millSec) {
        // The thread is given mHandler; the 10003 case handles the tip's end.
        new FinishedTipThread(mHandler, millSec).start();
    }

    @Override
    public void OnLogonGetImageCode() {
        createCodeImage();
    }

    @Override
    protected void onPause() {

        super.onPause();
        LogUtil.i("smzq","=============onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.i("smzq","=============onStop");
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver that wxReceiver registered, so it cannot outlive this Activity.
        super.onDestroy();

        if( mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver   = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i("smzq","=============onStart");

    }

    @Override
    protected void onResume() {

        super.onResume();
        LogUtil.i("smzq","=============onResume");
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        LogUtil.i("smzq","=============onRestart");
    }

    private static String getToken() {

        // Returns "" when no game instance exists.
        KZMobGameInstance instance  = KZMobGameInstance.getGameInstance();
        return instance != null ? instance.getTokenId() : "";
    }

    private void setToken(String token) {

        KZMobGameInstance instance  = KZMobGameInstance.getGameInstance();
        // The token is dropped when no game instance exists.
        if(instance != null) {
            instance.setTokenId(token);
        }
    }

    // Returns "" when no game instance exists.
    private String getAccountId() {

        KZMobGameInstance instance  = KZMobGameInstance.getGameInstance();
        return instance != null ? instance.getAccountId() : "";
    }

    private void setShowAccount(String accountId) {

        KZMobGameInstance.setShowAccountId(accountId);
    }

    private void setAccountId(String accountId) {

        KZMobGameInstance.setAccountId(accountId);
    }

    private void setAccountName(String name) {

        KZMobGameInstance.setAccountName(name);
    }

    private String getAccountName() {

        return KZMobGameInstance.getAccountName();
    }

    private String getAccountPwd() {

        return KZMobGameInstance.getAccountPwd();
    }

    private void setAccountPwd(String pwd) {

        KZMobGameInstance.setAccountPwd(pwd);
    }

    private void    setUserType(String userType) {

        KZMobGameInstance.setUserType(userType);
    }

    @Override
    public void OnPassLogonForgetPwdClick(String userName) {
        initChildUI(KZ_MOB_GAME_UI_TYPE_FIND_USER);
    }

    @Override
    public void OnPassLogonClick(String userName, String userPwd, String code) {
        // Passport login always sends user type "3", whatever the name looks like.
        mShowImgCode             = false;
        KZSDKRequest request        = new KZSDKRequest();

        setAccountName(userName);
        setAccountPwd(userPwd);

        if(mSession != null && mSession.length() > 0) {
            showProgressDialog("正在登录...");
            mContinueLogon = false;
            // Stored as well, so saveAccount in the reply handler records type "3".
            String userType = "3";
            setUserType(userType);
            request.Login(this, userName, userPwd, code, mImgCodeId, mSession, "3");
        }
        else {
            PreLogin();
            mContinueLogon = true;
        }
    }

    @Override
    public void OnPassLogonGetImageCode() {
        createCodeImage();
    }

    @Override
    public void OnAccountTempClose() {
        finish();
    }

    @Override
    public void OnBindEmailCodeImgClick() {
        createCodeImage();
    }

    @Override
    public void OnBindMobileCodeImgGetClick() {
        createCodeImage();
    }

    @Override
    public void OnRegCodeImgGetClick() {
        createCodeImage();
    }

    @Override
    public void OnInfoPassPortLogoutClick() {
        KZSDKRequest request        = new KZSDKRequest();
        showProgressDialog("正在退出...");
        request.Logout(this, getToken());
    }


    @Override
    public void OnLogonBackClick() {
        KZMobGameInstance.getStore().ClearAccountPwd(KZMobGameInstance.getAccountName());
        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
    }

    @Override
    public void OnPassLogonBackClick() {
        backUI();
    }

    @Override
    public void OnInfoPassPortClose() {
        close();
    }


    @Override
    public void sureHide() {
        // Hides the floating button and records that in the static flags before finishing.
        KZMobGameInstance.goneTouchView();
        KZMobGameInstance.ONTOUCHVIEW_IS_GON = true;
        KZTouchView.IS_ICON_SELECT            = false;
        finish();
    }

    @Override
    public void cancle() {
        // Only clears the icon selection; the floating button stays.
        KZTouchView.IS_ICON_SELECT            = false;
        finish();
    }

    // Catches the broadcast sent after a WX authorisation or token refresh. It then logs in with
    // the stored openid and unionid.
    private class WeiXinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("WeiXinReceiver", "WeiXinReceiver=" + intent.getAction());

            // Reads the store when the broadcast arrives, so the openid and unionid are the ones
            // the login flow just saved there.
            String wxOpenId  = KZMobGameInstance.getWeiXinStore().getWeiXinOpenId();
            String wxunionId = KZMobGameInstance.getWeiXinStore().getWeiXInUnionid();

            // 显示加载框
            showProgressDialog("");
            requestThirdLogin(wxOpenId, wxunionId);
         }
    }

    // Registered lazily by wxReceiver, at most once per Activity.
    private WeiXinReceiver mReceiver = null;

    //    第三方登陆
    @Override
    public void OnThirdTempLogon() {
    }

    //    第三方微信登陆
    @Override
    public void OnThirdWeiXinLogon() {

        // Checks for the client app first; without it only a toast shows.
        boolean isWx = SystemUtils.isWeixinAvilible(getContext());
        if (isWx){
            GoWeiXin();
        } else{
            Toast.makeText(getContext(), "未检测到微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    //    第三方微博登陆
    @Override
    public void OnThirdWeiBoLogon() {
        thirdWeiBoLogin();
    }

    @Override
    public void OnThirdQQLogon() {
        thirdQQlogin();
    }

    //    第三方微博登录接口
    private void thirdWeiBoLogin(){
        System.currentTimeMillis();

        KZMobGameInstance.getWeiBoStore().getWeiBoExpiresTime();

        // 已存有uid时直接登录
        String uid = KZMobGameInstance.getWeiBoStore().getWeiBoUId();
        // A stored uid logs in directly, with a WeiBoLogin instance as the callback. An empty uid
        // starts authorisation, whose result comes back through onActivityResult.
        if (!"".equals(uid)) {
            LogUtil.d("WeiBoLogin", "uid=========" + uid);
            KZSDKRequest request = new KZSDKRequest();
            request.ThirdLogin(new WeiBoLogin(getContext(), mHandler), uid, "微博", "");
        }
        //开启微博登录授权
       else {
                // Uses the static SSO handler, which onActivityResult also forwards to.
                WeiBoLogin weiBoLogin = new WeiBoLogin(this, mHandler);
                WeiBoLogin.mSsoHandler .authorize(weiBoLogin);
       }
    }

    public void CheckTempIsBind( ) {

        // Shows the loading dialog; the check's reply comes back through RecvResponse.
        showProgressDialog("");
        KZSDKRequest request        = new KZSDKRequest();
        request.CheckTempThridIsBind(this);
    }

    public boolean isTempSureBind = false;

    //    第三方QQ登录接口
    private void thirdQQlogin(){

        System.currentTimeMillis();

        KZMobGameInstance.getQQStore().getExpiresTime();


        String qqOpenId = KZMobGameInstance.getQQStore().getQQOpenId();
        String qqunionid = KZMobGameInstance.getQQStore().getQQUnionid();

        // A direct login needs both openid and unionid. Otherwise a new QQ login starts, but only
        // when the current session is invalid.
        if ( !("".equals(qqOpenId))
                && !("".equals(qqunionid)) ) {
                KZSDKRequest request = new KZSDKRequest();
                request.ThirdLogin(this, qqOpenId, "QQ", qqunionid);
        }
        //开启QQ登录授权
        else {
            // The login result goes to QQLogin, which is given mHandler.
            QQLogin qqLogin = new QQLogin(this, mHandler);
            if (!QQLogin.mTencent.isSessionValid()) {
                QQLogin.mTencent.login(this, "all", qqLogin);
            }
        }
    }

    private void GoWeiXin() {

        // A stored refresh token renews the login. Otherwise a new authorisation request is sent.
        Long.valueOf(KZMobGameInstance.getWeiXinStore().getWeiXinExpiresIn());
        String refreshToken = KZMobGameInstance.getWeiXinStore().getWeiXinRefreshToken();

        // The receiver is registered before the refresh so the result broadcast is not missed.
        if ( !("".equals(refreshToken)) ) {
            wxReceiver();
            WeiXinLogin weixinLogin = new WeiXinLogin(this);
            weixinLogin.requestRefresh(refreshToken);
        }
        else{
            createWXAPI();
        }
    }

    private void createWXAPI() {
        // The receiver is registered first, so the broadcast that follows authorisation reaches
        // this Activity.
        wxReceiver();
        // The app id is read from meta-data under the key "wx_appid".
        String appid = MeteInfoUtil.getMete3rdThridByKey(getContext(), "wx_appid");
        WXapi = WXAPIFactory.createWXAPI(this, appid, true);
        WXapi.registerApp(appid);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        WXapi.sendReq(req);
    }

    private void wxReceiver() {
        // Registered only once; onDestroy unregisters it.
        if ( mReceiver == null ) {
            mReceiver  = new WeiXinReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.wx");
            registerReceiver(mReceiver, filter);
        }
    }

    private void requestThirdLogin(String openid, String unionid) {
        KZSDKRequest requestWx = new KZSDKRequest();
        // The reply comes back to this Activity through RecvResponse.
        requestWx.ThirdLogin(this, openid, "微信", unionid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the Weibo SSO handler and the Tencent SDK when they exist; each
        // checks the request code itself.
        if ( WeiBoLogin.mSsoHandler != null) {
            WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // A new QQLogin with mHandler receives the data.
        if (QQLogin.mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQLogin(this, mHandler));
        }
    }


    @Override
    public void onKZRealNameRegisterClose() {
        backUI();
    }

    @Override
    public void onKZRealNameRegisterValidCard(String userName, String cardId) {
        // The account name is sent as the account id, together with the entered name, card id and
        // token.
        String accountID = KZMobGameInstance.getAccountName();
        showProgressDialog("正在实名验证");
        KZSDKRequest request = new KZSDKRequest();
        request.UserGuard(this, accountID, userName, cardId,getToken());
    }

    /*使游客在登陆成功之后获取绑定帐号的相关信息*/
    public void getGamePlatFormSureBind() {
        // Requests only while the game list is empty; otherwise it does nothing.
        if(KZMobGameInstance.getGameInfoItems().isEmpty()) {
            KZSDKRequest request  = new KZSDKRequest();
            showProgressDialog("正在获取用户信息..");
            request.GetGamePlatformSureBind(this);

        }
    }

    @Override
    public void tempSureBind(boolean isPassport) {

        // A passport account opens the passport page in a webview dialog; otherwise the real-name
        // form opens.
        if(isPassport){
            KZMobGameInstance.startWebviewDialog(getContext(), "https://passport.example/");
        }
        else {
            initChildUI(KZ_MOB_GAME_UI_TYPE_ANTIADDICT);
        }
    }

    public KZMobGameInstance getInstance(){
        return KZMobGameInstance.getGameInstance();
    }

    @Override
    public void tempSureLogin() {

        // Turns the floating button back on, then closes.
        KZMobGameInstance.setFloatEnabled(true);
        close();
    }


    /**切换到手机登录*/
    @Override
    public void OnPhoneLayout() {
        KZMobGameInstance.setAutoLogon(false);
        initChildUI(KZ_MOB_GAME_UI_TYPE_HAND_LOGON);
    }

    @Override
    public void OnFindPwdFirstEmailClick() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
    }

    /**绑定帐号界面*/
    @Override
    public void onInfoBindAccount() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_BIND_EXITS_ACCOUNT);
    }

    @Override
    public void OnBindAccountBackClick() {
        backUI();
    }

    @Override
    public void OnBindAccountGetCode(String mobileNumber, boolean isReg, String code) {

        KZSDKRequest  req            = new KZSDKRequest();
        // Codes are sent with the BindUser model, by SMS for a mobile or by email for an address.
        // Any other input sends nothing, but the loading dialog stays until a reply arrives.
        String model                 = "BindUser";

        // 手机或Email获取验证码
        showProgressDialog("正在发送验证码...");
        // The loading dialog above stays open when the input is neither a mobile number nor an
        // email, because no request is sent.
        if(SystemUtils.isMobileNumber(mobileNumber)) {
            req.SendSMSCode( this, mobileNumber, model, mImgCodeId, code );
        }
        else if(SystemUtils.isEMail(mobileNumber)) {
            req.SendEmailCode( this, mobileNumber, model, mImgCodeId, code );
        }
    }

    @Override
    public void OnBindAccountCompleteClick(String userName, String userPwd, String code) {
        // Saved as the bind code; the bind request reads the WX or QQ unionid the same way
        // OnRegCompleteClick does.
        mSmsCode = code;
        KZSDKRequest request        = new KZSDKRequest();
        setAccountName(userName);
        setAccountPwd(userPwd);

        /*绑定用户账号*/
        showProgressDialog("正在绑定...");
        String openId = null;
        String unionid = null;
        // openId stays null, and unionid is set only for a QQ or WX logon.
        if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_QQ)) {
            unionid = KZMobGameInstance.getQQStore().getQQUnionid();
        } else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WX)) {
            unionid = KZMobGameInstance.getWeiXinStore().getWeiXInUnionid();
        }
        request.BindAccount(this, userName, code, userPwd, openId, unionid);
        if (SystemUtils.isMobileNumber(userName) ){
            setUserType("1");
        }
        else if (SystemUtils.isEMail(userName)){
            setUserType("2");
        }
    }

    @Override
    public void OnRegCodeClose() {
        backUI();
    }

    @Override
    public void OnRegGetCode(String mobileNumber) {
        KZSDKRequest  req            = new KZSDKRequest();
        // The registration code request sends an empty image code.
        String model                 = "Reg";

        showProgressDialog("正在发送验证码...");
        if(SystemUtils.isMobileNumber(mobileNumber)) {
            req.SendSMSCode( this, mobileNumber, model, mImgCodeId, "" );
        }
        else if(SystemUtils.isEMail(mobileNumber)) {
            req.SendEmailCode( this, mobileNumber, model, mImgCodeId, "" );
        }
    }

    @Override
    public void OnRegCheckCode(String phone, String code, String model) {
        showProgressDialog("正在检查验证码...");
        // The phone becomes the account name and the code is saved in mSmsCode for
        // OnRegCompleteClick.
        setAccountName(phone);
        mSmsCode        = code;
        KZSDKRequest req = new KZSDKRequest();
        req.CheckSMSCode(this, phone, code, model);
    }

    @Override
    public void onNoticeLogon() {

        // Continuing past the duplicate-login notice loads the user info, and its reply resumes
        // the login.
        getUserInfo(true);
    }

    @Override
    public void onNoticeCancle() {
        // Cancelling returns to HOME, which reloads from the saved account list.
        initChildUI(KZ_MOB_GAME_UI_TYPE_HOME);
    }

    @Override
    public void OnBindAccountReg() {
        initChildUI(KZ_MOB_GAME_UI_TYPE_REG_CODE_VALID);
    }

    // Callback set for the game: onReceiveToken has the same parameters as the call that
    // backAndResult makes, with needStart as "1" or "0".
    public interface KZMobGameInterface {
        /**
         * isneedguard is true only on the setAddiction path that still had prompts left.
         */
        public void onReceiveToken(String accountId, String token, String needStart, boolean isneedguard);
        public void onLogout();
        public void onPauseGame(String productId);
        public void onResumeGame(String productId);
    }
}
