/*
 * Each nested interface pairs a success method, which carries what one UdpExtras call yields, with
 * onFailure(Exception, Result). Several are shared: OnGetSnapshotResult serves every
 * loadSnapshotContents and updateSnapshot overload, OnLimitSize both size-limit queries, OnGetGame
 * both getGame and getLocalGame, and OnGetCoverImage both getThumbnail and loadCoverImage.
 */
package com.zenbevio.udp.extension.sdk.games.extra;

import android.content.Intent;

import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.GameEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerEntity;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerStatisticsEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotResult;

import java.util.List;

/**
 * The answers of the extra calls; each failure comes with the store's Result.
 */
public interface ExtrasCallback {
    interface OnDeleteSnapshot {
        /**
         * Receives a snapshot id, although deleteSnapshot is given a whole SnapshotDataEntity.
         */
        void onSuccess(String snapshotId);

        void onFailure(Exception e, Result result);
    }

    interface OnGetAllSnapshotData {
        void onSuccess(List<SnapshotDataEntity> snapshots);

        void onFailure(Exception e, Result result);
    }

    /** The cover image as Base64 PNG text. */
    interface OnGetCoverImage {
        void onSuccess(String image);

        void onFailure(Exception e, Result result);
    }

    interface OnGetGame {
        void onSuccess(GameEntity game);

        void onFailure(Exception e, Result result);
    }

    interface OnGetPlayer {
        void onSuccess(PlayerEntity player);

        void onFailure(Exception e, Result result);
    }

    interface OnGetPlayerStatistics {
        void onSuccess(PlayerStatisticsEntity statistics);

        void onFailure(Exception e, Result result);
    }

    interface OnGetShowSnapshotListIntent {
        void onSuccess(Intent intent);

        void onFailure(Exception e, Result result);
    }

    /**
     * Answers addSnapshot only, while loads and updates answer through OnGetSnapshotResult.
     */
    interface OnGetSnapshotData {
        void onSuccess(SnapshotDataEntity snapshotData);

        void onFailure(Exception e, Result result);
    }

    interface OnGetSnapshotResult {
        void onSuccess(SnapshotResult snapshotResult);

        void onFailure(Exception e, Result result);
    }

    interface OnLimitSize {
        /**
         * Both getLimitDetailsSize and getLimitThumbnailSize report a bare int here, so the
         * callback alone cannot tell which query answered; use one instance per query.
         */
        void onSuccess(int size);

        void onFailure(Exception e, Result result);
    }
}
