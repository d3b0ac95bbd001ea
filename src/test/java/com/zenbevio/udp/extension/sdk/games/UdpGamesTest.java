/*
 * Robolectric tests drive the UdpGames entry points and the Huawei classes behind them against a
 * host activity from UnityEngine.start(), then check what the Calls recorder received. Before each
 * test, start() resets the static store-name state in Utils and clears the auth params held by the
 * HuaweiSignInAccount singleton, because both outlive a single test. The sign-in screen is played
 * by answerSignIn, which takes the next activity started for result and feeds a result intent back
 * to it, so a login call must come before it. Most assertions read the recorder's last entry, so
 * the order of calls in each test matters.
 */
package com.zenbevio.udp.extension.sdk.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.SignInScreen;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.sms.common.ReadSmsConstant;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.UdpExtension;
import com.zenbevio.udp.extension.sdk.games.entity.UdpScope;
import com.zenbevio.udp.extension.sdk.games.entity.UdpSignInAccount;
import com.zenbevio.udp.extension.sdk.utils.Utils;
import com.zenbevio.udp.huawei.extension.games.HuaweiAuthParamsHelperImpl;
import com.zenbevio.udp.huawei.extension.games.HuaweiSignInAccount;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;
import com.zenbevio.udp.huawei.extension.games.callback.OnCancelAuthCallback;
import com.zenbevio.udp.huawei.extension.games.callback.OnReadSmsCallback;
import com.zenbevio.udp.huawei.extension.games.callback.OnSMSReceive;
import com.zenbevio.udp.huawei.extension.jos.HuaweiUpdate;

import hosts.UnityEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdpGamesTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance per test method, so this recorder starts empty in each
     * test.
     */
    private final Calls calls = new Calls();

    /** What the callbacks got, in order. */
    static class Calls implements LoginCallback, OnCancelAuthCallback, OnReadSmsCallback, OnSMSReceive {
        /**
         * Holds accounts, Result values and the marker strings "success" and "signOut" side by
         * side, so readers cast by what the test expects at that point.
         */
        final List<Object> got = new ArrayList<>();

        public void onSuccess(UdpSignInAccount account) { got.add(account); }
        public void onSuccess() { got.add("success"); }
        /**
         * Only the Result is kept and the exception is dropped, so tests can check codes and
         * messages but not exception types.
         */
        public void onFailure(Exception e, Result result) { got.add(result); }
        public void onSignOut() { got.add("signOut"); }
        public void onSMSReceive(String message) { got.add(message); }

        /**
         * Throws IndexOutOfBoundsException when nothing was recorded, which fails a test whose
         * callback never fired.
         */
        Object last() { return got.get(got.size() - 1); }
    }

    @Before
    public void start() {
        activity = UnityEngine.start();
        // STORE_NAME and hasConfigStoreName are static, so a setStoreName in one test would
        // otherwise leak into the next; with the flag false, init chooses the store name again.
        Utils.STORE_NAME = "Huawei";
        Utils.hasConfigStoreName = false;
        // The singleton keeps auth params across tests; clearing them here lets sign-out and
        // cancel tests rely on the no-params failure.
        HuaweiSignInAccount.getInstance().clearAuthParams();
    }

    /** Plays the sign-in screen: the user signs in, or it answers with this result intent. */
    private void answerSignIn(int resultCode, Intent answer) {
        // Null when no activity was started for result, and the receiveResult call then throws, so
        // login must be called first.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // These profile values come back from the UdpSignInAccount getters in the login test,
        // including the expiration of 3600 seconds and gender 1.
        Bundle profile = new Bundle();
        profile.putString("openId", "open-7");
        profile.putString("displayName", "Mia");
        profile.putString("email", "mia@example.org");
        profile.putLong("expirationTimeSecs", 3600);
        profile.putInt("gender", 1);
        // A caller's own answer always wins; with none, RESULT_OK builds a sign-in result from the
        // started intent and profile, and any other code sends null. For example, RESULT_CANCELED
        // with null sends no data, while RESULT_CANCELED with SignInScreen.fail(2012) sends that
        // failure intent.
        shadowOf(activity).receiveResult(started.intent, resultCode,
                answer != null || resultCode != Activity.RESULT_OK ? answer : SignInScreen.signIn(started.intent, profile));
    }

    /**
     * Full sign-in in three steps; the cast fails with ClassCastException if login reported a
     * Result instead of an account.
     */
    private UdpSignInAccount signIn() {
        UdpGames.init(activity);
        UdpGames.login(activity, calls);
        answerSignIn(Activity.RESULT_OK, null);
        return (UdpSignInAccount) calls.last();
    }

    private void assertFailure(int code) {
        // A success entry in last place makes this cast throw rather than produce an assertion
        // message.
        assertEquals(code, ((Result) calls.last()).getCode());
    }

    @Test
    public void appInitHandsTheApplicationToHms() {
        // With no configured store, appInit leaves the name as Huawei and gives HMS the activity's
        // own Application instance, as assertSame checks.
        UdpExtension.appInit(activity);
        assertSame(activity.getApplication(), HuaweiMobileServicesUtil.getApplication());
        assertEquals("Huawei", Utils.STORE_NAME);
    }

    @Test
    public void initSetsTheStoreNameUnlessConfiguredAndInitialisesJos() {
        Utils.setStoreName("Other");
        // The try lets the check below run whether or not init throws for the configured store
        // name.
        try {
            UdpGames.init(activity);
        } catch (IllegalStateException noOtherStoreHere) {
            // the configured store has no delegate in this build
        }
        assertEquals("Other", Utils.STORE_NAME);
        // Clearing the flag makes the next init overwrite the name with Huawei and initialise
        // JosAppsClient.
        Utils.hasConfigStoreName = false;
        UdpGames.init(activity);
        assertEquals("Huawei", Utils.STORE_NAME);
        assertTrue(JosAppsClient.isInitialised());
    }

    @Test
    public void loginGivesTheAccountWithItsFieldsAndGrantedScopes() {
        // The scope is set on the helper before login, so the sign-in that follows grants it.
        new HuaweiAuthParamsHelperImpl().setScope(new UdpScope("https://example.org/scope/a"));
        UdpSignInAccount account = signIn();
        assertEquals("open-7", account.getOpenId());
        assertEquals("Mia", account.getDisplayName());
        assertEquals("mia@example.org", account.getEmail());
        // The account's name equals the email in the profile.
        assertEquals("mia@example.org", account.getAccount().name);
        assertEquals(3600, account.getExpirationTimeSecs());
        assertEquals(1, account.getGender());
        // The helper is the process's one, so scopes that another test set are granted too.
        List<String> granted = new ArrayList<>();
        for (UdpScope scope : account.getGrantedScopes()) granted.add(scope.getScopeUri());
        assertTrue(granted.contains("https://example.org/scope/a"));
        // Login also stores the store account on the singleton, with the same open id.
        assertEquals("open-7", HuaweiSignInAccount.getInstance().getStoreSignInAccount().getOpenId());
    }

    @Test
    public void loginFailuresGiveMinusOne() {
        UdpGames.init(activity);
        UdpGames.login(activity, calls);
        // A cancel with no data intent reports code -1.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertFailure(-1);
        UdpGames.login(activity, calls);
        // A cancel carrying a failure intent is also -1, and the inner code 2012 survives only in
        // the message.
        answerSignIn(Activity.RESULT_CANCELED, SignInScreen.fail(2012));
        assertFailure(-1);
        assertTrue(((Result) calls.last()).getMessage().contains("2012"));
    }

    @Test
    public void silentSignInUsesTheSignedInAccountElseStartsLogin() {
        signIn();
        // Cleared so that last() sees only what silentSignIn reports.
        calls.got.clear();
        UdpGames.silentSignIn(activity, calls);
        assertEquals("open-7", ((UdpSignInAccount) calls.last()).getOpenId());
        // No sign-in screen was started, so silentSignIn reused the stored account.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // After sign-out, silentSignIn starts the screen, which answerSignIn then answers with the
        // same profile.
        UdpGames.signOut(activity, calls);
        UdpGames.silentSignIn(activity, calls);
        answerSignIn(Activity.RESULT_OK, null);
        assertEquals("open-7", ((UdpSignInAccount) calls.last()).getOpenId());
    }

    @Test
    public void signOutClearsTheParamsAndFailsWithTheStatusCode() {
        signIn();
        assertNotNull(HuaweiSignInAccount.getInstance().getAccountAuthParams());
        UdpGames.signOut(activity, calls);
        assertEquals("signOut", calls.last());
        assertNull(HuaweiSignInAccount.getInstance().getAccountAuthParams());
        // A second sign-out, with the params already null, fails with status 2002 instead of
        // reporting onSignOut.
        UdpGames.signOut(activity, calls);
        assertFailure(2002);
    }

    @Test
    public void scopesAndFieldsSetThroughTheHelperReachTheParams() {
        HuaweiAuthParamsHelperImpl helper = new HuaweiAuthParamsHelperImpl();
        helper.setEmail();
        helper.setIdToken();
        helper.setScopeList(Arrays.asList(new UdpScope("https://example.org/b"), new UdpScope("https://example.org/c")));
        // createParams stores the params on the singleton; the id and profile fields are present
        // besides the email and idToken asked for.
        helper.createParams();
        AccountAuthParams params = HuaweiSignInAccount.getInstance().getAccountAuthParams();
        assertTrue(params.getRequestFields().containsAll(Arrays.asList("id", "profile", "email", "idToken")));
        assertTrue(params.getRequestScopeUris().containsAll(Arrays.asList("https://example.org/b", "https://example.org/c")));
    }

    @Test
    public void cancelAuthorizationNeedsASignedInAccount() {
        signIn();
        // Succeeds while an account is signed in; the second call then fails with 2002, so the
        // first leaves no account behind.
        new HuaweiUdpGames().cancelAuthorization(activity, calls);
        assertEquals("success", calls.last());
        new HuaweiUdpGames().cancelAuthorization(activity, calls);
        assertFailure(2002);
    }

    @Test
    public void readSmsStartsAndTheBroadcastReachesOnSmsReceive() {
        HuaweiUdpGames games = new HuaweiUdpGames();
        games.startReadSms(activity, calls);
        // Both start calls report success before any receiver is registered.
        games.startConsent(activity, "+100200300", calls);
        assertEquals(Arrays.asList("success", "success"), calls.got);
        games.registerSMSBroadcastReceiver(activity, calls);
        Intent sms = new Intent(ReadSmsConstant.READ_SMS_BROADCAST_ACTION)
                .putExtra(ReadSmsConstant.EXTRA_SMS_MESSAGE, "Your code is 4711");
        // The assert comes after idle(), which the test relies on to deliver the broadcast to the
        // registered receiver.
        activity.sendBroadcast(sms);
        UnityEngine.idle();
        assertEquals("Your code is 4711", calls.last());
        // A second unregister must not throw; the rebroadcast then adds nothing, so the count
        // stays at three: two successes and the message.
        games.unregisterSMSBroadcastReceiver(activity);
        games.unregisterSMSBroadcastReceiver(activity);
        activity.sendBroadcast(sms);
        UnityEngine.idle();
        assertEquals(3, calls.got.size());
    }

    @Test
    public void aManifestWithoutMetaDataAnswersEveryKeyAsMissing() throws Exception {
        // With metaData set to null, getAndroidMetadata answers with the string "null" instead of
        // throwing.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("null", Utils.getAndroidMetadata(activity, Utils.META_DATA_EXTENSION_CHANNEL));
    }

    @Test
    public void updateCheckDialogAndReleaseReachTheUpdateClient() {
        List<Intent> infos = new ArrayList<>();
        HuaweiUpdate update = new HuaweiUpdate();
        // infos::add collects each intent the update check delivers; the first carries status 3.
        update.checkUpdate(activity, infos::add);
        UnityEngine.idle();
        assertEquals(3, infos.get(0).getIntExtra("status", -1));
        update.checkUpdate(activity, infos::add);
        // releaseCallBack before idle drops the second check's answer, so only one intent is
        // collected.
        update.releaseCallBack(activity);
        UnityEngine.idle();
        assertEquals(1, infos.size());
        // The true flag gives the forced dialog, whose message is built from the version string.
        update.showUpdateDialog(activity, new ApkUpgradeInfo("2.1.0"), true);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        assertEquals("Version 2.1.0", shadowOf(forced).getMessage().toString());
    }
}
