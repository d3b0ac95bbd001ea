/*
 * Records the outcome of submitting a score: the leaderboard and player IDs, plus one Result for
 * each time span, kept in a map keyed by the time span value. A Result cannot be changed once
 * constructed, while the outer entity is filled through setters.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import java.util.HashMap;

public class ScoreSubmissionEntity {
    public static final class Result {
        /**
         * Whether this is the best score.
         */
        public final boolean isBest;
        /**
         * The score's formatted value.
         */
        public final String formattedScore;
        /**
         * The scoreTag string for this score.
         */
        public final String scoreTag;
        /**
         * The player's raw score.
         */
        public final long rawScore;

        public Result(long rawScore, String formattedScore, String scoreTag, boolean isBest) {
            this.rawScore = rawScore;
            this.formattedScore = formattedScore;
            this.scoreTag = scoreTag;
            this.isBest = isBest;
        }
    }

    private String leaderboardId;
    private String playerId;
    private HashMap<Integer, Result> scoreResults;

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * The int is boxed to an Integer key. Null is returned when no map was set or when the map has
     * no entry for that time span.
     */
    public final Result getScoreResult(int timeSpan) {
        if (scoreResults == null)
            return null;
        else
            return scoreResults.get(timeSpan);
    }

    public void setLeaderboardId(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Keeps the caller's map itself, so later changes made to that map show through
     * getScoreResult.
     */
    public void setScoreResults(HashMap<Integer, Result> scoreResults) {
        this.scoreResults = scoreResults;
    }
}
