/*
 * Builds the single KZCommonProxy for this channel on first request, from the platform package's
 * charger, lifecycle stub, exiter and ext-data listener, then attaches the user manager.
 */
package com.vellavik.commonsdk;

import com.vellavik.commonsdk.platform.KZActivityStubImpl;
import com.vellavik.commonsdk.platform.KZChargerImpl;
import com.vellavik.commonsdk.platform.KZExiterImpl;
import com.vellavik.commonsdk.platform.KZExtDataListenerImpl;
import com.vellavik.commonsdk.platform.KZUserManagerImpl;

/**
 * The channel layer a game calls: one KZCommonProxy wired to this channel's implementations.
 */
public class KZChannelProxy {

    private static KZCommonProxy instance;

    /**
     * Synchronized, so two threads asking at once still get one proxy.
     */
    public static synchronized KZCommonProxy getInstance() {
        if (instance == null) {
            // The same stub instance goes to both the proxy and KZUserManagerImpl.getInstance.
            KZActivityStubImpl stub = new KZActivityStubImpl();
            instance = new KZCommonProxy(new KZChargerImpl(), stub, new KZExiterImpl(), new KZExtDataListenerImpl());
            instance.setKZUserManager(KZUserManagerImpl.getInstance(stub));
        }
        return instance;
    }
}
