/*
 * Tests the pay center against a replacement pay server: KZPayCenter opens KZPayActivity, which
 * shows the order, the last style used and a grid of the styles the server offers. The screen pays
 * through the server, through the card screen Pay19Activity or through WeChat's entry activity.
 * setUp starts a fresh server and game activity and inits KZPayCenter. A test places an order,
 * catches the pay screen intent the game started and builds the screen from it. It then clicks a
 * tile and the pay button, waits for a result page and reads the game callback's results list.
 * tearDown waits for pay threads before stopping the server.
 */
package com.zennobex.android.paycenter;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayerActivity;
import com.vellavik.d6.paycenter.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.PayServer;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {

    private ReplacementServer server;
    private PayServer pay;
    private Activity game;
    /**
     * Each callback appends one line, "success " or "fail " plus the extra string, in the order
     * the pay center calls back.
     */
    private final List<String> results = new ArrayList<String>();
    private final KZPayCallBack gameCallBack = new KZPayCallBack() {
        @Override
        public void onSuccess(String extra) {
            results.add("success " + extra);
        }

        @Override
        public void onFail(String extra) {
            results.add("fail " + extra);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        pay = new PayServer();
        pay.serveOn(server);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        KZPayCenter.init(game);
    }

    @After
    public void tearDown() {
        // Pay requests run on threads named Config.TAG; waiting for all of them keeps a request of
        // this test from meeting a stopped server.
        waitUntil("the pay requests in flight", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Config.TAG.equals(t.getName())));
        server.stop();
        com.vellavik.launch.FreshProcess.reset();
    }

    private static View view(Activity a, String id) {
        View v = a.findViewById(Util.getResourceId(a, "id", id));
        assertNotNull(id, v);
        return v;
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The order as KZPlatform passes it (price 3000 fen); answers the pay screen it opens. */
    private ActivityController<KZPayActivity> orderAsKZPlatform() {
        KZPayCenter.getInstance().payPurchase("p1", "Gems", "3000", "60 gems", "1", "7", "S7", "cb", "r1",
                "Hero", "10", "ch1", "ud", "u1", gameCallBack);
        return payScreen();
    }

    private ActivityController<KZPayActivity> payScreen() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent, so the array keeps the one that ended the
        // wait.
        waitUntil("the pay screen", () -> (next[0] = Shadows.shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(KZPayActivity.class.getName(), next[0].getComponent().getClassName());
        // setup runs create, start and resume, so the screen is ready to click; the controller is
        // returned so tests can rotate the screen or pass it new intents.
        return Robolectric.buildActivity(KZPayActivity.class, next[0]).setup();
    }

    private static View styleItem(KZPayActivity a, int index) {
        // Tiles sit in rows inside payStyleLayout, each tagged with its index as an Integer; every
        // row is searched, and null means no tile has that index.
        ViewGroup grid = (ViewGroup) view(a, "payStyleLayout");
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (Integer.valueOf(index).equals(row.getChildAt(i).getTag())) {
                    return row.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static int gridSize(KZPayActivity a) {
        int n = 0;
        // Probes indexes 0, 1, 2 and so on until one is missing, so it counts tags that run from 0
        // without a gap; tiles 0 to 6 give 7.
        while (styleItem(a, n) != null) {
            n++;
        }
        return n;
    }

    @Test
    public void anOrderOpensThePayScreenWithTheServersStylesAndTheLastOneFirst() {
        KZPayActivity screen = orderAsKZPlatform().get();
        assertEquals("u1", text(screen, "yxzh_m"));
        assertEquals("S7", text(screen, "szfvq_m"));
        // The price 3000 is in fen and shows as 30 yuan.
        assertEquals("30", text(screen, "zfje_m"));
        assertEquals("Gems", text(screen, "gmsp_m"));
        // Eight tiles at 3000; the price-12 order in theCardStyleIsOfferedOnlyForCardPrices gets
        // seven, without the card style.
        assertEquals(8, gridSize(screen));
        assertTrue(pay.requests.contains("/api/order/create"));

        styleItem(screen, 0).performClick();
        // The order is still unpaid on the server, so this pay ends on the failure page.
        view(screen, "pay_button").performClick();
        waitUntil("the result page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_failure")) != null);
        screen.finish();

        KZPayActivity again = orderAsKZPlatform().get();
        // The second order shows the style just used in last_choosedStyle and leaves it out of the
        // grid, so 8 tiles become 7.
        assertEquals(View.VISIBLE, view(again, "last_choosedStyle").getVisibility());
        assertEquals(7, gridSize(again));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPayStyleTileIsDrawnWithAWordOnItsColour() {
        KZPayActivity screen = orderAsKZPlatform().get();
        for (int i = 0; i < gridSize(screen); i++) {
            View tile = styleItem(screen, i).findViewById(Util.getResourceId(screen, "id", "pay_style_image"));
            Bitmap drawn = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
            tile.draw(new Canvas(drawn));
            // The top-left pixel is taken as the tile's colour, and word counts the pixels far
            // from it.
            int colour = drawn.getPixel(0, 0), word = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    int p = drawn.getPixel(x, y);
                    // A pixel is part of the word when its red, green and blue differ from the
                    // colour by more than 200 in sum: white (255,255,255) on (20,120,220) differs
                    // by 235+135+35=405.
                    if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                            + Math.abs(Color.blue(p) - Color.blue(colour)) > 200) {
                        word++;
                    }
                }
            }
            // More than a fiftieth of the tile must be word, so a 100 by 100 tile needs over 200
            // such pixels.
            assertTrue("tile " + i + " shows " + word + " pixels of a word", word > drawn.getWidth() * drawn.getHeight() / 50);
        }
    }

    @Test
    public void theCardStyleIsOfferedOnlyForCardPrices() {
        // This overload takes ten strings and a null callback; price 12 is not a card price, so
        // the grid has no card style.
        KZPayCenter.getInstance().payPurchase("p2", "Gems", "12", "d", "S1", "cb", "u1", "ch1", "ud", null);
        assertEquals(7, gridSize(payScreen().get()));
    }

    @Test
    public void aLastStyleThisOrderDoesNotOfferLeavesNothingPickedAcrossARotation() {
        // Style 4 is the card style, as the card test's stored order shows, and the price-12 order
        // below does not offer it.
        game.getSharedPreferences("KZPayCenter", Context.MODE_PRIVATE).edit().putInt("lastStyle", 4).commit();
        KZPayCenter.getInstance().payPurchase("p2", "Gems", "12", "d", "S1", "cb", "u1", "ch1", "ud", null);
        ActivityController<KZPayActivity> controller = payScreen();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it declares that it handles the
        // change, so the checks read controller.get() rather than the first instance.
        controller.configurationChange(turned);
        assertEquals(7, gridSize(controller.get()));
        assertEquals(View.GONE, view(controller.get(), "last_choosedStyle").getVisibility());
    }

    @Test
    public void styleInfoThatIsNotJsonOffersAlipayAndOnlineBankingWithTheirTiles() {
        Intent order = new Intent(game, KZPayActivity.class).putExtra("account", "u1").putExtra("server", "S1")
                .putExtra("price", "6").putExtra("product", "Gems").putExtra("styleInfo", "<html>busy</html>");
        KZPayActivity screen = Robolectric.buildActivity(KZPayActivity.class, order).setup().get();
        assertEquals(2, gridSize(screen));
        int[] tiles = {com.vellavik.d6.paycenter.R.drawable.zfb, com.vellavik.d6.paycenter.R.drawable.wy};
        for (int i = 0; i < tiles.length; i++) {
            View tile = styleItem(screen, i).findViewById(Util.getResourceId(screen, "id", "pay_style_image"));
            // getCreatedFromResId names the drawable resource the tile's background was loaded
            // from, so tile 0 must be zfb and tile 1 must be wy.
            assertEquals(tiles[i], Shadows.shadowOf(tile.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void anUnpaidOrderShowsTheFailurePageWhoseBackReturnsAndAPaidOneSucceeds() {
        KZPayActivity screen = orderAsKZPlatform().get();
        styleItem(screen, 0).performClick();
        view(screen, "pay_button").performClick();
        // The page may exist before it is shown, so the wait also requires it to be visible.
        waitUntil("the failure page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_failure")) != null
                && view(screen, "layout_failure").getVisibility() == View.VISIBLE);
        assertTrue(results.get(0), results.get(0).startsWith("fail "));
        assertEquals("返回支付中心", text(screen, "text_view_back"));
        view(screen, "layout_back").performClick();
        // Back brings the style grid back on the same screen, which can then pay again.
        assertNotNull(screen.findViewById(Util.getResourceId(screen, "id", "payStyleLayout")));

        // Marking the order paid on the server is what makes the second try succeed.
        pay.markPaid(pay.lastOrderID());
        styleItem(screen, 0).performClick();
        view(screen, "pay_button").performClick();
        waitUntil("the success page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_success")) != null
                && view(screen, "layout_success").getVisibility() == View.VISIBLE);
        assertEquals("success {\"result\":\"success\",\"orderID\":\"" + pay.lastOrderID() + "\"}", results.get(results.size() - 1));
    }

    @Test
    public void cardPaySendsNumberAndPasswordAndTheFailurePageShowsTheOrder() {
        ActivityController<KZPayActivity> controller = orderAsKZPlatform();
        KZPayActivity screen = controller.get();
        styleItem(screen, 3).performClick();
        view(screen, "pay_button").performClick();
        // The card tile opens Pay19Activity for a result instead of paying at once.
        Intent cardIntent = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Pay19Activity card = Robolectric.buildActivity(Pay19Activity.class, cardIntent).setup().get();
        // The tip gives the price in yuan: 3000 fen is 30元.
        assertTrue(text(card, "czk_tip").contains("30元"));

        ((EditText) view(card, "edit_text_user_name")).setText("1234567890");
        card.Send(null);
        // With the password still empty, Send answers with this toast.
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        ((EditText) view(card, "edit_text_user_pwd")).setText("pw");
        card.Send(null);
        waitUntil("the card result", card::isFinishing);
        // Robolectric doesn't deliver a finished activity's result to its caller, so the card
        // screen's code and data are handed to the pay screen here.
        Shadows.shadowOf(screen).receiveResult(cardIntent, Shadows.shadowOf(card).getResultCode(), Shadows.shadowOf(card).getResultIntent());
        waitUntil("the failure page", () -> screen.findViewById(Util.getResourceId(screen, "id", "pay_result_t")) != null);
        assertEquals("订单号 : " + pay.lastOrderID(), text(screen, "pay_result_t"));
        // Tile index 3 is stored on the server as pay style 4.
        assertEquals("4", pay.orders.get(pay.lastOrderID()).get("payStyle"));
    }

    /** WeChat (style 6) chosen in the grid, or as the last style used, and paid. */
    private KZPayActivity payInWeiXin(ActivityController<KZPayActivity> controller, boolean lastUsed) {
        KZPayActivity screen = controller.get();
        (lastUsed ? view(screen, "last_sty") : styleItem(screen, 5)).performClick();
        view(screen, "pay_button").performClick();
        Intent[] next = new Intent[1];
        waitUntil("WeChat's answer", () -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), next[0].getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup().get();
        // The WeChat entry activity starts the pay screen again with the result, and newIntent
        // delivers that intent to the open screen.
        Intent back = Shadows.shadowOf(entry).getNextStartedActivity();
        controller.newIntent(back);
        return screen;
    }

    @Test
    public void aCancelledWeiXinPayFailsAndAnOrderPaidAlreadyIsNotSentToWeiXinAgain() {
        ActivityController<KZPayActivity> controller = orderAsKZPlatform();
        KZPayActivity screen = payInWeiXin(controller, false);
        waitUntil("the failure page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_failure")) != null);
        assertEquals(6, Config.payStyle);
        assertTrue(results.get(0), results.get(0).startsWith("fail "));

        pay.markPaid(pay.lastOrderID());
        view(screen, "layout_back").performClick();
        view(screen, "last_sty").performClick();
        view(screen, "pay_button").performClick();
        waitUntil("the success page", () -> screen.findViewById(Util.getResourceId(screen, "id", "layout_success")) != null
                && view(screen, "layout_success").getVisibility() == View.VISIBLE);
        // There is only one request: the retry of the paid order succeeded without going to WeChat
        // again.
        assertEquals(1, WXAPIFactory.requests.size());
        assertTrue(results.get(1), results.get(1).startsWith("success "));
    }

    @Test
    public void styleElevenPaysThroughTheWeiXinAppThatThePayServerNames() {
        pay.payStyles = new int[] {11};
        KZPayActivity screen = orderAsKZPlatform().get();
        styleItem(screen, 0).performClick();
        view(screen, "pay_button").performClick();
        waitUntil("the request to WeChat", () -> !WXAPIFactory.requests.isEmpty());
        // The request carries the app id that the pay server names.
        assertEquals(pay.weiXinAppId, ((PayReq) WXAPIFactory.requests.get(0)).appId);
        Intent answer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
    }
}
