/*
 * Drives a sign-in form whose account field is a KZComboxView drop-down filled from the accounts
 * in KZMobGameInstance's store, plus password, optional verification code, forgot-password,
 * quick-register and back controls. initListener builds the combo box, prefills the password
 * stored for the shown account and wires watchers so setButtonType keeps the submit button in step
 * with the fields. adjustViewsLayout scales the layout and hides the code rows; setCodeImage later
 * shows them with a Base64 picture, which makes the code a required field. Combo box callbacks
 * swap or clear the stored password when the selected account changes or is deleted, and taps are
 * forwarded to a KZLogonViewListener.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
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
import com.vellavik.kzmobgamesdk.data.Constant;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZHandGameLogonView extends KZMobBaseView implements
		View.OnClickListener, View.OnTouchListener,
		KZComboxView.KZComboxViewListener {
	private KZLogonViewListener mListener;

	private RelativeLayout mCaption;
	private LinearLayout mInputLayout;
	private LinearLayout mAccountLayout;
	private RelativeLayout mSepLayout;
	private RelativeLayout mPwdLayout;
	private RelativeLayout mCodeLayout;
	private TextView mRegText;
	private EditText mPwdEdit;
	private EditText mCodeEdit;
	private TextView mForgetPwd;
	private ImageView mPwdIcon;
	private ImageView mBackImg;
	private ImageView mCloseImg;
	private KZComboxView mAccountBox;
	private Button mSubBtn;
	private ImageView mCodeIcon;
	private ImageView mCodeImg;
	/**
	 * Account names handed to the combo box; stays null when the store returns no list.
	 */
	private String[] abAccount = null;

	/**
	 * Scale factor saved by adjustViewsLayout and reused by setCodeImage; it is 0 until layout has
	 * run.
	 */
	private float mf;
	private ImageView mTopView;

	public interface KZLogonViewListener {
		public abstract void OnLogonBackClick();

		public abstract void OnLogonClick(String account, String pwd, String code);

		public abstract void OnLogonForgetPwdClick(String pwd);

		public abstract void OnLogonQuickRegClick();

		public abstract void OnLogonGetImageCode();
	}

	public KZHandGameLogonView(Context context, View parentView) {
		super(context, parentView);
	}

	public void setListener(KZLogonViewListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void initListener() {
		mCaption = (RelativeLayout) mView
				.findViewById(KZSDKResourceReader.getId(mContext,
						"kz_logon_caption"));// 名称
		mBackImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_back_image"));// 返回
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_close_image"));// 关闭
		mInputLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_logon_frame_image"));// 输入背景
		mAccountLayout = (LinearLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_logon_input_account_layout"));// 帐号
		String[] accounts = KZMobGameInstance.getStore().getAccountList();
		// Names are joined with commas and split again: an empty list yields a single empty name,
		// while a null list leaves abAccount null.
		StringBuffer sb = new StringBuffer();
		if (accounts != null) {
			for (int i = 0; i < accounts.length; i++) {
				KZMobGameInstance.getStore().getAccountType(accounts[i]);
				sb.append(accounts[i]).append(",");
			}
			abAccount = sb.toString().split(",");
		}
		mAccountBox = new KZComboxView(mContext, abAccount);
		mAccountBox.setKZSDKComboxListener(this);// set listener
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mAccountLayout.addView(mAccountBox, lp);
		// The combo box's own edit text gets the same watcher as the password and code fields, so
		// typing an account also updates the button.
		mAccountBox.getEditText().addTextChangedListener(new MyWatcher());
		mPwdLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_logon_input_pwd_layout"));// 密码
		mPwdIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_pwd_img"));// 密码图标
		mPwdEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_pwd_edit"));
		mPwdEdit.addTextChangedListener(new MyWatcher());
		mForgetPwd = (TextView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_forget_pwd"));// 忘记密码
		mSepLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_logon_input_code_layout"));// 验证码背景
		mCodeLayout = (RelativeLayout) mView.findViewById(KZSDKResourceReader
				.getId(mContext, "kz_logon_input_code_layout"));
		mCodeIcon = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_code_img"));// 验证码图标
		mCodeEdit = (EditText) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_code_edit"));// 验证码文本
		mCodeEdit.addTextChangedListener(new MyWatcher());
		mCodeImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_input_code_get"));// 申请验证码
		mRegText = (TextView) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_reg_text"));// 快速注册文本
		mSubBtn = (Button) mView.findViewById(KZSDKResourceReader.getId(
				mContext, "kz_logon_button"));// 登陆按钮
		// Looks up the saved password for the account the combo box shows at start; writing it
		// into the field below fires the password watcher.
		String pwd = KZMobGameInstance.getStore().getAccountPwd(
				mAccountBox.getItemText());
		mBackImg.setOnClickListener(this);
		mPwdEdit.setText(pwd);
		mRegText.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		mCodeImg.setOnClickListener(this);
		setButtonType();
	}

	private void setButtonType() {
		String userName = mAccountBox.getItemText();
		String userPwd = mPwdEdit.getEditableText().toString();
		String code = mCodeEdit.getEditableText().toString();
		// The code row's visibility picks the rule: while it is shown, account, password and code
		// must all be non-empty, otherwise only account and password; account "a", password "p"
		// and an empty code enable the button only while the row is hidden.
		if (mSepLayout.getVisibility() == View.VISIBLE) {
			if (userName.length() > 0 && userPwd.length() > 0
					&& code.length() > 0) {
				mSubBtn.setEnabled(true);
				mSubBtn.setBackgroundResource(KZSDKResourceReader
						.getDrawableId(mContext, "kz_mob_btn_red"));
			} else {
				mSubBtn.setEnabled(false);
				mSubBtn.setBackgroundResource(KZSDKResourceReader
						.getDrawableId(mContext, "kz_mob_btn_gray"));
			}
		} else {
			if (userName.length() > 0 && userPwd.length() > 0) {
				mSubBtn.setEnabled(true);
				mSubBtn.setBackgroundResource(KZSDKResourceReader
						.getDrawableId(mContext, "kz_mob_btn_red"));
			} else {
				mSubBtn.setEnabled(false);
				mSubBtn.setBackgroundResource(KZSDKResourceReader
						.getDrawableId(mContext, "kz_mob_btn_gray"));
			}
		}
	}

	/**
	 * Calls the listener without a null check, so setListener must have been called first.
	 */
	public void onBackClick() {
		mListener.OnLogonBackClick();
	}

	public void showDropbox(boolean b) {
		mAccountBox.showDropdownList(b);
	}

	@Override
	protected void adjustViewsLayout(float f, float wf) {
		this.mf = f;
		// Each call puts the form back in its two-field state: with f = 1.5 the view is 675 pixels
		// tall and the input frame 570, and the code rows are hidden at the end.
		mViewHeight = (int) (450 * f);
		ViewGroup.LayoutParams params = null;
		params = mCaption.getLayoutParams();

		params = mInputLayout.getLayoutParams();
		params.height = (int) (380 * f);
		mInputLayout.setLayoutParams(params);

		params = mAccountLayout.getLayoutParams();
		params.height = (int) (80 * f);
		mAccountLayout.setLayoutParams(params);

		params = mCodeLayout.getLayoutParams();
		params.height = (int) (80 * f);
		mCodeLayout.setLayoutParams(params);

		params = mPwdLayout.getLayoutParams();
		params.height = (int) (80 * f);
		mPwdLayout.setLayoutParams(params);

		params = mPwdIcon.getLayoutParams();
		params.height = (int) (72 * f);
		params.width = (int) (75 * f);
		mPwdIcon.setLayoutParams(params);

		params = mCodeIcon.getLayoutParams();
		params.height = (int) (72 * f);
		params.width = (int) (75 * f);
		mCodeIcon.setLayoutParams(params);

		params = mSubBtn.getLayoutParams();
		params.height = (int) (75 * f);
		mSubBtn.setLayoutParams(params);

		mAccountBox.setMetric(f);
		mCodeLayout.setVisibility(View.GONE);
		mSepLayout.setVisibility(View.GONE);
	}

	private void OnQuickRegClick() {
		if (this.mListener != null) {
			mListener.OnLogonQuickRegClick();
		}
	}

	private void OnGetImageCodeClick() {
		if (this.mListener != null) {
			mListener.OnLogonGetImageCode();
		}
	}

	private void OnLogonButtonClick() {
		if (this.mListener != null) {
			String userName = mAccountBox.getItemText();
			String userPwd = mPwdEdit.getEditableText().toString();
			String code = mCodeEdit.getEditableText().toString();
			// Logon type and account id are recorded on KZMobGameInstance before the emptiness
			// check, so they change even when the toast is shown; the code is passed along even
			// when empty.
			KZMobGameInstance.setmLogonType(Constant.LOGON_TYPE_KZ);
			KZMobGameInstance.setAccountId(userName);
			if (userName.length() > 0 && userPwd.length() > 0) {
				mListener.OnLogonClick(userName, userPwd, code);
			} else {
				// The toast says user name and password cannot be empty.
				Toast.makeText(mContext, "用户名和密码不能为空", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Runs the same path as a tap on the submit button without depending on the button being
	 * enabled, so empty fields lead to the toast.
	 */
	public void AutoLogon() {
		OnLogonButtonClick();
	}

	public void setCodeImage(String imageString) {
		// Grows the view to 520 and the input frame to 460 design units with the stored factor:
		// with mf = 1.5 that is 780 and 690 pixels, and both are 0 if adjustViewsLayout has not
		// run.
		mViewHeight = (int) (520 * mf);
		// Showing this row makes setButtonType require a code, but the button is not recomputed
		// here; it updates on the next text change.
		mSepLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = null;
		params = mInputLayout.getLayoutParams();
		params.height = (int) (460 * mf);
		mInputLayout.setLayoutParams(params);
		mCodeLayout.setVisibility(View.VISIBLE);
		// Malformed Base64 throws IllegalArgumentException; bytes that are not an image give a
		// null bitmap and an empty image view.
		byte[] temp = Base64.decode(imageString, Base64.DEFAULT);
		Bitmap bmpBitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
		mCodeImg.setImageBitmap(bmpBitmap);
	}

	private void OnForgetPwdClick() {
		if (this.mListener != null) {
			// This view always sends an empty string as the argument.
			mListener.OnLogonForgetPwdClick("");
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are matched by resource id looked up by name; an id matching none of the five
		// branches is ignored.
		if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_logon_reg_text")) {
			OnQuickRegClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_logon_button")) {
			OnLogonButtonClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_logon_input_forget_pwd")) {
			OnForgetPwdClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_logon_input_code_get")) {
			OnGetImageCodeClick();
		} else if (v.getId() == KZSDKResourceReader.getId(mContext,
				"kz_back_image")) {
			onBackClick();
		}
	}

	@Override
	public void ItemChanged(String text) {
		// Combo box callback for a new selection: fills the password saved for that account, or
		// empties the field when none is stored, which also rechecks the button through the
		// watcher.
		String pwd = KZMobGameInstance.getStore().getAccountPwd(text);
		if (pwd != null) {
			mPwdEdit.setText(pwd);
		} else {
			mPwdEdit.setText("");
		}
	}

	@Override
	public void OtherLogon() {
	}

	@Override
	public void DeleteAccount(String text) {
		// Removes the account from the store, reloads the list, then refreshes the password for
		// whatever account the combo box now shows.
		KZMobGameInstance.getStore().deleteAccount(text);
		mAccountBox.setItems(KZMobGameInstance.getStore().getAccountList());
		ItemChanged(mAccountBox.getItemText());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false lets the touch pass on to other handlers.
		return false;
	}

	/**
	 * Shared watcher for the account, password and code fields; only the after-change hook acts,
	 * recomputing the button state.
	 */
	public class MyWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			setButtonType();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
}
