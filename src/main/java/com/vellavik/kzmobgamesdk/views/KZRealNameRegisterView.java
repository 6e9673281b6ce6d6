/*
 * Shows a real-name form that takes a name and an ID card number. initListener binds the fields
 * and buttons, and attaches a watcher to each field that enables the submit button and switches
 * its background between red and gray as both fields become non-blank. Submit forwards name and
 * card to KZRealNameRegisterViewListener only when the card has exactly 18 characters, otherwise
 * shows a toast asking for correct identity details. showUserGuardMark decides whether the close
 * button can be seen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZRealNameRegisterView extends KZMobBaseView implements View.OnClickListener {
	private ImageView mRighgImg;
	private ImageView mCloseImg;
	private ImageView mTopView;
	private TextView mRegText;
	private TextView mForgetPwd;
	private Button mSubBtn;
	private RelativeLayout mCaption;
	private KZComboxView mAccountBox;
	private LinearLayout mInputLayout;
	private LinearLayout mAccountLayout;
	private RelativeLayout mPwdLayout;
	private RelativeLayout mCodeLayout;
	private EditText mPwdEdit;
	private EditText mCodeEdit;
	private ImageView mPwdIcon;
	private ImageView mCodeIcon;
	private ImageView mCodeImg;
	private View mSepLayout;
	private EditText userEdit;
	private EditText cardEdit;
	private LinearLayout accountLayout;
	private LinearLayout cardIdLayout;
	private String guardType;
	private KZRealNameRegisterViewListener mListener;

	public void setListener(
			KZRealNameRegisterViewListener listener) {
		this.mListener = listener;
	}

	String[] abAccount = null;

	public KZRealNameRegisterView(Context context, View v,String guardLevel) {
		super(context,v);
		this.guardType=guardLevel;
    }

	@Override
	protected void initListener() {
		// Looks up the caption by the same id name the pass logon screen uses, so this layout has
		// to define it for adjustViewsLayout to work.
		mCaption = (RelativeLayout) mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_caption"));
		mCloseImg = (ImageView) mView.findViewById(KZSDKResourceReader.getId(mContext, "register_close_image"));
		mSubBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext,"register_sure_button"));
		userEdit = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext,"register_name_edit"));
		// Both fields get the same watcher logic, so editing either one rechecks both.
		userEdit.addTextChangedListener(new MyTextWatcher());
		cardEdit = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext,"register_card_edit"));
		cardEdit.addTextChangedListener(new MyTextWatcher());
		accountLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "linear1"));
		cardIdLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"cardlayout"));

		mSubBtn.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);

	}
	
	/**
	 * Sizes only the caption, both input rows and the button height, e.g. scale 2 gives 160 px
	 * rows, a 150 px button and a 1000 px view height.
	 */
	@Override
	protected void adjustViewsLayout(float scale, float wScale) {
		mViewHeight = (int) (500 * scale);
		ViewGroup.LayoutParams layoutParams = mCaption.getLayoutParams();
		layoutParams.height = (int) (80 * scale);
		mCaption.setLayoutParams(layoutParams);

		layoutParams = accountLayout.getLayoutParams();
		layoutParams.height = (int) (80 * scale);
		accountLayout.setLayoutParams(layoutParams);
		layoutParams = cardIdLayout.getLayoutParams();
		layoutParams.height = (int) (80 * scale);
		cardIdLayout.setLayoutParams(layoutParams);

		layoutParams = mSubBtn.getLayoutParams();
		layoutParams.height = (int) (75 * scale);
		mSubBtn.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == KZSDKResourceReader.getId(mContext,"register_close_image")) {
			mListener.onKZRealNameRegisterClose();
		}
		else if(v.getId()==KZSDKResourceReader.getId(mContext,"register_sure_button")) {
			// Unlike the watcher, these values are not trimmed, so spaces count toward the 18
			// characters.
			String userName=userEdit.getEditableText().toString();
			String cardId=cardEdit.getEditableText().toString();
			if(userName!=null &&cardId.length()==18)
				mListener.onKZRealNameRegisterValidCard(userName,cardId);
			else Toast.makeText(mContext,"请输入正确的身份信息",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据用户状态控制关闭按钮的显示：2-隐藏，3-显示
	 */
	public void showUserGuardMark(String userGuard) {
		// Any other value leaves the close button as it was; a null argument throws
		// NullPointerException.
		if (userGuard.equals("2")) {
			mCloseImg.setVisibility(View.GONE);
		} else if (userGuard.equals("3")) {
			mCloseImg.setVisibility(View.VISIBLE);
		}
	}
	public interface KZRealNameRegisterViewListener
	{
		public void onKZRealNameRegisterClose();
		public  void onKZRealNameRegisterValidCard(String name,String cardId);
	}

	/**
	 * Recomputes the button state after every edit; before the first edit the state comes from the
	 * layout.
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String userName=userEdit.getText().toString().trim();
			String cardNum=cardEdit.getText().toString().trim();
			// Uses trimmed lengths, so fields holding only spaces keep the button disabled; the
			// 18-character rule is checked only on submit.
			if(userName.length()>0 && cardNum.length()>0) {
				mSubBtn.setEnabled(true);
				mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext,"kz_mob_btn_red"));
			}
			else {
				mSubBtn.setEnabled(false);
				mSubBtn.setBackgroundResource(KZSDKResourceReader.getDrawableId(mContext,"kz_mob_btn_gray"));
			}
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
