/*
 * Sleeps on its own thread, then sends the tip-finished message to the given handler once.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.os.Handler;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

/**
 * Ends a success tip: sends HNADLER_MESSAGE_FINISHED_TIP after the given milliseconds.
 */
public class FinishedTipThread extends Thread {

	private final Handler mHandler;
	private final long mMillSec;

	public FinishedTipThread(Handler handler, long millSec) {
		mHandler = handler;
		mMillSec = millSec;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(mMillSec);
		} catch (InterruptedException e) {
			// An interrupt during the sleep cancels the message entirely.
			return;
		}
		mHandler.sendEmptyMessage(KZMobGameInstance.HNADLER_MESSAGE_FINISHED_TIP);
	}
}
