/*
 * Shows a caption with back and close images above two buttons, each of which forwards one choice
 * to a KZHomeTempViewListener. initListener finds the widgets by resource name and attaches only
 * the close handler, while adjustViewsLayout sizes the widgets and attaches the two button
 * handlers, so the buttons react only after layout has run. Heights scale with f and button widths
 * with wf.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZHomeTempView extends KZMobBaseView implements View.OnClickListener {
	/**
	 * Set through SetListener; each handler skips the call when it is null.
	 */
	private KZHomeTempViewListener mListener;

	private ImageView topView = null;
	private Button quickBtn = null;
	private Button regBtn = null;
	private Button logonBtn = null;
	private RelativeLayout mCaption;
	private ImageView mBack;
	private ImageView mClose;

	public interface KZHomeTempViewListener {
		public abstract void OnAccountHandTempLogon();

		public abstract void OnAccountPassTempLogon();
		
		public abstract void OnAccountTempClose();
	}

	public KZHomeTempView(Context context, View parentView) {
		super(context, parentView);
	}

	public void SetListener(KZHomeTempViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void adjustViewsLayout(float f, float wf) {
		mViewHeight = (int) (450 * f);
		ViewGroup.LayoutParams params = null;
		params = this.mCaption.getLayoutParams();
		params.height = (int) (80 * f);
		mCaption.setLayoutParams(params);
		params = this.mBack.getLayoutParams();
		params.width = (int) (45 * f);
		params.height = (int) (45 * f);
		mBack.setLayoutParams(params);
		params = this.regBtn.getLayoutParams();
		// Button widths follow the horizontal factor wf while heights use f: with wf = 1.2 each
		// button is 624 pixels wide.
		params.width = (int) (wf * 520);
		params.height = (int) (f * 75);
		regBtn.setLayoutParams(params);
		// Click handlers for both buttons are attached here rather than in initListener.
		regBtn.setOnClickListener(this);
		params = this.logonBtn.getLayoutParams();
		params.width = (int) (wf * 520);
		params.height = (int) (f * 75);
		logonBtn.setLayoutParams(params);
		logonBtn.setOnClickListener(this);
		params = this.mClose.getLayoutParams();
		params.height = (int) (45 * f);
		params.width = (int) (45 * f);
		mClose.setLayoutParams(params);
		// This later value is the one kept: with f = 1.5 the view height is 585 pixels.
		mViewHeight = (int) (390 * f);
	}

	@Override
	protected void initListener() {
		topView = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_reg_logon_image"));
		mBack = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_temp_reg_back_image"));
		regBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_temp_reg_pass_button"));
		logonBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_temp_reg_hand_button"));
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_temp_reg_caption"));
		mClose = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_temp_reg_close_image"));
		mClose.setOnClickListener(this);
	}

	private void OnHandGameBtnClick() {
		if (this.mListener != null) {
			mListener.OnAccountHandTempLogon();
		}
	}

	private void OnPassLogonBtnClick() {
		if (this.mListener != null) {
			mListener.OnAccountPassTempLogon();
		}
	}
	
	private void onCloseClick() {
		if (this.mListener != null) {
			mListener.OnAccountTempClose();
		}
	}

	@Override
	public void onClick(View v) {
		// logonBtn carries the hand id and regBtn the pass id; any other id is ignored.
		if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_temp_reg_hand_button")) {
			OnHandGameBtnClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_temp_reg_pass_button")) {
			OnPassLogonBtnClick();
		} else if(v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_temp_reg_close_image")){
			onCloseClick();
		}
	}
}
