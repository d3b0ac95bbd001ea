// Stand-in for HMS games' RankingsClient (HMS cannot run here): each call is one completed task
// answered by GameService for the signed-in player.
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

public class RankingsClient {

    public static class RankingScores {
        private final Ranking ranking;
        private final List<RankingScore> rankingScores;

        RankingScores(Ranking ranking, List<RankingScore> rankingScores) {
            this.ranking = ranking;
            this.rankingScores = rankingScores;
        }

        public Ranking getRanking() {
            return ranking;
        }

        public List<RankingScore> getRankingScores() {
            return rankingScores;
        }
    }

    public void submitRankingScore(String rankingId, long score) {
        submitScoreWithResult(rankingId, score, null);
    }

    public void submitRankingScore(String rankingId, long score, String scoreTips) {
        submitScoreWithResult(rankingId, score, scoreTips);
    }

    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score) {
        return submitScoreWithResult(rankingId, score, null);
    }

    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score, String scoreTips) {
        return GameService.task(() -> GameService.submitScore(rankingId, score, scoreTips));
    }

    public Task<Intent> getTotalRankingsIntent() {
        return GameService.task(GameService::rankingsIntent);
    }

    public Task<Intent> getRankingIntent(String rankingId) {
        return getRankingIntent(rankingId, GameService.ALL_TIME);
    }

    public Task<Intent> getRankingIntent(String rankingId, int timeDimension) {
        return GameService.task(() -> GameService.rankingIntent(rankingId, timeDimension));
    }

    public Task<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension) {
        return GameService.task(() -> GameService.playerScore(rankingId, timeDimension));
    }

    /**
     * isRealTime is ignored in this stub, here and in the overload below: the summary always comes
     * from GameService, while in HMS false may answer from the local cache and true asks the
     * server.
     */
    public Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime) {
        return GameService.task(() -> GameService.ranking(rankingId));
    }

    public Task<List<Ranking>> getRankingSummary(boolean isRealTime) {
        return GameService.task(GameService::rankings);
    }

    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, long offsetPlayerRank, int pageDirection) {
        return GameService.task(() -> GameService.scores(rankingId, timeDimension, maxResults, offsetPlayerRank, pageDirection, false));
    }

    /**
     * isRealTime is ignored here as well; this overload goes to the paged one at offset 0 with
     * NEXT_PAGE.
     */
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, boolean isRealTime) {
        return getRankingTopScores(rankingId, timeDimension, maxResults, 0, GameService.NEXT_PAGE);
    }

    public Task<RankingScores> getMoreRankingScores(String rankingId, long offsetPlayerRank, int timeDimension, int maxResults, int pageDirection) {
        return getRankingTopScores(rankingId, timeDimension, maxResults, offsetPlayerRank, pageDirection);
    }

    public Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults, long offsetPlayerRank, int pageDirection) {
        return getRankingTopScores(rankingId, timeDimension, maxResults, offsetPlayerRank, pageDirection);
    }

    public Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults, boolean isRealTime) {
        return GameService.task(() -> GameService.scores(rankingId, timeDimension, maxResults, 0, GameService.NEXT_PAGE, true));
    }

    public Task<Integer> getRankingSwitchStatus() {
        return GameService.task(() -> GameService.switchStatus(null));
    }

    public Task<Integer> setRankingSwitchStatus(int status) {
        return GameService.task(() -> GameService.switchStatus(status));
    }
}
