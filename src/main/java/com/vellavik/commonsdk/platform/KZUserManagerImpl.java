/*
 * Routes login, logout and listener registration to the platform object from PlatformFactory, and
 * does nothing when that lookup returns null. getInstance creates one shared instance.
 * setUserListener stores the listener on this instance and also passes it to the platform. The
 * dialog from the inner LoginFailedRunnable reads that stored listener when its button is clicked.
 * The two inner Runnables build dialogs and Toasts, so they need to run on the UI thread.
 */
package com.vellavik.commonsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.KZUserManager;
import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.PlatformFactory;

/**
 * 客户端SDK登录/注销、登录状态监听接口的实现类
 *
 */

public class KZUserManagerImpl implements KZUserManager {
    
    private KZActivityStubImpl stub;
    private static volatile KZUserManagerImpl instance;
    /**
     * LoginFailedClickListener reads this at click time, so a listener set after the failure
     * dialog opened still receives onLoginFailed.
     */
    private KZUserListener listener;
    private Object customParams;

    private KZUserManagerImpl(KZActivityStubImpl stub) {
        this.stub = stub;
    }
    
    /**
     * Double-checked singleton; the stub passed on later calls is ignored once an instance exists.
     */
    public static KZUserManagerImpl getInstance(KZActivityStubImpl stub) {
        if (instance == null) {
            // The lock is the interface's class object. volatile on instance makes the fully built
            // object visible to threads that skip the lock.
            synchronized (KZUserManager.class) {
                if (instance == null) {
                    instance = new KZUserManagerImpl(stub);
                }
            }
        }
        return instance;
    }
    
    
    @Override
    public void login(Activity activity, String requestCode,
            Object customParams) {
        KZPlatform kzplatform = PlatformFactory.getInstance(activity).getKZPlatform();
        if (kzplatform != null) {
                Log.d("KZUserManagerImpl", "LOGIN");
                Log.d("KZUserManagerImpl", "LOGIN----" + kzplatform.toString());
                // requestCode is not forwarded. customParams reaches the platform as its toString
                // text, or as null when absent.
                kzplatform.login(customParams == null ? null : customParams.toString());
        }
    }

    @Override
    public void logout(Activity activity, String requestCode,
            Object customParams) {
        KZPlatform kzplatform = PlatformFactory.getInstance(activity)
                .getKZPlatform();
        if (kzplatform != null) {
            Log.d("KZUserManagerImpl", "LOGOUT");
            Log.d("KZUserManagerImpl", "LOGOUT--" + kzplatform.toString());
            kzplatform.logout();
        }
    }

    @Override
    public void setUserListener(Activity activity,
            KZUserListener userListener) {
        // The listener is stored even when no platform is found, so the failure dialog can still
        // report to it.
        listener = userListener;
        
        KZPlatform kzPlatform = PlatformFactory.getInstance(activity).getKZPlatform();
        if (kzPlatform != null) {
            kzPlatform.setKZUserListener(listener);
        }
    }
    
    class LoginFailedRunnable implements Runnable {
        private final Activity context;
        private final String message;
        private final Object customParams;

        LoginFailedRunnable(Activity activity, String msg,Object param) {
            context = activity;
            message = msg;
            customParams =param;
        }
        
        @Override
        public void run() {
            builderFailedDialog(context,message,customParams);
        }
        
        private void builderFailedDialog(Activity context,String msg,Object param) {
            AlertDialog.Builder dialog= new AlertDialog.Builder(context);
            dialog.setTitle("Login").setMessage(msg);
            // AlertDialog buttons close the dialog by default, so a click reports the failure once
            // and the dialog goes away.
            dialog.setNegativeButton("Login failed", new LoginFailedClickListener());
            dialog.show();
        }
        
        class LoginFailedClickListener implements DialogInterface.OnClickListener{

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onLoginFailed(message, customParams);
                }
            }
            
        }
    }
    
    
    class LoginFirstRunnable implements Runnable {
        
        private final Activity context;

        LoginFirstRunnable(Activity activity) {
            context = activity;
        }
        
        @Override
        public void run() {
            // The literal 1 is the value of Toast.LENGTH_LONG.
            Toast.makeText(context, "login first !", 1).show();
        }
        
    }
}
