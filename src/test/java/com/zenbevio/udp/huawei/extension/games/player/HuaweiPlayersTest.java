/*
 * Robolectric tests call HuaweiPlayers directly and record every answer in the Got list, reading
 * the newest through last(). Before each test, GameService is reset and a login with open id
 * "open-3" completes through the sign-in screen. Calls that name another player fail with
 * GameService.UNKNOWN_ID. Failures are stored as their int code, so tests unbox them with an (int)
 * cast.
 */
package com.zenbevio.udp.huawei.extension.games.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.GameService;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.SignInScreen;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.UdpGames;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerEntity;
import com.zenbevio.udp.extension.sdk.games.extra.ExtrasCallback;
import com.zenbevio.udp.huawei.extension.games.HuaweiSignInAccount;

import hosts.UnityEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPlayersTest {
    private Activity activity;
    private final HuaweiPlayers players = new HuaweiPlayers();
    private final Got got = new Got();

    /** Every players callback: what each got, in order, a Result for a failure. */
    static class Got implements PlayersCallback.OnCachePlayerId, PlayersCallback.OnPlayerExtraInfo, PlayersCallback.OnSavePlayerInfo,
            PlayersCallback.OnSubmitPlayerEvent, PlayersCallback.OnGameTrialProcess, ExtrasCallback.OnGetPlayer {
        /**
         * Holds strings, entities, extra info and boxed Integer codes in the order they arrived.
         */
        final List<Object> all = new ArrayList<>();

        public void onSuccess(String text) { all.add(text); }
        public void onSuccess(PlayerExtraInfo info) { all.add(info); }
        public void onSuccess() { all.add("saved"); }
        public void onSuccess(PlayerEntity player) { all.add(player); }
        public void onCheckRealNameResult(boolean hasRealName) { all.add("realName " + hasRealName); }
        public void onTrialTimeout() { all.add("trialTimeout"); }
        /**
         * Stores only the code, boxed as Integer.
         */
        public void onFailure(Exception e, Result result) { all.add(result.getCode()); }

        @SuppressWarnings("unchecked")
        <T> T last() {
            // The unchecked cast follows the caller's assignment, and an empty list throws
            // IndexOutOfBoundsException.
            return (T) all.get(all.size() - 1);
        }
    }

    @Before
    public void signIn() {
        activity = UnityEngine.start();
        GameService.reset();
        HuaweiSignInAccount.getInstance().clearAuthParams();
        UdpGames.init(activity);
        // Passes a null callback, so this setup checks nothing about login itself; only the
        // delivered result matters.
        UdpGames.login(activity, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Bundle profile = new Bundle();
        profile.putString("openId", "open-3");
        profile.putString("displayName", "Ada");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, SignInScreen.signIn(started.intent, profile));
    }

    @Test
    public void cachePlayerIdOnceThePlayerWasRead() {
        // Before any player read the cache is empty and the call fails with NOT_CACHED;
        // getGamePlayer then fills it, so the second call answers "open-3".
        players.getCachePlayerId(activity, got);
        assertEquals(GameService.NOT_CACHED, (int) got.last());
        // With false, the player comes back without a display name, though the sign-in profile
        // held one.
        players.getGamePlayer(activity, false, got);
        PlayerEntity player = got.last();
        assertEquals("open-3", player.getPlayerId());
        assertEquals("no profile asked for", null, player.getDisplayName());
        players.getCachePlayerId(activity, got);
        assertEquals("open-3", got.last());
    }

    @Test
    public void extraInfoFollowsTheRealNameCheck() {
        players.getPlayerExtraInfo(activity, "open-3", got);
        assertFalse(got.<PlayerExtraInfo>last().getIsRealName());
        // After verifyRealName the next extra info reports both real-name and adult as true.
        GameService.verifyRealName("open-3", true);
        players.getPlayerExtraInfo(activity, "open-3", got);
        PlayerExtraInfo info = got.last();
        assertTrue(info.getIsRealName());
        assertTrue(info.getIsAdult());
        // An id other than the signed-in one fails with UNKNOWN_ID.
        players.getPlayerExtraInfo(activity, "someone-else", got);
        assertEquals(GameService.UNKNOWN_ID, (int) got.last());
    }

    @Test
    public void savePlayerInfoForTheSignedInPlayerOnly() {
        AppPlayerInfo info = new AppPlayerInfo();
        info.playerId = "open-3";
        info.rank = "12";
        players.savePlayerInfo(activity, info, got);
        assertEquals("saved", got.last());
        // Saving for another player fails in the same way.
        info.playerId = "someone-else";
        players.savePlayerInfo(activity, info, got);
        assertEquals(GameService.UNKNOWN_ID, (int) got.last());
    }

    @Test
    public void trialProcessHearsTheRealNameCheckAndTheTimeout() {
        // Registers the listener before the three service events; the whole recorded list is
        // compared as one string, so both content and order must match.
        players.setGameTrialProcess(activity, got);
        GameService.endTrial();
        GameService.verifyRealName("open-3", false);
        GameService.endTrial();
        assertEquals("[realName false, trialTimeout, realName true]", got.all.toString());
    }

    @Test
    public void playerEventsOpenAndCloseSessions() throws Exception {
        // Success answers with a JSON string holding eventId and eventType.
        players.submitPlayerEvent(activity, "open-3", "s-1", GameService.GAME_BEGIN, got);
        JSONObject event = new JSONObject(got.<String>last());
        assertEquals("s-1", event.getString("eventId"));
        assertEquals(GameService.GAME_BEGIN, event.getString("eventType"));
        // Ending s-2, which was never begun, fails with UNKNOWN_ID.
        players.submitPlayerEvent(activity, "open-3", "s-2", GameService.GAME_END, got);
        assertEquals("no session s-2", GameService.UNKNOWN_ID, (int) got.last());
    }
}
