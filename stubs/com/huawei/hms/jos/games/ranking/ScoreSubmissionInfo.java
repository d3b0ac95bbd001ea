// Stand-in for HMS games' score submission info (HMS cannot run here): after a submission, the
// player's best in each time dimension and whether the submitted score became it.
package com.huawei.hms.jos.games.ranking;

import java.util.Map;

/**
 * A submission's results per time dimension, from a map given at construction; a dimension missing
 * from it gives null, and getDisplayScore is only the raw score in decimal.
 */
public class ScoreSubmissionInfo {
    private final String rankingId;
    private final String playerId;
    private final Map<Integer, Result> results;

    public ScoreSubmissionInfo(String rankingId, String playerId, Map<Integer, Result> results) {
        this.rankingId = rankingId;
        this.playerId = playerId;
        this.results = results;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Result getSubmissionScoreResult(int timeDimension) {
        return results.get(timeDimension);
    }

    public static final class Result {
        private final long playerRawScore;
        private final String scoreTips;
        private final boolean best;

        public Result(long playerRawScore, String scoreTips, boolean best) {
            this.playerRawScore = playerRawScore;
            this.scoreTips = scoreTips;
            this.best = best;
        }

        public long getPlayerRawScore() {
            return playerRawScore;
        }

        public String getDisplayScore() {
            return String.valueOf(playerRawScore);
        }

        public String getScoreTips() {
            return scoreTips;
        }

        public boolean isBest() {
            return best;
        }
    }
}
