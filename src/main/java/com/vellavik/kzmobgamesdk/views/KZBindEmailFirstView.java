/*
 * Drives a bind step screen that shows the player's stored mobile number and takes a verification
 * code. initListener looks up the child views by resource name, fills in the number from
 * KZMobGameInstance and routes clicks to onClick. onClick sends back, close, get-code and submit
 * to the registered KZBindEmailFirstViewListener. The host updates the get-code label and its
 * enabled state through setGetCodeTip and setGetCodeEnabled, and adjustViewsLayout scales fixed
 * design sizes to the screen.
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

public class KZBindEmailFirstView extends KZMobBaseView implements View.OnClickListener {
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private RelativeLayout mCaption;
	private TextView mMobileNumber;
	private RelativeLayout mInputLayout;
	private TextView mCodeGet;
	private EditText mCode;
	private Button mNextBtn;
	/**
	 * Receives all user actions. It stays null until setListener is called, and every handler
	 * checks it first, so before that clicks do nothing.
	 */
	private KZBindEmailFirstViewListener mListener;
	
	public KZBindEmailFirstView(Context context, View parantView) {
		super(context, parantView);
	}
	
	public void setListener(KZBindEmailFirstViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * Callbacks the host implements. The mobile number passed to them is the text shown on screen,
	 * which the user cannot type into.
	 */
	public interface KZBindEmailFirstViewListener {
		public void OnBindEmailFirstBackClick();
		public void OnBindEmailFirstCloseClick();
		public void OnBindEmailFirstSubmit(String mobileNumber, String code);
		public void OnBindEmailFirstGetCode(String mobileNumber);
	}
	
	private void OnBackClick() {
		if (mListener != null) {
			mListener.OnBindEmailFirstBackClick();
		}
	}
	
	private void OnCloseClick() {
		if (mListener != null) {
			mListener.OnBindEmailFirstCloseClick();
		}
	}
	
	/**
	 * Submits only when the code field holds at least one character, and whitespace counts, so " "
	 * passes. Without a listener nothing happens and no toast is shown either, because the
	 * mListener check wraps the validation.
	 */
	private void OnSubmitClick() {
		if (mListener != null) {
			String code = mCode.getEditableText().toString();
			String mobileNumber = mMobileNumber.getText().toString();
			if (code.length() > 0) {
				mListener.OnBindEmailFirstSubmit(mobileNumber, code);
			} else {
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Depends on initListener having set mCodeGet. Calling this earlier throws a
	 * NullPointerException.
	 */
	public void setGetCodeTip(String text)
	{
		mCodeGet.setText(text);
	}
	
	/**
	 * Android does not deliver clicks to a disabled view, so while the label is disabled,
	 * OnBindEmailFirstGetCode cannot fire.
	 */
	public void setGetCodeEnabled(boolean enable)
	{
		mCodeGet.setEnabled(enable);
	}
	
	private void OnGetCode(String mobileNumber) {
		if (mListener != null) {
			mListener.OnBindEmailFirstGetCode(mobileNumber);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Resource ids are resolved by name on every click rather than cached. A view that matches
		// none of these ids is ignored.
		if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_email_first_back_image")) {
			OnBackClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_email_first_close_image")) {
			OnCloseClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_email_first_complete_button")) {
			OnSubmitClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_email_first_code_get")) {
			// Requests a code for the number currently displayed, which initListener filled in
			// from KZMobGameInstance.getMobile().
			OnGetCode(mMobileNumber.getText().toString());
		}
	}

	@Override
	protected void initListener() {
		// Each lookup must find a view of the cast type. A missing view leaves a null that fails
		// later in setOnClickListener or adjustViewsLayout, and a view of another type throws
		// ClassCastException here.
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_caption"));
		mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_back_image"));
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_close_image"));
		mMobileNumber = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_mobile_number"));
		mInputLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_frame_image"));
		mCodeGet = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_code_get"));
		mCode = (EditText) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_code"));
		mNextBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_email_first_complete_button"));
		
		
		// The number is read only once, here. A later change to the stored mobile does not show
		// until initListener runs again.
		mMobileNumber.setText(KZMobGameInstance.getMobile());
		
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mCodeGet.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	protected void adjustViewsLayout(float heightScale, float widthScale) {
		// Each size is a design value times the scale, truncated by the int cast. For example,
		// heightScale 1.5 gives a height of 720, a caption of 120, and 67 for the 45-pixel icons
		// (67.5 truncated).
		mViewHeight = (int) (480 * heightScale);
		
		ViewGroup.LayoutParams layoutParams;
		
		layoutParams = mCaption.getLayoutParams();
		layoutParams.height = (int) (80 * heightScale);
		mCaption.setLayoutParams(layoutParams);
		
		layoutParams = mBackImg.getLayoutParams();
		layoutParams.width = (int) (45 * heightScale);
		layoutParams.height = (int) (45 * heightScale);
		mBackImg.setLayoutParams(layoutParams);
		
		layoutParams = mCloseImg.getLayoutParams();
		layoutParams.width = (int) (45 * heightScale);
		layoutParams.height = (int) (45 * heightScale);
		mCloseImg.setLayoutParams(layoutParams);
		
		layoutParams = mInputLayout.getLayoutParams();
		layoutParams.height = (int) (80 * heightScale);
		mInputLayout.setLayoutParams(layoutParams);
		
		// The button is the only view here whose width uses widthScale. At widthScale 0.5, its 560
		// becomes 280.
		layoutParams = mNextBtn.getLayoutParams();
		layoutParams.width = (int) (560 * widthScale);
		layoutParams.height = (int) (75 * heightScale);
		mNextBtn.setLayoutParams(layoutParams);
	}
}
