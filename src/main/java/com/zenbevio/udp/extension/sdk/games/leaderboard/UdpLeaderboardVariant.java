package com.zenbevio.udp.extension.sdk.games.leaderboard;

/**
 * One time span of a leaderboard with the current player's standing in it.
 */
public interface UdpLeaderboardVariant {
    String getDisplayPlayerRank();

    String getDisplayPlayerScore();

    long getNumScores();

    long getPlayerRank();

    String getPlayerScoreTag();

    long getRawPlayerScore();

    int getTimeSpan();

    boolean hasPlayerInfo();
}
