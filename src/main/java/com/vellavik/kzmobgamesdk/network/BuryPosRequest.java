package com.vellavik.kzmobgamesdk.network;

import android.content.Context;

import com.vellavik.kzmobgamesdk.data.WriteLogModel;

/**
 * Sends the SDK start-up timing point (埋点): from the start of getPubKey to the end of the start.
 */
public class BuryPosRequest {

	public interface BuryPosInterface {
		void onSuccess();

		void onFaild();
	}

	/** Sent as a StartLog event, which like every event gets no answer; the listener hears none. */
	public void initPosReuqest(Context context, BuryPosInterface listener, String startTime, String endTime) {
		// startTime and endTime are used as text as given; endTime is also the exit time.
		WriteLogModel log = new WriteLogModel();
		log.setEventName("SDK初始化 " + startTime + " - " + endTime);
		log.setEventExitTime(endTime);
		new KZSDKRequest().sendEventLog(log);
	}
}
