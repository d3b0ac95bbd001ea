/*
 * Static facade over the extras client for snapshots, player and game data, thumbnails, size
 * limits and a floating window. Each method fetches the client from UdpGames.getExtrasClient() on
 * every call and forwards its arguments unchanged, adding no checks, threading or state, so the
 * handling of null or invalid arguments is up to that client. Every method returns nothing:
 * results come only through a callback, and grantDriveAccess, showFloatWindow and hideFloatWindow
 * take no callback at all.
 */
package com.zenbevio.udp.extension.sdk.games.extra;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.UdpGames;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotChangeEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;

public class UdpExtrasImpl {

    /**
     * mergeSnapshot is passed straight through; its handling, like that of the content and change
     * entities, is left to the client, and the outcome arrives via OnGetSnapshotData.
     */
    public static void addSnapshot(final Activity activity,
                                   final SnapshotContentEntity snapshotContentEntity,
                                   final SnapshotChangeEntity snapshotChangeEntity,
                                   final boolean mergeSnapshot,
                                   final ExtrasCallback.OnGetSnapshotData callback) {
        UdpGames.getExtrasClient().addSnapshot(activity, snapshotContentEntity, snapshotChangeEntity, mergeSnapshot, callback);
    }

    public static void deleteSnapshot(final Activity activity,
                                      final SnapshotDataEntity snapshotDataEntity,
                                      final ExtrasCallback.OnDeleteSnapshot callback) {
        UdpGames.getExtrasClient().deleteSnapshot(activity, snapshotDataEntity, callback);
    }

    public static void getCurrentPlayer(final Activity activity, final ExtrasCallback.OnGetPlayer callback) {
        UdpGames.getExtrasClient().getCurrentPlayer(activity, callback);
    }

    public static void getGame(final Activity activity, final ExtrasCallback.OnGetGame callback) {
        UdpGames.getExtrasClient().getGame(activity, callback);
    }

    /**
     * forceReload is forwarded as given; this layer keeps no cache of its own, so any reload
     * decision is made by the client.
     */
    public static void getGamePlayerStatistics(final Activity activity, final boolean forceReload, final ExtrasCallback.OnGetPlayerStatistics callback) {
        UdpGames.getExtrasClient().getGamePlayerStatistics(activity, forceReload, callback);
    }

    /**
     * Both limit queries use the same OnLimitSize callback type, so a caller reusing one callback
     * object for both must track which request each reply answers.
     */
    public static void getLimitDetailsSize(final Activity activity, final ExtrasCallback.OnLimitSize callback) {
        UdpGames.getExtrasClient().getLimitDetailsSize(activity, callback);
    }

    public static void getLimitThumbnailSize(final Activity activity, final ExtrasCallback.OnLimitSize callback) {
        UdpGames.getExtrasClient().getLimitThumbnailSize(activity, callback);
    }

    public static void getLocalGame(final Activity activity, final ExtrasCallback.OnGetGame callback) {
        UdpGames.getExtrasClient().getLocalGame(activity, callback);
    }

    /**
     * All dialog options, including maxOfSnapshotList, are forwarded without validation, so a zero
     * or negative maximum reaches the client unchanged.
     */
    public static void getShowSnapshotListIntent(final Activity activity, final String title, final boolean allowAddOption, final boolean allowDeleteOption, final int maxOfSnapshotList, final ExtrasCallback.OnGetShowSnapshotListIntent callback) {
        UdpGames.getExtrasClient().getShowSnapshotListIntent(activity, title, allowAddOption, allowDeleteOption, maxOfSnapshotList, callback);
    }

    public static void getSnapshotDataList(final Activity activity, final boolean forceReload, final ExtrasCallback.OnGetAllSnapshotData callback) {
        UdpGames.getExtrasClient().getSnapshotDataList(activity, forceReload, callback);
    }

    public static void getThumbnail(final Activity activity, final String snapshotId, final ExtrasCallback.OnGetCoverImage callback) {
        UdpGames.getExtrasClient().getThumbnail(activity, snapshotId, callback);
    }

    /**
     * Takes no Activity and no callback, so the caller gets no direct signal of whether access was
     * granted.
     */
    public static void grantDriveAccess() {
        UdpGames.getExtrasClient().grantDriveAccess();
    }

    /**
     * Showing and hiding are separate calls, and no state is kept here, so this class cannot tell
     * whether the window is currently shown.
     */
    public static void hideFloatWindow(final Activity activity) {
        UdpGames.getExtrasClient().hideFloatWindow(activity);
    }

    public static void loadCoverImage(final Activity activity,
                                      final SnapshotDataEntity snapshotDataEntity,
                                      final ExtrasCallback.OnGetCoverImage callback) {
        UdpGames.getExtrasClient().loadCoverImage(activity, snapshotDataEntity, callback);
    }

    /**
     * The four loadSnapshotContents overloads cover each mix of snapshot identification (entity or
     * id string) and with or without an explicit conflictResolution. Each calls the client
     * overload with the same parameter list, so no default resolution value is filled in here.
     */
    public static void loadSnapshotContents(final Activity activity,
                                            final SnapshotDataEntity snapshotDataEntity,
                                            final int conflictResolution,
                                            final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().loadSnapshotContents(activity, snapshotDataEntity, conflictResolution, callback);
    }

    public static void loadSnapshotContents(final Activity activity,
                                            final SnapshotDataEntity snapshotDataEntity,
                                            final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().loadSnapshotContents(activity, snapshotDataEntity, callback);
    }

    public static void loadSnapshotContents(final Activity activity,
                                            final String snapshotId,
                                            final int conflictResolution,
                                            final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().loadSnapshotContents(activity, snapshotId, conflictResolution, callback);
    }

    public static void loadSnapshotContents(final Activity activity,
                                            final String snapshotId,
                                            final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().loadSnapshotContents(activity, snapshotId, callback);
    }

    public static void showFloatWindow(final Activity activity) {
        UdpGames.getExtrasClient().showFloatWindow(activity);
    }

    /**
     * There are two update paths: this one hands over a whole SnapshotEntity, and the next one
     * takes an id with separate change and content parts. Both report through OnGetSnapshotResult.
     */
    public static void updateSnapshot(final Activity activity,
                                      final SnapshotEntity snapshotEntity,
                                      final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().updateSnapshot(activity, snapshotEntity, callback);
    }

    /**
     * The change entity comes before the content entity here, the reverse of addSnapshot, and the
     * client receives them in this same order.
     */
    public static void updateSnapshot(final Activity activity,
                                      final String snapshotId,
                                      final SnapshotChangeEntity snapshotChangeEntity,
                                      final SnapshotContentEntity snapshotContentEntity,
                                      final ExtrasCallback.OnGetSnapshotResult callback) {
        UdpGames.getExtrasClient().updateSnapshot(activity, snapshotId, snapshotChangeEntity, snapshotContentEntity, callback);
    }

}
