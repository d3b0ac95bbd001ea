/*
 * Every read and both asyncSubmitScore overloads report through a LeaderboardsCallback type. The
 * two submitScore overloads take no callback, so their outcome is not reported. Many calls come in
 * pairs that differ by one parameter.
 */
package com.zenbevio.udp.extension.sdk.games.leaderboard;

import android.app.Activity;

/**
 * The store's leaderboard calls, reached by UdpGames through a proxy.
 */
public interface UdpLeaderboards {
    /**
     * The two overloads differ only by scoreTag, and both answer through OnSubmitScore.
     */
    void asyncSubmitScore(Activity activity, String leaderboardId, int score, LeaderboardsCallback.OnSubmitScore callback);

    void asyncSubmitScore(Activity activity, String leaderboardId, int score, String scoreTag, LeaderboardsCallback.OnSubmitScore callback);

    void getAllLeaderboardsIntent(Activity activity, LeaderboardsCallback.OnGetLeaderboardIntent callback);

    /**
     * timeSpan picks the time span of the board that the player's score is read from;
     * UdpLeaderboardVariant exposes the same int through getTimeSpan.
     */
    void getCurrentPlayerLeaderboardScore(Activity activity, String leaderboardId, int timeSpan, LeaderboardsCallback.OnGetLeaderboardScore callback);

    void getLeaderboardData(Activity activity, String leaderboardId, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboard callback);

    void getLeaderboardIntent(Activity activity, String leaderboardId, int timeSpan, LeaderboardsCallback.OnGetLeaderboardIntent callback);

    void getLeaderboardIntent(Activity activity, String leaderboardId, LeaderboardsCallback.OnGetLeaderboardIntent callback);

    void getLeaderboardSwitchStatus(Activity activity, LeaderboardsCallback.OnLeaderboardSwitchStatus callback);

    /**
     * The top-scores read has two forms: one pages with pageToken and retrievalType, the other
     * takes isRealTime instead. The player-centred read has the same pair.
     */
    void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, long pageToken, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores callback);

    void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboardScores callback);

    void getLeaderboardsData(Activity activity, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboards callback);

    /**
     * The parameter order differs from the top and player-centred reads: pageToken comes before
     * timeSpan here, so a caller switching between them must reorder its arguments.
     */
    void getMoreLeaderboardScores(Activity activity, String leaderboardId, long pageToken, int timeSpan, int maxResults, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores callback);

    void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, long pageToken, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores callback);

    void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboardScores callback);

    /**
     * setLeaderboardSwitchStatus and getLeaderboardSwitchStatus both answer through
     * OnLeaderboardSwitchStatus with an Integer.
     */
    void setLeaderboardSwitchStatus(Activity activity, int status, LeaderboardsCallback.OnLeaderboardSwitchStatus callback);

    void submitScore(Activity activity, String leaderboardId, int score);

    void submitScore(Activity activity, String leaderboardId, int score, String scoreTag);
}
