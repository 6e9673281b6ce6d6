/*
 * Calls KZSDKRequest and KZSDKRequest2 on the Apache HTTP runner against an AccountServer that a
 * ReplacementServer answers for api.example. Each callback queues its error code and response as
 * "error:response", and answer() takes the next one. Setup turns debug off and builds GameParams
 * on a started KZStartActivity before any request.
 */
package com.vellavik.kzmobgamesdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.activity.KZStartActivity;
import com.vellavik.kzmobgamesdk.data.GameParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import replacement.AccountServer;
import replacement.ReplacementServer;

@RunWith(ApacheHttpTestRunner.class)
public class KZSDKRequestTest {

    private ReplacementServer server;
    private AccountServer accounts;
    /**
     * add throws once ten answers sit unread, so each test reads every answer before its next
     * call.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(10);
    private final KZSDKRequest.RequestDataCallback callback = (error, type, response) -> answers.add(error + ":" + response);

    @Before
    public void startServerAndBuildParams() throws Exception {
        server = ReplacementServer.start();
        accounts = new AccountServer();
        server.serve("api.example", accounts);
        // The server answers only api.example, so the requests are expected to use the non-debug
        // address.
        KZMobGameInstance.DEBUG(false);
        // The built GameParams is not kept; the KZSDKRequest calls rely on what building it sets
        // up.
        new GameParams.Builder(Robolectric.buildActivity(KZStartActivity.class).setup().get()).gameId("1001")
                .gameLocationIdentification("0").gameName("g").gameLanguage("0").gameVersion("1.0")
                .gameRegisterway("1").build();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JSONObject answer() throws Exception {
        // Waits up to ten seconds and fails with "no answer" if the callback never came.
        String a = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", a);
        // The callback's own error must be 0; for example "0:{"pubKey":"…"}" passes and parses
        // from index 2. The server's error code, if any, sits inside the JSON.
        assertEquals("0:", a.substring(0, 2));
        return new JSONObject(a.substring(2));
    }

    @Test
    public void registersByPhoneCodeLogsInAndGetsAGuestToken() throws Exception {
        new KZSDKRequest().getRsaPubKey(callback);
        // Stored on KZMobGameInstance before the calls that follow.
        KZMobGameInstance.mPubKey = answer().getString("pubKey");

        new KZSDKRequest().SendSMSCode(callback, "13800138000", "Reg", null, null);
        assertEquals("0", answer().getString("error"));
        // Reads the code the server generated for this phone, so the test needs no fixed code.
        String code = accounts.lastCode("13800138000");
        new KZSDKRequest().CheckSMSCode(callback, "13800138000", code, "Reg");
        assertEquals("0", answer().getString("error"));
        new KZSDKRequest().RegAccount(callback, "13800138000", code, "abc123");
        assertEquals("13800138000", answer().getString("showAccount"));

        new KZSDKRequest().PreLogin(callback);
        String session = answer().getString("sessionID");
        new KZSDKRequest().Login(callback, "13800138000", "abc999", "", null, session, "1");
        // A wrong password still gets callback error 0; the refusal shows only in the JSON's own
        // "error" field.
        assertEquals(AccountServer.WRONG_PASSWORD, answer().getString("error"));
        new KZSDKRequest().Login(callback, "13800138000", "abc123", "", null, session, "1");
        JSONObject login = answer();
        assertEquals("0", login.getString("error"));
        assertFalse(login.getString("tokenID").isEmpty());

        new KZSDKRequest().GetTempAccount(callback);
        JSONObject guest = answer();
        assertFalse(guest.getString("tokenID").isEmpty());
        // One higher than the 10001 of the next test, where no account was registered before the
        // guest.
        assertEquals(10002, guest.getLong("tempAccountID"));
    }

    @Test
    public void aGamesKZSDKRequest2CallsGetTheAccountServersAnswers() throws Exception {
        // KZSDKRequest2 is set up through initRequestParams rather than through the GameParams
        // from setUp.
        KZSDKRequest2.initRequestParams(Robolectric.buildActivity(KZStartActivity.class).setup().get(), "1001", "0", "g", "0", "1.0", "1");
        new KZSDKRequest2().GetTempAccount((error, type, response) -> answers.add(error + ":" + response));
        JSONObject guest = answer();
        assertEquals(10001, guest.getLong("tempAccountID"));
        new KZSDKRequest2().PreLogin((error, type, response) -> answers.add(error + ":" + response));
        assertFalse(answer().getString("sessionID").isEmpty());
        // The server must have seen exactly these two methods, in this order.
        assertEquals(List.of("GetTempAccount", "PreLogin"), accounts.methods);
    }

    @Test
    public void kzSDKRequest2SendsTheImageCodeWithItsSmsRequestAndChangesAPasswordWithTheSmsCode() throws Exception {
        KZSDKRequest2.initRequestParams(Robolectric.buildActivity(KZStartActivity.class).setup().get(), "1001", "0", "g", "0", "1.0", "1");
        AccountServer.Account account = accounts.createAccount("13800138000", "abc123");
        new KZSDKRequest2().SendSMSCode((error, type, response) -> answers.add(error + ":" + response), "13800138000", "ChgPwd", "C1", "ab12");
        answer();
        // The last request the server recorded must carry the image code under "code".
        assertEquals("ab12", accounts.requests.get(accounts.requests.size() - 1).getString("code"));
        new KZSDKRequest2().ChangePwd((error, type, response) -> answers.add(error + ":" + response), "",
                String.valueOf(account.id), "xyz789", accounts.lastCode("13800138000"));
        assertEquals("0", answer().getString("error"));
        // The server's own account record holds the new password after ChangePwd with the SMS
        // code.
        assertEquals("xyz789", account.password);
    }
}
