/*
 * Builds the login home panel and turns taps on its entries into login requests. initListener
 * looks up the buttons and the row of third-party entries inside the inflated view, wires their
 * clicks to this object, and shows or hides entries from the static display flags on
 * KZMobGameInstance. adjustViewsLayout then sizes the panel and its two image buttons from the
 * scale factor, choosing a taller panel when the third-party row is shown. onClick maps each view
 * id to a handler. Each handler records the logon type on KZMobGameInstance, calls the matching
 * KZHomeViewListener callback and, except for the password button, sends an event log.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

public class KZHomeView extends KZMobBaseView implements View.OnClickListener{
	
	private ImageView topView = null;
	private ImageView quickBtn = null;
	private Button regBtn = null;
	private ImageView logonBtn = null;
	/**
	 * Receives every login choice. Each click handler checks it for null first, so taps do nothing
	 * until SetListener has been called.
	 */
	private KZHomeViewListener mListener;
	
	/**
	 * These are public, static and non-final, so any code can reassign them; they run from 0 to 5
	 * in declaration order.
	 */
	public static int TEMP_LOGIN_TYPE_TEMP = 0;
	public static int TEMP_LOGIN_TYPE_WEIXIN = 1;
	public static int TEMP_LOGIN_TYPE_QQ = 2;
	public static int TEMP_LOGIN_TYPE_WEIBO = 3; 
	public static int TEMP_LOGIN_TYPE_PASSPORT = 4;
	public static int TEMP_LOGIN_TYPE_HANDGAME = 5;

	
	private LinearLayout mThirdLayout;
	private LinearLayout mTempLayout;
	private LinearLayout mWeiXinLayout;
	private LinearLayout mQQLayout;
	private LinearLayout mWeiBoLayout;
	private LinearLayout mPhoneLayout;
	
	private ImageView mTmepImage;
	private ImageView mWeiXinImage;
	private ImageView mQQImage;
	private ImageView mWeiBoImage;
	private LinearLayout homeInputLayout;
	
	private RelativeLayout mCaption;
	private float scale;
	/**
	 * Set by initListener from the display flag and read by adjustViewsLayout to choose the panel
	 * height. It stays false until initListener has run.
	 */
	private boolean hasThrid;
	private float thirdImageSize = 60.0F;
	
	
	public void SetListener(KZHomeViewListener listener){
		mListener = listener;
	}
	
	public KZHomeView(Context context, View rootview){
		super(context, rootview);
	}
	

	/**
	 * Only f affects sizes here; wf is just logged. With f = 2.0 the panel is 1000 px tall when
	 * the third-party row shows and 700 px when it does not, and both image buttons get a height
	 * of 360 px. The quick and account image buttons get their click listener here rather than in
	 * initListener, so they ignore taps until this method has run.
	 */
	@Override
	protected void adjustViewsLayout(float f, float wf) {
		scale = f;
		if(hasThrid){
			mViewHeight = (int) (500 * f);
		}else{
			mViewHeight = (int) (350 * f);
		}
        Log.d("adjustViewsLayout", "f :" + f + "  wf :" + wf);
		ViewGroup.LayoutParams p = quickBtn.getLayoutParams();
		p.height = (int) (180 * f);
		quickBtn.setLayoutParams(p);
		quickBtn.setOnClickListener(this);

		p = logonBtn.getLayoutParams();
		p.height = (int) (180 * f);
		logonBtn.setLayoutParams(p);
		logonBtn.setOnClickListener(this);
	}
	
	
	
	/**
	 * Every findViewById resolves its id by resource name through KZSDKResourceReader, so each
	 * name must exist in the layout held by mView. The temp, third-party and phone rows and the
	 * password button get this object as their click listener; the two image buttons are wired
	 * later in adjustViewsLayout.
	 */
	@Override
	protected void initListener() {
		topView = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_reg_logon_image"));
		quickBtn = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_reg_quick_button"));
		regBtn = (Button) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_reg_pass_button"));
		logonBtn = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_reg_hand_button"));
		
		mThirdLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_third_layout"));
		
		mTempLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_temp_layout"));
		mWeiXinLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_wechat_layout"));
		mWeiBoLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_weibo_layout"));
		mQQLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_qq_layout"));
		mPhoneLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_phone_layout"));
		
		mTmepImage = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_img_temp"));
		mWeiXinImage = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_icon_wechat"));
		mWeiBoImage = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_icon_weibo"));
		mQQImage = (ImageView) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "home_icon_qq"));
		
		mTempLayout.setOnClickListener(this);

		mWeiXinLayout.setOnClickListener(this);
		
		mWeiBoLayout.setOnClickListener(this);
		
		mQQLayout.setOnClickListener(this);
		
		mPhoneLayout.setOnClickListener(this);
		
		regBtn.setOnClickListener(this);
		
		// Each flag is compared with the string "1", and any other value hides the item. When the
		// master flag is off, the whole row goes and the three per-channel flags are never
		// consulted, so each child keeps the visibility the layout gives it.
		if(KZMobGameInstance.SHOW_STATUS.equals("1")){
			mThirdLayout.setVisibility(View.VISIBLE);
			hasThrid = true;
			if(KZMobGameInstance.SHOW_WX.equals("1")){
				mWeiXinLayout.setVisibility(View.VISIBLE);
			}else{
				mWeiXinLayout.setVisibility(View.GONE);
			}
			if(KZMobGameInstance.SHOW_WB.equals("1")){
				mWeiBoLayout.setVisibility(View.VISIBLE);
			}else{
				mWeiBoLayout.setVisibility(View.GONE);
			}
			if(KZMobGameInstance.SHOW_QQ.equals("1")){
				mQQLayout.setVisibility(View.VISIBLE);
			}else{
				mQQLayout.setVisibility(View.GONE);
			}
		}else{
			mThirdLayout.setVisibility(View.GONE);
			hasThrid = false;
		}
		
		
	}
	
	/**
	 * Three guards must pass: a listener must exist, SystemUtils.isFastClick must return true, and
	 * KZSDKRequest must not be mid-request. A tap while a request runs is therefore dropped and no
	 * log is sent. Both the quick image button and the temp row end up here and share
	 * Constant.LOGON_TYPE_YK.
	 */
	private void OnQuickBtnClick(){
		if(mListener != null && SystemUtils.isFastClick() && !KZSDKRequest.IS_REQUESTING){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_YK);
			mListener.OnQuickLogon();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u767b\u9646");
			mLogModel.setLogonType("\u6e38\u5ba2\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	/**
	 * Unlike the quick and third-party handlers, this one has no fast-click or in-flight request
	 * check, so every tap with a listener set reaches the listener and sends a log.
	 */
	private void OnHandGameBtnClick(){
		if(mListener != null){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_KZ);
			mListener.OnAccountHandLogon();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u767b\u9646");
			mLogModel.setLogonType("\u7a7a\u4e2d\u5e10\u53f7\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	/**
	 * Only forwards to the listener. It neither sets a logon type nor logs an event, so the type
	 * stored on KZMobGameInstance stays whatever an earlier click set.
	 */
	private void OnPassLogonBtnClick(){
		if(mListener != null){
			mListener.OnAccountPassLogon();
		}
	}
	
	/**
	 * The three third-party handlers use the same guards as the quick button. They differ only in
	 * the logon type constant, the listener callback and the log label.
	 */
	private void OnThirdQQLogonClick(){
		if(mListener != null && SystemUtils.isFastClick() && !KZSDKRequest.IS_REQUESTING){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_QQ);
			mListener.OnThirdQQLogon();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u767b\u9646");
			mLogModel.setLogonType("QQ\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	private void OnThirdWeiBoLogonClick(){
		if(mListener != null && SystemUtils.isFastClick() && !KZSDKRequest.IS_REQUESTING){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_WB);
			mListener.OnThirdWeiBoLogon();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u767b\u9646");
			mLogModel.setLogonType("\u5fae\u535a\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	private void OnThirdWeiXinLogonClick(){
		if(mListener != null && SystemUtils.isFastClick() && !KZSDKRequest.IS_REQUESTING){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_WX);
			mListener.OnThirdWeiXinLogon();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u767b\u9646");
			mLogModel.setLogonType("\u5fae\u4fe1\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	/**
	 * Shares the Constant.LOGON_TYPE_KZ logon type with the account button; the event log names are what set
	 * the two apart.
	 */
	private void OnPhoneLogonClick(){
		// Like the account button, this has no fast-click or in-flight request guard.
		if(mListener != null){
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_KZ);
			mListener.OnPhoneLayout();
			WriteLogModel mLogModel = new WriteLogModel();
			mLogModel.setEventName("\u70b9\u51fb\u624b\u673a\u767b\u9646");
			mLogModel.setLogonType("\u624b\u673a\u767b\u9646");
			KZMobGameInstance.getGameInstance().sendEventLog(mLogModel);
		}
	}
	
	/**
	 * Has one callback per login entry. The temp row calls OnQuickLogon, the same callback as the
	 * quick button.
	 */
	public interface KZHomeViewListener{
		public void OnQuickLogon();
		public void OnAccountPassLogon();
		public void OnAccountHandLogon();
		public void OnThirdQQLogon();
		public void OnThirdWeiBoLogon();
		public void OnThirdWeiXinLogon();
		public void OnThirdTempLogon();
		public void OnPhoneLayout();
    }


	/**
	 * Ids are looked up by name on every click and compared in order, so the first matching branch
	 * wins. A view whose id matches none of these names is ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == KZSDKResourceReader
				.getId(mContext, "kz_reg_quick_button")){
			OnQuickBtnClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "kz_reg_hand_button")){
			OnHandGameBtnClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "kz_reg_pass_button")){
			OnPassLogonBtnClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "home_temp_layout")){
			OnQuickBtnClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "home_wechat_layout")){
			OnThirdWeiXinLogonClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "home_weibo_layout")){
			OnThirdWeiBoLogonClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "home_qq_layout")){
			OnThirdQQLogonClick();
		}else if(v.getId() == KZSDKResourceReader
				.getId(mContext, "home_phone_layout")){
			OnPhoneLogonClick();
		}
		
	}

}
