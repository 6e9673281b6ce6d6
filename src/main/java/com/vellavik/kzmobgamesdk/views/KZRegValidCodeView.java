/*
 * Drives the registration step where the user enters a phone number and a verification code,
 * gating the submit button on field lengths and forwarding actions to an OnRegCodeViewListener.
 * initListener binds every widget by resource name, so the widget fields are null until it has
 * run. When the account field loses focus, requestCheckPhone asks the server whether the number is
 * taken and stores the answer in isReg. Both the get-code and submit clicks consult that flag and
 * refuse with a toast while it is true. The listener drives the get-code label back through
 * setGetCodeTip and setGetCodeEnabled.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameDialog;
import com.vellavik.kzmobgamesdk.network.KZSDKRequest;
import com.vellavik.kzmobgamesdk.utils.ErrorTip;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;
import com.vellavik.kzmobgamesdk.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KZRegValidCodeView extends KZMobBaseView implements  View.OnClickListener{

    private ImageView mBackImg;
    private EditText  mAccountEdit;
    private TextView  mCodeGet;
    private EditText  mCodeEdit;
    private Button    mSubBtn;
    private RelativeLayout mCaption;
    private RelativeLayout mAccountLayout;
    private RelativeLayout mCodeLayout;
    /**
     * Result of the last server check on the entered number: true after a reply whose "error" is
     * not "0", false after a "0" reply. It starts false, so clicks go through before any check has
     * answered.
     */
    private boolean isReg = false;

    /**
     * Lets the listener put status text on the get-code label; mCodeGet is assigned only in
     * initListener, so calling this earlier throws NullPointerException.
     */
    public void setGetCodeTip(String mTip) {
        mCodeGet.setText(mTip);
    }

    public void setGetCodeEnabled(boolean mEnabled) {
        mCodeGet.setEnabled(mEnabled);
    }

    /**
     * Callbacks out of this view: a code request for an account that passed the format check, a
     * check of account plus code with the mode string "Reg", and a close request from the back
     * image.
     */
    public interface OnRegCodeViewListener {
        void OnRegGetCode(String account);
        void OnRegCheckCode(String account, String code, String model);
        void OnRegCodeClose();
    }

    /**
     * Null until setListener is called; every click handler does nothing while it is null.
     */
    private OnRegCodeViewListener mListener;

    public void setListener(OnRegCodeViewListener mlistener) {
        mListener =  mlistener;
    }

    public KZRegValidCodeView(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initListener() {
        // Base setup runs first, then each widget is looked up by its resource name.
        super.initListener();
        mCaption = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext,"kz_reg_caption"));
        mBackImg = (ImageView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_back_image"));
        mBackImg.setOnClickListener(this);
        mAccountEdit = (EditText) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_account_edit"));
        mAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit button after every edit of either field.
                setButtonType();
            }
        });
        // Losing focus, for example by moving to the code field, starts the registration check, so
        // isReg reflects the last number the user left rather than the one being typed.
        mAccountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 if (!hasFocus) {
                     requestCheckPhone();
                 }
            }
        });
        mCodeGet = (TextView) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_code_get"));
        mCodeGet.setOnClickListener(this);
        mAccountLayout = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_account_layout"));
        mCodeEdit = (EditText) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_code_edit"));
        mCodeEdit.addTextChangedListener(new TextWatcher() {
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
        mCodeLayout = (RelativeLayout) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_input_code_layout"));
        mSubBtn = (Button) mView.findViewById(
                KZSDKResourceReader.getId(mContext, "kz_reg_next_btn"));
        mSubBtn.setOnClickListener(this);
        // Sets the initial disabled, gray state while both fields are still empty.
        setButtonType();
    }

    /**
     * Runs only for a non-empty trimmed account, and a number failing SystemUtils.isMobileNumber
     * gets a toast instead of a request. In RecvResponse a non-zero transport errorCode is ignored
     * and leaves isReg unchanged. An "error" field other than "0" marks the number as registered
     * and shows the matching ErrorTip text, while "0" clears the flag. A body that is not JSON or
     * has no "error" is only logged.
     */
    protected void requestCheckPhone() {
        String account = mAccountEdit.getText().toString().trim();
        if (account.length() > 0) {
            //判断账号格式
            if (SystemUtils.isMobileNumber(account))  {
                KZSDKRequest request = new KZSDKRequest();
                request.checkUserAccount(new KZSDKRequest.RequestDataCallback() {
                    @Override
                    public void RecvResponse(int errorCode, int type,
                                             final String responseData) {
                        //判断接口返回结果
                        if (errorCode != 0) {
                            //数据获取失败
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject(responseData);
                            final String err = response.getString("error");
                            if (!err.equals("0")) {
                                // mContext must be a KZMobGameDialog here or the cast throws
                                // ClassCastException; runOnUiThread is needed because the toast is
                                // raised from the request callback.
                                KZMobGameDialog activity = (KZMobGameDialog) mContext;
                                // Set on the callback thread, as the "available" branch below
                                // clears it, so a later reply overrides an earlier one.
                                isReg = true;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, ErrorTip.getErroStringById(err),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                isReg = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },account);
            } else {
                Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Enables the button and paints it red only when the account has at least 11 characters and
     * the code at least 4. For example, an 11-digit number with a 4-digit code enables it, but a
     * 10-character account keeps it disabled and gray. An email address, which OnCodeGetClick
     * accepts, passes only when it is 11 characters or longer.
     */
    private void setButtonType() {
        String code = mCodeEdit.getEditableText().toString();
        String account = mAccountEdit.getEditableText().toString();
        if (account.length() > 10  && code.length() > 3) {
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
        // Heights are design units times scale, truncated to int. With scale 1.5 the view becomes
        // 675, each row 120, and the button 112 (112.5 truncated).
        mViewHeight = (int) (450 * scale);
        ViewGroup.LayoutParams params = mCaption.getLayoutParams();
        params.height = (int) (80 * scale);
        mCaption.setLayoutParams(params);
        params = mAccountLayout.getLayoutParams();
        params.height = (int) (80 * scale);
        mAccountLayout.setLayoutParams(params);
        params = mCodeLayout.getLayoutParams();
        params.height = (int) (80 * scale);
        mCodeLayout.setLayoutParams(params);
        params = mSubBtn.getLayoutParams();
        params.height = (int) (75 * scale);
        mSubBtn.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click; a click from any other view falls through with
        // no effect.
        if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_back_image")) {
             OnRegCodeClose();
        } else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_input_code_get")) {
             OnCodeGetClick();
        }  else if (v.getId() == KZSDKResourceReader.getId(mContext, "kz_reg_next_btn")) {
             OnSubmitButtonClick();
        }
    }

    /**
     * Blocked with a toast while isReg is true. Otherwise it sends the untrimmed account and code
     * with the fixed mode "Reg", unlike requestCheckPhone, which trims. Checking the code itself
     * is left to the listener.
     */
    private void OnSubmitButtonClick() {
        if (mListener != null) {
            if (isReg) {
                Toast.makeText(mContext, "该账号已被注册,请更换手机号", Toast.LENGTH_SHORT).show();
            } else {
                String strMobile = mAccountEdit.getEditableText().toString();
                String strCode = mCodeEdit.getEditableText().toString();
                String model = "Reg";
                mListener.OnRegCheckCode(strMobile, strCode, model);
            }
        }
    }

    private void OnRegCodeClose() {
        if (mListener != null) {
            mListener.OnRegCodeClose();
        }
    }

    /**
     * Requires a non-empty account that matches either the mobile or the email pattern, while
     * requestCheckPhone accepts only mobile numbers. An email therefore never triggers the
     * registration check, and isReg keeps whatever the last phone check left.
     */
    private void OnCodeGetClick() {
        if (mListener != null) {
            if (isReg) {
                Toast.makeText(mContext, "该账号已被注册,请更换手机号", Toast.LENGTH_SHORT).show();
            } else {
                String strMobile = mAccountEdit.getEditableText().toString();
                if (strMobile.length() > 0) {
                    if (SystemUtils.isMobileNumber(strMobile) || SystemUtils.isEMail(strMobile)) {
                        mListener.OnRegGetCode(strMobile);
                    } else {
                        Toast.makeText(mContext, "非法的账号名称", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
