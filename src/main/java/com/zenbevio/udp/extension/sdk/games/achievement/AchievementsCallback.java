/*
 * Each of the six nested interfaces pairs a success method, whose argument is what one
 * UdpAchievements call yields, with the same onFailure(Exception, Result). In HuaweiAchievements
 * the Result holds an ApiException's status code and message, or -1 with a null message for any
 * other exception.
 */
package com.zenbevio.udp.extension.sdk.games.achievement;

import android.content.Intent;

import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.AchievementEntity;

import java.util.List;

/**
 * The answers of the achievement calls; each failure comes with the store's Result.
 */
public interface AchievementsCallback {
    interface OnUnlock {
        void onSuccess();

        void onFailure(Exception e, Result result);
    }

    interface OnIncrement {
        /** isUnlocked: the achievement has reached its total steps. */
        void onSuccess(boolean isUnlocked);

        void onFailure(Exception e, Result result);
    }

    interface OnSetSteps {
        /**
         * Same meaning as OnIncrement's flag; HuaweiAchievements passes on the Boolean that
         * makeStepsWithResult yields.
         */
        void onSuccess(boolean isUnlocked);

        void onFailure(Exception e, Result result);
    }

    interface OnReveal {
        void onSuccess();

        void onFailure(Exception e, Result result);
    }

    interface OnGetAchievementsIntent {
        void onSuccess(Intent intent);

        void onFailure(Exception e, Result result);
    }

    interface OnGetAchievementList {
        void onSuccess(List<AchievementEntity> achievements);

        void onFailure(Exception e, Result result);
    }
}
