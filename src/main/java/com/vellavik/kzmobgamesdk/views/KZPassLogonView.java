/*
 * Drives a password logon screen: initListener binds views from the inflated layout, fills a
 * KZComboxView with stored accounts of type "3" and prefills the password for the account shown
 * first, and routes clicks to a KZPassLogonViewListener. adjustViewsLayout sizes widgets from a
 * scale factor and hides the captcha row. setCodeImage later reveals that row, grows the view and
 * shows a Base64-decoded image, reusing the scale stored in mf, so it depends on adjustViewsLayout
 * having run first. Picking or deleting an account in the combo box reloads the password field
 * from the store.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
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
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

/**
 * Acts as the click listener for its own controls and as the combo box's listener, so selection
 * and deletion callbacks land in ItemChanged and DeleteAccount.
 */
public class KZPassLogonView extends KZMobBaseView implements View.OnClickListener, View.OnTouchListener,KZComboxView.KZComboxViewListener
{
	private ImageView mBackImg;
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
	/**
	 * Last scale passed to adjustViewsLayout; setCodeImage multiplies by it, so it is 0 until
	 * layout has been adjusted.
	 */
	private float mf;
	/**
	 * Set through setListener; receives back, logon, forgotten-password and captcha requests.
	 */
	private KZPassLogonViewListener mListener;

	public void setListener(
			KZPassLogonViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * Accounts of type "3" gathered in initListener; stays null when the store has none, and that
	 * null is what the combo box receives.
	 */
	String[] abAccount=null;
	public KZPassLogonView(Context context,View v) {
		super(context,v);
	}

	@Override
	protected void initListener() {
		mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_caption"));
		mBackImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_back_image"));		
		mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_logon_close_image"));		
		mInputLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_frame_image"));
		mAccountLayout = (LinearLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_pass_logon_input_account_layout"));

		// 只列出类型为 "3" 的账号
		String[] accounts = KZMobGameInstance.getStore().getAccountList();
		// Joins matches with a trailing comma each, e.g. keeping a and c out of [a, b, c] gives
		// "a,c,", which split turns into [a, c] because trailing empty strings are dropped.
		StringBuffer sb=new StringBuffer();
		if(accounts!=null) {
			for (int i = 0; i < accounts.length; i++) {
				if(KZMobGameInstance.getStore().getAccountType(accounts[i]).equals("3")) {
					sb.append(accounts[i]).append(",");
				}
			}
			String sbString = sb.toString();
			// Skipping split on an empty string matters: "".split(",") yields one empty entry,
			// which would put a blank item in the combo box instead of keeping abAccount null.
			if (!sbString.isEmpty())
				abAccount = sbString.split(",");
		}

		// The combo box is built in code and added to the account layout, filling it, rather than
		// being found in the layout file.
		mAccountBox = new KZComboxView(mContext, abAccount);
		mAccountBox.setKZSDKComboxListener(this);	
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
		mAccountLayout.addView(mAccountBox, lp);
		mPwdLayout = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_pwd_layout"));		
		mPwdIcon = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_pwd_img"));
		
		mPwdEdit = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_pwd_edit"));
		mForgetPwd = (TextView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_forget_pwd"));
		mSepLayout = mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_sep_layout"));
		mCodeLayout = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_layout"));	
		mCodeIcon = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_img"));	
		mCodeEdit = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_edit"));	
		mCodeImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_get")); 		
		
		mSubBtn = (Button)mView.findViewById(KZSDKResourceReader.getId(mContext,"kz_pass_logon_button"));


		// Prefills the password for the account the combo box shows initially.
		String  pwd=KZMobGameInstance.getStore().getAccountPwd(mAccountBox.getItemText());
		mPwdEdit.setText(pwd);


		// The close image gets no listener here, and onClick has no branch for it.
		mBackImg.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		mCodeImg.setOnClickListener(this);
		
	}
	private void OnBackClick()
	{
		mListener.OnPassLogonBackClick();
	}
	
	public void showDropbox(boolean bshow)
	{
		mAccountBox.showDropdownList(bshow);
	}
	/**
	 * Scales each widget from design units, e.g. with scale 1.5 the caption is 120 px high and the
	 * view height 750; the button width uses wScale instead. The captcha row and its separator
	 * start hidden, which is why setCodeImage later has to grow the view.
	 */
	@Override
	protected void adjustViewsLayout(float scale,float wScale) {
		mf = scale;
		mViewHeight = (int) (500 * scale);
		ViewGroup.LayoutParams layoutParams = mCaption.getLayoutParams();
		layoutParams.height =(int)(80 * scale);
		mCaption.setLayoutParams(layoutParams);
		
		layoutParams = mBackImg.getLayoutParams();
		layoutParams.width = (int)(45 * scale);
		layoutParams.height = (int)(45 * scale);
		mBackImg.setLayoutParams(layoutParams);

		layoutParams = mCloseImg.getLayoutParams();
		layoutParams.width = (int)(45 * scale);
		layoutParams.height = (int)(45 * scale);
		mCloseImg.setLayoutParams(layoutParams);
		
		layoutParams = mInputLayout.getLayoutParams();
		layoutParams.height =(int)(180 * scale);
		mInputLayout.setLayoutParams(layoutParams);

		layoutParams = mAccountLayout.getLayoutParams();
		layoutParams.height =(int)(80 * scale);
		mAccountLayout.setLayoutParams(layoutParams);	
		
		layoutParams = mCodeLayout.getLayoutParams();
		layoutParams.height =(int)(80 * scale);
		mCodeLayout.setLayoutParams(layoutParams);
		
		layoutParams = mPwdLayout.getLayoutParams();
		layoutParams.height =(int)(80 * scale);
		mPwdLayout.setLayoutParams(layoutParams);
		
		layoutParams = mPwdIcon.getLayoutParams();
		layoutParams.height = (int)(72 * scale);
		layoutParams.width = (int)(75 * scale);
		mPwdIcon.setLayoutParams(layoutParams);

		layoutParams = mCodeIcon.getLayoutParams();
		layoutParams.height = (int)(72 * scale);
		layoutParams.width = (int)(75 * scale);
		mCodeIcon.setLayoutParams(layoutParams);

		layoutParams = mSubBtn.getLayoutParams();
		 layoutParams.width = (int)(560 * wScale);
		layoutParams.height = (int)(75 * scale);
		mSubBtn.setLayoutParams(layoutParams);
		
		mAccountBox.setMetric(scale);
		mCodeLayout.setVisibility(View.GONE);
		mSepLayout.setVisibility(View.GONE);
	}
	
	private void OnGetImageCodeClick()
	{
		if (mListener != null)
		{
			mListener.OnPassLogonGetImageCode();

		}
	}
	/**
	 * Reads account, password and captcha, and forwards them only when both name and password are
	 * non-empty; the captcha may be empty. Otherwise a toast says the name and password cannot be
	 * empty.
	 */
	private void OnLogonButtonClick()
	{
		if (mListener != null)
		{
			String userName = mAccountBox.getItemText();
			String userPwd = mPwdEdit.getEditableText().toString();
			String code = mCodeEdit.getEditableText().toString();
			// Runs before the check below, so the account id on KZMobGameInstance changes even
			// when no logon is sent.
			KZMobGameInstance.setAccountId(userName);
			Log.d("KZLogonView", "userName:"+userName);
			if (userName.length() > 0 && userPwd.length() > 0) {
				mListener.OnPassLogonClick(userName, userPwd,code);
			}
			else
				Toast.makeText(mContext, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 * Submits the current fields programmatically, through the same checks as the logon button.
	 */
	public void AutoLogon() {
		OnLogonButtonClick();
	}
	/**
	 * Expects codeImg as Base64-encoded image bytes and adds 90 design units to both the view and
	 * the input block, e.g. with mf 1.5 the view becomes 885 px and the input block 405 px. If the
	 * bytes are not a decodable image, decodeByteArray returns null and the image view is cleared.
	 */
	public void setCodeImage(String codeImg)
	{
		mViewHeight =(int) (590 *mf);
		mSepLayout.setVisibility(View.VISIBLE);

		ViewGroup.LayoutParams layoutParams = mInputLayout.getLayoutParams();
		layoutParams.height =(int)(270 * mf);
		mInputLayout.setLayoutParams(layoutParams);
		
		mCodeLayout.setVisibility(View.VISIBLE);
		
		byte[] enBytes = Base64.decode(codeImg, Base64.DEFAULT);
		Bitmap bmpBitmap = BitmapFactory.decodeByteArray(enBytes, 0, enBytes.length);

		mCodeImg.setImageBitmap(bmpBitmap);
	}
	/**
	 * Sends an empty account name rather than the selected one.
	 */
	private void OnForgetPwdClick( )
	{	
		if(mListener!=null)mListener.OnPassLogonForgetPwdClick("");
	}
	
	@Override
	public void onClick(View v) {
		// Resolves each id by name on every click and compares it with the clicked view's id.
		if (v.getId() == KZSDKResourceReader.getId(mContext,"kz_pass_logon_button"))
		{
			OnLogonButtonClick();
		}
		else if (v.getId() == KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_forget_pwd"))
		{
			OnForgetPwdClick();
		}
		else if (v.getId() == KZSDKResourceReader.getId(mContext,"kz_pass_logon_input_code_get"))
		{
			OnGetImageCodeClick();
		}
		else if(v.getId() == KZSDKResourceReader.getId(mContext,"kz_pass_logon_back_image"))
		{
			OnBackClick();
		}

	}

	@Override
	public void ItemChanged(String Text) {
		String pwd = KZMobGameInstance.getStore().getAccountPwd(Text);
		if (pwd != null)
		{
			mPwdEdit.setText(pwd);
		}
		else
		{
			mPwdEdit.setText("");
		}
		
	}

	@Override
	public void DeleteAccount(String Text) {
		KZMobGameInstance.getStore().deleteAccount(Text);
		mAccountBox.setItems(KZMobGameInstance.getStore().getAccountList());
		ItemChanged(mAccountBox.getItemText());
	}

	/**
	 * Callbacks the host implements; OnPassLogonForgetPwdClick receives "" from this view.
	 */
	public interface KZPassLogonViewListener
	{
		public void OnPassLogonBackClick();
		public void OnPassLogonClick(String userName, String userPwd, String code);
		public void OnPassLogonForgetPwdClick( String accountName);
		public void OnPassLogonGetImageCode();

	}

	/**
	 * Returning false leaves every touch event to the view's normal handling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * Required by the combo box listener; does nothing here.
	 */
	@Override
	public void OtherLogon() {
		
	}
}
