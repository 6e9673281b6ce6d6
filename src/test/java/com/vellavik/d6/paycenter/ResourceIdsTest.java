/*
 * Checks that the R classes of the bundled libraries resolve to the resource entries built into
 * the test application. It also checks that the application label equals the app_name string.
 */
package com.vellavik.d6.paycenter;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void committedRClassesNameTheResourcesAaptBuilt() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("mydialog", res.getResourceEntryName(org.evvovia.lib.R.layout.mydialog));
        assertEquals("icon", res.getResourceEntryName(com.welralix.kzw.R.drawable.icon));
        assertEquals("dialogbg", res.getResourceEntryName(org.evvovia.lib.R.drawable.dialogbg));
        assertEquals("mydialog_btn2", res.getResourceEntryName(com.welralix.kzw.R.id.mydialog_btn2));
        // The label is loaded through the package manager, so equality ties the manifest's label
        // to R.string.app_name.
        assertEquals(res.getString(com.welralix.kzw.R.string.app_name),
                RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(
                        RuntimeEnvironment.getApplication().getPackageManager()).toString());
    }
}
