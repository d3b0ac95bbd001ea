// Stand-in for HMS games' ranking score (HMS cannot run here): one player's best score in one time
// dimension, with its rank, tag and time, and the player as they were when they scored it.
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.player.Player;

public class RankingScore {
    private final int timeDimension;
    private final long playerRank;
    private final long playerRawScore;
    private final String scoreTips;
    private final long scoreTimestamp;
    private final Player scoreOwnerPlayer;

    public RankingScore(int timeDimension, long playerRank, long playerRawScore, String scoreTips, long scoreTimestamp, Player scoreOwnerPlayer) {
        this.timeDimension = timeDimension;
        this.playerRank = playerRank;
        this.playerRawScore = playerRawScore;
        this.scoreTips = scoreTips;
        this.scoreTimestamp = scoreTimestamp;
        this.scoreOwnerPlayer = scoreOwnerPlayer;
    }

    public int getTimeDimension() {
        return timeDimension;
    }

    public long getPlayerRank() {
        return playerRank;
    }

    public String getDisplayRank() {
        return String.valueOf(playerRank);
    }

    public long getPlayerRawScore() {
        return playerRawScore;
    }

    public String getRankingDisplayScore() {
        return String.valueOf(playerRawScore);
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public long getScoreTimestamp() {
        return scoreTimestamp;
    }

    public Player getScoreOwnerPlayer() {
        return scoreOwnerPlayer;
    }
}
