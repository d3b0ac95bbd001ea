/*
 * Holds no state: every method asks HuaweiUdpGames.getAchievementsClient for a client for the
 * given activity and makes one HMS call. The UDP names map onto HMS names: unlock to reach,
 * increment to grow, reveal to visualize and setSteps to makeSteps, and each async variant calls
 * the same verb's WithResult form. The four async methods and the two reads share one pattern. A
 * success listener forwards the task's value, and a failure listener logs an ApiException's status
 * code and builds a Result before reporting.
 */
package com.zenbevio.udp.huawei.extension.games.achievement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.achievement.AchievementsCallback;
import com.zenbevio.udp.extension.sdk.games.achievement.UdpAchievements;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;

import java.util.List;

/**
 * Bridges the UDP achievement interface onto the HMS AchievementsClient, as HuaweiLeaderboards
 * does for rankings: each call starts one task and reports its outcome through the callback; a null
 * callback drops the result, and an ApiException's status code reaches the Result (-1 otherwise).
 * The calls without a callback give the caller no outcome.
 */
public class HuaweiAchievements implements UdpAchievements {

    @Override
    public void unlock(Activity activity, String achievementId) {
        // reach is the HMS name for unlock; nothing here observes the outcome, so a failure stays
        // unseen.
        HuaweiUdpGames.getAchievementsClient(activity).reach(achievementId);
    }

    @Override
    public void asyncUnlock(Activity activity, String achievementId, final AchievementsCallback.OnUnlock callback) {
        // reachWithResult is the task form of reach; both listeners are attached to the task
        // straight away.
        final Task<Void> task = HuaweiUdpGames.getAchievementsClient(activity).reachWithResult(achievementId);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The callback is checked inside each listener, not at entry, so the HMS call
                // still runs when the callback is null.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                // Only ApiException carries a status code. For status 1, for example, the log
                // reads "Achievements module, asyncUnlock failed: rtnCode:1" and the Result is (1,
                // the exception's message).
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // This string is used only for the log line; the Result keeps the int.
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Achievements module, asyncUnlock failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    // Any other failure gets -1 and a null message; the exception itself still
                    // reaches the callback as e.
                    result = new Result(-1);
                }

                // The log line above is written even when there is no callback to report to.
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void increment(Activity activity, String achievementId, int numSteps) {
        // grow is the HMS name for increment; numSteps is passed as given.
        HuaweiUdpGames.getAchievementsClient(activity).grow(achievementId, numSteps);
    }

    /**
     * Adds numSteps to the achievement; the callback learns whether it is now unlocked.
     */
    @Override
    public void asyncIncrement(Activity activity, String achievementId, int numSteps, final AchievementsCallback.OnIncrement callback) {
        final Task<Boolean> task = HuaweiUdpGames.getAchievementsClient(activity).growWithResult(achievementId, numSteps);
        task.addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isUnlocked) {
                if (callback != null) {
                    // The task's Boolean is unboxed into OnIncrement's boolean parameter.
                    callback.onSuccess(isUnlocked);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    // The log text names the method, so the failure lines of different calls can
                    // be told apart.
                    Logger.logError("Achievements module, asyncIncrement failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The intent is handed to the callback, not started.
     */
    @Override
    public void getAchievementsIntent(Activity activity, final AchievementsCallback.OnGetAchievementsIntent callback) {
        // getShowAchievementListIntent only produces the Intent; the caller decides how to show
        // the list.
        final Task<Intent> task = HuaweiUdpGames.getAchievementsClient(activity).getShowAchievementListIntent();
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                if (callback != null) {
                    callback.onSuccess(intent);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Achievements module, getAchievementsIntent failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void reveal(Activity activity, String achievementId) {
        // visualize is the HMS name for reveal; like unlock, nothing here observes the outcome.
        HuaweiUdpGames.getAchievementsClient(activity).visualize(achievementId);
    }

    @Override
    public void asyncReveal(Activity activity, String achievementId, final AchievementsCallback.OnReveal callback) {
        // visualizeWithResult is the task form of visualize, with the same success and failure
        // shape as asyncUnlock.
        final Task<Void> task = HuaweiUdpGames.getAchievementsClient(activity).visualizeWithResult(achievementId);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Achievements module, asyncReveal failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void setSteps(Activity activity, String achievementId, int numSteps) {
        // makeSteps sets an absolute count while grow adds: with 3 steps reached, makeSteps with 5
        // leaves 5, and grow with 5 would give 8.
        HuaweiUdpGames.getAchievementsClient(activity).makeSteps(achievementId, numSteps);
    }

    /**
     * Sets the achievement's steps to numSteps; the callback learns whether it is now unlocked.
     */
    @Override
    public void asyncSetSteps(Activity activity, String achievementId, int numSteps, final AchievementsCallback.OnSetSteps callback) {
        // makeStepsWithResult is the task form of makeSteps; its Boolean is unboxed into
        // OnSetSteps' parameter.
        final Task<Boolean> task = HuaweiUdpGames.getAchievementsClient(activity).makeStepsWithResult(achievementId, numSteps);
        task.addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isUnlocked) {
                if (callback != null) {
                    callback.onSuccess(isUnlocked);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Achievements module, asyncSetSteps failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getAchievementList(Activity activity, boolean forceReload, final AchievementsCallback.OnGetAchievementList callback) {
        // forceReload is passed to HMS unchanged; the whole list arrives in one task.
        final Task<List<Achievement>> task = HuaweiUdpGames.getAchievementsClient(activity).getAchievementList(forceReload);
        task.addOnSuccessListener(new OnSuccessListener<List<Achievement>>() {
            @Override
            public void onSuccess(List<Achievement> achievements) {
                if (callback != null) {
                    // Conversion runs only when a callback exists. AchievementAdapter turns each
                    // Achievement into an AchievementEntity in the same order, and a null list
                    // reaches the callback as null.
                    callback.onSuccess(AchievementAdapter.getInstance().listAdapt(achievements));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    // Same failure handling as the other tasks; only the method name in the log
                    // text changes.
                    Logger.logError("Achievements module, getAchievementList failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }
}
