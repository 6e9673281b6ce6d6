/*
 * Shows a short success message with an optional left image, and for some messages asks a
 * KZRegSuccViewListener to start a 5000 ms timer. The public flags IsUnBindEmailOrPhone, IsBind
 * and IsLogin record which kind of message was set last, for callers to read. setContent and
 * setLoginTipAccount request the timer, while setTipAccount and setBindTipAccount only set the
 * text.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZRegSuccView extends KZMobBaseView
{
	private ImageView mLeftImage;
	private TextView mTip;
	private KZRegSuccViewListener mListener;
	/**
	 * Milliseconds passed to OnRegSuccTipStartTimer; this view does not run the timer itself.
	 */
	private static final int TIP_FINISHED_ON_INTERVAL = 5000;
	public boolean IsUnBindEmailOrPhone,IsBind,IsLogin;
	public void setListener(KZRegSuccViewListener listener) {
		this.mListener = listener;
	}

	public KZRegSuccView(Context context, View v) {
		super(context, v);
	}

	@Override
	protected void initListener()
	{
		mLeftImage = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_reg_succ_left_image"));
		mTip = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_reg_succ_text_tip"));

	}
	@Override
	protected void adjustViewsLayout(float scale,float wScale)
	{
		// With scale 1.5 the view is 150 px high and the image 120 px square; the cast requires
		// the image's parent to be a LinearLayout.
		mViewHeight = (int) (100 * scale);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLeftImage.getLayoutParams();
		params.width = (int)(80 * scale);
		params.height =(int)(80 * scale);
		mLeftImage.setLayoutParams(params);
	}

	private void startTimer()
	{
		if (mListener != null)
		{
			mListener.OnRegSuccTipStartTimer(TIP_FINISHED_ON_INTERVAL);
		}
	}
	public void setTipAccount(String  accountName)
    {
		IsUnBindEmailOrPhone=false;
		IsBind=false;
		IsLogin=false;
        String  str = "恭喜注册成功！将以账号"+ accountName + "开始游戏" ;
        mTip.setText(str);
    }
	public void setContent(boolean bShowImg,String content)
	{
		if (bShowImg)
			mLeftImage.setVisibility(View.VISIBLE);
		else
			mLeftImage.setVisibility(View.GONE);
		mTip.setText(content);
		// Only these four exact phone/email bind and unbind texts set the flag; other content
		// leaves all three flags as they were.
		if(content.equalsIgnoreCase("安全手机解绑成功")||content.equalsIgnoreCase("安全邮箱解绑成功")
				||content.equalsIgnoreCase("安全邮箱绑定成功")||content.equalsIgnoreCase("安全手机绑定成功"))
		{
			IsUnBindEmailOrPhone=true;
		}
		startTimer();
	}
	public void setBindTipAccount(String  accountName)
	{
		IsUnBindEmailOrPhone=false;
		IsBind=true;
		IsLogin=false;
		String  str ="恭喜绑定成功！将以账号"+accountName +"开始游戏";
		mTip.setText(str);
	}
	/**
	 * IsBind is not reset here, so it keeps any value set by an earlier call.
	 */
	public void setLoginTipAccount(String  accountName)
	{
		IsUnBindEmailOrPhone=false;
		IsLogin=true;
		String  str ="恭喜登录成功！将以账号"+accountName +"开始游戏";
		mTip.setText(str);
		startTimer();
	}
	public interface KZRegSuccViewListener
	{
		public void OnRegSuccTipStartTimer(int time);
	}
}
