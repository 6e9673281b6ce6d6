/*
 * Started-only Service driven by a repeating alarm: each start command tells KZPayCenter's handler
 * to refresh pay info. startLoopService schedules the alarm and quitLoopService cancels it and
 * stops the service. Both build the same PendingIntent, with the same component, action and
 * request code 1, so the cancel matches the alarm set earlier.
 */
package com.zennobex.android.paycenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

public class KZLoopService extends Service
{
	public static boolean isServiceRuning = false;
	public static final String ACTION = "com.zennobex.android.paycenter.LoopService";
	public static String LOOPSERVICE_TAG = KZLoopService.class.getName();

	public static int LOOP_INTERVAL_SECS = 30;
	public static int MLOOP_INTERVAL_SECS = 30;
	/**
	 * Set in onCreate to the application context, which outlives any Activity.
	 */
	private static Context context;
	
	public KZLoopService()
	{
		isServiceRuning = false;
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
        throw new UnsupportedOperationException("Not yet implemented");
    }
	
	public static void startLoopService(Context context, int interval_seconds)
	{
		if (context == null)
		{
			return;
		}

		Log.d(LOOPSERVICE_TAG,"开启轮询服务，轮询间隔：" + interval_seconds + "s");
		AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context.getApplicationContext(),KZLoopService.class);
		intent.setAction(KZLoopService.ACTION);
		// FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so repeated calls replace the old
		// alarm rather than adding more.
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = SystemClock.elapsedRealtime() + 1000;
		// The period is MLOOP_INTERVAL_SECS * 1000, e.g. 30 gives 30000 ms; the first alarm comes
		// about 1000 ms from now on the elapsed-realtime clock, which does not wake a sleeping
		// device.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, MLOOP_INTERVAL_SECS * 1000, pendingIntent);
	}
	
	public static void quitLoopService(Context context)
	{
		if (context == null)
		{
			return;
		}

		Log.d(LOOPSERVICE_TAG,"关闭轮询闹钟服务...");

		AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context.getApplicationContext(),KZLoopService.class);
		intent.setAction(KZLoopService.ACTION);

		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancels the alarm first so it cannot restart the service after stopService.
		am.cancel(pendingIntent);

		Log.d(LOOPSERVICE_TAG,"关闭轮询服务...");
		context.stopService(intent);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(LOOPSERVICE_TAG,"开始执行轮询服务...");
        // Each alarm firing becomes one UPDATEPAYINFO message; START_STICKY asks the system to
        // recreate the service if it is killed.
        KZPayCenter.getInstance().mHandler.sendEmptyMessage(KZPayCenter.UPDATEPAYINFO);
        return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(LOOPSERVICE_TAG, "轮询服务退出，执行onDestory()方法，inServiceRuning赋值false");
		//将服务运行状态标志置为false
		isServiceRuning = false;
	}
}
