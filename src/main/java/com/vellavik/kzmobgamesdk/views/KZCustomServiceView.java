/*
 * Shows a customer-service panel with a close icon and two buttons, online service and feedback,
 * and reports each tap to a KZCustomServiceViewListener. initListener finds the views by resource
 * name and makes this object their click handler. adjustViewsLayout sizes those views, so it
 * depends on initListener having run first. onClick matches each tap by view id and drops it when
 * no listener is set.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

/**
 * 客户服务界面
 */
public class KZCustomServiceView extends KZMobBaseView implements View.OnClickListener{
    private RelativeLayout mCaption;
    private ImageView mCloseImg;
    private Button mOnlineBtn, mFeedbackBtn;
    /**
     * Stays null until setListener is called; every tap handler checks it first.
     */
    private KZCustomServiceViewListener mListener = null;

    public KZCustomServiceView(Context context, View rootView) {
        super(context, rootView);
    }

    public void setListener(KZCustomServiceViewListener listener){
        mListener  = listener;
    }

    @Override
    protected void initListener() {
        mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_service_caption"));
        mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_service_close_image"));
        mOnlineBtn  = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_service_online_button"));
        mFeedbackBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_service_feedback_button"));

        mCloseImg.setOnClickListener(this);
        mFeedbackBtn.setOnClickListener(this);
        mOnlineBtn.setOnClickListener(this);
    }

    @Override
    protected void adjustViewsLayout(float height, float width) {
    	// Heights scale by the height factor and button widths by the width factor, truncated:
    	// height 1.5 and width 2.0 give a 540 view, a 120 caption, a 67 by 67 close icon and two
    	// 1120 by 112 buttons.
    	mViewHeight = (int)(360*height);
        ViewGroup.LayoutParams params = mCaption.getLayoutParams();
        params.height = (int)(80*height);
        mCaption.setLayoutParams(params);

        params = mCloseImg.getLayoutParams();
        params.width = (int)(45*height);
        params.height = (int)(45*height);
        mCloseImg.setLayoutParams(params);

        params = mFeedbackBtn.getLayoutParams();
        params.width = (int)(560*width);
        params.height = (int)(75*height);
        mFeedbackBtn.setLayoutParams(params);

        params = mOnlineBtn.getLayoutParams();
        params.width = (int)(560*width);
        params.height = (int)(75*height);
        mOnlineBtn.setLayoutParams(params);
    }

    private void onCloseClick(){
        if (mListener != null){
            mListener.onServiceCloseClick();
        }
    }

    private void onServiceSubmit(){
        if (mListener != null){
            mListener.onServiceOnlineSubmitClick();
        }
    }

    private void onFeedbackSubmit(){
        if (mListener != null){
            mListener.onServiceFeedbackSubmitClick();
        }
    }

    @Override
    public void onClick(View view) {
        // The online button leads to onServiceSubmit, which raises onServiceOnlineSubmitClick; the
        // feedback button raises onServiceFeedbackSubmitClick. Any other view is ignored.
        if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_service_close_image")){
            onCloseClick();
        }
        else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_service_online_button")){
            onServiceSubmit();
        }
        else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_service_feedback_button")){
            onFeedbackSubmit();
        }
    }

    public interface KZCustomServiceViewListener{
        public void onServiceCloseClick();
        public void onServiceOnlineSubmitClick();
        public void onServiceFeedbackSubmitClick();
    }
}
