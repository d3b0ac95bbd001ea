/*
 * Drives LoginManager through each third-party provider inside a Robolectric Unity host. A start
 * call launches the provider's screen for a result, and answer() feeds a scripted result back
 * through onActivityResult. Both listeners append to one shared list: successes as their JSON
 * string, failures as "fail: " plus the message. The tests check the launch intent's extras, the
 * success JSON, failure text and toasts, request-code routing, and that starts before initialize
 * only log. WeChat's code exchange runs against a loopback HTTPS server and is awaited by polling.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.sun.net.httpserver.HttpsServer;

import hosts.LoopbackHttps;
import hosts.UnityEngine;
import hosts.WeChat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The WeChat SDK's classes carry no stack map frames (Android needs none): instrumenting them adds them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Synchronized because awaitOne reads it in a sleep loop while the WeChat exchange completes.
     */
    private final List<String> got = Collections.synchronizedList(new ArrayList<>());
    private final OnSuccessListener<String> ok = got::add;
    private final OnFailureListener fail = e -> got.add("fail: " + e.getMessage());
    private Activity activity;
    private LoginManager login;

    @Before
    public void start() {
        // Every start call needs initialize first; startsBeforeInitializeOnlyLog shows what
        // happens without it.
        activity = UnityEngine.start();
        login = new LoginManager();
        login.initialize(activity);
    }

    /** The provider's screen answers; the player activity hands the answer to LoginManager. */
    private Intent answer(int result, Intent data) {
        // Takes the launch that the last start call queued. Its request code is what routes the
        // answer to the right provider handler.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        login.onActivityResult(asked.requestCode, result, data);
        // Runs queued main-looper work so the listener has fired before the caller asserts. The
        // launch intent is returned so callers can check its extras.
        UnityEngine.idle();
        return asked.intent;
    }

    /**
     * Asserts exactly one answer arrived and removes it, so the next step of the same test starts
     * from an empty list. The list is printed if the count is wrong.
     */
    private String only() {
        assertEquals(got.toString(), 1, got.size());
        return got.remove(0);
    }

    @Test
    public void huaweiIdAnswersItsAccessToken() {
        login.startHWID(ok, fail);
        Intent asked = answer(Activity.RESULT_OK, new Intent().putExtra("openId", "o1").putExtra("accessToken", "at1"));
        assertTrue(asked.getBooleanExtra("accessToken", false));
        // Only the access token is answered; the openId extra is dropped.
        assertEquals("{\"Token\":\"at1\"}", only());
    }

    @Test
    public void huaweiGameAnswersThePlayerWithTheHiResImageWhenThereIsOne() throws Exception {
        Bundle account = new Bundle();
        account.putString("openId", "o2");
        account.putString("playerId", "p2");
        account.putString("displayName", "Ann");
        account.putString("playerSign", "sign");
        account.putString("signTs", "1700000000");
        account.putInt("level", 7);
        account.putString("iconImageUri", "content://hms/icon");
        account.putString("hiResImageUri", "content://hms/hires");
        login.startHWGame(ok, fail);
        assertTrue(answer(Activity.RESULT_OK, new Intent().putExtras(account)).getBooleanExtra("game", false));
        JSONObject player = new JSONObject(only());
        assertEquals("p2", player.get("PlayerId"));
        assertEquals("Ann", player.get("DisplayName"));
        assertEquals("sign", player.get("PlayerSign"));
        assertEquals("1700000000", player.get("SignTs"));
        // Level stays an integer in the JSON, while the sign timestamp stays a string.
        assertEquals(7, player.get("PlayerLevel"));
        assertEquals("content://hms/hires", player.get("ImageUrl"));

        // Without a hi-res image, ImageUrl falls back to iconImageUri.
        account.remove("hiResImageUri");
        login.startHWGame(ok, fail);
        answer(Activity.RESULT_OK, new Intent().putExtras(account));
        assertEquals("content://hms/icon", new JSONObject(only()).get("ImageUrl"));
    }

    @Test
    public void googleAnswersTheIdTokenAndGooglePlayTheServerAuthCode() {
        login.startGoogle("client-1", ok, fail);
        Intent asked = answer(Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", "id-token"));
        // The Google client id travels as idTokenClientId and the ID token is answered. Google
        // Play instead sends serverAuthCodeClientId and answers the server auth code.
        assertEquals("client-1", asked.getStringExtra("idTokenClientId"));
        assertEquals("{\"Token\":\"id-token\"}", only());

        login.startGooglePlay("client-2", ok, fail);
        asked = answer(Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("serverAuthCode", "auth-code"));
        assertEquals("client-2", asked.getStringExtra("serverAuthCodeClientId"));
        assertEquals("{\"Token\":\"auth-code\"}", only());
    }

    @Test
    public void facebookAnswersTheLoginScreensToken() {
        login.startFacebook("123456", ok, fail);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook login screen is actually built, and its own result code and intent are
        // forwarded. The expected token is therefore read from the current access token rather
        // than scripted.
        Activity screen = Robolectric.buildActivity(com.facebook.login.LoginScreenActivity.class, asked.intent).setup().get();
        login.onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("{\"Token\":\"" + com.facebook.AccessToken.getCurrentAccessToken().getToken() + "\"}", only());
    }

    @Test
    public void twitterAnswersTokenAndSecretOrItsFailure() {
        login.startTwitter("key", "secret", ok, fail);
        assertEquals("key", answer(Activity.RESULT_OK, new Intent().putExtra("token", "tk").putExtra("secret", "ts"))
                .getStringExtra("consumerKey"));
        assertEquals("{\"Token\":\"tk\",\"Secret\":\"ts\"}", only());

        login.startTwitter("key", "secret", ok, fail);
        // An "error" extra fails with that text and also shows it as a toast.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("fail: denied", only());
        assertEquals("denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboAnswersTokenAndUidOrItsFailure() {
        login.startWeibo("wb-key", ok, fail);
        assertEquals("wb-key", answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "wt").putExtra("uid", "42"))
                .getStringExtra("appKey"));
        assertEquals("{\"Token\":\"wt\",\"Uid\":\"42\"}", only());

        login.startWeibo("wb-key", ok, fail);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "expired"));
        assertEquals("fail: expired", only());
        assertEquals("expired", ShadowToast.getTextOfLatestToast());

        login.startWeibo("wb-key", ok, fail);
        // A cancelled Weibo result with no data fails with "Cancel".
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("fail: Cancel", only());
    }

    @Test
    public void qqAnswersTokenAndOpenIdOrTheFailedParse() {
        login.startQQ("qq-key", ok, fail);
        // QQ's answer is a JSON string in the "response" extra. A parsed access_token and openid
        // form the success.
        assertEquals("qq-key", answer(Activity.RESULT_OK,
                new Intent().putExtra("response", "{\"ret\":0,\"access_token\":\"qt\",\"openid\":\"qo\"}")).getStringExtra("appId"));
        assertEquals("{\"Token\":\"qt\",\"OpenId\":\"qo\"}", only());

        login.startQQ("qq-key", ok, fail);
        answer(Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        // A response without access_token fails with org.json's own "No value for access_token"
        // message, showing that parse errors reach the failure listener.
        assertEquals("fail: No value for access_token", only());
    }

    @Test
    public void weChatAnswersTheExchangedTokenAndOpenIdOrWxFail() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The loopback server answers with the given status and body, and records each request
        // path in asked.
        HttpsServer server = LoopbackHttps.start(200, "{\"access_token\":\"wx-token\",\"openid\":\"wx-open\"}", asked);
        try {
            login.startWechatLogin("wx-app", "wx-secret", ok, fail);
            // Delivers the authorization code "c0de" as the WeChat app would, which starts the
            // token exchange.
            WeChat.answer(activity, "c0de");
            assertEquals("{\"Token\":\"wx-token\",\"OpenId\":\"wx-open\"}", awaitOne());
            // The exchange is a GET carrying appid, secret, code and
            // grant_type=authorization_code.
            assertEquals("/sns/oauth2/access_token?appid=wx-app&secret=wx-secret&code=c0de&grant_type=authorization_code",
                    asked.get(0));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for the
            // next loop.
            server.stop(0);
        }
        // Both an empty 204 and a 200 carrying an errcode produce the same "wx fail" failure.
        for (String[] answer : new String[][]{{"204", ""}, {"200", "{\"errcode\":40163,\"errmsg\":\"code been used\"}"}}) {
            server = LoopbackHttps.start(Integer.parseInt(answer[0]), answer[1], asked);
            try {
                login.startWechatLogin("wx-app", "wx-secret", ok, fail);
                WeChat.answer(activity, "c0de");
                assertEquals("fail: wx fail", awaitOne());
            } finally {
                server.stop(0);
            }
        }
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so
     * posted callbacks run. only() then fails if zero answers, or more than one, arrived.
     */
    private String awaitOne() throws InterruptedException {
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(50);
            UnityEngine.idle();
        }
        return only();
    }

    @Test
    public void startsBeforeInitializeOnlyLog() {
        // Never initialized, so each of the nine start calls below should only log.
        LoginManager fresh = new LoginManager();
        fresh.startHWID(ok, fail);
        fresh.startHWGame(ok, fail);
        fresh.startGoogle("c", ok, fail);
        fresh.startGooglePlay("c", ok, fail);
        fresh.startFacebook("1", ok, fail);
        fresh.startTwitter("k", "s", ok, fail);
        fresh.startWeibo("k", ok, fail);
        fresh.startQQ("k", ok, fail);
        fresh.startWechatLogin("a", "s", ok, fail);
        // Nothing is launched and no listener fires; each start writes exactly one log under the
        // "LoginManager" tag.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(got.isEmpty());
        assertEquals(9, ShadowLog.getLogsForTag("LoginManager").size());
    }

    @Test
    public void aNullHuaweiGameAnswerToastsAndFailedParsesReachTheFailureListener() {
        login.startHWGame(ok, fail);
        answer(Activity.RESULT_CANCELED, null);
        // A null Huawei Game answer both toasts its message and fails with the same text.
        assertEquals("HuaweiGameLogin:signIn intent is null", ShadowToast.getTextOfLatestToast());
        assertEquals("fail: HuaweiGameLogin:signIn intent is null", only());

        login.startHWGame(ok, fail);
        // The "statusCode" and "message" extras become a "code: message" failure, for the game
        // sign-in and HWID alike.
        answer(Activity.RESULT_OK, new Intent().putExtra("statusCode", 2012).putExtra("message", "cancelled"));
        assertEquals("fail: 2012: cancelled", only());

        login.startHWID(ok, fail);
        answer(Activity.RESULT_OK, new Intent().putExtra("statusCode", 2012).putExtra("message", "cancelled"));
        assertEquals("fail: 2012: cancelled", only());
    }

    @Test
    public void activityResultsGoByRequestCodeAndToEnabledProvidersOnly() {
        login.startTwitter("key", "secret", ok, fail);
        ShadowActivity.IntentForResult twitter = shadowOf(activity).getNextStartedActivityForResult();
        login.startWeibo("wb-key", ok, fail);
        ShadowActivity.IntentForResult weibo = shadowOf(activity).getNextStartedActivityForResult();
        login.startGoogle("client-1", ok, fail);
        // Twitter is disabled after its launch, so the result sent to Twitter's request code below
        // is dropped.
        login.disableTwitter();
        // One intent carries every provider's extras, so each handler must pick out only its own
        // keys.
        Intent tokens = new Intent().putExtra("token", "tk").putExtra("secret", "ts").putExtra("access_token", "wt")
                .putExtra("id", "g1").putExtra("idToken", "id-token");
        login.onActivityResult(twitter.requestCode, Activity.RESULT_OK, tokens);
        login.onActivityResult(LoginManager.Google_CODE, Activity.RESULT_OK, tokens);
        UnityEngine.idle();
        // Only Google's answer arrived. Weibo's answer has no Uid because the intent has no "uid"
        // extra.
        assertEquals("{\"Token\":\"id-token\"}", only());
        login.onActivityResult(weibo.requestCode, Activity.RESULT_OK, tokens);
        assertEquals("{\"Token\":\"wt\"}", only());
    }
}
