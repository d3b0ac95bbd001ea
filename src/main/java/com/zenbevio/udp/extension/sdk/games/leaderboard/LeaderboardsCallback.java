/*
 * Each of the seven nested interfaces pairs a success method, which carries one UdpLeaderboards
 * answer, with onFailure(Exception, Result). OnGetLeaderboardScores serves the top, player-centred
 * and more-scores pages alike, OnGetLeaderboardIntent both the all-boards intent and the
 * single-board intent, and OnLeaderboardSwitchStatus both the get and the set of the switch
 * status.
 */
package com.zenbevio.udp.extension.sdk.games.leaderboard;

import android.content.Intent;

import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoreEntity;
import com.zenbevio.udp.extension.sdk.games.entity.LeaderboardScoresEntity;
import com.zenbevio.udp.extension.sdk.games.entity.ScoreSubmissionEntity;

import java.util.List;

/**
 * The answers of the leaderboard calls; each failure comes with the store's Result.
 */
public interface LeaderboardsCallback {
    interface OnSubmitScore {
        /**
         * Only the asyncSubmitScore overloads report through this; submitScore gives no answer.
         */
        void onSuccess(ScoreSubmissionEntity scoreSubmission);

        void onFailure(Exception e, Result result);
    }

    interface OnGetLeaderboardIntent {
        void onSuccess(Intent intent);

        void onFailure(Exception e, Result result);
    }

    interface OnGetLeaderboardScore {
        void onSuccess(LeaderboardScoreEntity leaderboardScore);

        void onFailure(Exception e, Result result);
    }

    interface OnGetLeaderboard {
        void onSuccess(LeaderboardEntity leaderboard);

        void onFailure(Exception e, Result result);
    }

    interface OnGetLeaderboards {
        void onSuccess(List<LeaderboardEntity> leaderboards);

        void onFailure(Exception e, Result result);
    }

    interface OnGetLeaderboardScores {
        void onSuccess(LeaderboardScoresEntity leaderboardScores);

        void onFailure(Exception e, Result result);
    }

    interface OnLeaderboardSwitchStatus {
        /**
         * A boxed Integer, so null can reach this method; check it before unboxing.
         */
        void onSuccess(Integer status);

        void onFailure(Exception e, Result result);
    }
}
