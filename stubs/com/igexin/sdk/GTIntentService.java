/*
 * Part of the GeTui replacement (see PushManager): the app's intent service, to which PushManager
 * delivers the client id and command results.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public abstract class GTIntentService extends Service {

    static final String EXTRA_CLIENT_ID = "gt_client_id";
    static final String EXTRA_ACTION = "gt_action";
    static final String EXTRA_SN = "gt_sn";
    static final String EXTRA_CODE = "gt_code";
    static final int ACTION_SET_TAG = 10009;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /**
     * Only a client id or a set-tag result gets dispatched; this stub never calls
     * onReceiveMessageData, unlike GeTui's service, which delivers pass-through messages there.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveServicePid(this, android.os.Process.myPid());
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            onReceiveOnlineState(this, true);
        } else if (intent != null && intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_SET_TAG) {
            onReceiveCommandResult(this, new SetTagCmdMessage(intent.getStringExtra(EXTRA_SN), intent.getStringExtra(EXTRA_CODE)));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
