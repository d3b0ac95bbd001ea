// Stand-in for HMS games' ranking (HMS cannot run here): a ranking as GameService defines it, with
// one variant a time dimension holding the current player's standing.
package com.huawei.hms.jos.games.ranking;

import java.util.List;

public class Ranking {
    public static final int ORDER_SMALLER_FIRST = 0;
    public static final int ORDER_LARGER_FIRST = 1;

    private final String rankingId;
    private final String rankingDisplayName;
    private final int rankingScoreOrder;
    private final List<RankingVariant> rankingVariants;

    public Ranking(String rankingId, String rankingDisplayName, int rankingScoreOrder, List<RankingVariant> rankingVariants) {
        this.rankingId = rankingId;
        this.rankingDisplayName = rankingDisplayName;
        this.rankingScoreOrder = rankingScoreOrder;
        this.rankingVariants = rankingVariants;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getRankingDisplayName() {
        return rankingDisplayName;
    }

    public int getRankingScoreOrder() {
        return rankingScoreOrder;
    }

    public List<RankingVariant> getRankingVariants() {
        return rankingVariants;
    }
}
