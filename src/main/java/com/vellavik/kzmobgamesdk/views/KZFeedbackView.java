/*
 * Shows a feedback form where the user picks one of three problem types, enters a contact and a
 * message, and submits them through a KZFeedbackViewListener. initListener binds the widgets,
 * routes every clickable one to onClick and marks the first type as selected. onClick dispatches
 * by comparing view ids, and each checkbox and its text label lead to the same handler. That
 * handler clears all three selections and then marks one, so exactly one type stays selected.
 * Submit turns the selection into "1", "2" or "3", checks both text fields, and then either calls
 * the listener or shows a short toast. Back and close are only forwarded, so they, like submit, do
 * nothing while no listener is set.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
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

/**
 * 用户反馈 
 * 
 */
public class KZFeedbackView extends KZMobBaseView implements View.OnClickListener
{
	/**
	 * 用户反馈页面事件监听接口
	 * 
	 */
	public interface KZFeedbackViewListener
	{
		/**
		 * 关闭按钮响应事件
		 * 
		 */
		public void onFeedbackCloseClick();
		
		/**
		 * 返回按钮响应事件
		 * 
		 */
		public void onFeedbackBackClick();
		
		/**
		 * 提交按钮响应事件
		 * 
		 */
		public void onFeedbackSubmitClick(String type, String contact, String content);
	}
	
	/**
	 * Set through setListener and may stay null; back, close and submit each check for null before
	 * calling it.
	 */
	private KZFeedbackViewListener	mListener;//反馈页面监听器
	private RelativeLayout 	mCaption;//标题布局
	private ImageView 		mBackImg;//返回按钮
	private ImageView 		mCloseImg;//关闭按钮
	private LinearLayout	mItemLayout;//选项布局
	private ImageView		mChkGameImg;//游戏进不去 单选框
	private ImageView		mChkBuyImg;//购买后道具获取失败 单选框
	private ImageView		mChkPwdImg;//忘记密码或密码修改失败 单选框
	private TextView		mGameText;//游戏进不去 文本
	private TextView		mBuyText;//购买后道具获取失败 文本
	private TextView		mPwdText;//忘记密码或密码修改失败 文本
	private EditText		mContacText;//联系方式 文本
	private EditText		mContentText;//反馈意见 文本
	private Button 			mSubmitBtn;//提交按钮

	public KZFeedbackView(Context context, View rootView) 
	{
		super(context, rootView);
	}
	
	public void setListener(KZFeedbackViewListener listener)
	{
		mListener = listener;
	}

	/**
	 * The id names resolved here must match the names compared in onClick, or a widget's clicks
	 * reach onClick but fall through every branch.
	 */
	@Override
	protected void initListener() 
	{
		//获取控件对象
		mCaption 	= (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_caption"));
		mBackImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_back_image"));
		mCloseImg 	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_close_image"));
		mItemLayout = (LinearLayout)	mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_layout"));
		mChkGameImg	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_game_checkbox"));
		mChkBuyImg	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_feedback_item_buy_checkbox"));
		mChkPwdImg	= (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_pwd_checkbox"));
		mGameText	= (TextView)	 mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_game_text"));
		mBuyText	= (TextView)	 mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_buy_text"));
		mPwdText	= (TextView)	 mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_item_pwd_text"));
		mContacText = (EditText)  mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_contact"));
		mContentText= (EditText)  mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_content"));
		mSubmitBtn 	= (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_feedback_button"));
		
		//设置监听器
		mBackImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mChkGameImg.setOnClickListener(this);
		mChkBuyImg.setOnClickListener(this);
		mChkPwdImg.setOnClickListener(this);
		mGameText.setOnClickListener(this);
		mBuyText.setOnClickListener(this);
		// Both the checkbox images and their text labels get this class as listener, so tapping
		// either one selects the option.
		mPwdText.setOnClickListener(this);
		//默认选中第一项
		mChkGameImg.setSelected(true);
	}

	/**
	 * Each size is a design value times a scale, truncated to int. For example, scale 1.5 gives a
	 * view height of 840, a caption of 120, 67 by 67 back and close icons (67.5 truncated) and a
	 * submit height of 112.
	 */
	@Override
	protected void adjustViewsLayout(float scale, float widthScale) 
	{
		mViewHeight = (int) (560 * scale);

		ViewGroup.LayoutParams params = null;
		//标题布局
		params = mCaption.getLayoutParams();
		params.height = (int) (80 * scale);
		mCaption.setLayoutParams(params);

		//返回按钮
		params = mBackImg.getLayoutParams();
		params.width = (int) (45 * scale);
		params.height = (int) (45 * scale);
		mBackImg.setLayoutParams(params);

		//关闭按钮
		params = mCloseImg.getLayoutParams();
		params.width = (int) (45 * scale);
		params.height = (int) (45 * scale);
		mCloseImg.setLayoutParams(params);

		//提交按钮
		params = mSubmitBtn.getLayoutParams();
		// The submit width is the only size here that uses widthScale; every height uses scale.
		params.width = (int) (560 * widthScale);
		params.height = (int) (75 * scale);
		mSubmitBtn.setLayoutParams(params);
	}
	
	/**
	 * 游戏进不去 选择框响应事件
	 * 
	 */
	private void onChkGameClick()
	{
		// Clearing first keeps the three checkboxes acting as one radio group, with only the
		// tapped option left selected.
		clearRadioSelected();
		mChkGameImg.setSelected(true);
	}
	
	/**
	 * 购买后道具获取失败 选择框响应事件
	 * 
	 */
	private void onChkBuyClick()
	{
		clearRadioSelected();
		mChkBuyImg.setSelected(true);
	}
	
	/**
	 * 忘记密码或密码修改失败 选择框响应事件
	 * 
	 */
	private void onChkPwdClick()
	{
		clearRadioSelected();
		mChkPwdImg.setSelected(true);
	}
	
	/**
	 * 清除RadioBox的选定状态
	 * 
	 */
	private void clearRadioSelected()
	{
		mChkGameImg.setSelected(false);
		mChkBuyImg.setSelected(false);
		mChkPwdImg.setSelected(false);
	}
	
	/**
	 * 返回按钮响应事件
	 * 
	 */
	private void onBackClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			mListener.onFeedbackBackClick();
		}
	}
	
	/**
	 * 关闭按钮响应事件
	 * 
	 */
	private void onCloseClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			mListener.onFeedbackCloseClick();
		}
	}
	
	/**
	 * 提交按钮响应事件
	 * 
	 */
	private void onSubmitClick()
	{
		//回调监听接口的方法
		if (mListener != null)
		{
			// "1" is the default and covers the first option; the buy box gives "2" and the
			// password box "3". For example, after tapping the purchase label only mChkBuyImg is
			// selected, so "2" is sent.
			String _checkID = "1";
			if (mChkBuyImg.isSelected())
				_checkID = "2";
			else if (mChkPwdImg.isSelected())
				_checkID = "3";
			String _qq 		= mContacText.getEditableText().toString();
			String _content	= mContentText.getEditableText().toString();
			
			// The contact is checked before the content, so with both fields empty only the
			// contact toast appears. Values are not trimmed, so a single space counts as filled
			// in.
			if (_qq != null && _qq.length() > 0)
			{
				if (_content != null && _content.length() > 0)
				{
					mListener.onFeedbackSubmitClick(_checkID, _qq, _content);
				}
				else 
				{
					// The 0 passed here is the value of Toast.LENGTH_SHORT.
					Toast.makeText(mContext, "反馈意见不能为空", 0).show();
				}
			}
			else 
			{
				Toast.makeText(mContext, "联系方式不能为空", 0).show();
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// Each branch resolves the id by name again. A view whose id matches none of the names is
		// ignored.
		if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_back_image"))
			//返回按钮
			onBackClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_close_image"))
			//关闭按钮
			onCloseClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_game_checkbox"))
			//游戏进不去单选框
			onChkGameClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_game_text"))
			//游戏进不去文本
			onChkGameClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_buy_checkbox"))
			//购买后道具获取失败单选框
			onChkBuyClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_buy_text"))
			//购买后道具获取失败文本
			onChkBuyClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_pwd_checkbox"))
			//忘记密码或密码修改失败单选框
			onChkPwdClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_item_pwd_text"))
			//忘记密码或密码修改失败文本
			onChkPwdClick();
		else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_feedback_button"))
			//提交按钮
			onSubmitClick();
	}

}
