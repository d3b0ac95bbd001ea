/*
 * Nineteen of the calls report through an ExtrasCallback type. grantDriveAccess, hideFloatWindow
 * and showFloatWindow take no callback, so their outcome is not reported, and grantDriveAccess is
 * the only call that needs no Activity. loadSnapshotContents and updateSnapshot come as overloads
 * keyed either by a snapshot entity or by a bare snapshot id.
 */
package com.zenbevio.udp.extension.sdk.games.extra;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.entity.SnapshotChangeEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;

/**
 * The store's extra calls (snapshots, player, game, statistics, float window), reached by UdpGames
 * through a proxy.
 */
public interface UdpExtras {
    /**
     * mergeSnapshot travels with the content and change entities; the answer comes back as a
     * SnapshotDataEntity through OnGetSnapshotData, not as a SnapshotResult.
     */
    void addSnapshot(Activity activity, SnapshotContentEntity snapshotContentEntity, SnapshotChangeEntity snapshotChangeEntity, boolean mergeSnapshot, ExtrasCallback.OnGetSnapshotData callback);

    void deleteSnapshot(Activity activity, SnapshotDataEntity snapshotDataEntity, ExtrasCallback.OnDeleteSnapshot callback);

    void getCurrentPlayer(Activity activity, ExtrasCallback.OnGetPlayer callback);

    void getGame(Activity activity, ExtrasCallback.OnGetGame callback);

    void getGamePlayerStatistics(Activity activity, boolean forceReload, ExtrasCallback.OnGetPlayerStatistics callback);

    void getLimitDetailsSize(Activity activity, ExtrasCallback.OnLimitSize callback);

    void getLimitThumbnailSize(Activity activity, ExtrasCallback.OnLimitSize callback);

    void getLocalGame(Activity activity, ExtrasCallback.OnGetGame callback);

    /**
     * The title, the add and delete flags and maxOfSnapshotList together describe one list screen;
     * the callback receives an Intent for it.
     */
    void getShowSnapshotListIntent(Activity activity, String title, boolean allowAddOption, boolean allowDeleteOption, int maxOfSnapshotList, ExtrasCallback.OnGetShowSnapshotListIntent callback);

    /**
     * forceReload is a plain flag handed on with the request, as in the other list reads of this
     * interface.
     */
    void getSnapshotDataList(Activity activity, boolean forceReload, ExtrasCallback.OnGetAllSnapshotData callback);

    void getThumbnail(Activity activity, String snapshotId, ExtrasCallback.OnGetCoverImage callback);

    void grantDriveAccess();

    void hideFloatWindow(Activity activity);

    void loadCoverImage(Activity activity, SnapshotDataEntity snapshotDataEntity, ExtrasCallback.OnGetCoverImage callback);

    /**
     * The four loadSnapshotContents overloads cover two cases: by entity or by id, each with or
     * without a conflictResolution int.
     */
    void loadSnapshotContents(Activity activity, SnapshotDataEntity snapshotDataEntity, int conflictResolution, ExtrasCallback.OnGetSnapshotResult callback);

    void loadSnapshotContents(Activity activity, SnapshotDataEntity snapshotDataEntity, ExtrasCallback.OnGetSnapshotResult callback);

    void loadSnapshotContents(Activity activity, String snapshotId, int conflictResolution, ExtrasCallback.OnGetSnapshotResult callback);

    void loadSnapshotContents(Activity activity, String snapshotId, ExtrasCallback.OnGetSnapshotResult callback);

    void showFloatWindow(Activity activity);

    /**
     * updateSnapshot takes either one SnapshotEntity or an id with separate change and content
     * entities; both forms answer through OnGetSnapshotResult.
     */
    void updateSnapshot(Activity activity, SnapshotEntity snapshotEntity, ExtrasCallback.OnGetSnapshotResult callback);

    void updateSnapshot(Activity activity, String snapshotId, SnapshotChangeEntity snapshotChangeEntity, SnapshotContentEntity snapshotContentEntity, ExtrasCallback.OnGetSnapshotResult callback);
}
