/*
 * Acts as a Java game's activity that calls init on KZJAVAPlatform's singleton in onCreate. Its
 * public methods start login, payment, sharing, exit and the bound-phone check, each with fixed
 * arguments. Every callback passes one line to answer(), which keeps it in answers and prints it,
 * so a test can see which callbacks fired and with what. The activity must be created before these
 * methods run, because init happens there.
 */
package com.zennobex.android.kzsdkjava;

import android.app.Activity;
import android.os.Bundle;

import com.vellavik.commonsdk.BoundCallBack;
import com.vellavik.commonsdk.KZExitCallback;
import com.vellavik.commonsdk.KZShareCallBack;
import com.vellavik.commonsdk.KZUser;
import com.vellavik.commonsdk.KZUserListener;
import com.vellavik.commonsdk.PayCallBack;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * The example of a Java game's activity: it starts KZJAVAPlatform when it is created and keeps
 * (and prints) what each of the platform's callbacks answers.
 */
public class JavaGameActivity extends Activity {

    /**
     * Copy-on-write because callbacks may arrive on other threads while a test reads the list.
     */
    public final List<String> answers = new CopyOnWriteArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KZJAVAPlatform.getInstance().init(this);
    }

    void answer(String a) {
        answers.add(a);
        System.out.println(a);
    }

    public void login() {
        KZJAVAPlatform.getInstance().login("server1", new KZUserListener() {
            @Override
            public void onLoginSuccess(KZUser user, Object token) {
                // String concatenation prints a null token as "null" rather than throwing.
                answer("login: " + user.getChannelUserId() + " " + token);
            }

            @Override
            public void onLoginFailed(String reason, Object params) {
                answer("login failed: " + reason);
            }

            @Override
            public void onLogout(String params) {
                answer("logout: " + params);
            }
        });
    }

    public void buy(String price) {
        // Every argument but the price is fixed, so a test varies only the amount paid.
        KZJAVAPlatform.getInstance().payPurchase("gem60", "Gems", "60 gems", "1", price, "r10", "https://game.example/cb",
                "order-1", new PayCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        answer("pay success: " + result);
                    }

                    @Override
                    public void onFail(String result) {
                        answer("pay fail: " + result);
                    }
                });
    }

    public void share() {
        KZJAVAPlatform.getInstance().showShare("t", "https://a.example", "text", "/none.jpg", "https://b.example", "c", "s",
                "https://s.example", new KZShareCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        answer("share success");
                    }

                    @Override
                    public void onFail(String result) {
                        answer("share fail");
                    }
                });
    }

    public void quit() {
        KZJAVAPlatform.getInstance().exit(new KZExitCallback() {
            @Override
            public void onNo3rdExiterProvide() {
                // The two exit callbacks give different lines, so a test can tell whether the game
                // or the channel handles exit.
                answer("exit: the game shows its own exit");
            }

            @Override
            public void onExit() {
                answer("exit: the channel exits");
            }
        });
    }

    public void checkPhone(String guid) {
        KZJAVAPlatform.getInstance().isBoundPhone(guid, new BoundCallBack() {
            @Override
            public void onSuccess(String bound) {
                // The platform's answer is kept as given, without parsing.
                answer("isBoundPhone: " + bound);
            }

            @Override
            public void onFail(String message) {
                answer("isBoundPhone failed: " + message);
            }
        });
    }
}
