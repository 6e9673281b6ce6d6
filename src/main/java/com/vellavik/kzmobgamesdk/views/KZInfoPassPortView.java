/*
 * Shows a signed-in panel with the account id and SDK version, a close image and a logout button,
 * and forwards those two clicks to a KZInfoPassPortListener. Both initListener and
 * adjustViewsLayout call the base class version first and then bind or size this panel's own
 * views.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZInfoPassPortView extends KZMobBaseView implements View.OnClickListener {

	private RelativeLayout mCaption;
	private ImageView mCloseImg;
	private LinearLayout mInfoLayout;
	private Button mLogoutBtn;
	private TextView mInfoText;
	private TextView versionCode;
	public KZInfoPassPortListener mListener;

	public KZInfoPassPortView(Context context, View root) {
		super(context, root);
	}
	
	/**
	 * There is no null check on mListener, so setOnInfoPassPortListener must be called before
	 * either the logout button or the close image is tapped.
	 */
	private void ontLogoutClick(){
		mListener.OnInfoPassPortLogoutClick();
	}
	
	private void onClose(){
		mListener.OnInfoPassPortClose();
	}
	

	@Override
	public void onClick(View view) {
		if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_info_logout_button")) {
			 ontLogoutClick();
		} else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_info_close_image")) {
			onClose();
		}

	}

	public void setOnInfoPassPortListener(KZInfoPassPortListener listener) {
		mListener = listener;
	}

	/**
	 * Both texts are filled once here from KZMobGameInstance. A later change of account id or
	 * version does not appear until initListener runs again.
	 */
	@Override
	protected void initListener() {
		super.initListener();
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_caption"));
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_close_image"));
		mInfoLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_layout_info"));

		mLogoutBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_logout_button"));
		
		mInfoText = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"kz_info_passport_text"));
		
		versionCode = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
				"sdk_version"));
		versionCode.setText(KZMobGameInstance.VERSION_CODE);
		mInfoText.setText(KZMobGameInstance.getShowAccountId());
		mCloseImg.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		
	}

	/**
	 * Heights scale by f, and only the logout width uses wf. With f = 1.5 and wf = 1.2 the button
	 * becomes 672 by 112 px, because the cast drops the .5 of 112.5, and the panel is 750 px tall.
	 */
	@Override
	protected void adjustViewsLayout(float f, float wf) {
		super.adjustViewsLayout(f, wf);
		mViewHeight = (int) (500 * f);
		ViewGroup.LayoutParams p = mCaption.getLayoutParams();
		p.height = (int) (80 * f);
		mCaption.setLayoutParams(p);
		p = mCloseImg.getLayoutParams();
		p.width = (int) (45 * f);
		p.height = (int) (45 * f);
		mCloseImg.setLayoutParams(p);
		p = mInfoLayout.getLayoutParams();
		p.height = (int) (220 * f);
		mInfoLayout.setLayoutParams(p);

		p = mLogoutBtn.getLayoutParams();
		p.width = (int) (560 * wf);
		p.height = (int) (75 * f);
		mLogoutBtn.setLayoutParams(p);
	}

	public interface KZInfoPassPortListener {
		public void OnInfoPassPortLogoutClick();
		public void OnInfoPassPortClose();
	}

}
