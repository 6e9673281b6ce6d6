/*
 * Builds a floating bar holding a drag icon and a collapsible horizontal row of menu entries, one
 * per game info item plus a final hide entry, and toggles that row when FloatViewManager reports a
 * click on the float view. Expanding makes the bar opaque and pauses the game; collapsing dims it
 * to alpha 80, resumes the game and, two seconds later, clears the background if the row is still
 * collapsed. initLayout must run after construction and before any toggle, because the drag image
 * and the row are created there. Entry clicks route by tag to the info dialog, to hiding the bar,
 * or to a web dialog.
 */
package com.vellavik.kzmobgamesdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.KZGameInfoItem;
import com.vellavik.kzmobgamesdk.utils.DisplayUtil;
import com.vellavik.kzmobgamesdk.utils.FloatViewManager;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

import java.util.List;

public class KZTouchView extends LinearLayout implements View.OnClickListener, FloatViewManager.OnFloatViewClickListener{

	public static boolean IS_ICON_SELECT = false;
	
	private boolean isOpen = true;
	private ImageView mDragImg;
	private LinearLayout mSubViews;

	private int ivWidth = 0;
	private int width = 0;
	private GestureDetector mGestureDetector;
	
	int start,end;
	public Handler mHandler;
	Context curContext;
	
	/**
	 * Scheduled on mHandler after each collapse; it checks visibility again when it fires because
	 * the row may have been expanded in the meantime, and expanding also removes any pending run.
	 */
	Runnable mRunable =  new Runnable() {
		
		@Override
		public void run() {
			if(mSubViews.getVisibility() == View.GONE){
				getBackground().setAlpha(0);	
			}			
		}
	};
	
	public KZTouchView(Activity context, String appKey, String channel, Handler handler) {
		super(context);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(KZSDKResourceReader.getDrawableId(context, "kz_drag_background"));
		
		// Registers this view with the manager singleton, which drives onFloatViewClick.
		FloatViewManager.getInstance(context).setOnFloatViewListener(this);
		curContext = context;
		mHandler = handler;
	}

	@SuppressLint("ClickableViewAccessibility")
	public void initLayout(float a) {
		mDragImg = new ImageView(curContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(curContext, 40), DisplayUtil.dip2px(curContext, 40));
		mDragImg.setLayoutParams(imgParams);
		mDragImg.setImageResource(KZSDKResourceReader.getDrawableId(curContext, "kz_drag_image_normal"));
		addView(mDragImg);
		
		LinearLayout.LayoutParams lineParams = null;
		LinearLayout ll = null;
    	ll = new LinearLayout(curContext);
    	lineParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	lineParams.leftMargin = DisplayUtil.dip2px(curContext, 6);
    	lineParams.rightMargin = DisplayUtil.dip2px(curContext, 4);
    	ll.setLayoutParams(lineParams);
    	addView(ll);
    	
    	// The row starts hidden, so the first float click takes the expand branch.
    	mSubViews = ll;
    	ll.setVisibility(GONE);
    	
		List<KZGameInfoItem> itemList = KZMobGameInstance.getGameInfoItems();
		// Each item's icon drawable is looked up by "kz_menu_" plus the item name, so an item
		// named person uses kz_menu_person.
		if(itemList.size() > 0){
    		for(int i = 0; i < itemList.size(); i++){
    			KZGameInfoItem item = itemList.get(i);
    			Log.d("KZTouchView", "title:" + item.mTitle);
    			String bcgName = "kz_menu_" + item.mName;
    			addIcon(KZSDKResourceReader.getDrawableId(curContext, bcgName), item.mTitle,item.mUrl,item.mName);
    		}
    	}
        
        // The url "111" is only three characters long, so addIcon keeps the name "hide" as the tag
        // and the click handler hides the bar.
        addIcon(KZSDKResourceReader.getDrawableId(curContext, "kz_menu_hide"), "隐藏", "111","hide");
                                   
        // A 6 dp spacer ends the row after the last entry's 6 dp right margin.
        View v = new View(curContext);
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        vparams.width = DisplayUtil.dip2px(curContext, 6);
        v.setLayoutParams(vparams);
        mSubViews.addView(v);
        
		ivWidth = getMeasuredWidth();
		ivWidth = this.getMeasuredWidth();
	}

	public void addIcon(int resId, String text, final String url, final String name){
		LayoutInflater inflater = LayoutInflater.from(curContext);        
        View v = inflater.inflate(KZSDKResourceReader.getLayoutId(curContext, "kz_view_info_item"),null);
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        vparams.rightMargin = DisplayUtil.dip2px(curContext, 6);
        v.setLayoutParams(vparams);
        mSubViews.addView(v);
        
        ImageView img = (ImageView)v.findViewById(KZSDKResourceReader.getId(curContext, "kz_info_tab_item_imageview"));
        img.setImageResource(resId);
        img.setFocusable(false);
        img.setClickable(false);
        String tag = name;
        // The tag is the url only when it is longer than 10 characters, otherwise the name; for
        // example, name "person" with a null or short url is tagged "person" and opens the info
        // dialog, while a full web address becomes the tag and opens the web dialog.
        if(url != null && url.length() > 10){
        	tag = url;
        }
        
        v.setTag(tag);
        v.setFocusable(true);
        v.setClickable(true);
        v.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Any tag other than "person" or "hide" is passed as the address to the web
				// dialog, including a name whose url was 10 characters or shorter.
				String tag = (String) v.getTag();
				if(tag.equals("person")){
					KZMobGameInstance.startInfoDialog(curContext);
				}else if(tag.equals("hide")){
					KZMobGameInstance.hideCurrentTouchView(curContext);
				}else{
					KZMobGameInstance.startWebviewDialog(curContext, tag);
				}
			}
		});
        
        TextView tv = (TextView)v.findViewById(KZSDKResourceReader.getId(curContext, "kz_info_tab_item_textview"));
        tv.setText(text);
        // Labels of four or more characters are cut to their first two; labels of up to three
        // characters stay whole.
        if(text.length() >= 4){
        	tv.setText(text.substring(0,2));
        }
	}

	@Override
	public void onFloatViewClick() {
		// Only GONE and VISIBLE are handled; an INVISIBLE row leaves the bar unchanged.
		if(mSubViews.getVisibility() == GONE){
			// Cancels a pending fade so the expanded bar's background is not cleared.
			mHandler.removeCallbacks(mRunable);
			mSubViews.setVisibility(VISIBLE);
			mDragImg.setImageResource(KZSDKResourceReader.getDrawableId(curContext, "kz_drag_image_normal"));
			mDragImg.setAlpha(255);
			getBackground().setAlpha(255);
			KZMobGameInstance.getGameInstance().pauseGame();
		}else if(mSubViews.getVisibility() == VISIBLE){
			mSubViews.setVisibility(GONE);
			mDragImg.setImageResource(KZSDKResourceReader.getDrawableId(curContext, "kz_drag_image_hot"));
			getBackground().setAlpha(80);
			mDragImg.setAlpha(80);
			KZMobGameInstance.getGameInstance().resumeGame();
			mHandler.postDelayed(mRunable,2000);
		}
	}
	
	public void setImgBgAlpha(int alpha){
		mDragImg.setAlpha(alpha);
	}

	@Override
	public void onClick(View v) {
		Log.d("onclick", "---------------------------------");
	}

	/**
	 * 设置iv状态
	 */
	public void setFloatStatus() {
	    // 0 is View.VISIBLE; this repeats the collapse branch of onFloatViewClick and does nothing
	    // when the row is already hidden.
	    if (mSubViews.getVisibility() == 0) {
	        mSubViews.setVisibility(View.GONE);
	        mDragImg.setImageResource(KZSDKResourceReader.getDrawableId(this.curContext, "kz_drag_image_hot"));
	        getBackground().setAlpha(80);
	        mDragImg.setAlpha(80);
	        KZMobGameInstance.getGameInstance().resumeGame();
	        mHandler.postDelayed(mRunable, 2000);
	    }
	}
	
}
