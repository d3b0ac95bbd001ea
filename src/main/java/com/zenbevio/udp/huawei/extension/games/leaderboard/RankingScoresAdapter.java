/*
 * Builds a LeaderboardScoresEntity from one RankingsClient.RankingScores page. The ranking is
 * converted by RankingAdapter and the score list by RankingScoreAdapter.
 */
package com.zenbevio.udp.huawei.extension.games.leaderboard;

import com.huawei.hms.jos.games.RankingsClient;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoresEntity;

/**
 * Converts a page of HMS's ranking scores into the SDK's leaderboard with its scores.
 */
public class RankingScoresAdapter {

    private static RankingScoresAdapter adapter;

    private RankingScoresAdapter() {
    }

    public static RankingScoresAdapter getInstance() {
        if (adapter == null) {
            adapter = new RankingScoresAdapter();
        }
        return adapter;
    }

    public LeaderboardScoresEntity adapt(RankingsClient.RankingScores source) {
        if (source == null) {
            return null;
        }
        // The nested adapters each return null for null input, so a page without a ranking or
        // without scores yields an entity holding null in that slot.
        return new LeaderboardScoresEntity(RankingAdapter.getInstance().adapt(source.getRanking()),
                RankingScoreAdapter.getInstance().listAdapt(source.getRankingScores()));
    }
}
