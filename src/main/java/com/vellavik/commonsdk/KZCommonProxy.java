/*
 * Implements the channel proxy by delegation: lifecycle events go to a KZActivityStub, payments to
 * a KZCharger, exit to a KZExiter, extra data to a KZExtDataListener, and role data to an optional
 * KZRoleDataListener. Login, logout and the user listener go to a KZUserManager that is supplied
 * after construction. Push, share, token, statistics and bound-phone calls go to the platform
 * object from PlatformFactory, keyed by the Activity that login saved. Logout, exit, charge and
 * pay are run through the Activity's runOnUiThread; login and the platform calls run on the
 * caller's thread.
 */
package com.vellavik.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellavik.commonsdk.platform.KZActivityStubImpl;
import com.vellavik.commonsdk.utils.KZUtils;
import com.vellavik.commonsdk.utils.PlatformFactory;

import java.math.BigDecimal;

public class KZCommonProxy implements KZCommonChannelProxy {
    /**
     * Public and non-final, so the charger used by charge and pay can be swapped after
     * construction.
     */
    public KZCharger charger;

    private KZExiter exiter;
    /**
     * Assigned only in login and passed to PlatformFactory.getInstance by every platform call, so
     * those calls pass null until login has run.
     */
    private Activity context;
    /**
     * No constructor sets this; setKZUserManager must be called before setUserListener, login or
     * logout, which dereference it without a check.
     */
    private KZUserManager manager;
    /* 调用上层回调活动事件实例 */

    private KZActivityStub stub;
    private KZExtDataListener extListener;
    private KZRoleDataListener roleDataListener;


    /**
     * Defaults to a KZActivityStubImpl and an empty ext-data listener; the exiter becomes an
     * EmptyXMExiter via the three-argument constructor.
     */
    KZCommonProxy(KZCharger charger) {
        this(charger, new KZActivityStubImpl(), new KZEmptyExtDataListener());
    }

    KZCommonProxy(KZCharger charger, KZActivityStub stub) {
        this(charger, stub, new EmptyXMExiter(), new KZEmptyExtDataListener());
    }


    KZCommonProxy(KZCharger charger, KZActivityStub stub, KZExtDataListener extListener) {
        this(charger, stub, new EmptyXMExiter(), extListener);
    }

    KZCommonProxy(KZCharger charger, KZActivityStub stub, KZExiter exiter) {
        this(charger, stub, exiter, new KZEmptyExtDataListener());
    }

    /**
     * Every shorter constructor ends here with empty implementations for omitted collaborators;
     * none of them sets the user manager or the role-data listener.
     */
    KZCommonProxy(KZCharger charger, KZActivityStub stub, KZExiter exiter, KZExtDataListener extListener) {
        this.charger = charger;
        this.stub = stub;
        this.exiter = exiter;
        this.extListener = extListener;
    }

    public void setKZUserManager(KZUserManager manager) {
        this.manager = manager;
    }

    @Override
    public void setUserListener(Activity context, KZUserListener listener) {
        this.manager.setUserListener(context, listener);
    }

    @Override
    public void login(Activity context, Object customParams) {
        Log.d("vellavik", "common gameproxy login");
        // Stored before anything else so later platform calls resolve through this Activity.
        this.context = context;
        this.detectEnvironment(context);//检测是否在平台上
        // The channel is read from the Activity through KZUtils, and this call runs on the
        // caller's thread, unlike logout.
        this.manager.login(context, KZUtils.getChannel(context), customParams);

    }

    @Override
    public void logout(final Activity context, final Object customParams) {
        // runOnUiThread runs the Runnable immediately when already on the UI thread and queues it
        // otherwise; the parameters are final so the Runnable can capture them.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KZCommonProxy.this.manager.logout(context, KZUtils.getChannel(context), customParams);
            }
        });
    }

    @Override
    public void setKZRoleDataListener(KZRoleDataListener listener) {
        this.roleDataListener = listener;
        // toString is called unconditionally, so a null listener throws here after the field has
        // already been set to null.
        Log.i("vellavik", "listener=" + listener.toString());
    }

    @Override
    public void setKZRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName){
        // With no listener set, role data is dropped with no log or error.
        if (roleDataListener != null) {
            Log.i("vellavik", "RoleInfo { roleId=" + roleId + ",roleName=" + roleName + ",roleLevel=" + roleLevel + ",zoneId=" + zoneId + ",zoneName=" + zoneName + " }");
            Log.i("vellavik", "roleDataListener="+roleDataListener.toString());
            Log.i("vellavik","roleDataListener="+roleDataListener.getClass().getName());
            roleDataListener.setRoleData(context,roleId,roleName,roleLevel,zoneId,zoneName);
            Log.i("vellavik","set RoleInfo End");
        }
    }

    @Override
    public void setExtData(Activity activity,String extPara) {
        extListener.setExtData(activity,extPara);
    }

    /**
     * environment detection hook; currently does nothing
     *
     * @param activity target activity
     */
    private void detectEnvironment(Activity activity) {

    }

    @Override
    public void charge(Context context, String total, String productName, String count, String callBackInfo, String callBackUrl, String productId, String productDesc, String userId, String channelId, PayCallBack payCallBack) {
        // The Context is cast to Activity to reach runOnUiThread, so a non-Activity context throws
        // ClassCastException before anything is posted.
        Log.d("vellavik","收到了调用！！！！！！！");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // total is parsed with new BigDecimal inside the Runnable, so it must be a plain
                // numeric string such as "600"; a malformed value throws NumberFormatException on
                // the UI thread, not to the caller. KZPayParams takes payCallBack before
                // channelId, an order that differs from this method's parameter order.
                KZCommonProxy.this.charger.pay(context, new KZPayParams(KZMoney.createFromRMBFen(new BigDecimal(total)), productName, count, callBackInfo, callBackUrl, payCallBack, channelId, productId, productDesc, userId));
            }
        });
    }

    @Override
    public void pay(final Activity context, final String total, final String productName, final String count, final String callBackInfo, final String callBackUrl, final String productId, final String productDesc, final String userId, final String channelId, final PayCallBack payCallBack) {
        // Each argument is logged separately before the same dispatch that charge uses; none of
        // them is validated.
        Log.d("vellavik","pay context: "+context);
        Log.d("vellavik","pay amount: "+total);
        Log.d("vellavik","pay unitName: "+productName);
        Log.d("vellavik","pay count: "+count);
        Log.d("vellavik","pay callBackInfo: "+callBackInfo);
        Log.d("vellavik","pay callbackUrl: "+callBackUrl);
        Log.d("vellavik","pay productId: "+productId);
        Log.d("vellavik","pay productDesc: "+productDesc);
        Log.d("vellavik","pay userId: "+userId);
        Log.d("vellavik","pay channelId: "+channelId);
        Log.d("vellavik","pay payCallBack: "+payCallBack);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KZCommonProxy.this.charger.pay(context, new KZPayParams(KZMoney.createFromRMBFen(new BigDecimal(total)), productName, count, callBackInfo, callBackUrl, payCallBack, channelId, productId, productDesc, userId));
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This method and the lifecycle and activity-result methods below forward unchanged to the
        // stub chosen at construction.
        stub.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Activity context) {
        stub.onDestroy(context);
    }

    @Override
    public void onRestart(Activity context) {
        stub.onRestart(context);
    }

    @Override
    public void onPause(Activity context) {
        stub.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        stub.onResume(context);
    }

    @Override
    public void onStop(Activity context) {
        stub.onStop(context);
    }

    @Override
    public void onStart(Activity context) {
        stub.onStart(context);
    }

    @Override
    public void onCreate(Activity context) {
        stub.onCreate(context);
    }

    @Override
    public void applicationInit(Activity context) {
        stub.applicationInit(context);
    }

    @Override
    public void applicationDestroy(Activity context) {
        stub.applicationDestroy(context);
    }

    @Override
    public void exit(final Activity activity, final KZExitCallback callback) {
        // Goes through runOnUiThread like logout, so the exiter runs at once if called on the UI
        // thread and is queued otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KZCommonProxy.this.exiter.exit(activity, callback);
            }
        });
    }


    @Override
    public String getToken() {
        String token = PlatformFactory.getInstance(context).getKZPlatform().getToken();
        // Only whether the token is null is logged; the value itself is masked.
        Log.d("KZCommonProxy","getToken--->"+(token == null ? "null" : "***"));
        return token;
    }

    @Override
    public void isBoundPhone(final String guid, BoundCallBack callBack) {
        // The callback goes to the platform unchanged; this proxy adds no threading or error
        // handling around it.
        PlatformFactory.getInstance(context).getKZPlatform().isBoundPhone(guid, callBack);
    }

    @Override
    public void setAliasAndTags(String Alias, String Tags) {
        PlatformFactory.getInstance(context).getKZPlatform().setAliasAndTags(Alias,Tags);
    }

    @Override
    public void addLocalNotification(String content, String title, long notificationId, long broadcastTime, String extras) {
        PlatformFactory.getInstance(context).getKZPlatform().addLocalNotification(content,title,notificationId,broadcastTime,extras);
    }

    @Override
    public void removeLocalNotification(long notificationId) {
        PlatformFactory.getInstance(context).getKZPlatform().removeLocalNotification(notificationId);
    }

    @Override
    public void clearLocalNotifications() {
        PlatformFactory.getInstance(context).getKZPlatform().clearLocalNotifications();
    }

    @Override
    public String getRegistrationID() {
        return PlatformFactory.getInstance(context).getKZPlatform().getRegistrationID();
    }

    @Override
    public void RegisterStatistics() {
        PlatformFactory.getInstance(context).getKZPlatform().RegisterStatistics();
    }

    @Override
    public void showShare(String title, String titleUrl, String text, String imagePath, String url, String comment, String site, String siteUrl, KZShareCallBack callBack) {
        PlatformFactory.getInstance(context).getKZPlatform().showShare(title,titleUrl,text,imagePath,url,comment,site,siteUrl,callBack);
    }

    @Override
    public String getGeTuiClientId() {
        String GeTuiClientId = PlatformFactory.getInstance(context).getKZPlatform().getGeTuiClientId();
        Log.d("KZCommonProxy","getGeTuiClientId--->"+GeTuiClientId);
        return GeTuiClientId;
    }

    @Override
    public void setGeTuiTag(String[] tags, String sn) {
        // Concatenating the array logs its type and identity hash rather than the tags, and a null
        // array throws here before the platform is reached.
        Log.d("KZCommonProxy","setGeTuiTag--->"+tags.toString());
        PlatformFactory.getInstance(context).getKZPlatform().setGeTuiTag(tags,sn);
    }
}
