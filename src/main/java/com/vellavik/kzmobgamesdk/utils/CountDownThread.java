/*
 * Runs on its own thread. Stopping works through setRunning(false) or an interrupt.
 */
package com.vellavik.kzmobgamesdk.utils;

import android.os.Handler;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

/**
 * Ticks the get-code countdown: sends HANDLER_MESSAGE_GET_CODE_TIMER once a second until stopped.
 */
public class CountDownThread extends Thread {

	private final Handler mHandler;
	/**
	 * Volatile, so a stop set from the UI thread is seen by this loop.
	 */
	private volatile boolean mRunning = true;

	public CountDownThread(Handler handler) {
		mHandler = handler;
	}

	public void setRunning(boolean running) {
		mRunning = running;
	}

	@Override
	public void run() {
		while (mRunning) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			// Checked again after the sleep, so a stop during the wait sends no extra tick.
			if (mRunning) {
				mHandler.sendEmptyMessage(KZMobGameInstance.HANDLER_MESSAGE_GET_CODE_TIMER);
			}
		}
	}
}
