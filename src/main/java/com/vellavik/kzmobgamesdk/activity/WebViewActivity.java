/*
 * Shows a web page in a WebView under a caption bar, with a thin progress bar and a close button.
 * onCreate inflates a layout found by name through KZSDKResourceReader, finds and sets up the
 * views in initListener, then loads the "url" extra and shows the "caption" extra. Page links stay
 * inside the same WebView. A static listener set through setListener is told when the close button
 * is tapped, and the activity then finishes.
 */
package com.vellavik.kzmobgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private WebView m_wView;
	private RelativeLayout mCaption;
	ProgressBar mProgressDialog;
	private TextView mCaptionText;
	private ImageView mCloseImg;
	private ImageView mBackImg;
    /**
     * Static, so all instances share one listener, and it stays in place until setListener
     * replaces it; it must be set before the close tap for the notification to happen.
     */
    private static KZWebViewListener mListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Layout and view ids are looked up by resource name at runtime, so resources with exactly
		// these names must exist in the app.
		this.setContentView(KZSDKResourceReader.getLayoutId(this, "kz_view_web"));

		// Must run before setUrl and setCaption, because those use m_wView and mCaptionText, which
		// are assigned there.
		initListener();
		// The launching intent must carry extras, since both the url and the caption are read from
		// them without a check.
		String url = this.getIntent().getExtras().getString("url");
		setUrl(url);

		String caption = this.getIntent().getExtras().getString("caption");
		setCaption(caption);
	}
	
	public static void setListener(KZWebViewListener listener){
		mListener=listener;
	}


	protected void initListener() {

		mCaption = (RelativeLayout) this.findViewById(KZSDKResourceReader
				.getId(this, "kz_webview_caption"));
		mCloseImg = (ImageView) this.findViewById(KZSDKResourceReader.getId(
				this, "kz_webview_close_image"));
		m_wView = (WebView) this.findViewById(KZSDKResourceReader.getId(this,
				"kz_webview_id"));
		mCaptionText = (TextView) this.findViewById(KZSDKResourceReader.getId(
				this, "kz_webview_title_text"));
		mBackImg = (ImageView) this.findViewById(KZSDKResourceReader.getId(this,
				"back"));

		mCloseImg.setOnClickListener(this);

		mProgressDialog = (ProgressBar) this.findViewById(KZSDKResourceReader
				.getId(this, "kz_webview_close_progressBar"));

		m_wView.requestFocusFromTouch();// 获得焦点
		m_wView.getSettings().setCacheMode(
				android.webkit.WebSettings.LOAD_NO_CACHE);
		m_wView.getSettings().setJavaScriptEnabled(true);
		m_wView.getSettings().setSupportZoom(true);

		// With a wide viewport and overview mode together, the page is laid out at its declared
		// width and zoomed out to fit the screen.
		m_wView.getSettings().setUseWideViewPort(true);
		m_wView.getSettings().setLoadWithOverviewMode(true);
		m_wView.setWebViewClient(new WebViewClient() {
			@Override
		    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {  
		        if ("http".equals(url.split(":")[0])||url.startsWith("https://")) {  
		        	view.loadUrl(url);
		        } 
		        return true;  
		    }  
		});
		m_wView.setWebChromeClient(new WebChromeClient() {
		
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden and its height set to 0, so it takes no space; height
				// is in pixels.
				if (newProgress == 100) {
					mProgressDialog.setVisibility(View.INVISIBLE);
					ViewGroup.LayoutParams p1 = mProgressDialog.getLayoutParams();
					p1.height = 0;
					mProgressDialog.setLayoutParams(p1);
				} else {
					// The visibility check restores the 5-pixel height once per load, not on every
					// progress step, so later steps only update the value.
					if (View.INVISIBLE == mProgressDialog.getVisibility()) {
						mProgressDialog.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams p1 = mProgressDialog.getLayoutParams();
						p1.height = 5;
						mProgressDialog.setLayoutParams(p1);
					}
					mProgressDialog.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
			
		  });
	}

	public void setCaption(String caption) {
		mCaptionText.setText(caption);
	}

	public void setUrl(String url) {
		m_wView.loadUrl(url);
	}

	/**
	 * This notifies the listener, if one is set. The close button's onClick calls it, then finishes
	 * the activity.
	 */
	private void onCloseClick() {

		if (mListener != null) {
			mListener.onWebViewCloseClick();
		}
	}

	public static interface KZWebViewListener {

		void onWebViewCloseClick();

	}

	@Override
	public void onClick(View v) {
		// The id is resolved by name on each click and compared with the view's id; only the close
		// image has this activity as its listener.
		if (v.getId() == KZSDKResourceReader.getId(this,
				"kz_webview_close_image")) {
			onCloseClick();
			// The listener is notified before finish, while the activity is still alive.
			this.finish();
		}
	}

	public void closeWebView() {
		m_wView.clearView();
	}

}
