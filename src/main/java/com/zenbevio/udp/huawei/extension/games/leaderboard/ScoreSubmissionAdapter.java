/*
 * Converts an HMS ScoreSubmissionInfo into a ScoreSubmissionEntity. The ranking and player ids are
 * copied over. HMS is then asked for a submission result for each known time dimension, and every
 * non-null answer is stored in a map keyed by that dimension.
 */
package com.zenbevio.udp.huawei.extension.games.leaderboard;

import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.zenbevio.udp.extension.sdk.games.entity.ScoreSubmissionEntity;

import java.util.HashMap;

/**
 * Converts HMS's score submission info into the SDK's submission entity, one Result per time
 * dimension that HMS answers for.
 */
public class ScoreSubmissionAdapter {

    /** HMS's time dimensions: day, week, all time. */
    private static final int[] TIME_DIMENSIONS = {0, 1, 2};

    /**
     * Created lazily by getInstance and null until then.
     */
    private static ScoreSubmissionAdapter adapter;

    private ScoreSubmissionAdapter() {
    }

    public static ScoreSubmissionAdapter getInstance() {
        if (adapter == null) {
            adapter = new ScoreSubmissionAdapter();
        }
        return adapter;
    }

    /**
     * A null submission gives null. Otherwise an entity is always returned, even if no dimension
     * has a result.
     */
    public ScoreSubmissionEntity adapt(ScoreSubmissionInfo source) {
        if (source == null) {
            return null;
        }
        ScoreSubmissionEntity entity = new ScoreSubmissionEntity();
        entity.setLeaderboardId(source.getRankingId());
        entity.setPlayerId(source.getPlayerId());
        // Keyed by the HMS time-dimension integer, so callers look results up by the same values
        // HMS uses.
        HashMap<Integer, ScoreSubmissionEntity.Result> results = new HashMap<>();
        for (int timeDimension : TIME_DIMENSIONS) {
            ScoreSubmissionInfo.Result result = source.getSubmissionScoreResult(timeDimension);
            // A dimension HMS does not answer for is simply left out. For example, if only
            // dimensions 1 and 2 return results, the map holds exactly keys 1 and 2.
            if (result != null) {
                results.put(timeDimension, new ScoreSubmissionEntity.Result(result.getPlayerRawScore(),
                        result.getDisplayScore(), result.getScoreTips(), result.isBest()));
            }
        }
        // When no dimension answered, the map is set empty, not null.
        entity.setScoreResults(results);
        return entity;
    }
}
