package com.vellavik.kzmobgamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

public class AnimUtils {

	/**
	 * Plays the alpha exit animation on the view; when it ends, the tip is over
	 * (HNADLER_MESSAGE_FINISHED_TIP to the handler).
	 */
	public static void setAlphaToExit(Context context, View view, int animId, final Handler handler) {
		Animation anim = AnimationUtils.loadAnimation(context, animId);
		// Keeps the view as the last frame leaves it, instead of snapping back when the animation
		// ends.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Sent once, from onAnimationEnd on the thread that runs the animation.
				handler.sendEmptyMessage(KZMobGameInstance.HNADLER_MESSAGE_FINISHED_TIP);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		view.startAnimation(anim);
	}
}
