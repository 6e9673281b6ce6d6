/*
 * Binds a reminder screen's caption, back and close images and two buttons from layout resources
 * looked up by name, scales the caption and images by the width factor, and relays each button
 * press to a KZTempReminderListener. initListener must run before the other methods, since every
 * view field stays null until it does. setReminder puts the bind button into a mode whose flag
 * travels with the bind callback, and setGruidType shows or hides the quick-logon block.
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

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

/**
 * 登录实名引导验证View
 */
public class KZTempReminderView extends KZMobBaseView implements View.OnClickListener {
	
	private RelativeLayout mCaption;

    private ImageView mBackImg;
    private ImageView mCloseImg;
    
    /**
     * Set only by setReminder and passed unchanged to tempSureBind on every bind press.
     */
    private boolean mIsPassPort = false; 
    public KZTempReminderListener mListener;
    
    private RelativeLayout mInputLayout;
	public Button sureBind;
	public Button sureLogin;
	private LinearLayout quickLogonLayout;
	public LinearLayout btnLayout;
	
	public KZTempReminderView(Context ctx, View rootView) {
		super(ctx, rootView);
	}
	
	public void setListener(KZTempReminderListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void initListener() {
		// Views are resolved by resource name through KZSDKResourceReader, so each of these names
		// must exist in the layout held by mView.
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_sure_hide_caption"));
        mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_sure_hide_back_image"));
        mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_sure_hide_close_image"));
        mInputLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_my_inputLayout"));
        sureBind = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_temp_sure_bind"));
        sureLogin = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_temp_sure_login"));
        btnLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_caption"));
        quickLogonLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader.getId(mContext, "realname_reminder_quick_logon_layout"));
        
        // Both buttons share this view's onClick, which tells them apart by id.
        sureBind.setOnClickListener(this);
        sureLogin.setOnClickListener(this);
	}

	@Override
	protected void adjustViewsLayout(float scaleWidth, float scalHeight) {
		
		// Every size here is scaled by scaleWidth, so proportions follow the width factor alone;
		// with scaleWidth 1.5 the height becomes 870, the caption 120 and each image 67, since 45
		// × 1.5 = 67.5 is truncated by the int cast.
		mViewHeight = (int) (580f * scaleWidth);
		
		ViewGroup.LayoutParams txtParams = mCaption.getLayoutParams();
        txtParams.height = (int) (80f * scaleWidth);
        mCaption.setLayoutParams(txtParams);
        
        txtParams = mBackImg.getLayoutParams();
        txtParams.width = (int) (45f * scaleWidth);
        txtParams.height = (int) (45f * scaleWidth);
        mBackImg.setLayoutParams(txtParams);

        txtParams = mCloseImg.getLayoutParams();
        txtParams.width = (int) (45f * scaleWidth);
        txtParams.height = (int) (45f * scaleWidth);
        mCloseImg.setLayoutParams(txtParams);
        
	}

	public void setReminder() {
		sureBind.setText("去官网实名");
        // The flag is raised here and nothing in this class lowers it, so once set every later
        // bind press reports true.
        mIsPassPort = true;
	}
	
	public void BindClick() {
		if (mListener != null) {
			mListener.tempSureBind(mIsPassPort);
		}
	}
	
	public void setGruidType(String showType) {
		// Only "2" and "3" change visibility; any other value leaves the layout as it was, and a
		// null type throws before either check.
		if(showType.equals("2")){
			quickLogonLayout.setVisibility(View.GONE);
		}else if(showType.equals("3")){
			quickLogonLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void TempLoginClick() {
		if (mListener != null) {
			mListener.tempSureLogin();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Log.d("KZRegView", "Click");
		// The id is resolved by name again on every click rather than compared with the stored
		// button fields.
		if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_temp_sure_bind")) {
    		BindClick();
    	}else if(v.getId() ==  KZSDKResourceReader.getId(mContext, "kz_temp_sure_login")){
    		TempLoginClick();
    	}
	}
	
	/**
	 * tempSureBind receives the setReminder flag; tempSureLogin carries no data.
	 */
	public interface KZTempReminderListener {
		 public void tempSureBind(boolean isPass);
		 public void tempSureLogin();
	}
	
}
