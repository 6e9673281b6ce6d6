/*
 * Drives the password step that finishes either a registration or an account binding: the user
 * types a password twice and submit sends it to a KZRegViewListener. The account name sent with it
 * comes from KZMobGameInstance. mIsReg starts true for registration; setRes relabels the title and
 * button for binding and clears it, and setIsReg can set it either way. The flag is passed out
 * with both the submit and close callbacks. initListener binds the widgets by resource name and
 * must run before setGetCodeTip, setCodeImage or setRes. The button enables on length alone, while
 * the match and letter-digit checks run only on submit.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.WriteLogModel;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.PwdCheckUtil;

public class KZRegValidPwdView extends KZMobBaseView implements View.OnClickListener {

    private ImageView mCodeImg;
    private ImageView mBackImg;
    private ImageView mCheckBox;
    private EditText  mPwdEdit;
    private EditText  mAgainPwdEdit;
    private Button    mSubBtn;

    private LinearLayout mPwdLayout;
    private LinearLayout mAgainPwdLayout;
    private LinearLayout mInputLayout;
    private RelativeLayout mCaption;
    private RelativeLayout mAccountLayout;

    /**
     * True means registration and false means binding. Only OnSubmitButtonClick and OnCloseClick
     * read it, so a change takes effect on the next click.
     */
    private boolean mIsReg = true;
    private TextView bindTitle;


    /**
     * Its label and enabled state are driven only from outside, through the two setters below.
     */
    private TextView  mCodeGet;
    public void setGetCodeTip(String mTip) {
        mCodeGet.setText(mTip);
    }

    public void setGetCodeEnabled(boolean mEnabled) {
        mCodeGet.setEnabled(mEnabled);
    }

    /**
     * OnRegCompleteClick and OnRegCloseClick carry mIsReg, so one listener can serve both
     * registration and binding.
     */
    public interface KZRegViewListener {
        void OnRegBackClick();
        void OnRegCloseClick(boolean isReg);
        void OnRegCodeImgGetClick();

        void OnRegCompleteClick(String account, String passwd, String code, boolean isReg);
        void OnRegLicenseClick();
    }

    private KZRegViewListener mListener;

    public void setListener(KZRegViewListener mlistener) {
        mListener =  mlistener;
    }

    public void setIsReg(boolean mReg) {
        mIsReg =   mReg;
    }

    public KZRegValidPwdView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initListener() {
        mCaption = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext,"kz_reg_caption"));
        mBackImg = (ImageView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_back_image"));
        mBackImg.setOnClickListener(this);
        mInputLayout = (LinearLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_frame_image"));
        mPwdLayout = (LinearLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_account_layout"));
        mAgainPwdLayout = (LinearLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_again_pwd_layout"));
        mPwdEdit = (EditText) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_pwd_edit"));
        // Both password watchers recheck the button after each edit.
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonType();
            }
        });

        mAgainPwdEdit = (EditText) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_again_pwd_edit"));
        mAgainPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonType();
            }
        });
        mSubBtn = (Button) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_complete_button"));
        mSubBtn.setOnClickListener(this);
        bindTitle = (TextView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_bind_title"));
        mCodeImg = (ImageView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_codeimg_code_img"));
        mCodeGet = (TextView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_code_get"));
        // Starts disabled and gray because both fields are empty.
        setButtonType();
    }

    /**
     * Enabled and red only when both fields hold at least 6 characters; 6 and 5 characters keep it
     * gray. Whether the two fields match is not checked here.
     */
    private void setButtonType() {
        String pwd = mPwdEdit.getEditableText().toString();
        String againPwd = mAgainPwdEdit.getEditableText().toString();

        if (pwd.length() > 5  && againPwd.length() > 5 ) {
            mSubBtn.setEnabled(true);
            mSubBtn.setBackgroundResource(
                    KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_red"));
        }else{
            mSubBtn.setEnabled(false);
            mSubBtn.setBackgroundResource(
                    KZSDKResourceReader.getDrawableId(mContext, "kz_mob_btn_gray"));
        }
    }

    @Override
    protected void adjustViewsLayout(float scale, float widthScale) {
        // Same scaling as the code step: 450, 80 and 75 units times scale, each truncated to int.
        mViewHeight = (int) (450 * scale);
        ViewGroup.LayoutParams params = mCaption.getLayoutParams();
        params.height = (int) (80 * scale);
        mCaption.setLayoutParams(params);
        params = mPwdLayout.getLayoutParams();
        params.height = (int) (80 * scale);
        mPwdLayout.setLayoutParams(params);

        params = mAgainPwdLayout.getLayoutParams();
        params.height = (int) (80 * scale);
        mAgainPwdLayout.setLayoutParams(params);

        params = mSubBtn.getLayoutParams();
        params.height = (int) (75 * scale);
        mSubBtn.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        Log.d("KZRegView", "Click");
        // Each id is resolved by name per click; unmatched ids do nothing, and the
        // kz_reg_input_code_get branch is empty.
        if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_back_image")) {
            OnBackClick();
        }  else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_close_image")) {
            OnCloseClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_input_code_get")) {

        }  else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_complete_button")) {
            OnSubmitButtonClick();
        }  else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_protocol_text")) {
            OnProtocolTextClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_checkbox")) {
            OnCheckClick();
        }
    }

    private void OnProtocolTextClick() {
        if (mListener != null) {
            mListener.OnRegLicenseClick();
        }
    }

    private void OnCheckClick() {
        mCheckBox.setSelected(!mCheckBox.isSelected());
    }

    /**
     * Logs the click before the listener check, so the event is sent even when no listener is set.
     * Checks run in order: both fields non-empty, then equal, then PwdCheckUtil.isLetterDigit on
     * each. A mismatch clears both fields so the user retypes, while the other failures keep the
     * text and only show a toast.
     */
    private void OnSubmitButtonClick() {
        WriteLogModel log = new WriteLogModel();
        log.setEventName("点击注册按钮");
        KZMobGameInstance.getGameInstance().sendEventLog(log);
        if (mListener != null) {
            String userPwd = mPwdEdit.getEditableText().toString();
            String againPwd = mAgainPwdEdit.getEditableText().toString();
            // 提交注册：账号，密码
            if (userPwd.length() > 0 && againPwd.length() > 0) {
                if(userPwd.equals(againPwd)){
                    if(PwdCheckUtil.isLetterDigit(userPwd) && PwdCheckUtil.isLetterDigit(againPwd)){
                      // The account is read from KZMobGameInstance, not entered in this view.
                      String account = KZMobGameInstance.getAccountName();
                      // The code argument is always empty; mIsReg tells registration from binding.
                      mListener.OnRegCompleteClick(account, userPwd, "", mIsReg);
                    } else {
                        Toast.makeText(mContext, "请输入6-20位数字+字母组成的密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mPwdEdit.setText("");
                    mAgainPwdEdit.setText("");
                    Toast.makeText(mContext, "两次输入密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void OnCloseClick() {
        if (mListener != null) {
            mListener.OnRegCloseClick(mIsReg);
        }
    }

    private void OnBackClick() {
        if (mListener != null) {
            mListener.OnRegBackClick();
        }
    }

    /**
     * Expects Base64 image bytes.
     */
    public void setCodeImage(String enBase64) {
        // Invalid Base64 makes decode throw IllegalArgumentException. Bytes that are not an image
        // make decodeByteArray return null, which leaves the ImageView empty.
        byte[]  data = Base64.decode(enBase64, Base64.DEFAULT);
        Bitmap  bmpBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        mCodeImg.setImageBitmap(bmpBitmap);
    }

    /**
     * Relabels the view for account binding.
     */
    public void setRes() {
        // Clearing mIsReg makes later submit and close callbacks report binding; nothing in this
        // view restores the registration labels.
        bindTitle.setText("绑定手游账号");
        mSubBtn.setText("立即绑定");
        mIsReg = false;
    }
}
