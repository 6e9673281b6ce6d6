/*
 * Returns the SDK's process-wide state to how a new process starts. It interrupts running
 * FinishedTipThread threads, then uses reflection to set static fields of the SDK, platform and
 * pay classes to their first values. It also clears the event and message lists kept by the
 * third-party classes. Replacements.stop calls it after the server stops, so the next run in the
 * same JVM begins clean.
 */
package com.vellavik.launch;

/**
 * What a new process of the game starts with: the SDK's process-wide state as it is before any
 * use. A run ends with it, as Android ends the game's process.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    public static void reset() {
        // The ended process's success-tip timers end with it, before they hand a token on.
        Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.vellavik.kzmobgamesdk.utils.FinishedTipThread).forEach(Thread::interrupt);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "mProgressDialog", null);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "windowManager", null);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "TOUCH_VIEW_VISIBLE_FLAG", false);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "INIT_IS_FINSH", false);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "mLogoutListener", null);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "ONTOUCHVIEW_IS_GON", false);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "mLogonType", "");
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "mShowAccountId", null);
        set(com.vellavik.kzmobgamesdk.activity.KZMobGameInstance.class, "mIsAutoLogon", true);
        set(com.vellavik.kzmobgamesdk.utils.FloatViewManager.class, "instantce", null);
        set(com.vellavik.kzmobgamesdk.network.KZSDKRequest.class, "IS_REQUESTING", false);
        set(com.vellavik.kzmobgamesdk.utils.SystemUtils.class, "lastClickTime", 0L);
        set(com.vellavik.kzmobgamesdk.third.QQLogin.class, "mTencent", null);
        set(com.vellavik.kzmobgamesdk.third.WeiBoLogin.class, "mSsoHandler", null);
        set(com.vellavik.commonsdk.KZChannelProxy.class, "instance", null);
        set(com.vellavik.commonsdk.utils.PlatformFactory.class, "instance", null);
        set(com.vellavik.commonsdk.platform.KZUserManagerImpl.class, "instance", null);
        set(com.vellavik.commonsdk.platform.kz.KZPlatform.class, "instance", null);
        set(com.vellavik.commonsdk.platform.kz.KZGetPaySwitch.class, "instance", null);
        set(com.vellavik.commonsdk.platform.kz.KZGetPaySwitch.class, "lastClickTime", 0L);
        set(com.vellavik.commonsdk.utils.KZUtils.class, "UnityCallBack", false);
        set(com.zennobex.android.paycenter.KZPayCenter.class, "instance", null);
        set(com.zennobex.android.paycenter.Config.class, "WX_APP_ID", null);
        set(com.zennobex.android.paycenter.Config.class, "WX_APP_ID_NOW", null);
        // These lists are cleared in place, so the same list objects stay on the classes.
        com.tencent.mm.sdk.openapi.WXAPIFactory.requests.clear();
        set(com.vellavik.commonsdk.platform.KZActivity.class, "AndroidID", null);
        com.unity3d.player.UnityPlayer.messages.clear();
        com.tendcloud.appcpa.TalkingDataAppCpa.events.clear();
        com.reyun.sdk.TrackingIO.events.clear();
        com.ss.android.common.lib.EventUtils.events.clear();
        set(com.zennobex.android.kzsdkjava.KZJAVAPlatform.class, "instance", null);
        set(com.zennobex.android.kzsdkjava.KZJAVAPlatform.class, "AndroidID", null);
    }

    /**
     * Works only on static fields, since the target passed to set is null. setAccessible reaches
     * private fields. A missing or renamed field becomes an AssertionError, so the reset cannot
     * silently skip one. Each value must fit the field's type, for example 0L for lastClickTime.
     */
    private static void set(Class<?> c, String field, Object value) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
