/*
 * Shows an account value taken from KZMobGameInstance.getEmail() next to a code field, and reports
 * actions to a KZBindMobileFirstViewListener. initListener finds views by resource name, fills in
 * the displayed account once, and registers this object for back, close, get-code and submit
 * clicks. onClick maps the clicked id to one of those actions. Both get-code and submit send the
 * displayed account text, and submit also needs a non-empty code. No action does anything until
 * setListener has supplied a listener.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZBindMobileFirstView extends KZMobBaseView implements View.OnClickListener {

    /**
     * Callbacks for the four actions this view offers. The view itself only checks that the code
     * is non-empty.
     */
    public static interface KZBindMobileFirstViewListener {
        void OnBindMobileFirstBackClick();

        void OnBindMobileFirstCloseClick();

        /**
         * account is the text currently shown in mMobileNumber, and code is what the user typed.
         */
        void OnBindMobileFirstSubmit(String account, String code);

        /**
         * Receives the displayed account text as it stands, with no format check in this view.
         */
        void OnBindMobileFirstGetCode(String account);
    }

    private RelativeLayout mCaption;
    private ImageView mBackImg;
    private ImageView mCloseImg;
    private RelativeLayout mInputLayout;
    private TextView mMobileNumber;
    private EditText mCode;
    private TextView mCodeGet;
    private Button mNextBtn;

    private KZBindMobileFirstViewListener mListener;

    public KZBindMobileFirstView(Context context, View curView) {
        super(context, curView);
    }

    public void setListener(KZBindMobileFirstViewListener l) {
        mListener = l;
    }

    private void OnBackClick() {
        if (mListener != null) {
            mListener.OnBindMobileFirstBackClick();
        }
    }

    private void OnCloseClick() {
        if (mListener != null) {
            mListener.OnBindMobileFirstCloseClick();
        }
    }

    /**
     * Only the code is checked. Example: an empty code shows a long toast and sends nothing, while
     * "1234" sends the displayed account with "1234".
     */
    private void OnSubmitClick() {
        if (mListener != null) {
            String code = mCode.getEditableText().toString();
            String account = mMobileNumber.getText().toString();
            if (code.length() > 0) {
                mListener.OnBindMobileFirstSubmit(account, code);
            } else {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Lets the caller replace the get-code label text.
     */
    public void setGetCodeTip(String tip) {
        mCodeGet.setText(tip);
    }

    /**
     * Turning the label off stops taps on it, so no further OnBindMobileFirstGetCode calls come
     * through until it is turned back on.
     */
    public void setGetCodeEnabled(boolean enabled) {
        mCodeGet.setEnabled(enabled);
    }

    private void OnGetCode(String strMobile) {
        if (mListener != null) {
            mListener.OnBindMobileFirstGetCode(strMobile);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_back_image")) {
            OnBackClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_close_image")) {
            OnCloseClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_complete_button")) {
            OnSubmitClick();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_code_get")) {
            // Sends the displayed text rather than anything the user typed.
            OnGetCode(mMobileNumber.getText().toString());
        }
    }

    @Override
    protected void initListener() {
        mCaption = (RelativeLayout) mView
                .findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_caption"));
        mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_back_image"));
        mCloseImg = (ImageView) mView
                .findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_close_image"));
        mMobileNumber = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext,
                "kz_bind_mobile_first_mobile_number"));
        mInputLayout = (RelativeLayout) mView
                .findViewById(KZSDKResourceReader.getId(mContext, "kz_bind_mobile_first_frame_image"));
        mCodeGet = (TextView) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_bind_mobile_first_code_get"));
        mCode = (EditText) mView.findViewById(KZSDKResourceReader
                .getId(mContext, "kz_bind_mobile_first_code"));
        mNextBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(mContext,
                "kz_bind_mobile_first_complete_button"));
        // Set once during initListener. A later change to the value returned by
        // KZMobGameInstance.getEmail() does not show until this runs again.
        mMobileNumber.setText(KZMobGameInstance.getEmail());

        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mCodeGet.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    /**
     * Heights and icon sizes follow scale, while the button width follows widthScale, and the int
     * casts truncate. Example: scale 1 and widthScale 0.8 give a 480 panel, 80 caption and input
     * rows, 45x45 icons and a 448x75 button.
     */
    @Override
    protected void adjustViewsLayout(float scale, float widthScale) {
        mViewHeight = (int) (480 * scale);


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
        lp.height = (int) (80 * scale);
        mInputLayout.setLayoutParams(lp);

        lp = mNextBtn.getLayoutParams();
        lp.width = (int) (560 * widthScale);
        lp.height = (int) (75 * scale);
        mNextBtn.setLayoutParams(lp);
    }
}
