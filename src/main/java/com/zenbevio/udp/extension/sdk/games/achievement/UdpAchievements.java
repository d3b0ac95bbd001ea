/*
 * Each achievement action comes in a form without a callback and an async form that takes the
 * matching AchievementsCallback type. The two reads, getAchievementsIntent and getAchievementList,
 * exist only with a callback.
 */
package com.zenbevio.udp.extension.sdk.games.achievement;

import android.app.Activity;

/**
 * The store's achievement calls, reached by UdpGames through a proxy.
 */
public interface UdpAchievements {
    void unlock(Activity activity, String achievementId);

    void asyncUnlock(Activity activity, String achievementId, AchievementsCallback.OnUnlock callback);

    void increment(Activity activity, String achievementId, int numSteps);

    void asyncIncrement(Activity activity, String achievementId, int numSteps, AchievementsCallback.OnIncrement callback);

    void getAchievementsIntent(Activity activity, AchievementsCallback.OnGetAchievementsIntent callback);

    void reveal(Activity activity, String achievementId);

    void asyncReveal(Activity activity, String achievementId, AchievementsCallback.OnReveal callback);

    /**
     * setSteps sets the step count to numSteps, while increment adds numSteps to it;
     * HuaweiAchievements maps them to makeSteps and grow.
     */
    void setSteps(Activity activity, String achievementId, int numSteps);

    void asyncSetSteps(Activity activity, String achievementId, int numSteps, AchievementsCallback.OnSetSteps callback);

    void getAchievementList(Activity activity, boolean forceReload, AchievementsCallback.OnGetAchievementList callback);
}
