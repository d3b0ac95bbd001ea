/*
 * Pairs one LeaderboardEntity with a list of LeaderboardScoreEntity entries in a plain, mutable
 * holder that, unlike the entities it holds, is not Parcelable. The constructor and setters store
 * the given references without copying, so changes to the passed list show through
 * getLeaderboardScores.
 */
package com.zenbevio.udp.extension.sdk.games.entity;

import java.util.List;

public class LeaderboardScoresEntity {

    private LeaderboardEntity leaderboard;
    private List<LeaderboardScoreEntity> leaderboardScores;

    /**
     * Either argument may be null; no check is made.
     */
    public LeaderboardScoresEntity(LeaderboardEntity leaderboard, List<LeaderboardScoreEntity> leaderboardScores) {
        this.leaderboard = leaderboard;
        this.leaderboardScores = leaderboardScores;
    }

    public LeaderboardEntity getLeaderboard() {
        return leaderboard;
    }

    public List<LeaderboardScoreEntity> getLeaderboardScores() {
        return leaderboardScores;
    }

    public void setLeaderboard(LeaderboardEntity leaderboard) {
        this.leaderboard = leaderboard;
    }

    public void setLeaderboardScores(List<LeaderboardScoreEntity> leaderboardScores) {
        this.leaderboardScores = leaderboardScores;
    }
}
