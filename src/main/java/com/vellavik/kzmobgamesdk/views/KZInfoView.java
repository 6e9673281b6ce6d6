/*
 * Builds the account info panel and picks one of two modes when initListener runs. If
 * KZMobGameInstance holds a non-empty shown account id or email, the panel shows the account and a
 * change-password link. Otherwise it treats the session as a third-party login: it hides that
 * link, shows a bind-phone entry and labels the account by the stored logon type. The chosen mode
 * is kept in isThridType and passed to the listener on logout. adjustViewsLayout scales the rows
 * and arrows, and onClick routes each tappable view to a KZInfoViewListener callback, doing
 * nothing while no listener is set.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZInfoView extends KZMobBaseView implements View.OnClickListener {

	private RelativeLayout mCaption;
	private ImageView mCloseImg;
	private LinearLayout mInfoLayout;
	private RelativeLayout mAccountLayout;
	private TextView mModifyPwd;
	private TextView mAccountText;
	private RelativeLayout mMobileLayout;
	private ImageView mMobileNextImg;
	private TextView mUnbindMobile;
	private TextView mMobileText;
	private RelativeLayout mEmailLayout;
	private ImageView mEmailNextImg;
	private TextView mUnbindEmail;
	private TextView mEmailText;
	private Button mLogoutBtn;
	private TextView mobileCaption;
	private TextView mBindPhoneBtn;
	/**
	 * True in the third-party mode chosen by initListener. onClick passes this value to
	 * onInfoLogout when the logout button is tapped.
	 */
	private boolean isThridType;

	private KZInfoViewListener mListener;
	private TextView versionCode;

	public KZInfoView(Context context, View root) {
		super(context, root);
	}

	public void setListener(KZInfoViewListener mInfoViewListener) {
		mListener = mInfoViewListener;
	}
	
	public void setisThridType(boolean isthird){
		isThridType = isthird;
	}
	
	public boolean getThridType(){
		return isThridType;
	}

	@Override
	protected void initListener() {
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_caption"));
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_close_image"));
		mInfoLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_frame_image"));
		mAccountLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_info_account_layout"));
		mModifyPwd = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_modify_pwd_text"));
		mAccountText = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_account"));

		mMobileLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_info_mobile_layout"));
		mMobileNextImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_mobile_next_img"));
		mUnbindMobile = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_unbind_mobile_text"));

		mMobileText = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_mobile"));

		mEmailLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_email_layout"));
		// Hidden from the start whatever the account state, yet its arrow and unbind text still
		// get click listeners below.
		mEmailLayout.setVisibility(View.GONE);
		mEmailNextImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_email_next_img"));
		mUnbindEmail = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_unbind_email_text"));

		mEmailText = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_email"));

		mLogoutBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_logout_button"));
		
		versionCode = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"sdk_version"));
		versionCode.setText(KZMobGameInstance.VERSION_CODE);
		
		mobileCaption = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_mobile_caption"));
		
		mBindPhoneBtn = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_bind_phone"));
		
		 mBindPhoneBtn.setOnClickListener(this);

		mCloseImg.setOnClickListener(this);
		mModifyPwd.setOnClickListener(this);
		mMobileNextImg.setOnClickListener(this);
		mUnbindMobile.setOnClickListener(this);
		mEmailNextImg.setOnClickListener(this);
		mUnbindEmail.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		
		mUnbindMobile.setVisibility(View.GONE);
		

		// The account and email values are dereferenced straight away, so both getters must return
		// non-null strings. An empty string counts as absent.
		String mobile = KZMobGameInstance.getMobile();

		String emial = KZMobGameInstance.getEmail();
		
		String account = KZMobGameInstance.getShowAccountId();
		// Account mode wins when either value is non-empty. For example, an empty account id with
		// a non-empty email still takes this branch and shows the empty account id.
		if(account.length() > 0|| emial.length() > 0){
			
		mAccountText.setText(KZMobGameInstance.getShowAccountId());
		setisThridType(false);
		mMobileLayout.setVisibility(View.GONE);
		mModifyPwd.setVisibility(View.VISIBLE);
		// The mobile label prefers the mobile number and falls back to the email, even though the
		// mobile row is hidden in this mode. onBindMobile later reads this label to decide isBind.
		if (mobile.length() > 0) {
			mMobileText.setText(mobile);
		} else if (emial.length() > 0) {
			mMobileText.setText(emial);
		}
		mLogoutBtn.setText("\u9000\u51fa\u767b\u5f55");
		}else{
			setisThridType(true);
			mModifyPwd.setVisibility(View.GONE);
			mobileCaption.setText("安全账号");
			mBindPhoneBtn.setVisibility(View.VISIBLE);
			mLogoutBtn.setText("退出登录");
			// If the logon type matches none of the three constants, the account label keeps
			// whatever text the layout gives it.
			if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_QQ)){
				mAccountText.setText("QQ");
			}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WB)){
				mAccountText.setText("微博");
			}else if(KZMobGameInstance.getLogonType().equals(Constant.LOGON_TYPE_WX)){
				mAccountText.setText("微信");
			}
		}
		
		
	}

	/**
	 * Heights scale with f, but the two arrow widths scale with wf. With f = 2 and wf = 1.5 each
	 * arrow is 70 px tall and 30 px wide, and the panel is 900 px tall.
	 */
	@Override
	protected void adjustViewsLayout(float f, float wf) {
		mViewHeight = (int) (450 * f);
		ViewGroup.LayoutParams p = mCaption.getLayoutParams();
		p.height = (int) (80 * f);
		mCaption.setLayoutParams(p);


		p = mInfoLayout.getLayoutParams();
		p.height = (int) (190 * f);
		mInfoLayout.setLayoutParams(p);

		p = mAccountLayout.getLayoutParams();
		p.height = (int) (80 * f);
		mAccountLayout.setLayoutParams(p);

		p = mMobileLayout.getLayoutParams();
		p.height = (int) (80 * f);
		mMobileLayout.setLayoutParams(p);

		p = mEmailLayout.getLayoutParams();
		p.height = (int) (80 * f);
		mEmailLayout.setLayoutParams(p);

		p = mMobileNextImg.getLayoutParams();
		p.height = (int) (35 * f);
		p.width = (int) (20 * wf);
		mMobileNextImg.setLayoutParams(p);

		p = mEmailNextImg.getLayoutParams();
		p.height = (int) (35 * f);
		p.width = (int) (20 * wf);
		mEmailNextImg.setLayoutParams(p);

		p = mLogoutBtn.getLayoutParams();
		p.height = (int) (75 * f);
		mLogoutBtn.setLayoutParams(p);
	}

	private void onCloseClick() {
		if (mListener != null) {
			mListener.onInfoCloseClick();
		}
	}

	private void onModifyPwd() {
		if (mListener != null) {
			mListener.onInfoModifyPwd();
		}
	}

	/**
	 * isBind is true only when the mobile label has text, which initListener sets from the mobile
	 * number or, failing that, the email. An empty label sends false to the listener.
	 */
	private void onBindMobile() {

		boolean isBind = false;
		String text = mMobileText.getText().toString();
		if (text != null && text.length() > 0) {
			isBind = true;
		}

		if (mListener != null) {
			mListener.onInfoBindMobile(isBind);
		}
	}

	/**
	 * Uses the same rule as onBindMobile, but reads the email label instead.
	 */
	private void onBindEmail() {
		boolean isBind = false;
		String text = mEmailText.getText().toString();
		if (text != null && text.length() > 0) {
			isBind = true;
		}

		if (mListener != null) {
			mListener.onInfoBindEmail(isBind);
		}
	}

	

	private void onLogoutClick(boolean type) {
		if (mListener != null) {
			mListener.onInfoLogout(type);
		}
	}
	
	private void onBindAccount(){
		if(mListener != null){
			mListener.onInfoBindAccount();
		}
	}

	public interface KZInfoViewListener {
		public void onInfoCloseClick();

		public void onInfoModifyPwd();

		public void onInfoBindMobile(boolean isbind);

		public void onInfoBindEmail(boolean isbind);

		public void onInfoLogout(boolean type);
		
		public void onInfoBindAccount();
		
	}

	/**
	 * The arrow and the unbind text of each row lead to the same handler. The logout button passes
	 * the mode chosen in initListener, so the listener receives true for a third-party session and
	 * false for an account one.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == KZSDKResourceReader
				.getId(mContext, "kz_info_close_image")) {
			onCloseClick();
		} else if (view.getId() == KZSDKResourceReader.getId(
				mContext, "kz_info_modify_pwd_text")) {
			onModifyPwd();
		} else if (view.getId() == KZSDKResourceReader
				.getId(mContext, "kz_info_modify_pwd_text")) {
			onModifyPwd();
		} else if (view.getId() == KZSDKResourceReader.getId(
				mContext, "kz_info_mobile_next_img")) {
			onBindMobile();
		} else if (view.getId() == KZSDKResourceReader.getId(
				mContext, "kz_info_unbind_mobile_text")) {
			onBindMobile();
		} else if (view.getId() == KZSDKResourceReader.getId(
				mContext, "kz_info_email_next_img")) {
			onBindEmail();
		} else if (view.getId() == KZSDKResourceReader.getId(
				mContext, "kz_info_unbind_email_text")) {
			onBindEmail();
		} else if (view.getId() == KZSDKResourceReader
				.getId(mContext, "kz_info_logout_button")) {
			onLogoutClick(getThridType());
		} else if (view.getId() == KZSDKResourceReader
				.getId(mContext, "kz_info_bind_phone")) {
			onBindAccount();
		}
	}
}
