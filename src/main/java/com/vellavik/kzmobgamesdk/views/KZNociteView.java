/*
 * Notice dialog that shows the value of KZMobGameInstance.getRepeatUser() in its account text and
 * offers two choices, logon and cancel, reported to a KZNoticeListener. As in the other views, the
 * base constructor binds the children in initListener and scales the caption and its icons in
 * adjustViewsLayout. The two buttons and their container are public fields, and LogonClick and
 * CancleClick are public, so an owner can restyle the buttons or fire the callbacks directly. Both
 * callbacks do nothing until setListener has been called.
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
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZNociteView extends KZMobBaseView implements View.OnClickListener {
	public LinearLayout btnLayout;
	public Button onLogon,cancle;
	private RelativeLayout mCaption;
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private RelativeLayout mInputLayout;
	public KZNociteView(Context context, View v) {
		super(context, v);
	}		

	public void setListener(KZNoticeListener listener) {
		mListener = listener;
	}
	
	public interface KZNoticeListener {
		public void onNoticeLogon();

		public void onNoticeCancle();
	}

	/**
	 * Public and set by setListener; it is null until then, which makes both click methods no-ops.
	 */
	public KZNoticeListener mListener;
	
	protected void initListener() {
		mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_title_caption"));
		mBackImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_back_image"));
		mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_close_image"));
		mInputLayout = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_my_inputLayout"));
		TextView noiceText = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext, "notice_account"));
		// The text is read once, when initListener runs during construction.
		noiceText.setText(KZMobGameInstance.getRepeatUser());
		// 设置监听
		onLogon = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_logon"));
		cancle = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_cancle"));
		btnLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_notice_button_layout"));
		onLogon.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}
	

	protected void adjustViewsLayout(float rate, float rateWidth) {
		ViewGroup.LayoutParams layoutParams;
		
		// The dialog reports 450 reference units of height, 900 px at rate 2.0; only the caption
		// row and its two icons are rescaled.
		mViewHeight = (int)(450.0f * rate);
		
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
	
	}
	
	public void LogonClick() {
		if (mListener != null) {
			mListener.onNoticeLogon();
		}
	}
	
	public void CancleClick() {
		if (mListener != null) {
			mListener.onNoticeCancle();
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("KZRegView", "Click");
		if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_notice_logon")) {
			LogonClick();
		}
		else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_notice_cancle")) {
			CancleClick();
		}
	}
}
