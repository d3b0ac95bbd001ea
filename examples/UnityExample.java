/*
 * Plays a Unity player activity under Robolectric and calls plug-ins' static entry points as the
 * engine would, printing the callbacks, engine messages, intents and toasts that come back. run
 * gets the player activity from UnityEngine.start and keeps it in a field that every later step
 * uses, so that call must come first. When a plug-in starts an activity for a result, the step
 * takes that request from the activity's shadow and plays the answer. The answer goes back either
 * through LoginManager.onActivityResult or through the shadow's receiveResult. UnityEngine.idle
 * follows steps whose work may be left pending, so it can run before the next line reads a result.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceView;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.GameService;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.support.account.SignInScreen;
import com.hw.unity.Agc.Auth.ThirdPartyLogin.LoginManager;
import com.ralvovex.appwatermark.WatermarkWindow;
import com.ralvovex.devicedata.DeviceData;
import com.ralvovex.displayscaling.DisplayMetricsEvents;
import com.ralvovex.displayscaling.SystemDisplayShape;
import com.sun.net.httpserver.HttpsServer;
import com.valdelix.input.UniTextProcessTextActivity;
import com.valdelix.input.UniTextSelectionUI;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.UdpExtension;
import com.zenbevio.udp.extension.sdk.games.LoginCallback;
import com.zenbevio.udp.extension.sdk.games.UdpGames;
import com.zenbevio.udp.extension.sdk.games.achievement.AchievementsCallback;
import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievementsImpl;
import com.zenbevio.udp.extension.sdk.games.entity.AchievementEntity;
import com.zenbevio.udp.extension.sdk.games.entity.EventEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoreEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoresEntity;
import com.zenbevio.udp.extension.sdk.games.entity.ScoreSubmissionEntity;
import com.zenbevio.udp.extension.sdk.games.event.EventsCallback;
import com.zenbevio.udp.extension.sdk.games.event.UdpEventsImpl;
import com.zenbevio.udp.extension.sdk.games.leaderboard.LeaderboardsCallback;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardsImpl;
import com.zenbevio.udp.extension.sdk.games.entity.GameEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerStatisticsEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotChangeEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotResult;
import com.zenbevio.udp.extension.sdk.games.entity.UdpSignInAccount;
import com.zenbevio.udp.extension.sdk.games.extra.ExtrasCallback;
import com.zenbevio.udp.extension.sdk.games.extra.UdpExtrasImpl;
import com.zenbevio.udp.huawei.extension.jos.HuaweiUpdate;

import hosts.FloatingToolbar;
import hosts.LoopbackHttps;
import hosts.RecordingMagnifier;
import hosts.UnityEngine;
import hosts.WeChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Unity example: plays the Unity engine under Robolectric (a player activity set as
 * UnityPlayer.currentActivity), calls each plug-in's static entry points as the engine does and
 * prints what comes back. Run by the README's start command, not by the tests.
 */
// The WeChat SDK's classes carry no stack map frames (Android needs none): instrumenting them adds them.
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Set once in run; sign-in and login answers are taken from its shadow's queue of activities
     * started for a result.
     */
    private UnityEngine.PlayerActivity activity;

    @Test
    @Config(shadows = RecordingMagnifier.class)
    public void run() throws Exception {
        activity = UnityEngine.start();
        uniTextSelectionUI();
        // udpSignIn does appInit and UdpGames.init, which the two later UDP steps don't repeat, so
        // it must run before them.
        udpSignIn();
        udpLeaderboardsAchievementsEvents();
        udpExtras();
        thirdPartyLogin();
        displayAndDeviceData();
    }

    /** Third-party login: starts each provider through LoginManager and plays each service's answer. */
    private void thirdPartyLogin() throws Exception {
        // One LoginManager is initialized with the player activity before any provider is started.
        LoginManager login = LoginManager.getInstance();
        login.initialize(activity);
        // Counts callbacks from both listeners across all providers and numbers each printed line;
        // the WeChat wait below watches it to tell when a new answer has come.
        AtomicInteger heard = new AtomicInteger();
        OnSuccessListener<String> ok = answer -> System.out.println("  success listener (" + heard.incrementAndGet() + "): " + answer);
        OnFailureListener fail = e -> System.out.println("  failure listener (" + heard.incrementAndGet() + "): " + e.getMessage());
        System.out.println("Login HWID:");
        login.startHWID(ok, fail);
        // Each start must have launched an activity for a result before answer reads it; answer
        // returns these extras with RESULT_OK.
        answer(login, new Intent().putExtra("openId", "hw-open-id").putExtra("accessToken", "hw-access-token"));
        System.out.println("Login HWGame:");
        Bundle player = new Bundle();
        // Every field gets hw- plus its name except iconImageUri, which gets a content URI, e.g.
        // openId becomes hw-openId; level is added as an int.
        for (String field : new String[] {"openId", "playerId", "displayName", "playerSign", "signTs", "iconImageUri"}) {
            player.putString(field, field.equals("iconImageUri") ? "content://hms/icon.png" : "hw-" + field);
        }
        player.putInt("level", 12);
        login.startHWGame(ok, fail);
        answer(login, new Intent().putExtras(player));
        System.out.println("Login Google:");
        login.startGoogle("google-client-id", ok, fail);
        answer(login, new Intent().putExtra("id", "google-user").putExtra("idToken", "google-id-token"));
        System.out.println("Login GooglePlay:");
        login.startGooglePlay("google-client-id", ok, fail);
        answer(login, new Intent().putExtra("id", "google-user").putExtra("serverAuthCode", "google-auth-code"));
        System.out.println("Login Facebook:");
        login.startFacebook("1234567890", ok, fail);
        // The Facebook request is answered by building LoginScreenActivity from the asked intent
        // and passing that screen's own result code and intent to LoginManager, not a fixed
        // RESULT_OK.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(com.facebook.login.LoginScreenActivity.class, asked.intent).setup().get();
        login.onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        System.out.println("Login Twitter, then Twitter refuses:");
        // Twitter is started twice: the first answer carries a token and a secret, and the second
        // carries only an error extra, which the header calls Twitter refusing.
        login.startTwitter("twitter-key", "twitter-secret", ok, fail);
        answer(login, new Intent().putExtra("token", "twitter-token").putExtra("secret", "twitter-token-secret"));
        login.startTwitter("twitter-key", "twitter-secret", ok, fail);
        answer(login, new Intent().putExtra("error", "the user denied access"));
        System.out.println("Login Weibo:");
        login.startWeibo("weibo-key", ok, fail);
        answer(login, new Intent().putExtra("access_token", "weibo-token").putExtra("uid", "10001"));
        System.out.println("Login QQ:");
        login.startQQ("qq-app-id", ok, fail);
        // The QQ answer is one JSON string in the response extra, holding ret 0, a token and an
        // openid.
        answer(login, new Intent().putExtra("response", "{\"ret\":0,\"access_token\":\"qq-token\",\"openid\":\"qq-open-id\"}"));
        System.out.println("Login WeChat:");
        // Started with status 200 and this JSON body carrying a token and an openid; the received
        // requests go to a list that nothing reads.
        HttpsServer tokens = LoopbackHttps.start(200, "{\"access_token\":\"wx-token\",\"openid\":\"wx-open-id\"}", new ArrayList<>());
        try {
            login.startWechatLogin("wx-app-id", "wx-app-secret", ok, fail);
            // The WeChat answer may land after WeChat.answer returns, so the loop sleeps 50 ms and
            // idles the engine up to 200 times, about ten seconds. It stops once heard moves past
            // the count taken here; if nothing arrives, it ends without printing anything.
            int before = heard.get();
            WeChat.answer(activity, "wx-auth-code");
            for (int i = 0; i < 200 && heard.get() == before; i++) {
                Thread.sleep(50);
                UnityEngine.idle();
            }
        } finally {
            // Stopping in finally takes the server down even if the login throws.
            tokens.stop(0);
        }
    }

    /** The provider's screen answers; the player activity hands the answer to LoginManager. */
    private void answer(LoginManager login, Intent data) {
        // Only the request code is taken from the queued request; the result code is always
        // RESULT_OK, so a failure can come only from the extras, as with Twitter's error.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        login.onActivityResult(asked.requestCode, Activity.RESULT_OK, data);
        UnityEngine.idle();
    }

    /** UDP: app init, games init, login (playing the sign-in screen), silent sign-in, sign-out, update. */
    private void udpSignIn() {
        // One callback serves every UDP sign-in call below, printing the account, the failure's
        // code and message, or the sign-out.
        LoginCallback print = new LoginCallback() {
            public void onSuccess(UdpSignInAccount account) {
                System.out.println("udp onSuccess: " + account.getOpenId() + " " + account.getDisplayName());
            }
            public void onFailure(Exception e, Result result) {
                System.out.println("udp onFailure: " + result.getCode() + " " + result.getMessage());
            }
            public void onSignOut() {
                System.out.println("udp onSignOut");
            }
        };
        UdpExtension.appInit(activity);
        UdpGames.init(activity);
        UdpGames.login(activity, print);
        // The login's sign-in screen is answered as open-1 before the silent sign-in runs.
        answerUdpSignIn("open-1");
        UdpGames.silentSignIn(activity, print);
        // signOut is called twice, so the second call runs with no player signed in.
        UdpGames.signOut(activity, print);
        UdpGames.signOut(activity, print);
        // The update result comes as an Intent; with no status extra, getIntExtra prints -1.
        new HuaweiUpdate().checkUpdate(activity, info ->
                System.out.println("udp update status: " + info.getIntExtra("status", -1)));
        UnityEngine.idle();
    }

    /** Plays HMS's sign-in screen for the sign-in just started: the player signs in. */
    private void answerUdpSignIn(String openId) {
        // Takes the sign-in request the latest login started and answers it with a profile whose
        // display name comes from the id, e.g. open-1 gives "Player open-1". SignInScreen.signIn
        // builds the result intent from the request and the profile, and receiveResult hands it to
        // the activity with RESULT_OK.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bundle profile = new Bundle();
        profile.putString("openId", openId);
        profile.putString("displayName", "Player " + openId);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, SignInScreen.signIn(signIn, profile));
    }

    /**
     * UDP leaderboards, achievements and events for a signed-in player: the game's ones are
     * defined on HMS's game service first, as AppGallery Connect holds them.
     */
    private void udpLeaderboardsAchievementsEvents() {
        // Everything the calls below name must be defined before them; no-such-lap is left
        // undefined, so its lookup prints what an unknown leaderboard gets.
        GameService.defineRanking("best-lap", "Best lap", Ranking.ORDER_SMALLER_FIRST);
        GameService.defineAchievement("first-race", "First race", 0, false);
        GameService.defineAchievement("marathon", "Marathon", 5, true);
        GameService.defineEvent("races", "Races run", true);
        // With a null callback, this login's outcome is not printed; only the sign-in is answered
        // below, as open-2.
        UdpGames.login(activity, null);
        answerUdpSignIn("open-2");

        // The same leaderboard gets two scores, the first tagged dry and the second with no tag,
        // so the top-score list and the player's score show which one stands.
        UdpLeaderboardsImpl.asyncSubmitScore(activity, "best-lap", 95, "dry", new Printed("submit 95"));
        UdpLeaderboardsImpl.asyncSubmitScore(activity, "best-lap", 99, new Printed("submit 99"));
        UdpLeaderboardsImpl.getLeaderboardTopScores(activity, "best-lap", 2, 10, true, new Printed("top scores"));
        UdpLeaderboardsImpl.getCurrentPlayerLeaderboardScore(activity, "best-lap", 2, new Printed("player score"));
        UdpLeaderboardsImpl.getCurrentPlayerLeaderboardScore(activity, "no-such-lap", 2, new Printed("unknown leaderboard"));
        UdpAchievementsImpl.asyncUnlock(activity, "first-race", new Printed("unlock first-race"));
        UdpAchievementsImpl.asyncIncrement(activity, "marathon", 2, new Printed("increment marathon by 2"));
        UdpAchievementsImpl.getAchievementList(activity, true, new Printed("achievements"));
        // races is incremented by 1 and then by 2, so if both land, the event list below shows a
        // value of 3.
        UdpEventsImpl.increment(activity, "races", 1);
        UdpEventsImpl.increment(activity, "races", 2);
        UdpEventsImpl.getEventList(activity, true, new Printed("events"));
    }

    /** Prints what a UDP leaderboard, achievement or event callback gets. */
    @SuppressWarnings("rawtypes")
    private static class Printed implements LeaderboardsCallback.OnSubmitScore, LeaderboardsCallback.OnGetLeaderboardScore,
            LeaderboardsCallback.OnGetLeaderboardScores, AchievementsCallback.OnUnlock, AchievementsCallback.OnIncrement,
            AchievementsCallback.OnGetAchievementList, EventsCallback.OnGetEventList {
        /**
         * A label put before every printed line, telling which call the answer belongs to.
         */
        private final String call;

        Printed(String call) {
            this.call = call;
        }

        /**
         * Reads the submission's result for key 2, which this line labels all-time, and prints its
         * raw score, its tag and whether it is a new best.
         */
        public void onSuccess(ScoreSubmissionEntity submission) {
            ScoreSubmissionEntity.Result allTime = submission.getScoreResult(2);
            onSuccess("all-time best " + allTime.rawScore + " (" + allTime.scoreTag + "), new best: " + allTime.isBest);
        }

        public void onSuccess(LeaderboardScoreEntity score) {
            onSuccess("#" + score.getDisplayRank() + " " + score.getLeaderboardDisplayScore() + " (" + score.getScoreTag() + ")");
        }

        /**
         * Each score in the list goes through the single-score overload, so an empty list prints
         * nothing.
         */
        public void onSuccess(LeaderboardScoresEntity scores) {
            for (LeaderboardScoreEntity score : scores.getLeaderboardScores()) onSuccess(score);
        }

        /**
         * A raw List is used because both the achievement and the event list callbacks land here.
         * Anything that is not an AchievementEntity is cast to EventEntity, so any other element
         * type throws ClassCastException.
         */
        public void onSuccess(List list) {
            for (Object got : list) {
                if (got instanceof AchievementEntity) {
                    AchievementEntity achievement = (AchievementEntity) got;
                    onSuccess(achievement.getName() + ": state " + achievement.getState() + ", steps "
                            + achievement.getCurrentSteps() + "/" + achievement.getTotalSteps());
                } else {
                    onSuccess(((EventEntity) got).getName() + ": " + ((EventEntity) got).getValue());
                }
            }
        }

        public void onSuccess(boolean isUnlocked) {
            onSuccess("unlocked: " + isUnlocked);
        }

        public void onSuccess() {
            onSuccess("done");
        }

        /**
         * Every overload ends here, e.g. Printed("unlock first-race") getting onSuccess() prints
         * "udp unlock first-race onSuccess: done".
         */
        private void onSuccess(String got) {
            System.out.println("udp " + call + " onSuccess: " + got);
        }

        /**
         * The exception itself is not printed, only the result's code and message.
         */
        public void onFailure(Exception e, Result result) {
            System.out.println("udp " + call + " onFailure: " + result.getCode() + " " + result.getMessage());
        }
    }

    /** UDP extras: signs in again, then a snapshot's life, the player, the game and statistics. */
    private void udpExtras() {
        Bundle game = new Bundle();
        game.putString("appId", "10086");
        game.putString("gameName", "Example Game");
        // The game is defined before the sign-in, so getGame below has one to return.
        GameService.defineGame(game);
        UdpGames.login(activity, null);
        answerUdpSignIn("open-1");
        PrintExtras print = new PrintExtras();
        // addSnapshot's answer is stored in print.added, and the next calls read the snapshot id
        // from it. That answer must have arrived first, or added is still null and getSnapshotId
        // throws NullPointerException.
        UdpExtrasImpl.addSnapshot(activity, new SnapshotContentEntity("level 3".getBytes()),
                new SnapshotChangeEntity.Builder().setDescription("Castle").setCurrentProgress(30).build(), false, print);
        UdpExtrasImpl.getSnapshotDataList(activity, true, print);
        UdpExtrasImpl.loadSnapshotContents(activity, print.added.getSnapshotId(), print);
        UdpExtrasImpl.updateSnapshot(activity, print.added.getSnapshotId(),
                new SnapshotChangeEntity.Builder().setDescription("Tower").setCurrentProgress(45).build(),
                new SnapshotContentEntity("level 4".getBytes()), print);
        UdpExtrasImpl.deleteSnapshot(activity, print.added, print);
        UdpExtrasImpl.getCurrentPlayer(activity, print);
        UdpExtrasImpl.getGame(activity, print);
        UdpExtrasImpl.getGamePlayerStatistics(activity, true, print);
    }

    /** The scripts' extras callbacks: print what each gets. */
    private static class PrintExtras implements ExtrasCallback.OnGetSnapshotData, ExtrasCallback.OnGetAllSnapshotData,
            ExtrasCallback.OnGetSnapshotResult, ExtrasCallback.OnDeleteSnapshot, ExtrasCallback.OnGetPlayer,
            ExtrasCallback.OnGetGame, ExtrasCallback.OnGetPlayerStatistics {
        /**
         * Filled by the single-snapshot callback and read by the calls made after addSnapshot.
         */
        SnapshotDataEntity added;

        public void onSuccess(SnapshotDataEntity data) {
            added = data;
            System.out.println("udp snapshot added: " + data.getSnapshotId() + " " + data.getDescription() + " " + data.getProgressValue());
        }
        /**
         * list.get(0) needs at least one snapshot, which the one added above provides; an empty
         * list would throw IndexOutOfBoundsException.
         */
        public void onSuccess(List<SnapshotDataEntity> list) {
            System.out.println("udp snapshots: " + list.size() + ", first " + list.get(0).getDescription());
        }
        public void onSuccess(SnapshotResult result) {
            SnapshotEntity snapshot = result.getSnapshot();
            // The content bytes are decoded with the default charset, the same one getBytes used
            // above, so "level 3" or "level 4" comes back as written.
            System.out.println("udp snapshot (conflict " + result.isConflict() + "): " + snapshot.getSnapshotData().getDescription()
                    + " " + new String(snapshot.getSnapshotContent().getContent()));
        }
        public void onSuccess(String snapshotId) {
            System.out.println("udp snapshot deleted: " + snapshotId);
        }
        public void onSuccess(PlayerEntity player) {
            System.out.println("udp player: " + player.getPlayerId() + " " + player.getDisplayName());
        }
        public void onSuccess(GameEntity game) {
            System.out.println("udp game: " + game.getApplicationId() + " " + game.getDisplayName());
        }
        public void onSuccess(PlayerStatisticsEntity statistics) {
            System.out.println("udp statistics: sessions " + statistics.getNumberOfSessions() + ", days since last "
                    + statistics.getDaysSinceLastPlayed());
        }
        public void onFailure(Exception e, Result result) {
            System.out.println("udp extras onFailure: " + result.getCode() + " " + result.getMessage());
        }
    }

    // UniTextSelectionUI: the selection menu (the user taps an entry), the magnifier, sharing and a
    // PROCESS_TEXT handler installed on the device that upper-cases the text.
    private void uniTextSelectionUI() throws Exception {
        // Two entries: one with Standard 1 and an empty title, and an own entry titled Look up,
        // which the tap below picks by its title.
        String menu = "{\"Entries\":[{\"Standard\":1,\"Own\":false,\"Keep\":false,\"Title\":\"\"},"
            + "{\"Standard\":-1,\"Own\":true,\"Keep\":false,\"Title\":\"Look up\"}]}";
        // Each request passes its own first argument: 1 and 2 here, and 3 for processText.
        // hideMenu(2) names the menu shown with 2.
        UniTextSelectionUI.showMenu(1, 10, 100, 50, 20, menu);
        System.out.println("UniText menu: " + FloatingToolbar.titles(activity));
        FloatingToolbar.tap(activity, "Look up");
        UniTextSelectionUI.showMenu(2, 10, 100, 50, 20, menu);
        UniTextSelectionUI.hideMenu(2);
        System.out.println("UniText menu showing after hideMenu: " + FloatingToolbar.showing(activity));

        // RecordingMagnifier records where the magnifier was shown; the print after hideMagnifier
        // shows what hiding left there.
        UniTextSelectionUI.showMagnifier(50, 100, 0, 0, 0, 0);
        System.out.println("UniText magnifier at " + RecordingMagnifier.shown);
        UniTextSelectionUI.hideMagnifier();
        System.out.println("UniText magnifier after hideMagnifier: " + RecordingMagnifier.shown);

        UniTextSelectionUI.shareText("Hello from Unity");
        // shareText starts a chooser, and the shared text is read from the SEND intent the chooser
        // wraps in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("UniText share: " + chooser.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));

        // Registers an exported activity with a PROCESS_TEXT filter for text/plain on the package
        // manager's shadow, so queryTextProcessors has one handler to list.
        ActivityInfo upper = new ActivityInfo();
        upper.packageName = "com.example.upper";
        upper.name = "com.example.upper.Upper";
        upper.nonLocalizedLabel = "Upper case";
        upper.exported = true;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(upper);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName(upper.packageName, upper.name), filter);
        System.out.println("UniText text processors: " + UniTextSelectionUI.queryTextProcessors());

        // The component is given in the short package/.Class form and names the activity
        // registered above.
        UniTextSelectionUI.processText(3, "com.example.upper/.Upper", "hello", false);
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The started request builds UniTextProcessTextActivity, which in turn starts the handler
        // for a result. The handler's reply is played by upper-casing the text it was sent, so
        // hello comes back as HELLO.
        Activity processing = Robolectric.buildActivity(UniTextProcessTextActivity.class, request).setup().get();
        Intent handler = shadowOf(processing).getNextStartedActivityForResult().intent;
        String text = handler.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        shadowOf(processing).receiveResult(handler, Activity.RESULT_OK,
            new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, text.toUpperCase()));

        // Replies reach the engine as messages to _UniTextSelectionUI; each U+001F separator is
        // printed as | so the fields are easy to read.
        for (String message : UnityEngine.messagesTo("_UniTextSelectionUI")) {
            System.out.println("UniText -> _UniTextSelectionUI " + message.replace('\u001F', '|'));
        }
    }

    // Display metrics, display shape, watermark window and DeviceData: the engine polls the shape
    // for its render size until the snapshot is ready.
    private void displayAndDeviceData() {
        // The listener prints on each metrics change; idle lets a change already pending reach it.
        DisplayMetricsEvents.start(() -> System.out.println("DisplayMetricsEvents: metrics changed"));
        UnityEngine.idle();
        SurfaceView surface = activity.getUnityPlayerConnection().getSurfaceView();
        // Both reads pass the same surface size, so any difference between the two lines comes
        // from SystemDisplayShape's own state, not from its input.
        for (int poll = 1; poll <= 2; poll++) {
            float[] shape = SystemDisplayShape.read(surface.getWidth(), surface.getHeight());
            System.out.println("SystemDisplayShape.read " + poll + ": " + Arrays.toString(shape));
        }
        System.out.println("SystemDisplayShape.isFullScreen: " + SystemDisplayShape.isFullScreen());
        DisplayMetricsEvents.stop();

        // The observer gets the size, four insets and pixels per dp. The idle before stop lets a
        // pending report arrive, and the idle after it lets stop's own work run.
        WatermarkWindow.observe((width, height, left, top, right, bottom, pixelsPerDp) ->
            System.out.println("WatermarkWindow: " + width + "x" + height + " insets " + left + ","
                + top + "," + right + "," + bottom + " pixels per dp " + pixelsPerDp));
        UnityEngine.idle();
        WatermarkWindow.stop();
        UnityEngine.idle();

        DeviceData deviceData = new DeviceData();
        System.out.println("DeviceData.IsNotificationIsOn: " + deviceData.IsNotificationIsOn(activity));
        // PrintString's text is read back from the latest toast after idle, so a toast that is
        // posted rather than shown at once is still caught.
        deviceData.PrintString(activity, "Hello from Unity");
        UnityEngine.idle();
        System.out.println("DeviceData.PrintString toast: " + ShadowToast.getTextOfLatestToast());
    }
}
