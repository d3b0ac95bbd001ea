/*
 * Implements the leaderboard interface on top of the HMS RankingsClient: each method gets a client
 * for the given Activity from HuaweiUdpGames, issues one asynchronous ranking request, and returns
 * before the result is known. Results come back through Task listeners. On success, the HMS object
 * is turned into the SDK's own type by one of four singleton adapters (ScoreSubmissionAdapter,
 * RankingScoreAdapter, RankingAdapter, RankingScoresAdapter), while Intent and Integer results are
 * passed on unchanged. On failure, the exception is wrapped in a Result built the same way in
 * every method. The class keeps no state, so its methods can be called in any order, and each
 * callback parameter may be null; the request is still sent but its outcome is dropped.
 */
package com.zenbevio.udp.huawei.extension.games.leaderboard;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.leaderboard.LeaderboardsCallback;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboards;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;

import java.util.List;

/**
 * Has no fields and no constructor of its own, so one instance can serve any number of activities.
 * The Activity is taken per call and used only to look up a RankingsClient; it is never stored.
 */
public class HuaweiLeaderboards implements UdpLeaderboards {

    /**
     * Submits a score and asks HMS for a ScoreSubmissionInfo describing the submission. Unlike
     * submitScore further down, this lets the caller learn whether the submission worked.
     */
    @Override
    public void asyncSubmitScore(final Activity activity, final String leaderboardId, final int score, final LeaderboardsCallback.OnSubmitScore callback) {
        // The task is kept in a local so that both listeners attach to the same request. Calling
        // submitScoreWithResult once per listener would submit the score twice.
        final Task<ScoreSubmissionInfo> task = HuaweiUdpGames.getRankingsClient(activity).submitScoreWithResult(leaderboardId, score);
        // Only one of the two listeners runs for a given task, because a Task ends either in
        // success or in failure. Their registration order therefore has no effect on the outcome.
        task.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionInfo>() {
            @Override
            public void onSuccess(ScoreSubmissionInfo scoreSubmissionInfo) {
                Logger.logInfo("Leaderboards module, success to get ScoreSubmissionInfo bean data");
                if (callback != null) {
                    // The HMS bean is converted by ScoreSubmissionAdapter before it reaches the
                    // callback, so the HMS type is not handed past this class.
                    callback.onSuccess(ScoreSubmissionAdapter.getInstance().adapt(scoreSubmissionInfo));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                // An ApiException carries an HMS status code. For example, a status of 1234 logs
                // "rtnCode:1234" and yields new Result(1234, message). Any other exception gets
                // Result(-1) with no message and no log line, so a code of -1 means the failure
                // did not come as an ApiException.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Leaderboards module, asyncSubmitScore failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    // The original exception is passed along with the Result, so a caller can
                    // still reach details, such as the exception type, that the Result does not
                    // carry.
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Same flow and error mapping as the overload above. The only difference is that scoreTips is
     * forwarded as the third argument of submitScoreWithResult; it is passed as given, without any
     * null or length check here.
     */
    @Override
    public void asyncSubmitScore(final Activity activity, final String leaderboardId, final int score, final String scoreTips, final LeaderboardsCallback.OnSubmitScore callback) {
        final Task<ScoreSubmissionInfo> task = HuaweiUdpGames.getRankingsClient(activity).submitScoreWithResult(leaderboardId, score, scoreTips);
        task.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionInfo>() {
            @Override
            public void onSuccess(ScoreSubmissionInfo scoreSubmissionInfo) {
                Logger.logInfo("Leaderboards module, success to get ScoreSubmissionInfo bean data");
                if (callback != null) {
                    // Adapted the same way as in the three-argument overload, so callers get one
                    // result shape whichever overload they use.
                    callback.onSuccess(ScoreSubmissionAdapter.getInstance().adapt(scoreSubmissionInfo));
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
                    Logger.logError("Leaderboards module, asyncSubmitScore failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    // Same fallback as every other failure listener in this class: a
                    // non-ApiException becomes Result(-1).
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Asks HMS for getTotalRankingsIntent, which takes no leaderboard id. The resulting Intent is
     * handed over as it is; starting it is left to the caller.
     */
    @Override
    public void getAllLeaderboardsIntent(Activity activity, final LeaderboardsCallback.OnGetLeaderboardIntent callback) {
        final Task<Intent> task = HuaweiUdpGames.getRankingsClient(activity).getTotalRankingsIntent();
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                if (callback != null) {
                    // The Intent is not adapted and nothing is logged on success here, unlike the
                    // score submissions, which log each success.
                    callback.onSuccess(intent);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                // Same mapping as in asyncSubmitScore: the status code of an ApiException becomes
                // the Result code, and -1 is used otherwise.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Leaderboards module, getAllLeaderboardsIntent failed: " + errorCode);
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
     * Reads the current player's score on one leaderboard for the given timeDimension. The int is
     * forwarded unchecked, so an out-of-range value is reported only through onFailure.
     */
    @Override
    public void getCurrentPlayerLeaderboardScore(Activity activity, String leaderboardId, int timeDimension, final LeaderboardsCallback.OnGetLeaderboardScore callback) {
        final Task<RankingScore> task = HuaweiUdpGames.getRankingsClient(activity).getCurrentPlayerRankingScore(leaderboardId, timeDimension);
        task.addOnSuccessListener(new OnSuccessListener<RankingScore>() {
            @Override
            public void onSuccess(RankingScore rankingScore) {
                if (callback != null) {
                    // RankingScoreAdapter converts a single score here, whereas the paging methods
                    // below use RankingScoresAdapter on a RankingScores page. Keep the two apart
                    // when changing callback types.
                    callback.onSuccess(RankingScoreAdapter.getInstance().adapt(rankingScore));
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
                    Logger.logError("Leaderboards module, getCurrentPlayerLeaderboardScore failed: " + errorCode);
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
     * The single-leaderboard counterpart of getLeaderboardsData: both call getRankingSummary with
     * the realTime flag. This one adds the leaderboardId and gets back one Ranking instead of a
     * list.
     */
    @Override
    public void getLeaderboardData(Activity activity, String leaderboardId, boolean realTime, final LeaderboardsCallback.OnGetLeaderboard callback) {
        final Task<Ranking> task = HuaweiUdpGames.getRankingsClient(activity).getRankingSummary(leaderboardId, realTime);
        task.addOnSuccessListener(new OnSuccessListener<Ranking>() {
            @Override
            public void onSuccess(Ranking ranking) {
                if (callback != null) {
                    // Uses RankingAdapter.adapt for one Ranking, where getLeaderboardsData uses
                    // listAdapt on the same adapter for a List.
                    callback.onSuccess(RankingAdapter.getInstance().adapt(ranking));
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
                    Logger.logError("Leaderboards module, getLeaderboardData failed: " + errorCode);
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
     * Differs from the two-argument getLeaderboardIntent below only in forwarding timeDimension to
     * getRankingIntent. Success and failure handling are the same.
     */
    @Override
    public void getLeaderboardIntent(Activity activity, String leaderboardId, int timeDimension, final LeaderboardsCallback.OnGetLeaderboardIntent callback) {
        final Task<Intent> task = HuaweiUdpGames.getRankingsClient(activity).getRankingIntent(leaderboardId, timeDimension);
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                if (callback != null) {
                    // The Intent is passed through unchanged, as in the other intent methods.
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
                    Logger.logError("Leaderboards module, getAllLeaderboardsIntent failed: " + errorCode);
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
     * Calls the getRankingIntent overload without a time dimension, so any default time dimension
     * is chosen by HMS rather than by this class.
     */
    @Override
    public void getLeaderboardIntent(Activity activity, String leaderboardId, final LeaderboardsCallback.OnGetLeaderboardIntent callback) {
        final Task<Intent> task = HuaweiUdpGames.getRankingsClient(activity).getRankingIntent(leaderboardId);
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                if (callback != null) {
                    // Null callback means the Intent is obtained and then discarded.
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
                    Logger.logError("Leaderboards module, getAllLeaderboardsIntent failed: " + errorCode);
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
     * Reads the ranking switch status. It reports through the same OnLeaderboardSwitchStatus
     * callback type as setLeaderboardSwitchStatus, so a caller can handle both with one listener.
     */
    @Override
    public void getLeaderboardSwitchStatus(Activity activity, final LeaderboardsCallback.OnLeaderboardSwitchStatus callback) {
        Task<Integer> task = HuaweiUdpGames.getRankingsClient(activity).getRankingSwitchStatus();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                Logger.logInfo("Leaderboards module, getLeaderboardSwitchStatus success");
                if (callback != null) {
                    // The Integer from HMS is handed over as it is; this class gives its values no
                    // meaning.
                    callback.onSuccess(status);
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
                    Logger.logError("Leaderboards module, getLeaderboardSwitchStatus failed " + errorCode);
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
     * Top-scores page addressed by offsetPlayerRank and retrievalType; the overload below takes realTime
     * instead. All numeric arguments go to HMS unchecked, so range errors show up only through
     * onFailure.
     */
    @Override
    public void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeDimension, int maxResults, long offsetPlayerRank, int retrievalType, final LeaderboardsCallback.OnGetLeaderboardScores callback) {
        // Both numeric paging values, offsetPlayerRank and retrievalType, are forwarded in the
        // order getRankingTopScores expects: timeDimension, maxResults, offsetPlayerRank,
        // retrievalType.
        Task<RankingsClient.RankingScores> task = HuaweiUdpGames.getRankingsClient(activity).getRankingTopScores(leaderboardId, timeDimension, maxResults, offsetPlayerRank, retrievalType);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
                if (callback != null) {
                    // Conversion runs inside the success listener, so RankingScoresAdapter is only
                    // called once HMS has returned a RankingScores page.
                    callback.onSuccess(RankingScoresAdapter.getInstance().adapt(rankingScores));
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
                    Logger.logError("Leaderboards module, getLeaderboardTopScores failed: " + errorCode);
                    // Like every failure path here, the failure is logged only when it is an
                    // ApiException; other exceptions reach the callback without a log line.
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
     * Returns the same result type as the offsetPlayerRank overload and uses the same
     * RankingScoresAdapter, so callers get one shape from either variant.
     */
    @Override
    public void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeDimension, int maxResults, boolean realTime, final LeaderboardsCallback.OnGetLeaderboardScores callback) {
        // The realTime variant calls the four-argument getRankingTopScores. Java picks the
        // overload from the boolean, so passing a boolean here cannot reach the offset-based call
        // by mistake.
        final Task<RankingsClient.RankingScores> task = HuaweiUdpGames.getRankingsClient(activity).getRankingTopScores(leaderboardId, timeDimension, maxResults, realTime);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
                if (callback != null) {
                    // Same adapter as the offset-based overload, so page handling on the caller
                    // side does not depend on which variant produced it.
                    callback.onSuccess(RankingScoresAdapter.getInstance().adapt(rankingScores));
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
                    Logger.logError("Leaderboards module, getLeaderboardTopScores failed: " + errorCode);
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
    public void getLeaderboardsData(Activity activity, boolean realTime, final LeaderboardsCallback.OnGetLeaderboards callback) {
        // Takes no leaderboardId: getRankingSummary(realTime) returns a List of Ranking objects,
        // one per leaderboard that HMS reports.
        final Task<List<Ranking>> task = HuaweiUdpGames.getRankingsClient(activity).getRankingSummary(realTime);
        task.addOnSuccessListener(new OnSuccessListener<List<Ranking>>() {
            @Override
            public void onSuccess(List<Ranking> rankings) {
                if (callback != null) {
                    // listAdapt converts the whole list in one call, and the callback receives the
                    // converted collection rather than one entry at a time.
                    callback.onSuccess(RankingAdapter.getInstance().listAdapt(rankings));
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
                    Logger.logError("Leaderboards module, getLeaderboardsData failed: " + errorCode);
                    // Error mapping matches the single-leaderboard getLeaderboardData, so callers
                    // can treat the two failures alike.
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
     * Loads a further page of scores for a leaderboard, continuing from the given offsetPlayerRank.
     */
    @Override
    public void getMoreLeaderboardScores(Activity activity, String leaderboardId, long offsetPlayerRank, int timeDimension, int maxResults, int retrievalType, final LeaderboardsCallback.OnGetLeaderboardScores callback) {
        // The argument order differs from getRankingTopScores: here offsetPlayerRank comes second, before
        // timeDimension, and this method's parameter order follows it. Keep the two in step when
        // editing, because an int passed where the long is expected still compiles.
        final Task<RankingsClient.RankingScores> task = HuaweiUdpGames.getRankingsClient(activity).getMoreRankingScores(leaderboardId, offsetPlayerRank, timeDimension, maxResults, retrievalType);
        // Continues paging from offsetPlayerRank. The other paging values are forwarded without
        // checks, so a caller paging forward must supply the next offset itself.
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
                if (callback != null) {
                    // Adapted with RankingScoresAdapter like the top-scores and player-centered
                    // pages, so a follow-up page has the same shape as the first one.
                    callback.onSuccess(RankingScoresAdapter.getInstance().adapt(rankingScores));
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
                    Logger.logError("Leaderboards module, getLeaderboardTopScores failed: " + errorCode);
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
     * Scores around the current player, paged by offsetPlayerRank and retrievalType and passed through
     * unchanged.
     */
    @Override
    public void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeDimension, int maxResults, long offsetPlayerRank, int retrievalType, final LeaderboardsCallback.OnGetLeaderboardScores callback) {
        // The argument order here matches getRankingTopScores: timeDimension, maxResults,
        // offsetPlayerRank, retrievalType. The long offset sits fourth, unlike in
        // getMoreRankingScores.
        final Task<RankingsClient.RankingScores> task = HuaweiUdpGames.getRankingsClient(activity).getPlayerCenteredRankingScores(leaderboardId, timeDimension, maxResults, offsetPlayerRank, retrievalType);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
                if (callback != null) {
                    // Same conversion as every other score-page method, which keeps
                    // player-centered pages the same shape as top-score pages.
                    callback.onSuccess(RankingScoresAdapter.getInstance().adapt(rankingScores));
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
                    Logger.logError("Leaderboards module, getPlayerCenteredLeaderboardScores failed: " + errorCode);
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
     * Player-centered scores using realTime in place of offsetPlayerRank and retrievalType; the result is
     * adapted the same way as in the overload above.
     */
    @Override
    public void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeDimension, int maxResults, boolean realTime, final LeaderboardsCallback.OnGetLeaderboardScores callback) {
        // The realTime overload of getPlayerCenteredRankingScores. The boolean selects it at
        // compile time, as with the paired getLeaderboardTopScores overloads.
        Task<RankingsClient.RankingScores> task = HuaweiUdpGames.getRankingsClient(activity).getPlayerCenteredRankingScores(leaderboardId, timeDimension, maxResults, realTime);
        task.addOnSuccessListener(new OnSuccessListener<RankingsClient.RankingScores>() {
            @Override
            public void onSuccess(RankingsClient.RankingScores rankingScores) {
                if (callback != null) {
                    // The callback gets a page with the same shape as from the offset-based
                    // overload above.
                    callback.onSuccess(RankingScoresAdapter.getInstance().adapt(rankingScores));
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
                    Logger.logError("Leaderboards module, getPlayerCenteredLeaderboardScores failed: " + errorCode);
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
     * Sends displayStatus to HMS unchecked. Any rejection arrives as an ApiException and is mapped
     * to a Result with its status code.
     */
    @Override
    public void setLeaderboardSwitchStatus(Activity activity, int displayStatus, final LeaderboardsCallback.OnLeaderboardSwitchStatus callback) {
        final Task<Integer> task = HuaweiUdpGames.getRankingsClient(activity).setRankingSwitchStatus(displayStatus);
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                Logger.logInfo("Leaderboards module, success to set the value,the server will reponse the latest value.");

                if (callback != null) {
                    // The callback receives the Integer the task yields, not the displayStatus
                    // argument, so it reports the value HMS returned.
                    callback.onSuccess(status);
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
                    Logger.logError("Leaderboards module, setLeaderboardSwitchStatus failed " + errorCode);
                    // The status code is reused as the Result code, the same as in
                    // getLeaderboardSwitchStatus.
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
     * Returns as soon as the request is issued. Callers that need to know the outcome should use
     * asyncSubmitScore, which attaches listeners to the same kind of request.
     */
    @Override
    public void submitScore(Activity activity, String leaderboardId, int score) {
        //没有成功/失败回调，无法使用 RankingScoreAdapter 来处理数据，也无法知晓调用是否成功
        HuaweiUdpGames.getRankingsClient(activity).submitRankingScore(leaderboardId, score);
    }

    /**
     * The scoreTips form of the call above. It goes through the three-argument submitRankingScore
     * and, like the two-argument form, does not keep the returned value.
     */
    @Override
    public void submitScore(Activity activity, String leaderboardId, int score, String scoreTips) {
        //没有成功/失败回调，无法使用 RankingScoreAdapter 来处理数据，也无法知晓调用是否成功
        HuaweiUdpGames.getRankingsClient(activity).submitRankingScore(leaderboardId, score, scoreTips);
    }
}
