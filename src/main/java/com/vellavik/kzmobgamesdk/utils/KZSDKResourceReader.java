/*
 * Resolves resource ids at run time by name and type, so this code works without a generated R
 * class.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package.
 */
public class KZSDKResourceReader {

	private static int getResourceId(Context context, String name, String type) {
		// getIdentifier answers 0 when the app's package has no resource of that name and type.
		// Callers then get 0, not an exception, so the resources must be merged into the app.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, name, "anim");
	}

	public static int getStyleId(Context context, String name) {
		return getResourceId(context, name, "style");
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, name, "string");
	}
}
