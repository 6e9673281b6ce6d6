/*
 * Collects a mobile number, a code and an image code, and reports each action to a
 * KZBindMobileSecViewListener. initListener finds views by resource name and sends clicks on the
 * code image, back, close, get-code and submit controls to onClick. A get-code request needs a
 * non-empty number that passes SystemUtils.isMobileNumber, and it sends the image-code text along
 * with the number. Submit applies the same number checks, then requires a non-empty code, and
 * sends only the number and the code. Any failed check shows a short toast instead of calling the
 * listener.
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
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

public class KZBindMobileSecView extends KZMobBaseView implements View.OnClickListener {

    /**
     * Callbacks for the five actions of this view. Number checks happen here before the
     * code-request and submit callbacks are called.
     */
    public static interface KZBindMobileSecViewListener {

        /**
         * imgcode is the image-code field's text as typed, and it may be empty.
         */
        void OnBindMobileCodeGetClick(String mobile, String imgcode);

        void OnBindMobileSecBackClick();

        void OnBindMobileSecCloseClick();

        /**
         * Called only after the number is non-empty and valid and the code is non-empty.
         */
        void OnBindMobileSecSubmit(String mobile, String code);

        /**
         * Fired when the code image is tapped. The call carries no arguments.
         */
        void OnBindMobileCodeImgGetClick();
    }

    private RelativeLayout mCaption;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private LinearLayout mInputLayout;
    private EditText mMobile;
    private RelativeLayout mCodeLayout;
    private EditText mCodeText;
    private TextView mGetCode;
    private Button mNextButton;

    private ImageView mCodeImg;
    private EditText mImgCodeText;
    private RelativeLayout mImgCodeLayout;

    private float mf;

    private KZBindMobileSecViewListener mListener;

    public KZBindMobileSecView(Context context, View curView) {
        super(context, curView);
    }

    public void setListener(KZBindMobileSecViewListener l) {
        mListener = l;
    }

    @Override
    protected void initListener() {
        mCaption =
                (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_caption"));
        mBackImg =
                (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_back_image"));
        mCloseImg =
                (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_close_image"));
        mInputLayout =
                (LinearLayout) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_frame_image"));
        mCodeLayout =
                (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_code_frame_image"));
        // The number field is found under this id name, so the name must match the layout.
        mMobile =
                (EditText) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_input_pwd_edit"));
        mCodeText =
                (EditText) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_code"));
        mGetCode =
                (TextView) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_code_get"));

        mNextButton =
                (Button) mView.findViewById(KZSDKResourceReader.getId(mContext,
                        "kz_bindmobile_sec_complete_button"));

        mImgCodeText =
                (EditText) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_input_imgcode_edit"));
        mCodeImg =
                (ImageView) mView.findViewById(KZSDKResourceReader.getId(
                        mContext, "kz_bindmobile_sec_code_img"));

        // Makes the code image tappable, which sends OnBindMobileCodeImgGetClick through onClick.
        mCodeImg.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }

    /**
     * Heights and icon sizes follow scale, and the button width follows widthScale. Example: scale
     * 2 and widthScale 1 give a 900 panel, a 360 input block holding two 160 rows, 90x90 icons and
     * a 560x150 button.
     */
    @Override
    protected void adjustViewsLayout(float scale, float widthScale) {
        mf = scale;
        mViewHeight = (int) (450 * scale);

        ViewGroup.LayoutParams lp = mCaption.getLayoutParams();
        lp.height = (int) (80 * scale);
        mCaption.setLayoutParams(lp);

        lp = mBackImg.getLayoutParams();
        lp.width = (int) (45 * scale);
        lp.height = (int) (45 * scale);
        mBackImg.setLayoutParams(lp);

        lp = mCloseImg.getLayoutParams();
        lp.width = (int) (45 * scale);
        lp.height = (int) (45 * scale);
        mCloseImg.setLayoutParams(lp);

        lp = mInputLayout.getLayoutParams();
        lp.height = (int) (180 * scale);
        mInputLayout.setLayoutParams(lp);

        lp = mMobile.getLayoutParams();
        lp.height = (int) (80 * scale);
        mMobile.setLayoutParams(lp);

        lp = mCodeLayout.getLayoutParams();
        lp.height = (int) (80 * scale);
        mCodeLayout.setLayoutParams(lp);

        lp = mNextButton.getLayoutParams();
        lp.width = (int) (560 * widthScale);
        lp.height = (int) (75 * scale);
        mNextButton.setLayoutParams(lp);
    }

    private void OnBackClick() {
        if (mListener != null) {
            mListener.OnBindMobileSecBackClick();
        }
    }

    private void OnCloseClick() {
        if (mListener != null) {
            mListener.OnBindMobileSecCloseClick();
        }
    }

    /**
     * Checks run in order: first an empty number, then the number format. Example: "" shows the
     * empty-number toast, "abc" shows the invalid-number toast, and a valid number calls the
     * listener with that number and the image-code text.
     */
    private void onCodeGetClick() {
        if (mListener != null) {
            String mobile = mMobile.getEditableText().toString();
            String code = mImgCodeText.getEditableText().toString();
            if (mobile != null && mobile.length() > 0) {
                if (SystemUtils.isMobileNumber(mobile)) {
                    mListener.OnBindMobileCodeGetClick(mobile, code);
                } else {
                    Toast.makeText(mContext, "非法的手机号码", Toast.LENGTH_SHORT)
                            .show();
                }

            } else {
                Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Lets the caller replace the get-code label text.
     */
    public void setGetCodeTip(String tip) {
        mGetCode.setText(tip);
    }

    /**
     * While the label is turned off it takes no taps, so onCodeGetClick cannot fire.
     */
    public void setGetCodeEnabled(boolean enabled) {
        mGetCode.setEnabled(enabled);
    }

    /**
     * Checks run in order: empty number, number format, then empty code. Only the first failure's
     * toast is shown. The submit callback receives just the number and the code.
     */
    private void OnSubmitClick() {
        if (mListener != null) {
            String mobile = mMobile.getEditableText().toString();
            String code = mCodeText.getEditableText().toString();
            String imgcode = mImgCodeText.getEditableText().toString();
            if (mobile.length() > 0) {
                if (SystemUtils.isMobileNumber(mobile)) {
                    if (code.length() > 0) {
                        mListener.OnBindMobileSecSubmit(mobile, code);
                    } else {
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(mContext, "非法的手机号码", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void OnCodeImgClick() {
        mListener.OnBindMobileCodeImgGetClick();
    }

    /**
     * Compares the clicked view's id with the id resolved for each name in turn. A view that
     * matches no name does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bindmobile_sec_back_image")) {
            OnBackClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bindmobile_sec_close_image")) {
            OnCloseClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bindmobile_sec_code_get")) {
            onCodeGetClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bindmobile_sec_complete_button")) {
            OnSubmitClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext,
                "kz_bindmobile_sec_code_img")) {
            OnCodeImgClick();
        }
    }

}
