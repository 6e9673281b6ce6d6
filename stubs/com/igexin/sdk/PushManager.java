/*
 * Replacement for the GeTui push SDK, which can't be had here: a client id computed from the
 * device is delivered to the registered GTIntentService, and tags are kept and answered through
 * its command result, as the SDK's own service would.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private Class<?> intentService;
    private boolean initialised;
    public final List<String> tags = new ArrayList<String>();
    public final List<String> feedback = new ArrayList<String>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class pushService) {
        initialised = true;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class intentServiceClass) {
        intentService = intentServiceClass;
        deliverClientId(context);
    }

    /** The client id: 32 hex digits from the device's Android id and the package. */
    public String getClientid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + context.getPackageName();
        return String.format("%016x%016x", (long) seed.hashCode() * 31L, (long) seed.length() * 0x9E3779B9L);
    }

    /** Keeps the tags and answers with a SetTagCmdMessage (code "0") to the intent service. */
    public int setTag(Context context, Tag[] newTags, String sn) {
        tags.clear();
        for (Tag t : newTags) {
            tags.add(t.getName());
        }
        send(context, new Intent().putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_SET_TAG)
                .putExtra(GTIntentService.EXTRA_SN, sn).putExtra(GTIntentService.EXTRA_CODE, "0"));
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    private void deliverClientId(Context context) {
        if (initialised && intentService != null) {
            send(context, new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }

    private void send(Context context, Intent intent) {
        if (intentService != null) {
            context.startService(intent.setClass(context, intentService));
        }
    }
}
