/*
 * Drives a form that collects an account name and a verification code, with back, close, get-code
 * and submit controls. initListener finds the widgets by resource name, attaches watchers that
 * keep the submit button enabled and red only while both fields hold text, and sends every click
 * through onClick to a KZFindUserViewListener. adjustViewsLayout scales fixed heights by the
 * factor it is given and relies on the widgets initListener found, so it must run after it. When
 * the listener is asked for a code, the host returns the picture as Base64 text through
 * setCodeImage.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZFindUserView extends KZMobBaseView implements View.OnClickListener {
	/**
	 * Receives all four user actions; each private handler checks it for null, so with no listener
	 * set the clicks are ignored.
	 */
	private KZFindUserViewListener mListener;
	private RelativeLayout mCaption;
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private LinearLayout mInputLayout;
	private EditText mAccountEdit;
	private View mSepLayout;
	private RelativeLayout mCodeLayout;
	private EditText mCodeEdit;
	private ImageView mCodeImg;
	private Button mSubBtn;
	
	private float mf;

	/**
	 * Callbacks for the host: back and close taps, a submit carrying the typed account and code,
	 * and a tap on the code image asking for a new code.
	 */
	public interface KZFindUserViewListener {
		public abstract void OnFindUserBackClick();

		public abstract void OnFindUserCloseClick();

		public abstract void OnFindUserClick(String account, String code);
		
		public abstract void OnFindUserGetCodeClick();
	}

	public KZFindUserView(Context context, View parentView) {
		super(context, parentView);
	}

	public void setListener(KZFindUserViewListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void initListener() {
		mCaption = (RelativeLayout) mView
				.findViewById(KZSDKResourceReader.getId(mContext,
						"kz_find_user_caption"));// 名称
		mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_back_image"));// 返回
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_close_image"));// 关闭
		mInputLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_find_user_frame_image"));// 输入背景
		mAccountEdit = (EditText) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_find_user_input_account_edit"));// 帐号
		mSepLayout = mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_input_code_sep_layout"));// 验证码分隔
		mCodeLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_find_user_input_code_layout"));// 验证码
		mCodeEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_input_code_edit"));
		mCodeImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_input_code_get"));// 申请验证码
		mSubBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_find_user_button"));// 提交
		// Both watchers act only after each edit, recomputing the button state from the full text
		// of both fields.
		mAccountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setButtonType();
			}

		});
		mCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setButtonType();
			}

		});
		mCodeImg.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		// Called once here so the button state matches the fields before the first edit.
		setButtonType();
	}

	private void setButtonType() {
		String account = mAccountEdit.getText().toString();
		String code = mCodeEdit.getText().toString();
		// Both fields must be non-empty: account "a" with an empty code leaves the button gray and
		// disabled.
		if (account.length() > 0 && code.length() > 0) {
			mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(
					mContext, "kz_mob_btn_red"));
			mSubBtn.setEnabled(true);
		} else {
			mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(
					mContext, "kz_mob_btn_gray"));
			mSubBtn.setEnabled(false);
		}
	}

	@Override
	protected void adjustViewsLayout(float f, float wf) {
		this.mf = f;
		// Heights are fixed design units times f, truncated by the int cast: with f = 1.33 the
		// caption's 80 becomes 106 pixels.
		mViewHeight = (int) (450 * f);
		ViewGroup.LayoutParams params = null;
		params = mCaption.getLayoutParams();
		params.height = (int) (80 * f);
		mCaption.setLayoutParams(params);

		params = mInputLayout.getLayoutParams();
		params.height = (int) (180 * f);
		mInputLayout.setLayoutParams(params);

		params = mAccountEdit.getLayoutParams();
		params.height = (int) (80 * f);
		mAccountEdit.setLayoutParams(params);

		params = mCodeLayout.getLayoutParams();
		params.height = (int) (80 * f);
		mCodeLayout.setLayoutParams(params);

		params = mSubBtn.getLayoutParams();
		params.height = (int) (75 * f);
		mSubBtn.setLayoutParams(params);
	}

	private void OnLogonButtonClick() {
		if (this.mListener != null) {
			String userName = mAccountEdit.getEditableText().toString();
			String code = mCodeEdit.getEditableText().toString();
			// Only the account is checked here; an empty code is passed on, though the disabled
			// button already blocks taps until both fields hold text.
			if (userName.length() > 0) {
				mListener.OnFindUserClick(userName, code);
			} else {
				// The toast says the user name cannot be empty.
				Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setCodeImage(String imageString) {
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not a readable image, which leaves the image view empty.
		byte[] temp = Base64.decode(imageString, Base64.DEFAULT);
		Bitmap bmpBitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
		mCodeImg.setImageBitmap(bmpBitmap);
	}
	
	private void OnGetCodeClick(){
		if(mListener != null){
			mListener.OnFindUserGetCodeClick();
		}
	}

	private void OnBackClick() {
		if (this.mListener != null) {
			mListener.OnFindUserBackClick();
		}
	}

	private void OnCloseClick() {
		if (this.mListener != null) {
			mListener.OnFindUserCloseClick();
		}
	}

	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name on each click and matched against the tapped view; an
		// id matching none of the four is ignored.
		if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_find_user_button")) {
			OnLogonButtonClick();
		} else if(v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_find_user_input_code_get")){
			OnGetCodeClick();
		}else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_find_user_back_image")) {
			OnBackClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_find_user_close_image")) {
			OnCloseClick();
		}
	}
}
