/*
 * Drives the static Udp*Impl methods against GameService, which start() resets and seeds with two
 * rankings, two achievements and two events before signing in player open-1. Every result lands in
 * one Calls object that implements every callback interface used and appends each value in order,
 * so each check reads calls.last() right after the call. Signing in another openId switches the
 * current player, which is how the tests show that scores, steps and event counts are kept per
 * player. Failures arrive as Result objects carrying a GameService status code.
 */
package com.zenbevio.udp.extension.sdk.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.jos.games.GameService;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.support.account.SignInScreen;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.achievement.AchievementsCallback;
import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievementsImpl;
import com.zenbevio.udp.extension.sdk.games.entity.AchievementEntity;
import com.zenbevio.udp.extension.sdk.games.entity.EventEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoreEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoresEntity;
import com.zenbevio.udp.extension.sdk.games.entity.ScoreSubmissionEntity;
import com.zenbevio.udp.extension.sdk.games.event.EventsCallback;
import com.zenbevio.udp.extension.sdk.games.event.UdpEventsImpl;
import com.zenbevio.udp.extension.sdk.games.leaderboard.LeaderboardsCallback;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardVariant;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardsImpl;
import com.zenbevio.udp.extension.sdk.utils.Utils;

import hosts.UnityEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Leaderboards, achievements and events through the Udp*Impl facades, as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class UdpGamesClientsTest {
    /**
     * Time span indices; leaderboard variants are listed in this order, so get(ALL_TIME) picks the
     * all-time variant.
     */
    private static final int DAY = 0, ALL_TIME = 2;
    private Activity activity;
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final Calls calls = new Calls();

    /** What the callbacks got, in order. */
    @SuppressWarnings("rawtypes")
    static class Calls implements LeaderboardsCallback.OnSubmitScore, LeaderboardsCallback.OnGetLeaderboardIntent,
            LeaderboardsCallback.OnGetLeaderboardScore, LeaderboardsCallback.OnGetLeaderboard,
            LeaderboardsCallback.OnGetLeaderboards, LeaderboardsCallback.OnGetLeaderboardScores,
            LeaderboardsCallback.OnLeaderboardSwitchStatus, AchievementsCallback.OnUnlock,
            AchievementsCallback.OnIncrement, AchievementsCallback.OnSetSteps, AchievementsCallback.OnReveal,
            AchievementsCallback.OnGetAchievementsIntent, AchievementsCallback.OnGetAchievementList,
            EventsCallback.OnGetEventList {
        /**
         * Every success value and every failure's Result, in arrival order.
         */
        final List<Object> got = new ArrayList<>();

        public void onSuccess(ScoreSubmissionEntity submission) { got.add(submission); }
        public void onSuccess(Intent intent) { got.add(intent); }
        public void onSuccess(LeaderboardScoreEntity score) { got.add(score); }
        public void onSuccess(LeaderboardEntity leaderboard) { got.add(leaderboard); }
        /**
         * A raw List lets one overload accept leaderboard, achievement and event lists alike.
         */
        public void onSuccess(List list) { got.add(list); }
        public void onSuccess(LeaderboardScoresEntity scores) { got.add(scores); }
        public void onSuccess(Integer status) { got.add(status); }
        public void onSuccess() { got.add("success"); }
        /**
         * Carries whether an increment or a step change unlocked the achievement, as the
         * achievement test checks.
         */
        public void onSuccess(boolean isUnlocked) { got.add(isUnlocked); }
        /**
         * The exception is dropped; tests read the status from the Result alone.
         */
        public void onFailure(Exception e, Result result) { got.add(result); }

        @SuppressWarnings("unchecked")
        <T> T last() { return (T) got.get(got.size() - 1); }
    }

    @Before
    public void start() {
        activity = UnityEngine.start();
        // Set before UdpGames.init on every run, because these static fields persist across tests.
        Utils.STORE_NAME = "Huawei";
        Utils.hasConfigStoreName = false;
        UdpGames.init(activity);
        GameService.reset();
        // lap ranks smaller scores first and coins larger; first-win has 0 steps, while collector
        // has 10 and starts hidden; jump is visible and fall isn't, as the tests below check.
        GameService.defineRanking("lap", "Fastest lap", Ranking.ORDER_SMALLER_FIRST);
        GameService.defineRanking("coins", "Coins", Ranking.ORDER_LARGER_FIRST);
        GameService.defineAchievement("first-win", "First win", 0, false);
        GameService.defineAchievement("collector", "Collector", 10, true);
        GameService.defineEvent("jump", "Jumps", true);
        GameService.defineEvent("fall", "Falls", false);
        signIn("open-1");
    }

    /**
     * Makes openId the signed-in player for every later call until the next signIn.
     */
    private static void signIn(String openId) {
        Bundle profile = new Bundle();
        profile.putString("openId", openId);
        SignInScreen.signIn(new Intent(), profile);
    }

    @Test
    public void submittedScoresComeBackBestFirstForEachPlayer() {
        // The first lap is the player's best, carrying the tag wet, in both the all-time and the
        // daily result.
        UdpLeaderboardsImpl.asyncSubmitScore(activity, "lap", 90, "wet", calls);
        ScoreSubmissionEntity first = calls.last();
        assertEquals("lap", first.getLeaderboardId());
        assertEquals("open-1", first.getPlayerId());
        assertTrue(first.getScoreResult(ALL_TIME).isBest);
        assertEquals("wet", first.getScoreResult(DAY).scoreTag);

        // A slower lap is no best: the result keeps the best with its tag.
        UdpLeaderboardsImpl.asyncSubmitScore(activity, "lap", 95, calls);
        // 95 is slower than 90 on a smaller-first ranking, so the result keeps 90 and its tag wet.
        ScoreSubmissionEntity.Result slower = ((ScoreSubmissionEntity) calls.last()).getScoreResult(ALL_TIME);
        assertFalse(slower.isBest);
        assertEquals(90, slower.rawScore);
        assertEquals("wet", slower.scoreTag);

        signIn("open-2");
        UdpLeaderboardsImpl.submitScore(activity, "lap", 80, "dry");
        // open-2's 80 beats open-1's 90, so it comes first and 90 ranks 2.
        UdpLeaderboardsImpl.getLeaderboardTopScores(activity, "lap", ALL_TIME, 10, true, calls);
        LeaderboardScoresEntity top = calls.last();
        assertEquals("Fastest lap", top.getLeaderboard().getLeaderboardDisplayName());
        assertEquals(2, top.getLeaderboardScores().size());
        assertEquals(80, top.getLeaderboardScores().get(0).getPlayerRawScore());
        assertEquals("dry", top.getLeaderboardScores().get(0).getScoreTag());
        assertEquals("open-2", top.getLeaderboardScores().get(0).getScoreOwnerPlayer().getPlayerId());
        assertEquals(90, top.getLeaderboardScores().get(1).getPlayerRawScore());
        assertEquals(2, top.getLeaderboardScores().get(1).getPlayerRank());

        signIn("open-1");
        UdpLeaderboardsImpl.getCurrentPlayerLeaderboardScore(activity, "lap", DAY, calls);
        LeaderboardScoreEntity own = calls.last();
        assertEquals(90, own.getPlayerRawScore());
        // open-1 is second on the daily board too, with its display rank as the string 2.
        assertEquals("2", own.getDisplayRank());
        assertEquals("wet", own.getScoreTag());
        assertEquals(DAY, own.getTimeSpan());
    }

    @Test
    public void pagesOfScoresFollowTheOffsetRankAndThePlayer() {
        // open-1 to open-5 submit 100 to 500 coins, so on a larger-first ranking 500 is rank 1 and
        // 100 is rank 5.
        for (int i = 1; i <= 5; i++) {
            signIn("open-" + i);
            UdpLeaderboardsImpl.submitScore(activity, "coins", i * 100);
        }
        // A page of 2 from offset 0 going forward gives ranks 1 and 2.
        UdpLeaderboardsImpl.getLeaderboardTopScores(activity, "coins", ALL_TIME, 2, 0L, 0, calls);
        assertEquals(List.of(500L, 400L), rawScores(calls.last()));
        // Forward from rank 2 gives the next two ranks, 3 and 4.
        UdpLeaderboardsImpl.getMoreLeaderboardScores(activity, "coins", 2L, ALL_TIME, 2, 0, calls);
        assertEquals(List.of(300L, 200L), rawScores(calls.last()));
        // Direction 1 from rank 3 goes back, giving the two ranks before it, 1 and 2.
        UdpLeaderboardsImpl.getMoreLeaderboardScores(activity, "coins", 3L, ALL_TIME, 2, 1, calls);
        assertEquals(List.of(500L, 400L), rawScores(calls.last()));
        // open-5 (500) is ranked first: the page around it starts at the top.
        UdpLeaderboardsImpl.getPlayerCenteredLeaderboardScores(activity, "coins", ALL_TIME, 3, true, calls);
        assertEquals(List.of(500L, 400L, 300L), rawScores(calls.last()));
        signIn("open-2");
        // open-2 holds 200 at rank 4, so three scores around it are ranks 3 to 5.
        UdpLeaderboardsImpl.getPlayerCenteredLeaderboardScores(activity, "coins", ALL_TIME, 3, true, calls);
        assertEquals(List.of(300L, 200L, 100L), rawScores(calls.last()));
        UdpLeaderboardsImpl.getPlayerCenteredLeaderboardScores(activity, "coins", ALL_TIME, 3, 1L, 0, calls);
        // Offset 1 forward with a page of 3 gives ranks 2 to 4.
        assertEquals(List.of(400L, 300L, 200L), rawScores(calls.last()));
    }

    private static List<Long> rawScores(LeaderboardScoresEntity scores) {
        List<Long> raw = new ArrayList<>();
        for (LeaderboardScoreEntity score : scores.getLeaderboardScores()) raw.add(score.getPlayerRawScore());
        return raw;
    }

    @Test
    public void leaderboardDataHoldsThePlayersStandingInEachTimeSpan() {
        UdpLeaderboardsImpl.submitScore(activity, "coins", 300, "gold");
        UdpLeaderboardsImpl.getLeaderboardData(activity, "coins", true, calls);
        LeaderboardEntity coins = calls.last();
        assertEquals("coins", coins.getLeaderboardId());
        assertEquals(Ranking.ORDER_LARGER_FIRST, coins.getLeaderboardScoreOrder());
        // Three variants, one per time span index, with DAY at 0 and ALL_TIME at 2.
        assertEquals(3, coins.getLeaderboardVariants().size());
        UdpLeaderboardVariant allTime = coins.getLeaderboardVariants().get(ALL_TIME);
        assertEquals(ALL_TIME, allTime.getTimeSpan());
        assertTrue(allTime.hasPlayerInfo());
        // With only open-1's 300 on coins, the player ranks 1 of 1, and the display score is the
        // raw score as text.
        assertEquals(1, allTime.getNumScores());
        assertEquals(1, allTime.getPlayerRank());
        assertEquals(300, allTime.getRawPlayerScore());
        assertEquals("300", allTime.getDisplayPlayerScore());
        assertEquals("gold", allTime.getPlayerScoreTag());

        UdpLeaderboardsImpl.getLeaderboardsData(activity, false, calls);
        List<LeaderboardEntity> all = calls.last();
        // Both rankings come back in definition order; open-1 has no lap score, so lap's all-time
        // variant carries no player info.
        assertEquals(2, all.size());
        assertEquals("lap", all.get(0).getLeaderboardId());
        assertFalse(all.get(0).getLeaderboardVariants().get(ALL_TIME).hasPlayerInfo());
    }

    @Test
    public void intentsAndTheSwitchStatus() {
        UdpLeaderboardsImpl.getAllLeaderboardsIntent(activity, calls);
        // The overview of all rankings is an intent with ACTION_SHOW_RANKINGS.
        assertEquals(GameService.ACTION_SHOW_RANKINGS, ((Intent) calls.last()).getAction());
        UdpLeaderboardsImpl.getLeaderboardIntent(activity, "lap", DAY, calls);
        Intent lap = calls.last();
        assertEquals("lap", lap.getStringExtra(GameService.EXTRA_RANKING_ID));
        // The -1 default makes a missing time dimension fail the check instead of passing as 0.
        assertEquals(DAY, lap.getIntExtra(GameService.EXTRA_TIME_DIMENSION, -1));
        UdpLeaderboardsImpl.getLeaderboardIntent(activity, "coins", calls);
        assertEquals("coins", ((Intent) calls.last()).getStringExtra(GameService.EXTRA_RANKING_ID));
        UdpAchievementsImpl.getAchievementsIntent(activity, calls);
        assertEquals(GameService.ACTION_SHOW_ACHIEVEMENTS, ((Intent) calls.last()).getAction());

        UdpLeaderboardsImpl.getLeaderboardSwitchStatus(activity, calls);
        // The switch starts at 0; setting 1 answers 1, and a later read sees 1.
        assertEquals(Integer.valueOf(0), calls.last());
        UdpLeaderboardsImpl.setLeaderboardSwitchStatus(activity, 1, calls);
        assertEquals(Integer.valueOf(1), calls.last());
        UdpLeaderboardsImpl.getLeaderboardSwitchStatus(activity, calls);
        assertEquals(Integer.valueOf(1), calls.last());
    }

    @Test
    public void unknownIdsReachOnFailureWithTheStatusCode() {
        UdpLeaderboardsImpl.asyncSubmitScore(activity, "nope", 1, calls);
        UdpLeaderboardsImpl.getLeaderboardData(activity, "nope", true, calls);
        UdpLeaderboardsImpl.getLeaderboardTopScores(activity, "nope", ALL_TIME, 5, true, calls);
        UdpAchievementsImpl.asyncUnlock(activity, "nope", calls);
        // One unknown id among known ones fails the whole lookup.
        UdpEventsImpl.getEventListByIds(activity, true, new String[]{"jump", "nope"}, calls);
        assertEquals(5, calls.got.size());
        // Each of the five calls failed exactly once with UNKNOWN_ID.
        for (Object got : calls.got) assertEquals(GameService.UNKNOWN_ID, ((Result) got).getCode());
        // A null callback drops the result.
        UdpLeaderboardsImpl.getLeaderboardData(activity, "nope", true, null);
        UdpAchievementsImpl.asyncIncrement(activity, "nope", 1, null);
        UdpEventsImpl.getEventList(activity, true, null);
        // Still five: results for a null callback are dropped without an exception.
        assertEquals(5, calls.got.size());
    }

    @Test
    public void unlockIncrementSetStepsAndRevealChangeTheAchievementList() {
        UdpAchievementsImpl.getAchievementList(activity, true, calls);
        // Index 1 is collector, the second achievement defined.
        AchievementEntity collector = ((List<AchievementEntity>) calls.last()).get(1);
        assertEquals(Achievement.STATE_HIDDEN, collector.getState());
        assertEquals(10, collector.getTotalSteps());
        // Not yet updated, so the timestamp is 0.
        assertEquals(0, collector.getLastUpdatedTimestamp());

        UdpAchievementsImpl.unlock(activity, "first-win");
        UdpAchievementsImpl.asyncReveal(activity, "collector", calls);
        assertEquals("success", calls.last());
        UdpAchievementsImpl.increment(activity, "collector", 2);
        UdpAchievementsImpl.asyncIncrement(activity, "collector", 3, calls);
        // 2 + 3 = 5 of 10 steps, so it is not unlocked yet.
        assertEquals(false, calls.last());
        UdpAchievementsImpl.increment(activity, "collector", 1);
        UdpAchievementsImpl.getAchievementList(activity, false, calls);
        List<AchievementEntity> list = calls.last();
        assertEquals(Achievement.STATE_REACHED, list.get(0).getState());
        assertEquals(Achievement.STATE_VISUALIZED, list.get(1).getState());
        // first-win was unlocked to REACHED, reveal took collector to VISUALIZED, and 2 + 3 + 1
        // gives 6 steps.
        assertEquals(6, list.get(1).getCurrentSteps());
        assertTrue(list.get(1).getLastUpdatedTimestamp() > 0);

        // Setting fewer steps keeps the steps reached; reaching the total unlocks.
        UdpAchievementsImpl.asyncSetSteps(activity, "collector", 4, calls);
        // 4 is below the 6 already reached, so the steps stay and it stays locked.
        assertEquals(false, calls.last());
        UdpAchievementsImpl.asyncSetSteps(activity, "collector", 10, calls);
        // 10 reaches the total of 10 and unlocks it.
        assertEquals(true, calls.last());
        // A one-off achievement has no steps.
        UdpAchievementsImpl.asyncIncrement(activity, "first-win", 1, calls);
        // first-win was defined with 0 steps, so incrementing it fails with NOT_GROW_ABLE.
        assertEquals(GameService.NOT_GROW_ABLE, ((Result) calls.last()).getCode());

        signIn("open-2");
        UdpAchievementsImpl.getAchievementList(activity, false, calls);
        // Steps belong to each player, so open-2 starts at 0.
        assertEquals(0, ((List<AchievementEntity>) calls.last()).get(1).getCurrentSteps());
    }

    @Test
    public void eventIncrementsShowInTheListAndTheListByIds() {
        UdpEventsImpl.increment(activity, "jump", 2);
        UdpEventsImpl.increment(activity, "jump", 3);
        UdpEventsImpl.increment(activity, "fall", 1);
        UdpEventsImpl.getEventList(activity, true, calls);
        List<EventEntity> events = calls.last();
        assertEquals(2, events.size());
        assertEquals("Jumps", events.get(0).getName());
        // jump's increments of 2 and 3 sum to 5.
        assertEquals(5, events.get(0).getValue());
        assertTrue(events.get(0).isVisible());
        // fall was defined as not visible.
        assertFalse(events.get(1).isVisible());

        UdpEventsImpl.getEventListByIds(activity, false, new String[]{"fall"}, calls);
        events = calls.last();
        assertEquals(1, events.size());
        assertEquals("fall", events.get(0).getEventId());
        assertEquals(1, events.get(0).getValue());

        signIn("open-2");
        UdpEventsImpl.getEventListByIds(activity, false, new String[]{"jump"}, calls);
        // Event counts are per player, so open-2 has no jumps.
        assertEquals(0, ((List<EventEntity>) calls.last()).get(0).getValue());
    }
}
