/*
 * Final screen of the password change: a single confirmation button whose click is forwarded to a
 * KZModifyPwdSuccViewListener, if one has been set after construction.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZModifyPwdSuccView extends KZMobBaseView implements View.OnClickListener {
	public interface KZModifyPwdSuccViewListener {
		public void onModifyPwdSuccSubmitClick();
	}
	
	private Button mSubBtn;
	
	private KZModifyPwdSuccViewListener mListener;
	
	public KZModifyPwdSuccView(Context context, View v) {
		super(context, v);
	}	
	
	public void setListener(KZModifyPwdSuccViewListener listener) {
		mListener = listener;
	}
	
	protected void initListener() {
		mSubBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modify_pwd_succ_button"));
		mSubBtn.setOnClickListener(this);
	}

	protected void adjustViewsLayout(float rate, float rateWidth) {
		ViewGroup.LayoutParams layoutParams;
		
		// Shorter dialog: 200 reference units, so 400 px at rate 2.0.
		mViewHeight = (int)(200.0f * rate);
		
		// 下一步按钮
		layoutParams = mSubBtn.getLayoutParams();
		// Same scaling as the other steps' main button: width by the width ratio, height by the
		// height ratio.
		layoutParams.width = (int)(VIEW_BUTTON_WIDTH * rateWidth);
		layoutParams.height = (int)(VIEW_BUTTON_HEIGHT * rate);
		mSubBtn.setLayoutParams(layoutParams);
	}

	private void onSubmitButtonClick() {
		if(mListener != null) {
			mListener.onModifyPwdSuccSubmitClick();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only this one button is registered, so any other id falls through with no effect.
		if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modify_pwd_succ_button")) {
			onSubmitButtonClick();
		}
	}
}
