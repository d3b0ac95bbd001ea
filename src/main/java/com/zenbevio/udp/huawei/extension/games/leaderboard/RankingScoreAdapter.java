/*
 * Converts an HMS RankingScore into the SDK's LeaderboardScoreEntity by copying its rank, scores,
 * tag, timestamp and time dimension. The owning player is converted by PlayerAdapter. listAdapt
 * maps lists element by element through adapt. The instance is created lazily by getInstance.
 */
package com.zenbevio.udp.huawei.extension.games.leaderboard;

import com.huawei.hms.jos.games.ranking.RankingScore;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoreEntity;
import com.zenbevio.udp.huawei.extension.games.event.PlayerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts HMS's ranking score into the SDK's leaderboard score entity.
 */
public class RankingScoreAdapter {

    /**
     * Stays null until the first getInstance call.
     */
    private static RankingScoreAdapter adapter;

    private RankingScoreAdapter() {
    }

    public static RankingScoreAdapter getInstance() {
        if (adapter == null) {
            adapter = new RankingScoreAdapter();
        }
        return adapter;
    }

    /**
     * A null score gives null, so a null owner is never looked up.
     */
    public LeaderboardScoreEntity adapt(RankingScore source) {
        if (source == null) {
            return null;
        }
        // The owner player goes through PlayerAdapter's singleton rather than being copied
        // directly, so that adapter decides how a player entity is built.
        return new LeaderboardScoreEntity.Builder()
                .setDisplayRank(source.getDisplayRank())
                .setLeaderboardDisplayScore(source.getRankingDisplayScore())
                .setTimeSpan(source.getTimeDimension())
                .setPlayerRank(source.getPlayerRank())
                .setPlayerRawScore(source.getPlayerRawScore())
                .setScoreTag(source.getScoreTips())
                .setScoreTimestamp(source.getScoreTimestamp())
                .setScoreOwnerPlayer(PlayerAdapter.getInstance().adapt(source.getScoreOwnerPlayer()))
                .build();
    }

    /**
     * A null list gives null. Otherwise each score maps in order, and null elements become null
     * entries.
     */
    public List<LeaderboardScoreEntity> listAdapt(List<RankingScore> source) {
        if (source == null) {
            return null;
        }
        List<LeaderboardScoreEntity> entities = new ArrayList<>();
        for (RankingScore score : source) {
            entities.add(adapt(score));
        }
        return entities;
    }
}
