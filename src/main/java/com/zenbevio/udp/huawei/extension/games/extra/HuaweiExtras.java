/*
 * Serves save-game snapshots, game and player-statistics lookups and the floating window for the
 * SDK. It calls HMS clients that HuaweiUdpGames hands out for the given activity on every call,
 * since the class holds no fields. Results flow back through shared adapters:
 * ArchiveSummaryAdapter for snapshot summaries, ArchiveAdapter for full snapshots, GameAdapter,
 * GamePlayerStatisticsAdapter, and Utils for thumbnails. Writes go the other way through the
 * private helpers details and summaryUpdate, which build HMS inputs from SDK entities. Every
 * snapshot load and update passes its OperationResult through snapshotResult, so conflict handling
 * lives in one place.
 */
package com.zenbevio.udp.huawei.extension.games.extra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatistics;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotChangeEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotResult;
import com.zenbevio.udp.extension.sdk.games.extra.ExtrasCallback;
import com.zenbevio.udp.extension.sdk.games.extra.UdpExtras;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.extension.sdk.utils.Utils;
import com.zenbevio.udp.huawei.extension.games.HuaweiSignInAccount;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;
import com.zenbevio.udp.huawei.extension.games.player.HuaweiPlayers;

import java.util.List;

/**
 * Bridges the UDP extras interface onto HMS's archives, players, game summary, player statistics
 * and float-window (buoy) clients, as HuaweiLeaderboards does for rankings: each call starts one
 * task and reports its outcome through the callback; a null callback drops the result, and an
 * ApiException's status code reaches the Result (-1 otherwise).
 */
public class HuaweiExtras implements UdpExtras {

    /**
     * Adds a snapshot; the callback gets its data as the service keeps it. mergeSnapshot goes to
     * HMS as its offline-cache flag.
     */
    @Override
    public void addSnapshot(Activity activity, SnapshotContentEntity snapshotContentEntity, SnapshotChangeEntity snapshotChangeEntity, boolean mergeSnapshot, final ExtrasCallback.OnGetSnapshotData callback) {
        // The content entity becomes ArchiveDetails and the change entity becomes an
        // ArchiveSummaryUpdate before the call. Both helpers read their entity without a null
        // check, so a null one throws NullPointerException here, before any task exists and
        // without reaching the callback. addArchive takes details first, the reverse of
        // updateArchive's order.
        final Task<ArchiveSummary> task = HuaweiUdpGames.getArchiveClient(activity).addArchive(details(snapshotContentEntity), summaryUpdate(snapshotChangeEntity), mergeSnapshot);
        // The archive is added whether or not a callback was given; the callback is checked only
        // when the outcome arrives.
        task.addOnSuccessListener(new OnSuccessListener<ArchiveSummary>() {
            @Override
            public void onSuccess(ArchiveSummary archiveSummary) {
                if (callback != null) {
                    // The stored summary is converted by ArchiveSummaryAdapter.adapt.
                    // deleteSnapshot and the entity-based loadSnapshotContents hand such entities
                    // back through the same adapter's reverseAdapt.
                    callback.onSuccess(ArchiveSummaryAdapter.getInstance().adapt(archiveSummary));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                // Only an ApiException is logged and keeps its status code and message. Any other
                // exception reaches the callback with Result(-1) and produces no log line.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, addSnapshot failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    // Every non-ApiException failure gets -1, so the code alone cannot tell those
                    // failures apart. The exception passed alongside it still can.
                    result = new Result(-1);
                }

                // The Result is built and the ApiException logged before the callback check, so
                // logging happens even with a null callback.
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void deleteSnapshot(Activity activity, SnapshotDataEntity snapshotDataEntity, final ExtrasCallback.OnDeleteSnapshot callback) {
        // The SDK entity is converted back into the HMS archive-summary form by
        // ArchiveSummaryAdapter.reverseAdapt before removeArchive is called.
        final Task<String> task = HuaweiUdpGames.getArchiveClient(activity).removeArchive(ArchiveSummaryAdapter.getInstance().reverseAdapt(snapshotDataEntity));
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String snapshotId) {
                if (callback != null) {
                    // The id string HMS returns is handed on unchanged.
                    callback.onSuccess(snapshotId);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, deleteSnapshot failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The signed-in player, through HuaweiPlayers.
     */
    @Override
    public void getCurrentPlayer(Activity activity, final ExtrasCallback.OnGetPlayer callback) {
        // A fresh HuaweiPlayers is made on every call and given the callback as is. Success and
        // failure reporting therefore follow that class rather than the pattern used in this one.
        new HuaweiPlayers().getGamePlayer(activity, callback);
    }

    @Override
    public void getGame(Activity activity, final ExtrasCallback.OnGetGame callback) {
        // Reads the summary from the server, while getLocalGame reads the device copy. Both pass
        // the result through GameAdapter to the same callback type, so callers receive one entity
        // shape either way.
        final Task<GameSummary> task = HuaweiUdpGames.getGameSummaryClient(activity).getGameSummaryFromServer();
        task.addOnSuccessListener(new OnSuccessListener<GameSummary>() {
            @Override
            public void onSuccess(GameSummary gameSummary) {
                if (callback != null) {
                    // A null summary reaches the callback as null, because GameAdapter.adapt
                    // returns null for null.
                    callback.onSuccess(GameAdapter.getInstance().adapt(gameSummary));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getGame failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getGamePlayerStatistics(Activity activity, boolean forceReload, final ExtrasCallback.OnGetPlayerStatistics callback) {
        // forceReload goes straight to HMS.
        final Task<GamePlayerStatistics> task = HuaweiUdpGames.getGamePlayerStatsClient(activity).getGamePlayerStatistics(forceReload);
        task.addOnSuccessListener(new OnSuccessListener<GamePlayerStatistics>() {
            @Override
            public void onSuccess(GamePlayerStatistics statistics) {
                if (callback != null) {
                    // GamePlayerStatisticsAdapter.adapt turns a null statistics object into null,
                    // so the callback can receive null.
                    callback.onSuccess(GamePlayerStatisticsAdapter.getInstance().adapt(statistics));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getGamePlayerStatistics failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getLimitDetailsSize(Activity activity, final ExtrasCallback.OnLimitSize callback) {
        // The size limit reaches the callback exactly as HMS reports it. getLimitThumbnailSize
        // below differs only in the HMS call and the log text.
        final Task<Integer> task = HuaweiUdpGames.getArchiveClient(activity).getLimitDetailsSize();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer size) {
                if (callback != null) {
                    callback.onSuccess(size);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getLimitDetailsSize failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getLimitThumbnailSize(Activity activity, final ExtrasCallback.OnLimitSize callback) {
        final Task<Integer> task = HuaweiUdpGames.getArchiveClient(activity).getLimitThumbnailSize();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer size) {
                if (callback != null) {
                    callback.onSuccess(size);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getLimitThumbnailSize failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The game summary that HMS keeps on the device.
     */
    @Override
    public void getLocalGame(Activity activity, final ExtrasCallback.OnGetGame callback) {
        final Task<GameSummary> task = HuaweiUdpGames.getGameSummaryClient(activity).getLocalGameSummary();
        task.addOnSuccessListener(new OnSuccessListener<GameSummary>() {
            @Override
            public void onSuccess(GameSummary gameSummary) {
                if (callback != null) {
                    // As with getGame, a null summary reaches the callback as null.
                    callback.onSuccess(GameAdapter.getInstance().adapt(gameSummary));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getLocalGame failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The intent is returned, not started; the caller has to launch it.
     */
    @Override
    public void getShowSnapshotListIntent(Activity activity, String title, boolean allowAddOption, boolean allowDeleteOption, int maxOfSnapshotList, final ExtrasCallback.OnGetShowSnapshotListIntent callback) {
        // Title, both option flags and the list maximum are forwarded untouched. No range check is
        // made on maxOfSnapshotList here.
        final Task<Intent> task = HuaweiUdpGames.getArchiveClient(activity).getShowArchiveListIntent(title, allowAddOption, allowDeleteOption, maxOfSnapshotList);
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                if (callback != null) {
                    callback.onSuccess(intent);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getShowSnapshotListIntent failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getSnapshotDataList(Activity activity, boolean forceReload, final ExtrasCallback.OnGetAllSnapshotData callback) {
        // The whole list is converted in one ArchiveSummaryAdapter.listAdapt call.
        final Task<List<ArchiveSummary>> task = HuaweiUdpGames.getArchiveClient(activity).getArchiveSummaryList(forceReload);
        task.addOnSuccessListener(new OnSuccessListener<List<ArchiveSummary>>() {
            @Override
            public void onSuccess(List<ArchiveSummary> archiveSummaries) {
                if (callback != null) {
                    callback.onSuccess(ArchiveSummaryAdapter.getInstance().listAdapt(archiveSummaries));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getSnapshotDataList failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The cover image reaches the callback as Base64 PNG text.
     */
    @Override
    public void getThumbnail(Activity activity, String snapshotId, final ExtrasCallback.OnGetCoverImage callback) {
        // snapshotId selects which archive's cover HMS loads. The bitmap is converted only after
        // success.
        final Task<Bitmap> task = HuaweiUdpGames.getArchiveClient(activity).getThumbnail(snapshotId);
        task.addOnSuccessListener(new OnSuccessListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(Utils.convertBitmapToString(bitmap));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, getThumbnail failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Asks for the snapshot scope at the next sign-in.
     */
    @Override
    public void grantDriveAccess() {
        HuaweiSignInAccount.getInstance().openSnapshots();
    }

    @Override
    public void hideFloatWindow(Activity activity) {
        // Calls the buoy client directly with no task or callback, so nothing reports whether the
        // window changed. showFloatWindow works the same way.
        HuaweiUdpGames.getBuoyClient(activity).hideFloatWindow();
    }

    @Override
    public void loadCoverImage(Activity activity, SnapshotDataEntity snapshotDataEntity, final ExtrasCallback.OnGetCoverImage callback) {
        // Only the snapshot id is read from the entity, so a null entity throws
        // NullPointerException before any task starts. Success, failure and logging all come from
        // getThumbnail, so a failure here logs under getThumbnail's name.
        getThumbnail(activity, snapshotDataEntity.getSnapshotId(), callback);
    }

    @Override
    public void loadSnapshotContents(Activity activity, SnapshotDataEntity snapshotDataEntity, int conflictResolution, final ExtrasCallback.OnGetSnapshotResult callback) {
        // The four loadSnapshotContents overloads cover entity or id input, with or without
        // conflictResolution. All of them end in snapshotResult and log under the same name, so
        // log lines cannot tell the overloads apart. conflictResolution is forwarded as given.
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).loadArchiveDetails(ArchiveSummaryAdapter.getInstance().reverseAdapt(snapshotDataEntity), conflictResolution);
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    // A conflict is not a task failure. It arrives here through onSuccess as a
                    // SnapshotResult holding the conflict.
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, loadSnapshotContents failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void loadSnapshotContents(Activity activity, SnapshotDataEntity snapshotDataEntity, final ExtrasCallback.OnGetSnapshotResult callback) {
        // This overload calls the one-argument loadArchiveDetails, so conflict handling is left to
        // HMS.
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).loadArchiveDetails(ArchiveSummaryAdapter.getInstance().reverseAdapt(snapshotDataEntity));
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, loadSnapshotContents failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void loadSnapshotContents(Activity activity, String snapshotId, int conflictResolution, final ExtrasCallback.OnGetSnapshotResult callback) {
        // The id form skips ArchiveSummaryAdapter, so no entity conversion happens before the
        // call.
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).loadArchiveDetails(snapshotId, conflictResolution);
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, loadSnapshotContents failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void loadSnapshotContents(Activity activity, String snapshotId, final ExtrasCallback.OnGetSnapshotResult callback) {
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).loadArchiveDetails(snapshotId);
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, loadSnapshotContents failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void showFloatWindow(Activity activity) {
        HuaweiUdpGames.getBuoyClient(activity).showFloatWindow();
    }

    /**
     * Writes the snapshot as the game holds it; if the one kept was written after it, the result is
     * a conflict.
     */
    @Override
    public void updateSnapshot(Activity activity, SnapshotEntity snapshotEntity, final ExtrasCallback.OnGetSnapshotResult callback) {
        // ArchiveAdapter.reverseAdapt turns the whole snapshot entity into the HMS archive. A
        // resulting conflict comes back through onSuccess via snapshotResult, not through
        // onFailure.
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).updateArchive(ArchiveAdapter.getInstance().reverseAdapt(snapshotEntity));
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, updateSnapshot failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void updateSnapshot(Activity activity, String snapshotId, SnapshotChangeEntity snapshotChangeEntity, SnapshotContentEntity snapshotContentEntity, final ExtrasCallback.OnGetSnapshotResult callback) {
        // updateArchive takes the summary update before the details, the reverse of addArchive.
        // snapshotId names the archive to overwrite. A null change or content entity throws in the
        // helpers before the task starts.
        final Task<OperationResult> task = HuaweiUdpGames.getArchiveClient(activity).updateArchive(snapshotId, summaryUpdate(snapshotChangeEntity), details(snapshotContentEntity));
        task.addOnSuccessListener(new OnSuccessListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                if (callback != null) {
                    callback.onSuccess(snapshotResult(operationResult));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Extras module, updateSnapshot failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    private static ArchiveDetails details(SnapshotContentEntity snapshotContentEntity) {
        // The builder is given nothing; the content goes in through set on the built
        // ArchiveDetails.
        ArchiveDetails details = new ArchiveDetails.Builder().build();
        details.set(snapshotContentEntity.getContent());
        return details;
    }

    private static ArchiveSummaryUpdate summaryUpdate(SnapshotChangeEntity snapshotChangeEntity) {
        // Maps description to descInfo, playedTimeMillis to activeTime, currentProgress unchanged,
        // coverImage to thumbnail and imageMimeType to thumbnailMimeType. Every field is passed
        // whether it is null or not.
        return new ArchiveSummaryUpdate.Builder()
                .setDescInfo(snapshotChangeEntity.getDescription())
                .setActiveTime(snapshotChangeEntity.getPlayedTimeMillis())
                .setCurrentProgress(snapshotChangeEntity.getCurrentProgress())
                .setThumbnail(snapshotChangeEntity.getCoverImage())
                .setThumbnailMimeType(snapshotChangeEntity.getImageMimeType())
                .build();
    }

    /**
     * A difference becomes a conflict between the snapshot the game wrote and the one the server
     * keeps; otherwise the result holds the snapshot.
     */
    private static SnapshotResult snapshotResult(OperationResult operationResult) {
        SnapshotResult snapshotResult = new SnapshotResult();
        // Exactly one of snapshot or snapshotConflict is set; the other keeps the value a new
        // SnapshotResult starts with. Callers therefore have to check which one is present.
        if (operationResult.isDifference()) {
            SnapshotResult.SnapshotConflict conflict = new SnapshotResult.SnapshotConflict();
            // getRecentArchive feeds the conflict snapshot and getServerArchive feeds the server
            // snapshot, both through ArchiveAdapter.adapt. Swapping these two lines would flip
            // which side the caller sees as which.
            conflict.setConflictSnapshot(ArchiveAdapter.getInstance().adapt(operationResult.getDifference().getRecentArchive()));
            conflict.setServerSnapshot(ArchiveAdapter.getInstance().adapt(operationResult.getDifference().getServerArchive()));
            snapshotResult.setSnapshotConflict(conflict);
        } else {
            // With no difference, only the archive HMS returns is adapted and set.
            snapshotResult.setSnapshot(ArchiveAdapter.getInstance().adapt(operationResult.getArchive()));
        }
        return snapshotResult;
    }
}
