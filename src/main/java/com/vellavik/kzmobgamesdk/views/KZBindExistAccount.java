/*
 * Drives a panel with account, password and code fields and passes what the user does to a
 * KZBindAccountViewListener. initListener finds each child view by resource name, attaches a
 * MyWatcher to the three edit fields and registers this object as the click handler. onClick then
 * sends each click to a handler by comparing the clicked view's id with ids looked up by name.
 * setButtonType keeps the submit button enabled only while the account and password fields are
 * non-empty. Submit, code requests and the register link all go through the listener, and nothing
 * is sent while no listener is set. setRes switches the wording and clears mIsReg, the flag sent
 * along with code requests.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

// 注册面板
public class KZBindExistAccount extends KZMobBaseView implements View.OnClickListener {

    /**
     * Re-checks the submit button state on every text change. A separate instance is attached to
     * each edit field, and the before/after callbacks do nothing.
     */
    public class MyWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            setButtonType();
        }

    }

    /**
     * Callbacks through which the panel reports user actions. In this view the submit,
     * code-request and register actions only reach the outside world through these methods.
     */
    public static interface KZBindAccountViewListener {
        void OnBindAccountBackClick();

        /**
         * code is the raw text of the code field and may be empty, because submit validates only
         * the account and password.
         */
        void OnBindAccountCompleteClick(String userName, String userPwd,
                                        String code);

        /**
         * isReg carries mIsReg as it is when the click happens. This panel always passes an empty
         * string for imgcode.
         */
        void OnBindAccountGetCode(String username, boolean isReg, String imgcode);

        void OnBindAccountReg();
    }

    private RelativeLayout mCaption;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private LinearLayout mInputLayout;
    private LinearLayout mAccountLayout;
    private ImageView mAccountIcon;
    private EditText mAccountEdit;
    private LinearLayout mPwdLayout;
    private ImageView mPwdIcon;
    private EditText mPwdEdit;
    private RelativeLayout mCodeLayout;
    private ImageView mCodeIcon;
    private EditText mCodeEdit;
    private TextView mCodeGet;
    private ImageView mCheckBox;
    private TextView mProtocolText;
    private TextView mAcceptText;
    private Button mSubBtn;
    private ImageView mCodeImg;
    private ImageView mCodeCdImg;
    private EditText mCodeImgEdit;
    private RelativeLayout mCodeImgLayout;

    private float mf;

    private TextView bindTitle;

    private KZBindAccountViewListener mListener;

    /**
     * Stays true until setIsReg(false) or setRes() clears it. Only OnCodeGetClick reads it.
     */
    private boolean mIsReg = true;

    public KZBindExistAccount(Context context, View curView) {
        super(context, curView);
    }

    public void setListener(KZBindAccountViewListener l) {
        mListener = l;
    }

    public void setIsReg(boolean isReg) {
        this.mIsReg = isReg;
    }

    @Override
    protected void initListener() {
        // Views are found through ids resolved by name with KZSDKResourceReader rather than
        // generated constants, so every name here must match the layout the panel is inflated
        // from.
        mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_caption"));
        mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_close_image"));
        mInputLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_frame_image"));
        mAccountLayout = (LinearLayout) mView
                .findViewById(KZSDKResourceReader.getId(mContext,
                        "kz_reg_input_account_layout"));
        mAccountIcon = (ImageView) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_input_account_img"));
        mAccountEdit = (EditText) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_input_account_edit"));
        // The account, password and code fields each get a watcher that calls setButtonType. Only
        // the account and password contents decide the button state.
        mAccountEdit.addTextChangedListener(new MyWatcher());
        mPwdLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_input_pwd_layout"));
        mPwdIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_input_pwd_img"));
        mPwdEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_input_pwd_edit"));
        mPwdEdit.addTextChangedListener(new MyWatcher());
        mCodeLayout = (RelativeLayout) mView
                .findViewById(KZSDKResourceReader.getId(mContext,
                        "kz_reg_input_code_layout"));
        mCodeCdImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_codeimg_code_img"));
        mCodeIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_input_code_img"));
        mCodeEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_input_code_edit"));
        mCodeEdit.addTextChangedListener(new MyWatcher());
        mCodeGet = (TextView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_input_code_get"));
        mProtocolText = (TextView) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_reg_protocol_text"));
        mAcceptText = (TextView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_accept_text"));
        mCheckBox = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_checkbox"));
        mSubBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_complete_button"));

        mCodeImgLayout =
                (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_reg_codeimg_layout"));

        bindTitle = (TextView) mView.findViewById(KZSDKResourceReader.getId(
                mContext, "kz_reg_bind_title"));


        // The register link is never stored in a field. It only needs this click registration, and
        // onClick matches it by name.
        mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_bind_account_reg"))
                .setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mCodeGet.setOnClickListener(this);
        mSubBtn.setOnClickListener(this);
        mProtocolText.setOnClickListener(this);
        mAcceptText.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);

        // Runs once at setup so the button starts in the correct state before any text change
        // fires. For example, empty fields give a disabled, gray button.
        setButtonType();
    }

    /**
     * Example: account "a" with an empty password gives a disabled, gray button, and typing one
     * password character makes it enabled and red. The password is measured with
     * mPwdEdit.length(), the field's character count.
     */
    private void setButtonType() {
        String imgcode = mCodeEdit.getEditableText().toString();
        String username = mAccountEdit.getEditableText().toString();
        // 检验数据
        if ((username.length() > 0)
                && (mPwdEdit.length() > 0)) {
            mSubBtn.setEnabled(true);
            mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(
                    mContext, "kz_mob_btn_red"));
        } else {
            mSubBtn.setEnabled(false);
            mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(
                    mContext, "kz_mob_btn_gray"));
        }
    }

    /**
     * Lets the caller replace the get-code label text from outside the panel.
     */
    public void setGetCodeTip(String tip) {
        mCodeGet.setText(tip);
    }

    /**
     * A disabled label stops taking taps, so OnCodeGetClick cannot fire again until the caller
     * enables it.
     */
    public void setGetCodeEnabled(boolean enabled) {
        mCodeGet.setEnabled(enabled);
    }

    /**
     * Multiplies fixed base sizes by scale, and the int cast truncates. Example: with scale 1.5
     * the panel height is 675, the caption and input rows are 120, and the button is 112 (75 * 1.5
     * = 112.5).
     */
    @Override
    protected void adjustViewsLayout(float scale, float widthScale) {
        mf = scale;
        mViewHeight = (int) (450 * scale);

        ViewGroup.LayoutParams lp = mCaption.getLayoutParams();
        lp.height = (int) (80 * scale);
        mCaption.setLayoutParams(lp);

        lp = mAccountLayout.getLayoutParams();
        lp.height = (int) (80 * scale);
        mAccountLayout.setLayoutParams(lp);

        lp = mPwdLayout.getLayoutParams();
        lp.height = (int) (80 * scale);
        mPwdLayout.setLayoutParams(lp);

        lp = mCodeLayout.getLayoutParams();
        lp.height = (int) (80 * scale);
        mCodeLayout.setLayoutParams(lp);

        lp = mSubBtn.getLayoutParams();
        lp.height = (int) (75 * scale);
        mSubBtn.setLayoutParams(lp);
    }

    /**
     * Resolves each id name again on every click and compares it with the clicked view's id. The
     * first match wins, and a view that matches no name does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_back_image")) {
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_close_image")) {
            OnCloseClick();
        }

        else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_input_code_get")) {
            OnCodeGetClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_complete_button")) {
            OnSubmitButtonClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_protocol_text")) {

        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_checkbox")) {
            OnCheckClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_reg_accept_text")) {
            OnAcceptClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bind_account_reg")) {
            if (mListener != null) {
                mListener.OnBindAccountReg();
            }
        }
    }

    /**
     * Tapping the accept label flips the same checkbox selection as tapping the box itself, so the
     * two always stay in step.
     */
    private void OnAcceptClick() {
        mCheckBox.setSelected(!mCheckBox.isSelected());
    }

    private void OnCheckClick() {
        mCheckBox.setSelected(!mCheckBox.isSelected());
    }

    /**
     * Only an empty account or password blocks the call, and that case shows a short toast.
     * Example: account "u", password "p" and code "" calls OnBindAccountCompleteClick("u", "p",
     * "").
     */
    private void OnSubmitButtonClick() {
        if (mListener != null) {

            String username = mAccountEdit.getEditableText().toString();
            String pwd = mPwdEdit.getEditableText().toString();
            String imgcode = mCodeEdit.getEditableText().toString();

            if ((username.length() > 0) && (pwd.length() > 0)) {
                mListener.OnBindAccountCompleteClick(username, pwd, imgcode);
            } else {
                Toast.makeText(mContext, "用户名、密码不能为空", Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    /**
     * The account must be non-empty and pass either SystemUtils.isMobileNumber or
     * SystemUtils.isEMail. An empty value and a badly formatted one each get their own toast, and
     * neither reaches the listener.
     */
    private void OnCodeGetClick() {
        if (mListener != null) {
            String strAccount = mAccountEdit.getEditableText().toString();
            if (strAccount.length() > 0) {
                if (SystemUtils.isMobileNumber(strAccount)
                        || SystemUtils.isEMail(strAccount)) {
                    mListener.OnBindAccountGetCode(strAccount, mIsReg, "");
                } else {
                    Toast.makeText(mContext, "非法的账号名称", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void OnCloseClick() {
        if (mListener != null) {
            mListener.OnBindAccountBackClick();
        }
    }


    /**
     * Turns a Base64 string into bytes and then into a Bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and BitmapFactory.decodeByteArray returns null
     * for bytes that are not an image.
     */
    public void setCodeImage(String codeImg) {
        byte[] enBytes = Base64.decode(codeImg, Base64.DEFAULT);
        Bitmap bmpBitmap =
                BitmapFactory.decodeByteArray(enBytes, 0, enBytes.length);
        mCodeImg.setImageBitmap(bmpBitmap);
    }

    /**
     * Switches the title and button text to bind wording and sets mIsReg to false, so later code
     * requests send isReg=false. A later setIsReg(true) would change that flag back.
     */
    public void setRes() {
        bindTitle.setText("绑定手游账号");
        mSubBtn.setText("立即绑定");
        mIsReg = false;
    }
}
