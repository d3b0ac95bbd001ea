/*
 * Robolectric tests run the UdpExtrasImpl snapshot, cover image, player, game, statistics, float
 * window and drive-scope calls against GameService and ArchiveService, which the tests reset and
 * seed. Before each test, signIn resets both services, defines one game with two rankings, clears
 * the stored auth params and completes a login through the sign-in screen, so the calls run with a
 * signed-in player. Answers arrive through the Got recorder, whose take() returns and clears the
 * last value, so each call is followed by one take before the next. The add and load helpers turn
 * the callback API into return values, which relies on the callbacks firing before the call
 * returns.
 */
package com.zenbevio.udp.extension.sdk.games.extra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.jos.games.GameScopes;
import com.huawei.hms.jos.games.GameService;
import com.huawei.hms.jos.games.archive.ArchiveService;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInScreen;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.LoginCallback;
import com.zenbevio.udp.extension.sdk.games.UdpGames;
import com.zenbevio.udp.extension.sdk.games.entity.GameEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerStatisticsEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotChangeEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotResult;
import com.zenbevio.udp.extension.sdk.games.entity.UdpSignInAccount;
import com.zenbevio.udp.extension.sdk.utils.Utils;
import com.zenbevio.udp.huawei.extension.games.HuaweiSignInAccount;
import com.zenbevio.udp.huawei.extension.games.extra.ArchiveAdapter;
import com.zenbevio.udp.huawei.extension.games.player.HuaweiPlayers;

import hosts.UnityEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UdpExtrasImplTest {
    private Activity activity;
    /**
     * One recorder implements every callback interface, so any UdpExtrasImpl call can report into
     * it.
     */
    private final Got got = new Got();

    /** Every extras callback: keeps the last answer, a Result for a failure. */
    static class Got implements ExtrasCallback.OnDeleteSnapshot, ExtrasCallback.OnGetAllSnapshotData, ExtrasCallback.OnGetCoverImage,
            ExtrasCallback.OnGetGame, ExtrasCallback.OnGetPlayer, ExtrasCallback.OnGetPlayerStatistics,
            ExtrasCallback.OnGetShowSnapshotListIntent, ExtrasCallback.OnGetSnapshotData, ExtrasCallback.OnGetSnapshotResult,
            ExtrasCallback.OnLimitSize, LoginCallback {
        /**
         * Holds only the newest answer; an answer that was not taken is overwritten by the next
         * one.
         */
        Object last;

        public void onSuccess(String text) { last = text; }
        public void onSuccess(List<SnapshotDataEntity> snapshots) { last = snapshots; }
        public void onSuccess(GameEntity game) { last = game; }
        public void onSuccess(PlayerEntity player) { last = player; }
        public void onSuccess(PlayerStatisticsEntity statistics) { last = statistics; }
        public void onSuccess(Intent intent) { last = intent; }
        public void onSuccess(SnapshotDataEntity snapshotData) { last = snapshotData; }
        public void onSuccess(SnapshotResult snapshotResult) { last = snapshotResult; }
        /**
         * Limit sizes arrive as int and are boxed here, so a caller can unbox take() straight to
         * int.
         */
        public void onSuccess(int size) { last = size; }
        public void onSuccess(UdpSignInAccount account) { last = account; }
        public void onSignOut() { last = "signOut"; }
        /**
         * Keeps only the Result, so tests check failure codes through assertFailure.
         */
        public void onFailure(Exception e, Result result) { last = result; }

        @SuppressWarnings("unchecked")
        <T> T take() {
            T answer = (T) last;
            last = null;
            return answer;
        }
    }

    @Before
    public void signIn() {
        activity = UnityEngine.start();
        // Both services keep state between tests, so they are reset before the game and rankings
        // are defined again.
        GameService.reset();
        ArchiveService.reset();
        // gameName and gameIconUri come back as the GameEntity display name and icon URI, and
        // appId as its application id.
        Bundle game = new Bundle();
        game.putString("appId", "10086");
        game.putString("gameName", "Tower Run");
        game.putString("gameIconUri", "https://example.org/icon.png");
        game.putString("firstKind", "Puzzle");
        GameService.defineGame(game);
        // Two rankings, one ordering each way; getGame reports them as a leaderboard count of 2.
        GameService.defineRanking("laps", "Laps", Ranking.ORDER_LARGER_FIRST);
        GameService.defineRanking("times", "Times", Ranking.ORDER_SMALLER_FIRST);
        HuaweiSignInAccount.getInstance().clearAuthParams();
        UdpGames.init(activity);
        UdpGames.login(activity, got);
        answerSignIn();
        // Discards the login account so the first call in a test starts from a null answer.
        got.take();
    }

    private void answerSignIn() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Bundle profile = new Bundle();
        profile.putString("openId", "open-7");
        profile.putString("displayName", "Mia");
        // The avatar string becomes the PlayerEntity icon URI in the player test.
        profile.putString("avatarUriString", "https://example.org/mia.png");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, SignInScreen.signIn(started.intent, profile));
    }

    /**
     * Played time is derived from progress, so progress 30 gives 30000 ms.
     */
    private static SnapshotChangeEntity change(String description, long progress, Bitmap cover) {
        return new SnapshotChangeEntity.Builder().setDescription(description).setCurrentProgress(progress)
                .setPlayedTimeMillis(progress * 1000).setCoverImage(cover).build();
    }

    private SnapshotDataEntity add(String content, SnapshotChangeEntity change) {
        // On failure take() returns a Result, and the cast to SnapshotDataEntity at the caller
        // throws.
        UdpExtrasImpl.addSnapshot(activity, new SnapshotContentEntity(content.getBytes()), change, false, got);
        return got.take();
    }

    private SnapshotEntity load(String snapshotId) {
        UdpExtrasImpl.loadSnapshotContents(activity, snapshotId, got);
        // Asserts there is no conflict, so this helper suits only snapshots whose server copy is
        // current.
        SnapshotResult result = got.take();
        assertFalse(result.isConflict());
        return result.getSnapshot();
    }

    private void assertFailure(int code) {
        assertEquals(code, got.<Result>take().getCode());
    }

    @Test
    public void snapshotIsAddedListedLoadedUpdatedAndDeleted() {
        // The 4 by 2 cover gives an aspect ratio of 2, width over height.
        SnapshotDataEntity added = add("level-3", change("Castle", 30, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)));
        assertEquals("Castle", added.getDescription());
        assertEquals(30, added.getProgressValue());
        assertEquals(2f, added.getCoverImageAspectRatio(), 0);
        // The new snapshot carries the signed-in player's id and the seeded game's name.
        assertEquals("open-7", added.getPlayer().getPlayerId());
        assertEquals("Tower Run", added.getGame().getDisplayName());

        UdpExtrasImpl.getSnapshotDataList(activity, true, got);
        List<SnapshotDataEntity> list = got.take();
        // The newly added snapshot is first in the list.
        assertEquals(added.getSnapshotId(), list.get(0).getSnapshotId());
        SnapshotEntity loaded = load(added.getSnapshotId());
        assertArrayEquals("level-3".getBytes(), loaded.getSnapshotContent().getContent());
        assertEquals("Castle", loaded.getSnapshotData().getDescription());
        assertEquals(30, loaded.getSnapshotData().getProgressValue());

        // The change has a null cover, yet the earlier image stays, as the assert below checks.
        UdpExtrasImpl.updateSnapshot(activity, added.getSnapshotId(), change("Tower", 45, null), new SnapshotContentEntity("level-4".getBytes()), got);
        SnapshotEntity updated = got.<SnapshotResult>take().getSnapshot();
        assertEquals("Tower", updated.getSnapshotData().getDescription());
        assertTrue("the cover image stays", updated.getSnapshotData().isHasCoverImage());
        assertArrayEquals("level-4".getBytes(), load(added.getSnapshotId()).getSnapshotContent().getContent());

        // Delete answers with the deleted snapshot's id as a string.
        UdpExtrasImpl.deleteSnapshot(activity, added, got);
        assertEquals(added.getSnapshotId(), got.take());
        UdpExtrasImpl.getSnapshotDataList(activity, false, got);
        assertTrue(got.<List<?>>take().isEmpty());
        // This overload takes the SnapshotDataEntity; the deleted snapshot now fails with
        // UNKNOWN_ID.
        UdpExtrasImpl.loadSnapshotContents(activity, added, got);
        assertFailure(GameService.UNKNOWN_ID);
    }

    @Test
    public void aStaleUpdateIsAConflictThatALoadResolves() {
        SnapshotDataEntity added = add("level-1", change("Start", 10, null));
        // Loaded before another update, so writing it back later sends an outdated copy.
        SnapshotEntity stale = load(added.getSnapshotId());
        UdpExtrasImpl.updateSnapshot(activity, added.getSnapshotId(), change("Other device", 20, null), new SnapshotContentEntity("level-2".getBytes()), got);
        got.take();
        UdpExtrasImpl.updateSnapshot(activity, stale, got);
        SnapshotResult conflict = got.take();
        // The conflict pairs the local copy (level-1) as conflictSnapshot with the newer server
        // copy (level-2) as serverSnapshot.
        assertTrue(conflict.isConflict());
        assertArrayEquals("level-1".getBytes(), conflict.getSnapshotConflict().getConflictSnapshot().getSnapshotContent().getContent());
        assertArrayEquals("level-2".getBytes(), conflict.getSnapshotConflict().getServerSnapshot().getSnapshotContent().getContent());

        // STRATEGY_SELF leaves the conflict open, while STRATEGY_TOTAL_PROGRESS keeps the copy
        // with more progress: 20 beats 10, so level-2 is kept.
        UdpExtrasImpl.loadSnapshotContents(activity, added, ArchiveService.STRATEGY_SELF, got);
        assertTrue(got.<SnapshotResult>take().isConflict());
        UdpExtrasImpl.loadSnapshotContents(activity, added.getSnapshotId(), ArchiveService.STRATEGY_TOTAL_PROGRESS, got);
        SnapshotEntity kept = got.<SnapshotResult>take().getSnapshot();
        assertArrayEquals("the further one is kept", "level-2".getBytes(), kept.getSnapshotContent().getContent());

        // Writing the resolved snapshot back no longer conflicts, and a fresh load shows the new
        // content.
        kept.setSnapshotContent(new SnapshotContentEntity("level-5".getBytes()));
        UdpExtrasImpl.updateSnapshot(activity, kept, got);
        assertFalse(got.<SnapshotResult>take().isConflict());
        assertArrayEquals("level-5".getBytes(), load(added.getSnapshotId()).getSnapshotContent().getContent());
        // Without content, reverseAdapt returns null.
        kept.setSnapshotContent(null);
        assertNull(ArchiveAdapter.getInstance().reverseAdapt(kept));
    }

    @Test
    public void coverImagesAndLimits() {
        Bitmap cover = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Fills the bitmap so the encoded string depends on real pixel data.
        cover.eraseColor(0xff2266aa);
        SnapshotDataEntity added = add("x", change("With cover", 1, cover));
        UdpExtrasImpl.getThumbnail(activity, added.getSnapshotId(), got);
        // getThumbnail and loadCoverImage both answer with the same string that
        // Utils.convertBitmapToString gives for the original bitmap.
        assertEquals(Utils.convertBitmapToString(cover), got.take());
        UdpExtrasImpl.loadCoverImage(activity, added, got);
        assertEquals(Utils.convertBitmapToString(cover), got.take());
        // A snapshot added without a cover has no thumbnail, and asking for one fails with
        // UNKNOWN_ID.
        UdpExtrasImpl.getThumbnail(activity, add("y", change("No cover", 1, null)).getSnapshotId(), got);
        assertFailure(GameService.UNKNOWN_ID);

        UdpExtrasImpl.getLimitDetailsSize(activity, got);
        int detailsLimit = got.take();
        UdpExtrasImpl.getLimitThumbnailSize(activity, got);
        assertNotNull(got.take());
        // Content one byte over the details limit fails with TOO_LARGE; with a limit of n, the
        // array holds n + 1 bytes.
        UdpExtrasImpl.addSnapshot(activity, new SnapshotContentEntity(new byte[detailsLimit + 1]), change("Too long", 1, null), true, got);
        assertFailure(ArchiveService.TOO_LARGE);
    }

    @Test
    public void snapshotListIntentAndCallsWithNoSignedInPlayer() {
        // The title and maxArchive arguments come back as intent extras.
        UdpExtrasImpl.getShowSnapshotListIntent(activity, "Saves", true, false, 5, got);
        Intent intent = got.take();
        assertEquals("Saves", intent.getStringExtra("title"));
        assertEquals(5, intent.getIntExtra("maxArchive", 0));

        // After sign-out, both the list intent and the current player fail with SIGN_IN_REQUIRED.
        UdpGames.signOut(activity, got);
        UdpExtrasImpl.getShowSnapshotListIntent(activity, "Saves", true, false, 5, got);
        assertFailure(AccountAuthManager.SIGN_IN_REQUIRED);
        UdpExtrasImpl.getCurrentPlayer(activity, got);
        assertFailure(AccountAuthManager.SIGN_IN_REQUIRED);
    }

    @Test
    public void playerGameLocalGameAndStatistics() {
        UdpExtrasImpl.getCurrentPlayer(activity, got);
        PlayerEntity player = got.take();
        assertEquals("open-7", player.getPlayerId());
        assertEquals("Mia", player.getDisplayName());
        assertEquals(Uri.parse("https://example.org/mia.png"), player.getIconImageUri());

        // The local game is not cached until getGame has run: NOT_CACHED first, then the cached
        // game after getGame.
        UdpExtrasImpl.getLocalGame(activity, got);
        assertFailure(GameService.NOT_CACHED);
        UdpExtrasImpl.getGame(activity, got);
        GameEntity game = got.take();
        assertEquals("10086", game.getApplicationId());
        assertEquals("Tower Run", game.getDisplayName());
        assertEquals(2, game.getLeaderboardCount());
        assertEquals(Uri.parse("https://example.org/icon.png"), game.getIconImageUri());
        UdpExtrasImpl.getLocalGame(activity, got);
        assertEquals("Tower Run", got.<GameEntity>take().getDisplayName());

        // Before any events the statistics show 0 sessions and -1 days since last played.
        UdpExtrasImpl.getGamePlayerStatistics(activity, true, got);
        PlayerStatisticsEntity before = got.take();
        assertEquals(0, before.getNumberOfSessions());
        assertEquals(-1, before.getDaysSinceLastPlayed());
        HuaweiPlayers players = new HuaweiPlayers();
        // A begin and an end with the same session id count as one session, and days since last
        // played becomes 0.
        players.submitPlayerEvent(activity, "open-7", "session-1", GameService.GAME_BEGIN, null);
        players.submitPlayerEvent(activity, "open-7", "session-1", GameService.GAME_END, null);
        UdpExtrasImpl.getGamePlayerStatistics(activity, false, got);
        PlayerStatisticsEntity after = got.take();
        assertEquals(1, after.getNumberOfSessions());
        assertEquals(0, after.getDaysSinceLastPlayed());
    }

    @Test
    public void floatWindowShowsAndHides() {
        // The float window is found by the BuoyClient.BUOY tag in the decor view, and hiding it
        // removes the view.
        UdpExtrasImpl.showFloatWindow(activity);
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY));
        UdpExtrasImpl.hideFloatWindow(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY));
    }

    @Test
    public void grantDriveAccessAsksForTheSnapshotScopeAtTheNextSignIn() {
        // grantDriveAccess takes effect at the next sign-in, whose first granted scope is
        // DRIVE_APP_DATA.
        UdpExtrasImpl.grantDriveAccess();
        UdpGames.login(activity, got);
        answerSignIn();
        UdpSignInAccount account = got.take();
        assertEquals(GameScopes.DRIVE_APP_DATA.getScopeUri(), account.getGrantedScopes().iterator().next().getScopeUri());
    }
}
