/*
 * Drives the kyzh API layer through one Robolectric test. It fills SdkConfig's static fields,
 * registers an account listener, then issues the calls one after another, with each callback
 * appending a line to heard. Every step waits until heard reaches a given count, so the calls run
 * in order and each later call sees the state (base URL, uid, token) that earlier answers left in
 * SdkConfig. The confirmation dialog that register shows is clicked through before its result is
 * counted.
 */
package com.fensatia.example.kyzh;

import android.app.Activity;

import com.fensatia.example.Player;
import com.fensatia.stub.GameServerStub;
import com.fensatia.stub.KyzhStub;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.InitListener;
import com.mobile.auth.sign.QueryBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.SdkConfig;
import app.network.init.AccountApi;
import app.network.init.LoginApi;
import app.network.init.SdkInit;
import app.network.init.SmsApi;

/**
 * A caller of the API layer over the kyzh platform SDK, against the stand-in platform: remote
 * config, version check, register and login, text-message code, account calls, and the signing
 * helper once. Run with: mvn -q test -Dtest=PlatformRun
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformRun {
    /**
     * Lines the callbacks printed. Its size is the progress counter that waitFor polls, so every
     * awaited call must add exactly the lines the next count expects.
     */
    private final List<String> heard = new ArrayList<>();

    private void print(String line) {
        heard.add(line);
        System.out.println("[caller] " + line);
    }

    /**
     * Uses ">=" so that an extra line still lets the wait end, polling through Player.waitFor with
     * a 30-second limit.
     */
    private void waitFor(int count) {
        Player.waitFor(() -> heard.size() >= count, 30000);
    }

    @Test
    public void call() throws Exception {
        GameServerStub.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Later API calls read these static values, so they must be set before loadConfig starts
        // anything.
        SdkConfig.appKey = "kyzh-app-key";
        SdkConfig.appId = "3001";
        SdkConfig.channel = "example";
        SdkConfig.memberId = "m1";
        // Installed before any call so that account outcomes reach heard. Register takes no
        // callback of its own, so its progress shows only through lines that arrive from
        // elsewhere.
        KyzhLib.accountListener = new AccountListener() {
            @Override
            public void success(String token, String uid) {
                print("account success uid=" + uid);
            }

            @Override
            public void error(String message) {
                print("account error " + message);
            }
        };

        // The config answer sets SdkConfig.baseUrl, which ApiClient builds its service on, so
        // every later call waits for this first line.
        SdkInit.loadConfig(ok -> print("config " + ok + " " + SdkConfig.baseUrl));
        waitFor(1);
        SdkInit.initSdk(activity, new InitListener() {
            @Override
            public void success() {
                print("version check success " + SdkInit.h5Url);
            }

            @Override
            public void error() {
                print("version check error");
            }
        });
        waitFor(2);

        // The account name is "k" followed by at most eight digits of nanoTime, so repeated runs
        // register new names; for example, nanoTime 123456789012 gives "k56789012".
        String account = "k" + System.nanoTime() % 100000000;
        LoginApi.register(activity, account, "secret123", "secret123");
        // Register asks for confirmation in a dialog. The run waits until the dialog shows, then
        // presses its positive button to let registration go on.
        Player.waitFor(() -> Player.dialog() != null && Player.dialog().isShowing(), 30000);
        ((android.app.AlertDialog) Player.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(3);
        AccountApi.verifyRealName(activity, "张三", "110101199001011234", () -> print("real name verified " + SdkConfig.realNameVerified));
        waitFor(4);
        // The wrong password comes first so that the fifth line records the failing case before
        // the real login sets SdkConfig.uid.
        LoginApi.loginByPassword(activity, account, "wrong", ok -> print("login with a wrong password " + ok));
        waitFor(5);
        LoginApi.loginByPassword(activity, account, "secret123", ok -> print("login " + ok + " uid=" + SdkConfig.uid));
        waitFor(6);

        // The code is read back from KyzhStub by the session the send call returns, so no real
        // text message is involved.
        SmsApi.sendSms(activity, "13800000000", "+86", SmsApi.smsTypeLogin, session -> {
            print("sms sent, code " + KyzhStub.smsCode(session));
        });
        waitFor(7);
        // These three calls are not awaited one by one; waitFor(10) collects all three lines
        // together, in whatever order they arrive.
        AccountApi.loadNewsList(activity, 1, (p, maxP, list) -> print("news page " + p + "/" + maxP + ": " + list.get(0).title));
        AccountApi.loadService(activity, service -> print("service qq " + service.qq));
        AccountApi.loadUserInfo(new com.kyzh.sdk2.listener.UserInfoListener() {
            @Override
            public void success(String uid) {
                print("user info uid=" + uid);
            }

            @Override
            public void error(String message) {
                print("user info error " + message);
            }
        });
        waitFor(10);
        // The signing helper runs synchronously on a JSON object with keys out of order, so its
        // printed line is not awaited.
        print("sorted query " + QueryBuilder.buildSortedQuery("{\"b\":\"2\",\"a\":\"1\"}", "&"));
    }
}
