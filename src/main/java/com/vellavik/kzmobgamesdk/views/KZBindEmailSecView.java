/*
 * Drives a bind step screen where the player enters an email address, an image captcha and a
 * verification code. initListener looks up the child views by resource name and routes taps on the
 * captcha image, back, close, get-code and submit to onClick. onClick validates the inputs and
 * forwards them to the registered KZBindEmailSecViewListener. The host can push a new captcha
 * picture through setCodeImage and update the get-code label with setGetCodeTip and
 * setGetCodeEnabled, while adjustViewsLayout scales fixed design sizes to the screen.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

public class KZBindEmailSecView extends KZMobBaseView implements View.OnClickListener {
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private RelativeLayout mCaption;
	private LinearLayout mInputLayout;
	private RelativeLayout mCodeLayout;
	private EditText mEmail;
	private EditText mCodeText;
	private TextView mGetCode;
	private Button mNextButton;
	
	public KZBindEmailSecView(Context context, View parentView) {
		super(context, parentView);
	}
	
	/**
	 * OnBindEmailCodeGetClick carries the email and the typed captcha text. OnBindEmailSecSubmit
	 * carries only the email and the code.
	 */
	public interface KZBindEmailSecViewListener {
		public void OnBindEmailSecBackClick();
		public void OnBindEmailSecCloseClick();
		public void OnBindEmailCodeGetClick(String email, String codeimg);
		public void OnBindEmailSecSubmit(String email, String code);
		public void OnBindEmailCodeImgClick();
	}
	
	/**
	 * Null until setListener is called. Every handler checks it first, so without a listener
	 * clicks do nothing and no validation toasts appear.
	 */
	private KZBindEmailSecViewListener mListener;
	private RelativeLayout mCodeImgLayout;
	private EditText mCodeImgEdit;
	private ImageView mCodeImg;
	
	public void setListener(KZBindEmailSecViewListener listener){
		mListener = listener;
	}
	
	@Override
	protected void initListener() {
		mCaption = (RelativeLayout) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_caption"));
		mBackImg = (ImageView) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_back_image"));
		mCloseImg = (ImageView) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_close_image"));
		mInputLayout = (LinearLayout) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_frame_image"));
		mCodeLayout = (RelativeLayout) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_frame_image"));
		mEmail = (EditText) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_input_pwd_edit"));
		mCodeText = (EditText) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code"));
		mGetCode = (TextView) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_get"));
		mNextButton = (Button) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_complete_button"));
		// The captcha row, its text field and its image are looked up separately, so the image can
		// be clicked and its bitmap replaced on its own.
		mCodeImgLayout =(RelativeLayout) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_layout"));
		mCodeImgEdit =(EditText) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_input_imgcode_edit"));
		mCodeImg =(ImageView) mView.findViewById(
				KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_img"));
		
		// Only the captcha image and the four controls get click listeners. The edit fields are
		// only read when a button is handled.
		mCodeImg.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
	}

	@Override
	protected void adjustViewsLayout(float heightScale, float widthScale) {
		// For example, heightScale 2 gives a height of 900, an input block of 360, 160 for each
		// 80-pixel row and 90 for the icons. Only the button width uses widthScale.
		mViewHeight = (int)(450 * heightScale);
		
		ViewGroup.LayoutParams layoutParams;
		
		layoutParams = mCaption.getLayoutParams();
		layoutParams.height = (int)(80 * heightScale);
		mCaption.setLayoutParams(layoutParams);
		
		layoutParams = mBackImg.getLayoutParams();
		layoutParams.width = (int)(45 * heightScale);
		layoutParams.height = (int)(45 * heightScale);
		mBackImg.setLayoutParams(layoutParams);
		
		layoutParams = mCloseImg.getLayoutParams();
		layoutParams.width = (int)(45 * heightScale);
		layoutParams.height = (int)(45 * heightScale);
		mCloseImg.setLayoutParams(layoutParams);
		
		layoutParams = mInputLayout.getLayoutParams();
		layoutParams.height = (int)(180 * heightScale);
		mInputLayout.setLayoutParams(layoutParams);
		
		layoutParams = mCodeImgLayout.getLayoutParams();
		layoutParams.height = (int)(80 * heightScale);
		mCodeImgLayout.setLayoutParams(layoutParams);
		
		layoutParams = mEmail.getLayoutParams();
		layoutParams.height = (int)(80 * heightScale);
		mEmail.setLayoutParams(layoutParams);
		
		layoutParams = mCodeLayout.getLayoutParams();
		layoutParams.height = (int)(80 * heightScale);
		mCodeLayout.setLayoutParams(layoutParams);
		
		layoutParams = mNextButton.getLayoutParams();
		layoutParams.width = (int)(560 * widthScale);
		layoutParams.height = (int)(75 * heightScale);
		mNextButton.setLayoutParams(layoutParams);
	}

	private void OnBackClick() {
		if (mListener != null) {
			mListener.OnBindEmailSecBackClick();
		}
	}

	private void OnCloseClick() {
		if (mListener != null) {
			mListener.OnBindEmailSecCloseClick();
		}
	}
	
	/**
	 * Both setters dereference mGetCode, so they must not run before initListener has set it.
	 */
	public void setGetCodeTip(String text)
	{
		mGetCode.setText(text);
	}
	
	public void setGetCodeEnabled(boolean enable)
	{
		mGetCode.setEnabled(enable);
	}
	
	/**
	 * Checks run in order: an empty email first, then SystemUtils.isEMail, and each failure shows
	 * its own short toast. The captcha text is passed exactly as typed, even when empty, so the
	 * listener must cope with a blank captcha.
	 */
	private void onCodeGetClick() {
		if (mListener != null) {
			String email = mEmail.getEditableText().toString();
			String codeimg = mCodeImgEdit.getEditableText().toString();
			if(email != null&&email.length() > 0){
				if(SystemUtils.isEMail(email)){
					mListener.OnBindEmailCodeGetClick(email, codeimg);
				}
				else{
					Toast.makeText(mContext, "非法的邮箱账号", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "邮箱账号不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Validation stops at the first failure, in this order: empty email, malformed email, empty
	 * code. Each failure has its own short toast, and only input that passes all three reaches
	 * OnBindEmailSecSubmit.
	 */
	private void OnSubmitClick() {
		if (mListener != null) {
			String email = mEmail.getEditableText().toString();
			String code = mCodeText.getEditableText().toString();
			String codeimg = mCodeImgEdit.getEditableText().toString();
			if(email.length() > 0){
				if(SystemUtils.isEMail(email)){
					if(code.length() > 0){
						mListener.OnBindEmailSecSubmit(email, code);
					}else{
						Toast.makeText(mContext, "验证不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, "邮箱地址不合法", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void OnSubmitCodeImg() {
		if (mListener != null) {
			mListener.OnBindEmailCodeImgClick();
		}
	}
	
	/**
	 * Expects Base64 image data, decoded with DEFAULT flags. Malformed Base64 makes Base64.decode
	 * throw IllegalArgumentException. Bytes that are not a supported image make decodeByteArray
	 * return null, which clears the shown image.
	 */
	public void setCodeImage(String bigCode)
	{
		byte[] enBytes = Base64.decode(bigCode, Base64.DEFAULT);
		
		Bitmap mBitmap = BitmapFactory.decodeByteArray(enBytes, 0, enBytes.length);
		
		mCodeImg.setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click, and a view with none of these ids is ignored. A
		// tap on the captcha image maps to OnBindEmailCodeImgClick, not to a submit.
		if(v.getId() == KZSDKResourceReader.getId(mContext,"kz_bindemail_sec_back_image")){
			OnBackClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext,"kz_bindemail_sec_close_image")){
			OnCloseClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_get")){
			onCodeGetClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_complete_button")){
			OnSubmitClick();
		}else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_bindemail_sec_code_img")){
			OnSubmitCodeImg();
		}
	}
}
