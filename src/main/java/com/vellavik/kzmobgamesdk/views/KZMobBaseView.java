/*
 * Base for the SDK's dialog-style screens: it wraps an inflated View and its Context, and derives
 * two scale factors from the screen size against a 640x960 reference. Its constructor calls
 * initListener and then adjustViewsLayout, and subclasses override those two hooks to find their
 * child views and resize them. The hooks run inside super(), before any subclass constructor body,
 * so anything they need must come from mView, mContext or statics.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.vellavik.kzmobgamesdk.utils.SystemUtils;

public class KZMobBaseView {
	protected static final float VIEW_CAPTOIN_ICON_WIDTH		= 45.0f;
	protected static final float VIEW_CAPTION_HEIGHT			= 80.0f;
	protected static final float VIEW_INPUT_EDIT_HEIGHT			= 80.0f;
	protected static final float VIEW_BUTTON_HEIGHT				= 75.0f;
	protected static final float VIEW_BUTTON_WIDTH				= 560.0f;
	public static final float VIEW_TOUCH_ICON_WIDTH				= 60.0f;
	public static final float VIEW_TOUCH_ICON_HEIGHT			= 60.0f;
	public static final float VIEW_EDIT_ICON_WIDTH				= 75.0f;
	public static final float VIEW_EDIT_ICON_HEIGHT				= 72.0f;
	public static final float VIEW_FONTSIZE2					= 9.0f;
	public static final float VIEW_ITEM_WIDTH                   = 80.0f;
	public static final float VIEW_FONTSIZE                     = 9.0f;
	public static final float VIEW_COMBOX_HEIGHT                     = 15.0f;
	public static final float VIEW_COMBOX_WIDTH                     = 25.0f;
	public static final float VIEW_TOUCH_WIDTH                     = 110.0f;
	
	/**
	 * Reference design size in pixels. Both are public and non-final, so changing them alters the
	 * rates computed by every later construction.
	 */
	public static float IMAGE_BASE_HEIGHT = 960;
	public static float IMAGE_BASE_WIDTH = 640;
	public static float WEBVIEW_CAPTION_HEIGHT = 80.0f;
	public static float WEBVIEW_CAPTOIN_ICON_WIDTH = 45.0f;
	
	protected Context 	mContext;
	protected View      mView;
	protected int		mViewWidth;
	protected int		mViewHeight;
	
	public KZMobBaseView(Context context , View v){
		mContext = context;
		mView = v;
		mViewWidth = 0;
		mViewHeight = 0;
		
        // Height and width scale separately. On a 1080x1920 screen, rate is 1920/960 = 2.0 and
        // rateWidth is 1080/640 = 1.6875.
        float rate = getDisplayRate(mContext);
		float rateWidth = getDisplayRateWidth(mContext);
		Log.d("KZMobBaseView","display float:" + rate);
        // Lookup must come before resizing, because subclass adjustViewsLayout methods dereference
        // the views that initListener stores.
        initListener();
        adjustViewsLayout(rate,rateWidth);
	}
	
	public static float getDisplayRateWidth(Context ctx)
	{
		int displayWidth;
		float rate;
		
		// 获得显示屏的宽度
		displayWidth = SystemUtils.getDisplayWidth(ctx);
		// Plain float ratio with no clamping; a reported width of 0 gives a rate of 0 and
		// collapses every width scaled by it.
		rate = (float)displayWidth/IMAGE_BASE_WIDTH;
		
		return rate;
	}
	public static float getDisplayRate(Context ctx)
	{
		int displayHeight;
		float rate;
		
		// 获得显示屏的高度
		displayHeight = SystemUtils.getDisplayHeight(ctx);
		rate = (float)displayHeight/IMAGE_BASE_HEIGHT;
		
		return rate;
	}
	
	protected void initListener()
	{
		
	}
	
	protected void adjustViewsLayout(float rate, float rateWidth)
	{
		
	}
	
	/**
	 * Returns the field the constructor sets to 0; it changes only if a subclass assigns it.
	 */
	public int getDisplayWidth()
	{
		return mViewWidth;
	}
	public int getDisplayHeight()
	{
		return mViewHeight;
	}
}
