/*
 * Shows a screen offering to bind a temporary account and forwards its three clicks (close, log
 * on, bind) to a KZBindTempViewListener. initListener looks up the views inside mView by resource
 * name and makes this object their click handler. adjustViewsLayout reads mTop and mBindBtn, so it
 * must run after initListener. onClick maps the clicked view's id back to an action, and each
 * action does nothing when no listener is set.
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

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

/**
 * 绑定临时账号界面
 */
public class KZBindTempView extends KZMobBaseView implements View.OnClickListener {
    private RelativeLayout mTop = null;
    private ImageView mCloseImg = null;
    private TextView mRegBtn = null;
    private Button mBindBtn = null;
    /**
     * Stays null until setListener is called; every click handler checks it before calling.
     */
    private KZBindTempViewListener mListener = null;

    public KZBindTempView(Context context, View rootView) {
        super(context, rootView);
    }

    public void setListener(KZBindTempViewListener listener){
        mListener = listener;
    }

    @Override
    protected void initListener() {
        mTop = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_temp_top_view"));
        mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_temp_close_img"));
        mRegBtn = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_temp_logon"));
        mBindBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_temp_bind_button"));

        mCloseImg.setOnClickListener(this);
        mRegBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
    }

    @Override
    protected void adjustViewsLayout(float height, float width) {
        // Sizes are base values times the height factor, truncated to int: with height 1.5 the
        // view gets 675, the top bar 120 and the bind button 112 (112.5 truncated).
        mViewHeight = (int)(450 * height);
        ViewGroup.LayoutParams topParams = mTop.getLayoutParams();
        topParams.height = (int)(80 * height);
        mTop.setLayoutParams(topParams);

        // The cast requires the bind button's parent to be a LinearLayout; any other parent would
        // throw ClassCastException here.
        LinearLayout.LayoutParams bindParams = (LinearLayout.LayoutParams)mBindBtn.getLayoutParams();
        bindParams.height = (int)(75 * height);
        mBindBtn.setLayoutParams(bindParams);
    }

    private void OnCloseClick(){
        if (mListener != null){
            mListener.onBindTempCloseClick();
        }
    }

    private void OnLogonClick(){
        if (mListener != null){
            mListener.onBindTempLogonClick();
        }
    }

    private void OnBindClick(){
        if (mListener != null) {
            mListener.onBindTempBindClick();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on every click; a view matching none of the three names is
        // ignored.
        if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_temp_close_img")){
            OnCloseClick();
        }
        else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_temp_logon")){
            OnLogonClick();
        }
        else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_temp_bind_button")){
            OnBindClick();
        }
    }

    public interface KZBindTempViewListener{
        public void onBindTempLogonClick();
        public void onBindTempBindClick();
        public void onBindTempCloseClick();
    }
}
