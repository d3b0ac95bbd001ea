/*
 * Exposes the leaderboard operations as static methods, each of which fetches the leaderboards
 * client from UdpGames at the moment of the call and forwards its arguments unchanged and in the
 * same order. No state is kept here, so every call reaches whichever client UdpGames returns at
 * that time. Results reach the caller only through the LeaderboardsCallback object passed in. The
 * two submitScore overloads take no callback and so give the caller nothing back.
 */
package com.zenbevio.udp.extension.sdk.games.leaderboard;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.UdpGames;

public class UdpLeaderboardsImpl {
    /**
     * The OnSubmitScore object is handed to the client together with the score. The next overload
     * differs only by a scoreTag argument placed between score and callback.
     */
    public static void asyncSubmitScore(Activity activity, String leaderboardId, int score, LeaderboardsCallback.OnSubmitScore onSubmitScore) {
        UdpGames.getLeaderboardsClient().asyncSubmitScore(activity, leaderboardId, score, onSubmitScore);
    }

    public static void asyncSubmitScore(Activity activity, String leaderboardId, int score, String scoreTag, LeaderboardsCallback.OnSubmitScore onSubmitScore) {
        UdpGames.getLeaderboardsClient().asyncSubmitScore(activity, leaderboardId, score, scoreTag, onSubmitScore);
    }

    public static void getAllLeaderboardsIntent(Activity activity, LeaderboardsCallback.OnGetLeaderboardIntent onGetAllLeaderboardsIntent) {
        UdpGames.getLeaderboardsClient().getAllLeaderboardsIntent(activity, onGetAllLeaderboardsIntent);
    }

    public static void getCurrentPlayerLeaderboardScore(Activity activity, String leaderboardId, int timeSpan, LeaderboardsCallback.OnGetLeaderboardScore onGetLeaderboardScore) {
        UdpGames.getLeaderboardsClient().getCurrentPlayerLeaderboardScore(activity, leaderboardId, timeSpan, onGetLeaderboardScore);
    }

    public static void getLeaderboardData(Activity activity, String leaderboardId, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboard onGetLeaderboard) {
        UdpGames.getLeaderboardsClient().getLeaderboardData(activity, leaderboardId, isRealTime, onGetLeaderboard);
    }

    public static void getLeaderboardIntent(Activity activity, String leaderboardId, int timeSpan, LeaderboardsCallback.OnGetLeaderboardIntent onGetLeaderboardIntent) {
        UdpGames.getLeaderboardsClient().getLeaderboardIntent(activity, leaderboardId, timeSpan, onGetLeaderboardIntent);
    }

    public static void getLeaderboardIntent(Activity activity, String leaderboardId, LeaderboardsCallback.OnGetLeaderboardIntent onGetLeaderboardIntent) {
        UdpGames.getLeaderboardsClient().getLeaderboardIntent(activity, leaderboardId, onGetLeaderboardIntent);
    }

    /**
     * Reads the switch status through an OnLeaderboardSwitchStatus callback.
     * setLeaderboardSwitchStatus further down passes an int status and reports back through the
     * same callback type.
     */
    public static void getLeaderboardSwitchStatus(Activity activity, LeaderboardsCallback.OnLeaderboardSwitchStatus onLeaderboardSwitchStatus) {
        UdpGames.getLeaderboardsClient().getLeaderboardSwitchStatus(activity, onLeaderboardSwitchStatus);
    }

    /**
     * Paged variant: pageToken and retrievalType are forwarded as given, with pageToken placed
     * after maxResults. The overload below replaces both with a single isRealTime flag.
     */
    public static void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, long pageToken, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores onGetLeaderboardScores) {
        UdpGames.getLeaderboardsClient().getLeaderboardTopScores(activity, leaderboardId, timeSpan, maxResults, pageToken, retrievalType, onGetLeaderboardScores);
    }

    public static void getLeaderboardTopScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboardScores onGetLeaderboardScores) {
        UdpGames.getLeaderboardsClient().getLeaderboardTopScores(activity, leaderboardId, timeSpan, maxResults, isRealTime, onGetLeaderboardScores);
    }

    public static void getLeaderboardsData(Activity activity, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboards onGetLeaderboards) {
        UdpGames.getLeaderboardsClient().getLeaderboardsData(activity, isRealTime, onGetLeaderboards);
    }

    /**
     * The page token comes before timeSpan and maxResults here, unlike the paged
     * getLeaderboardTopScores and getPlayerCenteredLeaderboardScores, so callers moving between
     * these methods must reorder their arguments.
     */
    public static void getMoreLeaderboardScores(Activity activity, String leaderboardId, long nextPageToken, int timeSpan, int maxResults, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores onGetLeaderboardScores) {
        UdpGames.getLeaderboardsClient().getMoreLeaderboardScores(activity, leaderboardId, nextPageToken, timeSpan, maxResults, retrievalType, onGetLeaderboardScores);
    }

    /**
     * Same argument layout as the paged getLeaderboardTopScores; only the client method that is
     * called differs.
     */
    public static void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, long pageToken, int retrievalType, LeaderboardsCallback.OnGetLeaderboardScores onGetLeaderboardScores) {
        UdpGames.getLeaderboardsClient().getPlayerCenteredLeaderboardScores(activity, leaderboardId, timeSpan, maxResults, pageToken, retrievalType, onGetLeaderboardScores);
    }

    public static void getPlayerCenteredLeaderboardScores(Activity activity, String leaderboardId, int timeSpan, int maxResults, boolean isRealTime, LeaderboardsCallback.OnGetLeaderboardScores onGetLeaderboardScores) {
        UdpGames.getLeaderboardsClient().getPlayerCenteredLeaderboardScores(activity, leaderboardId, timeSpan, maxResults, isRealTime, onGetLeaderboardScores);
    }

    public static void setLeaderboardSwitchStatus(Activity activity, int status, LeaderboardsCallback.OnLeaderboardSwitchStatus onLeaderboardSwitchStatus) {
        UdpGames.getLeaderboardsClient().setLeaderboardSwitchStatus(activity, status, onLeaderboardSwitchStatus);
    }

    /**
     * Unlike asyncSubmitScore, no callback is accepted, so nothing about the submission comes back
     * to the caller from this class.
     */
    public static void submitScore(Activity activity, String leaderboardId, int score) {
        UdpGames.getLeaderboardsClient().submitScore(activity, leaderboardId, score);
    }

    public static void submitScore(Activity activity, String leaderboardId, int score, String scoreTag) {
        UdpGames.getLeaderboardsClient().submitScore(activity, leaderboardId, score, scoreTag);
    }
}
