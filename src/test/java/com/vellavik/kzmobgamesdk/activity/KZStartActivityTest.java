/*
 * Checks under Robolectric that KZStartActivity shows its start button with its label and a click
 * listener. It also checks that checking either radio button rewrites the static
 * KZMobGameInstance.REQUEST_URL, switching it between the test and live addresses.
 */
package com.vellavik.kzmobgamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.RadioButton;

import com.vellavik.d6.paycenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KZStartActivityTest {

    @Test
    public void startsWithItsButtonsAndTheRadioButtonsSwitchTheServer() {
        KZStartActivity activity = Robolectric.buildActivity(KZStartActivity.class).setup().get();
        assertEquals("开始", ((Button) activity.findViewById(R.color.downLoadTextPressed)).getText().toString());
        assertTrue(activity.findViewById(R.color.downLoadBackPressed).hasOnClickListeners());

        ((RadioButton) activity.findViewById(R.color.secondbtntextColor)).setChecked(true);
        // The URL is read right after setChecked with nothing in between, so the test expects the
        // switch to happen inside the radio button's own check handling.
        assertEquals("https://apitest.example/android?", KZMobGameInstance.REQUEST_URL);
        ((RadioButton) activity.findViewById(R.color.textColorforItemTitle)).setChecked(true);
        assertEquals("https://api.example/android?", KZMobGameInstance.REQUEST_URL);
    }
}
