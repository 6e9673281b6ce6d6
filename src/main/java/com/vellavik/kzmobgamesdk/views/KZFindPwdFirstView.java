/*
 * Runs the first step of password recovery by showing the account's security phone or email. On
 * the phone path it collects a verification code; on the email path it tells the user a reset link
 * was sent. initListener binds the widgets and fills the labels from KZMobGameInstance, hiding the
 * code input when only an email is present. A TextWatcher on the code field re-runs setButtonType
 * so the next button's enabled state follows the input. onClick routes back, close, get-code and
 * next to private handlers, which forward to the KZFindPwdFirstViewListener only when one is set.
 * Callers can change the get-code text and its enabled state through two public setters.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

/**
 * 找回密码第一步
 * 
 */
public class KZFindPwdFirstView extends KZMobBaseView implements View.OnClickListener
{
	/**
	 * 找回密码第一步 事件监听接口
	 * 
	 */
	public interface KZFindPwdFirstViewListener
	{
		/**
		 * 关闭按钮响应事件
		 * 
		 */
		public void OnFindPwdFirstCloseClick();
		
		/**
		 * 返回按钮响应事件
		 * 
		 */
		public void OnFindPwdFirstBackClick();
		
		/**
		 * 提交按钮响应事件
		 * 
		 */
		public void OnFindPwdFirstSubmit(String account, String code);
		
		/**
		 * 取得验证码按钮响应事件
		 * 
		 */
		public void OnFindPwdFirstGetCode(String account);
		
		/**
		 * 邮箱链接点击按钮响应事件
		 * 
		 */
		public void OnFindPwdFirstEmailClick();
	}
	
	private KZFindPwdFirstViewListener 	mListener;//找回密码第一步 监听器
	private RelativeLayout 				mCaption;//标题布局
	private ImageView 					mBackImg;//返回按钮
	private ImageView 					mCloseImg;//关闭按钮
	private TextView					mTipText;//显示内容文本
	private TextView					mMobileNumber;//显示手机号码的文本
	private RelativeLayout				mInputLayout;//验证码输入框背景
	private TextView					mCodeGet;//获取验证码文本
	private EditText					mCode;//验证码
	private Button 						mNextBtn;//下一步按钮

	/**
	 *  构造器
	 *  
	 */
	public KZFindPwdFirstView(Context context, View rootView) 
	{
		super(context, rootView);
		//设置当前用户的手机号或邮箱地址
		String _mob = KZMobGameInstance.getMobile();
		// These lines run after super returns and use mTipText and mMobileNumber, so initListener
		// must already have bound them. Unlike initListener, which accepts any non-empty value,
		// this code checks the format. A phone that passes SystemUtils.isMobileNumber sets the
		// same text again. Otherwise an email that passes SystemUtils.isEMail replaces the
		// reset-link message with the bare address. If neither passes, the text set by
		// initListener stays.
		if (_mob != null && SystemUtils.isMobileNumber(_mob))
		{
			mTipText.setText("当前安全手机:");
			mMobileNumber.setText(_mob);
		}
		else
		{
			_mob = KZMobGameInstance.getEmail();
			if (_mob != null && SystemUtils.isEMail(_mob))
			{
				mTipText.setText("当前安全邮箱:");
				mMobileNumber.setText(_mob);
			}
		}
	}
	
	/**
	 * 设置监听器
	 * 
	 */
	public void setListener(KZFindPwdFirstViewListener listener)
	{
		mListener = listener;
	}

	@Override
	protected void initListener() 
	{
		//获取控件对象
		mCaption 	= (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_caption"));
		mBackImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_back_image"));
		mCloseImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_close_image"));
		mTipText 	= (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_tip"));
		mMobileNumber=(TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_mobile_number"));
		mInputLayout= (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_frame_image"));
		mCodeGet	= (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_code_get"));
		mCode 		= (EditText) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_code"));
		// Every edit of the code re-runs setButtonType, so the next button follows the field's
		// content as the user types.
		mCode.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				setButtonType();
			}});
		
		mNextBtn 	= (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_findpwd_first_complete_button"));
		//找回密码中的文本提示
		TextView _desc = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "find_pwd_desc"));
		//设置当前用户的手机号或邮箱地址
		String _phone = KZMobGameInstance.getMobile();
		// A phone takes priority over an email. On the email path the description becomes
		// INVISIBLE, keeping its space, while the input becomes GONE; that GONE state is what
		// later switches the next button into email mode. If neither value is non-empty, both
		// views keep the visibility the layout gives them.
		if (_phone != null && _phone.length() > 0)
		{
			mTipText.setText("当前安全手机:");
			mMobileNumber.setText(_phone);
			_desc.setVisibility(View.VISIBLE);
			mInputLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			String _mail = KZMobGameInstance.getEmail();
			if (_mail != null && _mail.length() > 0)
			{
				mTipText.setText("当前安全邮箱:");
				String _mailText = "已给您的邮箱" + _mail + "发送了重置密码链接,请查收邮件点击链接进行重置\n";
				mMobileNumber.setText(_mailText);
				_desc.setVisibility(View.INVISIBLE);
				mInputLayout.setVisibility(View.GONE);
			}
		}
		// This must run after the visibility is set, because setButtonType reads mInputLayout. On
		// the email path the button is therefore red and enabled at once.
		setButtonType();
		//设置监听器
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mCodeGet.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	/**
	 * The button is red and enabled when the code is non-empty or the input is not visible, and
	 * gray and disabled otherwise. For example, on the phone path with an empty code it is gray;
	 * after typing "1" it turns red.
	 */
	private void setButtonType()
	{
		int length = mCode.getText().toString().length();
		if (length > 0 || mInputLayout.getVisibility() != View.VISIBLE)
		{
			mNextBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_red"));
			mNextBtn.setEnabled(true);
		}
		else
		{
			mNextBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_gray"));
			mNextBtn.setEnabled(false);
		}
	}
	/**
	 * For example, scale 2 gives a view height of 900, a caption of 160, an input frame of 160 and
	 * a next button of 150.
	 */
	@Override
	protected void adjustViewsLayout(float scale, float widthScale) 
	{
		mViewHeight = (int) (450 * scale);

		ViewGroup.LayoutParams params = null;
		//标题布局
		params = mCaption.getLayoutParams();
		params.height = (int) (80*scale);
		mCaption.setLayoutParams(params);

		//验证码输入框背景
		params = mInputLayout.getLayoutParams();
		params.height = (int)(80*scale);
		mInputLayout.setLayoutParams(params);
		
		//下一步按钮
		params = mNextBtn.getLayoutParams();
		params.height = (int) (75*scale);
		mNextBtn.setLayoutParams(params);
	}
	
	/**
	 * 返回按钮响应事件
	 * 
	 */
	private void OnBackClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			mListener.OnFindPwdFirstBackClick();
		}
	}
	
	/**
	 * 关闭按钮响应事件
	 * 
	 */
	private void OnCloseClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			mListener.OnFindPwdFirstCloseClick();
		}
	}
	
	/**
	 * 下一步按钮响应事件
	 * 
	 */
	private void OnSubmitClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			// The account is whatever the label shows, which on the phone path is the number set
			// earlier.
			String _code = mCode.getEditableText().toString();
			String _account = mMobileNumber.getText().toString();
			// The input's visibility selects the mode: code submission on the phone path, the
			// email callback when the input is hidden.
			if (mInputLayout.getVisibility() == View.VISIBLE)
			{
				if (_code.length() > 0)
				{
					mListener.OnFindPwdFirstSubmit(_account, _code);
				}
				else 
				{
					Toast.makeText(mContext, "验证码不能为空", 0).show();
				}
			}
			else 
			{
				// In email mode the code and account are not passed; only the email callback
				// fires.
				mListener.OnFindPwdFirstEmailClick();
			}

		}
	}
	
	/**
	 * 获取验证码按钮 点击文本设置
	 * 
	 * @param tip 显示文本
	 */
	public void setGetCodeTip(String tip)
	{
		// Lets callers replace the get-code label text from outside this view.
		mCodeGet.setText(tip);
	}
	
	/**
	 * 获取验证码按钮状态设置
	 * 
	 * @param enabled 是否可用
	 */
	public void setGetCodeEnabled(boolean enabled)
	{
		// Lets callers turn the get-code text's clickability on or off.
		mCodeGet.setEnabled(enabled);
	}
	
	/**
	 * 获取验证码按钮响应事件
	 * 
	 */
	private void OnGetCode(String account)
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			mListener.OnFindPwdFirstGetCode(account);
		}
	}

	/**
	 * Get-code passes the current label text as the account, the same value that next submits.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_findpwd_first_back_image"))
			//返回按钮
			OnBackClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_findpwd_first_close_image"))
			//关闭按钮
			OnCloseClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_findpwd_first_complete_button"))
			//提交按钮
			OnSubmitClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_findpwd_first_code_get"))
			//获取验证码按钮
			OnGetCode(mMobileNumber.getText().toString());
	}

}
