/*
 * First step of a password change: it shows the account's bound mobile number, or its email when
 * no mobile is stored, lets the user request a verification code and enter it. Back, close,
 * get-code and submit clicks go to a KZModifyPwdFirstViewListener. The base constructor calls
 * initListener to bind the child views and wire clicks, then adjustViewsLayout to scale them.
 * setListener must follow construction, and until it does every click is dropped by the null
 * checks. setGetCodeTip and setGetCodeEnabled let the owner change the get-code control's text and
 * clickability.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZModifyPwdFirstView extends KZMobBaseView implements View.OnClickListener {
	/**
	 * Callback contract for the owner; OnModifyPwdFirstSubmit receives the shown contact first and
	 * the typed code second.
	 */
	public interface KZModifyPwdFirstViewListener {
		public void OnModifyPwdFirstBackClick();
		public void OnModifyPwdFirstCloseClick();
		public void OnModifyPwdFirstSubmit(String phone, String code);
		public void OnModifyPwdFirstGetCode(String mobileNumber);
	}
	
	private RelativeLayout mCaption;
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private TextView  mMobileCaption;
	private TextView  mMobileNumber;
	private RelativeLayout mInputLayout;
	private TextView  mCodeGet;
	private EditText  mCode;
	private Button    mNextBtn;
	
	private KZModifyPwdFirstViewListener mListener;
	
	public KZModifyPwdFirstView(Context context, View v) {
		super(context, v);
	}	
	
	public void setListener(KZModifyPwdFirstViewListener listener) {
		mListener = listener;
	}

	private void OnBackClick() {
		if(mListener != null) {
			mListener.OnModifyPwdFirstBackClick();
		}
	}

	private void OnCloseClick() {
		if(mListener != null) {
			mListener.OnModifyPwdFirstCloseClick();
		}
	}

	/**
	 * Nothing happens without a listener. Otherwise the typed code must be non-empty, while the
	 * contact text is passed as shown, even if empty.
	 */
	private void OnSubmitClick() {
		if(mListener != null) {
			// Here phone holds the typed code and code holds the displayed contact, so the call
			// below passes the contact first, matching the interface's (phone, code) order.
			String phone = mCode.getEditableText().toString();
			String code = mMobileNumber.getText().toString();

			if(phone.length() > 0) {
				mListener.OnModifyPwdFirstSubmit(code, phone);
			}
			else {
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void setGetCodeTip(String tip) {
		mCodeGet.setText(tip);
	}
	
	public void setGetCodeEnabled(boolean b) {
		mCodeGet.setEnabled(b);
	}
	
	private void OnGetCode(String mobileNumber) {
		if(mListener != null) {
			mListener.OnModifyPwdFirstGetCode(mobileNumber);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through KZSDKResourceReader on every click rather than being
		// compile-time constants, so dispatch is an if-chain instead of a switch.
		if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_first_back_image")) {
			OnBackClick();
		}
		else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_first_close_image")) {
			OnCloseClick();
		}
		else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_first_complete_button")) {
			OnSubmitClick();
		}
		else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_first_code_get")) {
			// The argument is whatever the contact field shows, which is the email when no mobile
			// is bound.
			OnGetCode(mMobileNumber.getText().toString());
		}
	}

	protected void initListener() {
		mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_caption"));
		mBackImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_back_image"));
		mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_close_image"));
		mMobileCaption = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_mobile_caption"));
		mMobileNumber = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_mobile_number"));
		mInputLayout = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_frame_image"));
		mCodeGet = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_code_get"));
		mCode = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_code"));
		mNextBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_first_complete_button"));
		
		// Mobile takes priority over email; if both are null or empty, the caption and contact
		// fields keep their layout text.
		String user = KZMobGameInstance.getMobile();
		
		if(user != null && user.length() > 0) {
			mMobileCaption.setText("当前安全手机:");
			mMobileNumber.setText(KZMobGameInstance.getMobile());
		}
		else {
			user = KZMobGameInstance.getEmail();
			if(user != null && user.length() > 0) {
				mMobileCaption.setText("当前安全邮箱:");
				mMobileNumber.setText(KZMobGameInstance.getEmail());
			}
		}
		
		// 设置监听
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mCodeGet.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	protected void adjustViewsLayout(float rate, float rateWidth) {
		ViewGroup.LayoutParams layoutParams;
		
		// The dialog reports 480 reference units of height, for example 960 px at rate 2.0; the
		// width stays as the base class left it.
		mViewHeight = (int)(480.0f * rate);
		
		// 标题栏
		layoutParams = mCaption.getLayoutParams();
		layoutParams.height = (int)(VIEW_CAPTION_HEIGHT * rate);
		mCaption.setLayoutParams(layoutParams);
		
		// 标题栏图标
		layoutParams = mBackImg.getLayoutParams();
		layoutParams.width = (int)(VIEW_CAPTOIN_ICON_WIDTH * rate);
		layoutParams.height = (int)(VIEW_CAPTOIN_ICON_WIDTH * rate);
		mBackImg.setLayoutParams(layoutParams);
		
		layoutParams = mCloseImg.getLayoutParams();
		layoutParams.width = (int)(VIEW_CAPTOIN_ICON_WIDTH * rate);
		layoutParams.height = (int)(VIEW_CAPTOIN_ICON_WIDTH * rate);
		mCloseImg.setLayoutParams(layoutParams);
		
		// 输入框区域
		layoutParams = mInputLayout.getLayoutParams();
		layoutParams.height = (int)(VIEW_INPUT_EDIT_HEIGHT * rate);
		mInputLayout.setLayoutParams(layoutParams);
	
		// 下一步按钮
		layoutParams = mNextBtn.getLayoutParams();
		// Button width follows the width ratio while its height follows the height ratio, so on a
		// 1080x1920 screen it is 945 x 150 px.
		layoutParams.width = (int)(VIEW_BUTTON_WIDTH * rateWidth);
		layoutParams.height = (int)(VIEW_BUTTON_HEIGHT * rate);
		mNextBtn.setLayoutParams(layoutParams);
	}
}
