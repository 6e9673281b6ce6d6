/*
 * Shows a draggable floating view over the game through the game instance's WindowManager and
 * reports taps on it to a single listener. A caller gets the shared instance, passes in the view
 * with setKZTouchView, registers a click listener, then calls showFloatCircleView. That method
 * builds the window layout params from the configured location code and adds the view. The params
 * are shared state: during a drag the touch listener moves the window by editing them, and on
 * release it snaps the window to the nearer left or right edge. A release more than 6 pixels from
 * the press point swallows the click.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.views.KZTouchView;

public class FloatViewManager {

	public interface OnFloatViewClickListener {
		public void onFloatViewClick();
	}

	private OnFloatViewClickListener mListener;

	public void setOnFloatViewListener(OnFloatViewClickListener listener) {
		mListener = listener;
	}

	public static FloatViewManager instantce;
	public WindowManager windowManager = null;
	/**
	 * Location codes compared against KZMobGameInstance.getWindowLocation(). LEFT_AND_TOP has no
	 * branch in showFloatCircleView, so it keeps x and y at 0, the same as any unmatched code.
	 */
	public static int LEFT_AND_TOP = 1;
	public static int LEFT_AND_CENTER = 2;
	public static int LEFT_AND_BOTTOM = 3;
	public static int RIGHT_AND_TOP = 4;
	public static int RIGHT_AND_CENTER = 5;
	public static int RIGHT_AND_BOTTOM = 6;
	/**
	 * Pixels subtracted from y for the center and bottom locations, so the view sits that far
	 * above the computed point.
	 */
	private static int SCREENTITLE_HIGHT = 100;

	@SuppressLint("ClickableViewAccessibility")
	private FloatViewManager(Context context) {
		windowManager = KZMobGameInstance.getGameInstance().getWindowManager();

	}

	/**
	 * Double-checked locking on the class makes concurrent first calls build only one instance.
	 * The window manager comes from the game instance, and later calls ignore their context.
	 */
	public static FloatViewManager getInstance(Context context) {
		if (instantce == null) {
			synchronized (FloatViewManager.class) {
				if (instantce == null) {
					instantce = new FloatViewManager(context);
				}
			}
		}
		return instantce;
	}

	/**
	 * 漂浮圈窗口的布局参数
	 * 
	 **/
	private WindowManager.LayoutParams params;

	/**
	 * 显示漂浮圈的方法
	 * 
	 **/
	public void showFloatCircleView() {
		// The ball is added to the window manager that KZMobGameInstance removes it from later.
		windowManager = KZMobGameInstance.getGameInstance().getWindowManager();
		// 申请一个LayoutParams
		params = new WindowManager.LayoutParams();

		// 窗口类型
		params.type = LayoutParams.TYPE_PHONE;
		// The window never takes key focus, and touches outside its bounds go to the windows
		// behind it.
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 窗口背景支持透明
		params.format = PixelFormat.TRANSLUCENT;

		// 窗口宽度自定义
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;

		// Left and top gravity makes x and y offsets from the top-left corner. For example, on a
		// 1920-pixel-high display LEFT_AND_CENTER gives y = 960 - 100 = 860.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		if (KZMobGameInstance.getWindowLocation() == LEFT_AND_CENTER) {
			params.x = 0;
			params.y = getScreenHeight() / 2 - SCREENTITLE_HIGHT;
		} else if (KZMobGameInstance.getWindowLocation() == LEFT_AND_BOTTOM) {
			params.x = 0;
			params.y = getScreenHeight() - SCREENTITLE_HIGHT;
		} else if (KZMobGameInstance.getWindowLocation() == RIGHT_AND_TOP) {
			// Right-side locations put x at the full display width, not at width minus the view
			// width that is used when snapping on release.
			params.x = getScreenWidth();
			params.y = 0;
		} else if (KZMobGameInstance.getWindowLocation() == RIGHT_AND_CENTER) {
			params.x = getScreenWidth();
			params.y = getScreenHeight() / 2 - SCREENTITLE_HIGHT;
		} else if (KZMobGameInstance.getWindowLocation() == RIGHT_AND_BOTTOM) {
			params.x = getScreenWidth();
			params.y = getScreenHeight() - SCREENTITLE_HIGHT;
		}
		// mCurrentTouch must already be set through setKZTouchView. params stays in a field
		// because the touch listener edits and reapplies it.
		windowManager.addView(mCurrentTouch, params);

	}

	private KZTouchView mCurrentTouch;

	/**
	 * Attaching both listeners here lets the touch listener decide whether a gesture also reaches
	 * the click listener.
	 */
	public void setKZTouchView(KZTouchView view) {
		mCurrentTouch = view;
		mCurrentTouch.setOnTouchListener(mViewTouchListener);
		mCurrentTouch.setOnClickListener(mViewClickListener);
	}

	View.OnClickListener mViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mListener is called without a check, so setOnFloatViewListener must run before the
			// view can be tapped.
			mListener.onFloatViewClick();
		}
	};

	View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
		// statX and startY hold the last raw point seen and move forward with each move event. x0
		// and y0 keep the press point for the distance test on release.
		float statX, startY, x0, y0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean res = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				statX = event.getRawX();
				startY = event.getRawY();
				Log.i("onTouch=========", "ACTION_DOWN");

				x0 = event.getRawX();
				y0 = event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				float x = event.getRawX();
				float y = event.getRawY();
				// The delta for each event is added to params. The compound assignment truncates
				// the float to an int, so each step drops its fraction.
				float mMoveStartX = x - statX;
				float mMoveStartY = y - startY;

				params.x += mMoveStartX;
				params.y += mMoveStartY;

				// 更新浮动窗口位置参数
				windowManager.updateViewLayout(mCurrentTouch, params);
				statX = x;
				startY = y;
				Log.i("onTouch=========", "ACTION_MOVE");
				break;

			case MotionEvent.ACTION_UP:
				// 松手后贴靠到最近的屏幕左右边缘
				float endX = event.getRawX();
				// For example, on a 1080-pixel-wide display a release at raw x 700 is past 540, so
				// x becomes 1080 minus the view width; a release at 300 gives x = 0.
				if (endX > getScreenWidth() / 2) {
					params.x = getScreenWidth() - mCurrentTouch.getWidth();
				} else {
					params.x = 0;
				}
				windowManager.updateViewLayout(mCurrentTouch, params);
				// 移动超过阈值时消费事件，不再触发点击
				res = Math.abs(endX - x0) > 6 || Math.abs(event.getRawY() - y0) > 6;
			}

			// Returning true consumes the event, so the view's own touch handling does not run,
			// and that is what stops a drag from ending in a click. DOWN and MOVE return false so
			// the view keeps its normal press tracking.
			return res;
		}
	};

	/**
	 * 获得屏幕宽度
	 * 
	 */
	public int getScreenWidth() {
		// Reads the default display through the same window manager the view is added to.
		return windowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * 获得屏幕高度
	 * 
	 */
	public int getScreenHeight() {
		return windowManager.getDefaultDisplay().getHeight();
	}

}
