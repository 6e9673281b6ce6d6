package com.zennobex.android.paycenter;

import android.content.Context;

public class Util
{
	/** The id of the pay center's resource of that type ("layout", "id", "drawable") and name. */
	public static int getResourceId(Context context, String type, String name)
	{
		// 0 when no resource of that type and name is packaged.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
