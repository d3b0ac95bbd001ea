/*
 * Converts an HMS Ranking into the SDK's LeaderboardEntity. Each RankingVariant is first copied
 * field by field into a LeaderboardVariantEntity, and the ranking's id, display name and score
 * order then go onto the entity builder together with those variants. listAdapt sends each list
 * element through adapt. The only static state is the lazily created instance.
 */
package com.zenbevio.udp.huawei.extension.games.leaderboard;

import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingVariant;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardVariantEntity;
import com.zenbevio.udp.extension.sdk.games.leaderboard.UdpLeaderboardVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts HMS's ranking, with its variants, into the SDK's leaderboard entity.
 */
public class RankingAdapter {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static RankingAdapter adapter;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RankingAdapter() {
    }

    public static RankingAdapter getInstance() {
        if (adapter == null) {
            adapter = new RankingAdapter();
        }
        return adapter;
    }

    /**
     * A null ranking gives null. A ranking whose variant list is null still gives an entity, with
     * an empty variant list.
     */
    public LeaderboardEntity adapt(Ranking source) {
        if (source == null) {
            return null;
        }
        ArrayList<UdpLeaderboardVariant> variants = new ArrayList<>();
        if (source.getRankingVariants() != null) {
            for (RankingVariant variant : source.getRankingVariants()) {
                // Each variant getter maps onto one builder setter, under SDK names; for example
                // getDisplayRanking feeds setDisplayPlayerRank and getPlayerScoreTips feeds
                // setPlayerScoreTag.
                variants.add(new LeaderboardVariantEntity.Builder()
                        .setTimeSpan(variant.getTimeDimension())
                        .setNumScores(variant.getRankTotalScoreNum())
                        .hasPlayerInfo(variant.hasPlayerInfo())
                        .setPlayerRank(variant.getPlayerRank())
                        .setDisplayPlayerRank(variant.getDisplayRanking())
                        .setRawPlayerScore(variant.getPlayerRawScore())
                        .setDisplayPlayerScore(variant.getRankingDisplayScore())
                        .setPlayerScoreTag(variant.getPlayerScoreTips())
                        .build());
            }
        }
        return new LeaderboardEntity.Builder()
                .setLeaderboardId(source.getRankingId())
                .setLeaderboardDisplayName(source.getRankingDisplayName())
                .setLeaderboardScoreOrder(source.getRankingScoreOrder())
                .setLeaderboardVariants(variants)
                .build();
    }

    /**
     * A null list gives null. Otherwise the result keeps the input's size and order, and a null
     * element becomes a null entry because adapt returns null for it.
     */
    public List<LeaderboardEntity> listAdapt(List<Ranking> source) {
        if (source == null) {
            return null;
        }
        List<LeaderboardEntity> entities = new ArrayList<>();
        for (Ranking ranking : source) {
            entities.add(adapt(ranking));
        }
        return entities;
    }
}
