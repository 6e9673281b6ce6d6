/*
 * Builds the loading dialog in code rather than from a layout file.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

	/** A loading dialog (spinner and text) in style CustomProgressDialog, not yet shown. */
	public static Dialog createLoadingDialog(Context context, String text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		// Null or empty text gives a spinner only.
		if (text != null && text.length() > 0) {
			TextView tip = new TextView(context);
			tip.setText(text);
			layout.addView(tip);
		}
		// The style is found by name. A missing style yields id 0, which gives the default dialog
		// theme.
		Dialog dialog = new Dialog(context, KZSDKResourceReader.getStyleId(context, "CustomProgressDialog"));
		// Not cancelable, so the back key won't close it and the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
