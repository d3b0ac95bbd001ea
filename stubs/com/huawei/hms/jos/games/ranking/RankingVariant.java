// Stand-in for HMS games' ranking variant (HMS cannot run here): one time dimension of a ranking,
// its number of scores and the current player's best in it, if any.
package com.huawei.hms.jos.games.ranking;

public class RankingVariant {
    private final int timeDimension;
    private final long rankTotalScoreNum;
    private final RankingScore playerScore;

    public RankingVariant(int timeDimension, long rankTotalScoreNum, RankingScore playerScore) {
        this.timeDimension = timeDimension;
        this.rankTotalScoreNum = rankTotalScoreNum;
        this.playerScore = playerScore;
    }

    public int getTimeDimension() {
        return timeDimension;
    }

    public long getRankTotalScoreNum() {
        return rankTotalScoreNum;
    }

    public boolean hasPlayerInfo() {
        return playerScore != null;
    }

    public long getPlayerRank() {
        return playerScore == null ? -1 : playerScore.getPlayerRank();
    }

    public String getDisplayRanking() {
        return playerScore == null ? null : playerScore.getDisplayRank();
    }

    public long getPlayerRawScore() {
        return playerScore == null ? -1 : playerScore.getPlayerRawScore();
    }

    public String getRankingDisplayScore() {
        return playerScore == null ? null : playerScore.getRankingDisplayScore();
    }

    public String getPlayerScoreTips() {
        return playerScore == null ? null : playerScore.getScoreTips();
    }
}
