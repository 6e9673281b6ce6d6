/*
 * Second step of a password change: it collects a new password twice and, once both entries are
 * non-empty and identical, passes it to a KZModifyPwdSecViewListener. Back and close clicks are
 * forwarded as they are. Construction runs initListener to bind views and wire the three clickable
 * controls, then adjustViewsLayout to scale them by the base class's ratios. The listener is
 * attached afterwards with setListener, and each handler does nothing while it is null, so no
 * validation toast appears either.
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
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZModifyPwdSecView extends KZMobBaseView implements View.OnClickListener {
    /**
     * Owner's callbacks; OnModifyPwdSecSubmit gets the password only after both fields match.
     */
    public interface KZModifyPwdSecViewListener {
        public void OnModifyPwdSecBackClick();
        public void OnModifyPwdSecCloseClick();
        public void OnModifyPwdSecSubmit(String pwd);
    }

    private RelativeLayout mCaption;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private LinearLayout mInputLayout;
    private EditText  mPwdText;
    private EditText mAgainText;
    private Button mNextButton;

    private KZModifyPwdSecViewListener mListener;

    public KZModifyPwdSecView(Context context, View v) {
        super(context, v);
    }


    public void setListener(KZModifyPwdSecViewListener listener) {
        mListener = listener;
    }

    protected void initListener() {
        mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_caption"));
        mBackImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_back_image"));
        mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_close_image"));
        // The input frame is cast to LinearLayout here, unlike the first step, so the cast fails
        // at construction if the layout declares another type.
        mInputLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_frame_image"));
        mPwdText = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_input_pwd_edit"));
        mAgainText = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_input_again_edit"));
        mNextButton = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_complete_button"));

        // 设置监听
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }

    protected void adjustViewsLayout(float rate, float rateWidth) {
        ViewGroup.LayoutParams layoutParams;

        // Same 480-unit reported height as the first step; at rate 2.0 it is 960 px.
        mViewHeight = (int)(480.0f * rate);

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

        // 输入框区域
        layoutParams = mInputLayout.getLayoutParams();
        // The frame is 180 units, holding both 80-unit fields (160 units) with 20 to spare; at
        // rate 2.0 that is 360 px against 2 x 160 px.
        layoutParams.height = (int)(180.0f * rate);
        mInputLayout.setLayoutParams(layoutParams);

        // 密码输入框
        layoutParams = mPwdText.getLayoutParams();
        layoutParams.height = (int)(VIEW_INPUT_EDIT_HEIGHT * rate);
        mPwdText.setLayoutParams(layoutParams);

        layoutParams = mAgainText.getLayoutParams();
        layoutParams.height = (int)(VIEW_INPUT_EDIT_HEIGHT * rate);
        mAgainText.setLayoutParams(layoutParams);
        // 下一步按钮
        layoutParams = mNextButton.getLayoutParams();
        layoutParams.width = (int)(VIEW_BUTTON_WIDTH * rateWidth);
        layoutParams.height = (int)(VIEW_BUTTON_HEIGHT * rate);
        mNextButton.setLayoutParams(layoutParams);
    }


    private void OnBackClick() {
        if(mListener != null) {
            mListener.OnModifyPwdSecBackClick();
        }
    }

    private void OnCloseClick() {
        if(mListener != null) {
            mListener.OnModifyPwdSecCloseClick();
        }
    }

    private void OnSubmitClick() {
        if(mListener != null) {
            // Text is compared exactly, so surrounding spaces count and become part of the
            // submitted password.
            String pwd = mPwdText.getEditableText().toString();
            String againPwd = mAgainText.getEditableText().toString();

            // An empty entry in either box gives the empty-password toast even if the other is
            // filled; only a non-empty matching pair reaches the listener.
            if(pwd.length() > 0 && againPwd.length() > 0) {
                // A mismatch leaves both fields as typed and only shows a toast.
                if(pwd.equals(againPwd)) {
                    mListener.OnModifyPwdSecSubmit(pwd);

                } else {
                    Toast.makeText(mContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();

                }
            }
            else {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();

            }


        }
    }
    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and must match the names used in initListener
        // for dispatch to reach a handler.
        if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_back_image")) {
            OnBackClick();
        }
        else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_close_image")) {
            OnCloseClick();
        }
        else if(v.getId() == KZSDKResourceReader.getId(mContext, "kz_modipwd_sec_complete_button")) {
            OnSubmitClick();
        }
    }
}
