/*
 * Shows a confirm-or-cancel prompt and forwards the choice to a KZSureHideListener. initListener
 * binds the caption, the two header images and the two buttons by resource name. It attaches click
 * handling to the sure and cancel buttons, which onClick routes to HideClick and CancleClick.
 * adjustViewsLayout scales the view height, the caption and both header images.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZSureHideView extends KZMobBaseView implements View.OnClickListener {

    private ImageView mBackImg;
    private ImageView mCloseImg;
    public Button cancleBtn;
    public Button sureBtn;

    private RelativeLayout mCaption;
    private RelativeLayout mInputLayout;

    public interface KZSureHideListener {
        void sureHide();

        void cancle();
    }

    /**
     * Public, so it can be assigned directly as well as through setListener; both click paths
     * check it for null.
     */
    public KZSureHideListener mListener;


    public void setListener(KZSureHideListener mlistener) {
        mListener = mlistener;
    }

    public KZSureHideView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initListener() {
        mCaption = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_sure_hide_caption"));
        mBackImg = (ImageView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_sure_hide_back_image"));
        mCloseImg = (ImageView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_sure_hide_close_image"));
        mInputLayout = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_my_inputLayout"));
        sureBtn = (Button) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_sure_hide_sure"));
        cancleBtn = (Button) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_sure_hide_cancle"));

        sureBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    @Override
    protected void adjustViewsLayout(float scale, float widthScale) {
        // With scale 2 the view height becomes 760, the caption 160, and each header image 90 by
        // 90.
        mViewHeight = (int) (380 * scale);
        ViewGroup.LayoutParams params = mCaption.getLayoutParams();
        params.height = (int) (80 * scale);
        mCaption.setLayoutParams(params);
        params = mBackImg.getLayoutParams();
        params.width = (int) (45 * scale);
        params.height = (int) (45 * scale);
        mBackImg.setLayoutParams(params);
        params = mCloseImg.getLayoutParams();
        params.width = (int) (45 * scale);
        params.height = (int) (45 * scale);
        mCloseImg.setLayoutParams(params);
    }

    /**
     * Public, so the prompt can be confirmed from code as well as from the sure button.
     */
    public void HideClick() {
        if (mListener != null) {
            mListener.sureHide();
        }
    }

    public void CancleClick() {
        if (mListener != null) {
            mListener.cancle();
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("KZRegView", "Click");
        // Only the sure and cancel buttons are given this listener in initListener, so these are
        // the only ids it needs to handle; any other id falls through.
        if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_sure_hide_sure")) {
            HideClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_sure_hide_cancle")) {
            CancleClick();
        }
    }
}
