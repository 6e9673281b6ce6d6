/*
 * Runs the second step of password recovery: it collects a new password twice and hands it to a
 * KZFindPwdSecViewListener. initListener binds the widgets and attaches TextWatchers to both
 * fields, so setButtonType enables the button only while both are non-empty. It also wires the
 * clicks and sets the button's starting state. On submit the password must be non-empty, pass
 * PwdCheckUtil.isLetterDigit and equal the repeated entry before the listener receives it; each
 * failure shows a short toast instead. Back and close are forwarded to the listener when one is
 * set.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.PwdCheckUtil;

/**
 * 找回密码第二步
 * 
 */
public class KZFindPwdSecView extends KZMobBaseView implements View.OnClickListener
{
	/**
	 * 找回密码第二步 事件监听接口
	 * 
	 */
	public interface KZFindPwdSecViewListener
	{
		/**
		 * 关闭按钮响应事件
		 * 
		 */
		public void OnFindPwdSecCloseClick();
		
		/**
		 * 返回按钮响应事件
		 * 
		 */
		public void OnFindPwdSecBackClick();
		
		/**
		 * 提交按钮响应事件
		 * 
		 */
		public void OnFindPwdSecSubmit(String pwd);
	}
	
	private KZFindPwdSecViewListener 	mListener;//找回密码第二步 监听器
	private RelativeLayout 				mCaption;//标题布局
	private ImageView 					mBackImg;//返回按钮
	private ImageView 					mCloseImg;//关闭按钮
	private LinearLayout				mInputLayout;//用户输入窗口背景
	private EditText					mPwdText;//输入修改密码
	private EditText					mAgainText;//再次输入修改密码
	private Button 						mNextButton;//修改按钮

	/**
	 * 构造器
	 * 
	 */
	public KZFindPwdSecView(Context context, View rootView) 
	{
		super(context, rootView);
	}
	
	/**
	 * 设置监听器
	 * 
	 */
	public void setListener(KZFindPwdSecViewListener listener)
	{
		mListener = listener;
	}

	@Override
	protected void initListener() 
	{
		//获取控件对象
		mCaption 	= (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_caption"));
		mBackImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_back_image"));
		mCloseImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_close_image"));
		mInputLayout= (LinearLayout)  mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_frame_image"));
		mPwdText 	= (EditText) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_input_pwd_edit"));
		// The enable rule depends on both fields, so each field's watcher rechecks both of them.
		mPwdText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				setButtonType();
			}});
		mAgainText 	= (EditText) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_input_again_edit"));
		mAgainText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				setButtonType();
			}});
		mNextButton = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_finduser_sec_complete_button"));
		//设置监听器
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		// This is called last so the button starts gray and disabled while both fields are empty.
		setButtonType();
	}

	/**
	 * Only checks that both fields are non-empty, not that they match. For example, "abc" and ""
	 * give gray and disabled, while "abc" and "a" give red and enabled.
	 */
	private void setButtonType()
	{
		String _pwd = mPwdText.getText().toString();
		String _again = mAgainText.getText().toString();
		if (_pwd.length() > 0 && _again.length() > 0)
		{
			mNextButton.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_red"));
			mNextButton.setEnabled(true);
		}
		else
		{
			mNextButton.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_gray"));
			mNextButton.setEnabled(false);
		}
	}
	/**
	 * For example, scale 1.0 gives a view height of 450, a 180 input frame holding two 80-high
	 * fields, and a 75-high button.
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

		//用户输入窗口背景
		params = mInputLayout.getLayoutParams();
		params.height = (int)(180*scale);
		mInputLayout.setLayoutParams(params);
		
		//密码输入框
		params = mPwdText.getLayoutParams();
		params.height = (int)(80*scale);
		mPwdText.setLayoutParams(params);
		
		//重复密码输入框
		params = mAgainText.getLayoutParams();
		params.height = (int)(80*scale);
		mAgainText.setLayoutParams(params);
		
		//提交按钮
		params = mNextButton.getLayoutParams();
		params.height = (int) (75*scale);
		mNextButton.setLayoutParams(params);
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
			mListener.OnFindPwdSecBackClick();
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
			mListener.OnFindPwdSecCloseClick();
		}
	}
	
	/**
	 * 提交按钮响应事件
	 * 
	 */
	private void OnSubmitClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			String _pwd = mPwdText.getEditableText().toString();
			String _again = mAgainText.getEditableText().toString();
			if (_pwd.length() > 0 && _again.length() > 0)
			{
				// Only the first entry is checked for format; the repeated entry is covered by the
				// equality test below.
				if(PwdCheckUtil.isLetterDigit(_pwd))
				{
					// The comparison is exact and case-sensitive, with no trimming.
					if (_pwd.equals(_again))
					{
						mListener.OnFindPwdSecSubmit(_pwd);
					}
					else 
					{
						// Clearing the fields fires both watchers, so the button turns gray and
						// disabled until both passwords are typed again.
						mAgainText.setText("");
						mPwdText.setText("");
						Toast.makeText(mContext, "两次输入密码不一致", 0).show();
					}
				}
				else 
				{
					Toast.makeText(mContext, "密码应由数字与字母组成", 0).show();
				}
			}
			else 
			{
				Toast.makeText(mContext, "密码不能为空", 0).show();
			}
		}
	}

	/**
	 * A view whose id matches none of the three names is ignored.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_finduser_sec_back_image"))
			//返回按钮
			OnBackClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_finduser_sec_close_image"))
			//关闭按钮
			OnCloseClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_finduser_sec_complete_button"))
			//修改按钮
			OnSubmitClick();
	}

}
