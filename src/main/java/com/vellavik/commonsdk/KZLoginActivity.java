/*
 * Builds a simulated login screen entirely in code, with no layout resource, and reports the
 * user's choice to the activity that started it for a result. onCreate stacks a title, a divider,
 * a username row, a password row, a two-button row, a second divider and a scrolling notice into
 * one white vertical layout, then wires the buttons. Every exit path sets result code 99999 with a
 * boolean "result" extra: the login button sends true, while the cancel button and the back key
 * send false, and each path then finishes the activity.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vellavik.commonsdk.utils.KZUtils;

public class KZLoginActivity extends Activity{
	/**
	 * These ids are set with setId on the generated views because there are no resource ids; each
	 * value is distinct within this layout.
	 */
	public static final int layoutId = 90;
	public static final int textViewId = 100;
	public static final int llusernameId = 110;
	public static final int llpasswordId = 120;
	public static final int llbuttonId = 130;
	public static final int scrollViewId = 140;
	
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams textviewParams;
	private LinearLayout.LayoutParams usernameParams;
	private LinearLayout.LayoutParams passwordParams;
	private LinearLayout.LayoutParams buttonParams;
	private FrameLayout.LayoutParams scrollViewParams;
	
	/**
	 * Holds a divider and is reassigned when the second divider is built, so after onCreate it
	 * refers to the lower one.
	 */
	private View view;
	private LinearLayout llusername;
	private LinearLayout llpassword;
	private LinearLayout llbutton;
	private EditText etusername;
	private EditText etpassword;
	private TextView tvusername;
	private TextView tvpassword;
	private Button btlogin;
	private Button btcancle;
	private TextView textView;
	private TextView noticeView;
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, because Android throws once
		// content has been added; that is why it is the first call after super.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final LinearLayout layout = new LinearLayout(this);
		// FILL_PARENT is the older name for MATCH_PARENT, so the root layout fills the whole
		// window.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(layoutId);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The orientation follows the static KZUtils.isLandscape flag as it stands when this
		// screen is created.
		if (KZUtils.isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		textView = new TextView(this); 
		// The height of 40 is in dp and goes through KZUtils.dip2px, but topMargin 10 is assigned
		// directly, so it is raw pixels and renders smaller on dense screens.
		textviewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, KZUtils.dip2px(this, 40));
		textviewParams.topMargin = 10;
		textView.setId(textViewId);
		textView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc");
		textView.setTextColor(Color.BLACK);
		// The one-argument setTextSize treats the value as scaled pixels (sp), so the text follows
		// the user's font size setting.
		textView.setTextSize(20);
		textView.setGravity(Gravity.CENTER);
		
		layout.addView(textView, textviewParams);
		
		view = new View(this); 
		// A full-width view one pixel high with a light grey background acts as a horizontal
		// divider line.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		view.setBackgroundColor(Color.parseColor("#cccccc"));
		layout.addView(view);
		
		llusername = new LinearLayout(this);
		usernameParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llusername.setOrientation(LinearLayout.HORIZONTAL);
		llusername.setId(llusernameId);
		llusername.setFocusable(true);
		llusername.setFocusableInTouchMode(true);
		usernameParams.setMargins(KZUtils.dip2px(this, 20), KZUtils.dip2px(this, 15), KZUtils.dip2px(this, 20), 0);
		tvusername = new TextView(this);
		// Label and field split the row by weight: with width 0 and weights 1 and 4, the label
		// gets one fifth and the field four fifths of the row's width inside its margins; on a
		// 1000 px row that is 200 px and 800 px.
		tvusername.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f));
		tvusername.setText("\ufffd\u00fb\ufffd\ufffd\ufffd:");
		tvusername.setTextColor(Color.BLACK);
		tvusername.setTextSize(18);
		etusername = new EditText(this);
		etusername.setLayoutParams(new LinearLayout.LayoutParams(0, KZUtils.dip2px(this, 45), 4.0f));
		// Both fields are prefilled with the same fixed text and disabled, so the user cannot edit
		// the credentials and can only confirm or cancel.
		etusername.setText("xmtest");
		etusername.setTextColor(Color.BLACK);
		etusername.setTextSize(18);
		etusername.setEnabled(false);
		llusername.addView(tvusername);
		llusername.addView(etusername);
		layout.addView(llusername, usernameParams);
		
		llpassword = new LinearLayout(this);
		passwordParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llpassword.setOrientation(LinearLayout.HORIZONTAL);	
		llpassword.setId(llpasswordId);
		passwordParams.setMargins(KZUtils.dip2px(this, 20), KZUtils.dip2px(this, 10), KZUtils.dip2px(this, 20), 0);
		tvpassword = new TextView(this);
		tvpassword.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f));
		tvpassword.setText("\ufffd\ufffd\t\t\t\ufffd\ufffd:");
		tvpassword.setTextColor(Color.BLACK);
		tvpassword.setTextSize(18);
		etpassword = new EditText(this);
		etpassword.setLayoutParams(new LinearLayout.LayoutParams(0, KZUtils.dip2px(this, 45), 4.0f));
		etpassword.setText("xmtest");
		etpassword.setTextColor(Color.BLACK);
		etpassword.setTextSize(18);
		etpassword.setEnabled(false);
		// The password input type masks the displayed characters even though the field is
		// disabled.
		etpassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		llpassword.addView(tvpassword);
		llpassword.addView(etpassword);
		layout.addView(llpassword, passwordParams);
		
		llbutton = new LinearLayout(this);
		llbutton.setId(llbuttonId);
		llbutton.setOrientation(LinearLayout.HORIZONTAL);
		buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(KZUtils.dip2px(this, 20), KZUtils.dip2px(this, 10), KZUtils.dip2px(this, 20), KZUtils.dip2px(this, 15));
		btlogin = new Button(this);
		btlogin.setText("\u0123\ufffd\ufffd\ufffd\u00bc");
		btlogin.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f));
		btcancle = new Button(this);
		btcancle.setText("\u0221\ufffd\ufffd\ufffd\ufffd\u00bc");
		// The cancel button gets its own params so it can carry a 15 dp left margin, which forms
		// the gap between the two equally weighted buttons.
		LinearLayout.LayoutParams btcancleParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f);
		btcancleParams.setMargins(KZUtils.dip2px(this, 15), 0, 0, 0);
		
		llbutton.addView(btlogin);
		llbutton.addView(btcancle,btcancleParams);
		layout.addView(llbutton, buttonParams);
		
		view = new View(this); 
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		view.setBackgroundColor(Color.parseColor("#cccccc"));
		layout.addView(view);
		
		scrollView = new ScrollView(this);
		scrollViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		scrollView.setId(scrollViewId);
		scrollView.setBackgroundColor(Color.parseColor("#eeeeee"));
		// The side and top padding are converted from dp and keep the notice text off the grey
		// area's edges; the bottom padding is zero.
		scrollView.setPadding(KZUtils.dip2px(this, 20), KZUtils.dip2px(this, 10), KZUtils.dip2px(this, 20), 0);
		
		noticeView = new TextView(this);
		noticeView.setText("\u02f5\ufffd\ufffd\ufffd\ufffd\n\n1.\ufffd\u02fd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\u68ec\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7\u0138\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\u06b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0434\u02fd\ufffd\ufffd\ufffd\u1c7b\ufffd\u6efb\ufffd\u0278\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0135\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\n\n2.\ufffd\ufffd\u00bc\ufffd\u0279\ufffd\ufffd\udb4e\udf3b\ufffd\u0635\ufffdonLoginSuccess\n\n3.\ufffd\ufffd\u00bc\u02a7\ufffd\u073b\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\u0368\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bb\ufffd\u0635\ufffdonLoginFailed\ufffd\ufffd\ufffd\ufffd\ufffd\u0432\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u043b\u0635\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\u02fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7\ufffd\ufffd\u04f5\ufffd\u00bc\ufffd\ufffd\u0165\ufffd\ufffd\u036c\u02b1\ufffd\ufffd\ufffd\u06b5\ufffd\u00bd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n\n4.\u03aa\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f7\ufffd\ufffd\ufffd\u0778\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0121\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdSDK\ufffd\ufffd\u03f7\ufffd\ufffd\ufffd\ufffd\u05b8\ufffd\u03e1\ufffd");
		noticeView.setTextColor(Color.BLACK);
		noticeView.setTextSize(16);
		// A ScrollView takes a single direct child, and the notice TextView is that child, so long
		// notice text scrolls inside the space left below the buttons.
		scrollView.addView(noticeView);
		layout.addView(scrollView, scrollViewParams);
		
		setContentView(layout,layoutParams);
		
		// The fullscreen flag hides the status bar, so the screen uses the whole display height.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		btlogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent();
				intent.putExtra("result", true); 
				// 99999 is a custom code, not RESULT_OK, so the caller has to match 99999 and then
				// read the boolean "result" extra to tell a login from a cancel.
				setResult(99999, intent); 
				finish();
			}
		});
		btcancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent();
				// Cancel reports the same code with false, exactly as the back key does.
				intent.putExtra("result", false); 
				setResult(99999, intent); 
				finish();
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted: it reports false and calls finish, then falls through
		// to the superclass handling like every other key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.putExtra("result", false); 
			setResult(99999, intent); 
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
