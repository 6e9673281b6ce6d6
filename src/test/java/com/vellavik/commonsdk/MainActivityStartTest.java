/*
 * Starts the channel from the splash screen into MainActivity under Robolectric and checks the
 * text of the button found by that resource id. It then lets delayed main-looper work run and
 * checks that the KZ platform took game id 1001 and set its push flag.
 */
package com.vellavik.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.Button;

import com.vellavik.commonsdk.platform.kz.KZPlatform;
import com.vellavik.commonsdk.utils.PlatformFactory;
import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void theSplashOpensMainActivityWhoseStartReachesThePlatform() {
        MainActivity main = ChannelHarness.startFromSplash().get();
        assertEquals("登录", ((Button) main.findViewById(com.vellavik.d6.paycenter.R.color.downLoadTextNomal)).getText().toString());
        KZPlatform platform = PlatformFactory.getInstance(main).getKZPlatform();
        assertNotNull(platform);
        // Two seconds of simulated time let the delayed start work run before the game id and push
        // flag are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1001", KZMobGameInstance.mGameId);
        assertTrue(platform.initJPush);
    }
}
