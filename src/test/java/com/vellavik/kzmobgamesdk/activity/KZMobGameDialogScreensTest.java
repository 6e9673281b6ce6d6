/*
 * Opens KZMobGameDialog directly, from an intent carrying a uitype and the extras some screens
 * read, without AccountHarness's server, and checks the screens it builds. setUp builds a
 * KZStartActivity and GameParams as a game does before any dialog is opened. The container
 * kzsdk_child_view holds the current screen, so tests count its children or compare its first
 * child to tell whether a screen was added. Two tests call the private initChildUI(int) by
 * reflection to show screens by number.
 */
package com.vellavik.kzmobgamesdk.activity;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.shows;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.tap;
import static com.vellavik.kzmobgamesdk.activity.AccountHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.data.GameParams;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class KZMobGameDialogScreensTest {

    /**
     * Serves as the context for each dialog intent.
     */
    private KZStartActivity host;

    @Before
    public void buildParamsAsTheGameDoes() {
        host = Robolectric.buildActivity(KZStartActivity.class).setup().get();
        new GameParams.Builder(host).gameId("1001").gameLocationIdentification("0").gameName("g")
                .gameLanguage("0").gameVersion("1.0").gameRegisterway("1").build();
    }

    /**
     * Every dialog gets the same url, caption and antiaddict_params extras, whatever its uitype.
     */
    private KZMobGameDialog open(String uitype) {
        Intent intent = new Intent(host, KZMobGameDialog.class).putExtra("uitype", uitype)
                .putExtra("url", "https://support.example/faq").putExtra("caption", "FAQ")
                .putExtra("antiaddict_params", "2");
        return Robolectric.buildActivity(KZMobGameDialog.class, intent).setup().get();
    }

    /**
     * The container whose single child is the screen being shown.
     */
    private LinearLayout child(KZMobGameDialog d) {
        return (LinearLayout) d.findViewById(KZSDKResourceReader.getId(d, "kzsdk_child_view"));
    }

    @Test
    public void opensOnEveryUiTypeItHandles() {
        for (String type : new String[] {"main", "info", "service", "temptip", "hide", "bindandlogin",
                "passportmark", "pass_info", "webview", "antiaddict"}) {
            KZMobGameDialog d = open(type);
            // Each uitype puts exactly one screen into the container, except webview, which leaves
            // it empty and starts WebViewActivity instead.
            assertEquals(type, "webview".equals(type) ? 0 : 1, child(d).getChildCount());
        }
        Intent web = Shadows.shadowOf(open("webview")).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The url extra passed to the webview dialog reaches the WebView's last loaded URL.
        assertEquals("https://support.example/faq", Shadows.shadowOf(
                (android.webkit.WebView) page.findViewById(KZSDKResourceReader.getId(page, "kz_webview_id"))).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void theHomeButtonsLabelsStandReadableOnTheirArt() {
        KZMobGameDialog home = open("main");
        for (String id : new String[] {"kz_reg_quick_button", "kz_reg_hand_button"}) {
            ImageView art = (ImageView) home.findViewById(KZSDKResourceReader.getId(home, id));
            // The label is taken to be the second child of the art's parent.
            TextView label = (TextView) ((ViewGroup) art.getParent()).getChildAt(1);
            // The label has to sit wholly inside the art's bounds.
            assertTrue(id, art.getLeft() <= label.getLeft() && label.getRight() <= art.getRight()
                    && art.getTop() <= label.getTop() && label.getBottom() <= art.getBottom());
            float on = Color.luminance(((GradientDrawable) art.getDrawable()).getColor().getDefaultColor());
            float text = Color.luminance(label.getCurrentTextColor());
            // Contrast ratio (lighter + 0.05) / (darker + 0.05) must reach 4.5; for example, a
            // luminance of 1.0 against 0.2 gives 1.05 / 0.25 = 4.2, which fails.
            assertTrue(id, (Math.max(on, text) + 0.05f) / (Math.min(on, text) + 0.05f) >= 4.5f);
        }
    }

    @Test
    public void eachLinkSaysWhatItsTapDoes() {
        KZMobGameDialog prompt = open("temptip");
        assertEquals("注册新账号", text(prompt, "kz_bind_temp_logon"));
        tap(prompt, "kz_bind_temp_logon");
        // The registration screen is recognised by its next button.
        assertTrue(shows(prompt, "kz_reg_next_btn"));

        prompt = open("temptip");
        tap(prompt, "kz_bind_temp_bind_button");
        // Tapping the accept text selects the checkbox, and tapping the checkbox clears it again.
        tap(prompt, "kz_reg_accept_text");
        assertTrue(AccountHarness.view(prompt, "kz_reg_checkbox").isSelected());
        tap(prompt, "kz_reg_checkbox");
        assertFalse(AccountHarness.view(prompt, "kz_reg_checkbox").isSelected());
        assertEquals("没有账号?注册新账号", text(prompt, "kz_bind_account_reg"));
        tap(prompt, "kz_bind_account_reg");
        assertTrue(shows(prompt, "kz_reg_next_btn"));

        // A bindandlogin dialog with antiaddict_params "3" is built separately, because open()
        // always passes "2".
        KZMobGameDialog reminder = Robolectric.buildActivity(KZMobGameDialog.class, new Intent(host, KZMobGameDialog.class)
                .putExtra("uitype", "bindandlogin").putExtra("antiaddict_params", "3")).setup().get();
        assertEquals("进入游戏", text(reminder, "kz_temp_sure_login"));
        tap(reminder, "kz_temp_sure_login");
        // The enter tap closes the dialog.
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void theHomesPassportButtonOpensThePassportLogin() {
        KZMobGameDialog home = open("main");
        tap(home, "kz_reg_pass_button");
        assertTrue(shows(home, "kz_pass_logon_caption"));
    }

    @Test
    public void findingAPasswordByEmailAloneGoesOnWithoutACode() throws Exception {
        KZMobGameDialog d = open("main");
        // An empty mobile and a set email leave email as the only way to find the password.
        KZMobGameInstance.setMobile("");
        KZMobGameInstance.setEmail("player@mail.example");
        Method init = KZMobGameDialog.class.getDeclaredMethod("initChildUI", int.class);
        init.setAccessible(true);
        // Screen 21 is shown by number, since no uitype opens it directly.
        init.invoke(d, 21);
        // The button is enabled without any code being typed.
        assertTrue(AccountHarness.view(d, "kz_findpwd_first_complete_button").isEnabled());
        tap(d, "kz_findpwd_first_complete_button");
        assertTrue(shows(d, "kz_reg_quick_button"));
    }

    @Test
    public void everyScreenInitChildUiShowsIsThere() throws Exception {
        KZMobGameDialog d = open("main");
        Method init = KZMobGameDialog.class.getDeclaredMethod("initChildUI", int.class);
        init.setAccessible(true);
        // Shows screens 1 to 37 in turn on one dialog, each replacing or keeping the one before.
        for (int type = 1; type <= 37; type++) {
            android.view.View before = child(d).getChildAt(0);
            try {
                init.invoke(d, type);
            } catch (Exception e) {
                // Reflection wraps the screen's own exception, so its cause is rethrown, labelled
                // with the screen number.
                throw new AssertionError("screen " + type, e.getCause());
            }
            // These seven numbers leave the previous screen in place; every other number replaces
            // it.
            boolean noScreen = type == 5 || type == 16 || type == 17 || type == 18 || type == 24 || type == 25 || type == 33;
            // The container holds exactly one child after every number, whether or not the screen
            // changed.
            assertEquals("screen " + type, 1, child(d).getChildCount());
            assertEquals("screen " + type + " keeps the one before it", noScreen, before == child(d).getChildAt(0));
        }
    }
}
