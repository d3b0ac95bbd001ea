/*
 * Static facade over the achievements client. Each method fetches a new proxy from
 * UdpGames.getAchievementsClient and passes its arguments through unchanged, so each call reaches
 * a newly built store achievements class. The async-prefixed variants of unlock, increment, reveal
 * and setSteps also take an AchievementsCallback listener. Every method returns void, so results
 * reach the caller only through these listeners. The store class is located from Utils.STORE_NAME,
 * which UdpGames.init sets when none was configured, so init is expected to come before these
 * calls.
 */
package com.zenbevio.udp.extension.sdk.games.achievement;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.UdpGames;

public class UdpAchievementsImpl {

    public static void unlock(Activity activity, String achievementId) {
        UdpGames.getAchievementsClient().unlock(activity, achievementId);
    }

    public static void asyncUnlock(
            Activity activity,
            String achievementId,
            AchievementsCallback.OnUnlock listener
    ) {
        UdpGames.getAchievementsClient().asyncUnlock(activity, achievementId, listener);
    }

    /**
     * numSteps is forwarded without any range check; the store implementation decides how to
     * handle zero or negative counts.
     */
    public static void increment(Activity activity, String achievementId, int numSteps) {
        UdpGames.getAchievementsClient().increment(activity, achievementId, numSteps);
    }

    public static void asyncIncrement(
            Activity activity,
            String achievementId,
            int numSteps,
            AchievementsCallback.OnIncrement listener
    ) {
        UdpGames.getAchievementsClient().asyncIncrement(activity, achievementId, numSteps, listener);
    }

    /**
     * The intent is delivered through the listener, not returned; showing it is left to the
     * caller.
     */
    public static void getAchievementsIntent(
            Activity activity,
            AchievementsCallback.OnGetAchievementsIntent listener
    ) {
        UdpGames.getAchievementsClient().getAchievementsIntent(activity, listener);
    }

    public static void reveal(Activity activity, String achievementId) {
        UdpGames.getAchievementsClient().reveal(activity, achievementId);
    }

    public static void asyncReveal(Activity activity, String achievementId, AchievementsCallback.OnReveal listener) {
        UdpGames.getAchievementsClient().asyncReveal(activity, achievementId, listener);
    }

    /**
     * Unlike increment, which passes a step delta, this passes the step count to set, also
     * unchecked.
     */
    public static void setSteps(Activity activity, String achievementId, int numSteps) {
        UdpGames.getAchievementsClient().setSteps(activity, achievementId, numSteps);
    }

    public static void asyncSetSteps(
            Activity activity,
            String achievementId,
            int numSteps,
            AchievementsCallback.OnSetSteps listener
    ) {
        UdpGames.getAchievementsClient().asyncSetSteps(activity, achievementId, numSteps, listener);
    }

    /**
     * forceReload is passed through unchanged, and the store implementation decides whether cached
     * data is used.
     */
    public static void getAchievementList(
            Activity activity, boolean forceReload, AchievementsCallback.OnGetAchievementList listener) {
        UdpGames.getAchievementsClient().getAchievementList(activity, forceReload, listener);
    }
}
