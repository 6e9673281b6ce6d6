/*
 * Replacement for the JPush push SDK, which can't be had here: a registration id computed from the
 * device, alias and tags kept and answered through TagAliasCallback, and local notifications
 * posted at their broadcast time, removed and cleared through Android's NotificationManager.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<Long, Runnable> pending = new HashMap<Long, Runnable>();
    private static boolean initialised;
    public static String alias;
    public static Set<String> tags = new HashSet<String>();
    /** How often onResume and onPause were called. */
    public static int resumed;
    public static int paused;

    /**
     * The real setDebugMode turns JPush's debug logging on or off; this stub ignores the flag.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * The real init starts JPush's push service and its registration; this stub only sets the flag
     * that getRegistrationID and the alias callback check.
     */
    public static void init(Context context) {
        initialised = true;
    }

    /** A 19-character id from the device's Android id; "" before init. */
    public static String getRegistrationID(Context context) {
        if (!initialised) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return String.format("%019d", Math.abs((long) String.valueOf(androidId).hashCode() * 7919L));
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
            final TagAliasCallback callback) {
        alias = newAlias;
        tags = newTags == null ? new HashSet<String>() : new HashSet<String>(newTags);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(initialised ? 0 : 6001, newAlias, newTags);
            }
        });
    }

    public static void addLocalNotification(final Context context, final JPushLocalNotification n) {
        Runnable post = new Runnable() {
            @Override
            public void run() {
                pending.remove(n.getNotificationId());
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(n.getTitle()).setContentText(n.getContent()).build();
                manager(context).notify((int) n.getNotificationId(), notification);
            }
        };
        pending.put(n.getNotificationId(), post);
        main.postDelayed(post, Math.max(0, n.getBroadcastTime() - System.currentTimeMillis()));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Runnable post = pending.remove(notificationId);
        if (post != null) {
            main.removeCallbacks(post);
        }
        manager(context).cancel((int) notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        for (Runnable post : pending.values()) {
            main.removeCallbacks(post);
        }
        pending.clear();
        manager(context).cancelAll();
    }

    /** The local notifications waiting for their broadcast time. */
    public static Set<Long> scheduled() {
        return new HashSet<Long>(pending.keySet());
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        paused++;
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
