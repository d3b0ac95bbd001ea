// Stand-in for the archive part of HMS games' server (HMS cannot run here): each signed-in
// player's archives (summary, details, cover image) in the order they were added. A write of an
// archive older than the one kept is a conflict: the service keeps it beside the kept one until a
// load resolves it (STRATEGY_SELF hands both back to the game) or a write by id replaces both.
// Details and cover images past the limits fail with TOO_LARGE, an unknown id with UNKNOWN_ID.
package com.huawei.hms.jos.games.archive;

import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GameService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ArchiveService {
    public static final int LIMIT_DETAILS_SIZE = 3 * 1024 * 1024;
    public static final int LIMIT_THUMBNAIL_SIZE = 512 * 1024;
    public static final int TOO_LARGE = 413;
    /** How a load resolves a conflict: hand both to the game, keep the longer played, keep the further. */
    public static final int STRATEGY_SELF = 0, STRATEGY_ACTIVE_TIME = 1, STRATEGY_TOTAL_PROGRESS = 2;
    public static final String ACTION_SHOW_ARCHIVES = "com.huawei.hms.jos.games.SHOW_ARCHIVES";

    /**
     * Archives live only in this process's memory, one map per signed-in player, so they are lost
     * when the process ends, unlike HMS, which keeps a player's archives on Huawei's server.
     */
    private static final Map<String, Map<String, Stored>> archives = new HashMap<>();
    private static long lastUpdate;

    private ArchiveService() {
    }

    private static final class Stored {
        final String id = UUID.randomUUID().toString();
        String description;
        long activeTime;
        long progress;
        long updated;
        byte[] content;
        Bitmap thumbnail;
        Archive conflict;
    }

    public static void reset() {
        archives.clear();
    }

    private static Map<String, Stored> mine() throws ApiException {
        String player = GameService.player();
        Map<String, Stored> mine = archives.get(player);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            archives.put(player, mine);
        }
        return mine;
    }

    private static Stored find(String archiveId) throws ApiException {
        Stored stored = archiveId == null ? null : mine().get(archiveId);
        if (stored == null) {
            throw new ApiException(GameService.UNKNOWN_ID, "unknown archive " + archiveId);
        }
        return stored;
    }

    private static byte[] content(ArchiveDetails details) throws ApiException {
        try {
            byte[] content = details.get();
            if (content.length > LIMIT_DETAILS_SIZE) {
                throw new ApiException(TOO_LARGE, "archive details past " + LIMIT_DETAILS_SIZE + " bytes");
            }
            return content;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Writes the change and the details; each update time is later than any before it. */
    private static void write(Stored stored, String description, long activeTime, long progress, Bitmap thumbnail, byte[] content) throws ApiException {
        if (thumbnail != null && thumbnail.getByteCount() > LIMIT_THUMBNAIL_SIZE) {
            throw new ApiException(TOO_LARGE, "cover image past " + LIMIT_THUMBNAIL_SIZE + " bytes");
        }
        stored.description = description;
        stored.activeTime = activeTime;
        stored.progress = progress;
        stored.thumbnail = thumbnail != null ? thumbnail : stored.thumbnail;
        stored.content = content;
        stored.conflict = null;
        lastUpdate = stored.updated = Math.max(System.currentTimeMillis(), lastUpdate + 1);
    }

    private static void write(Stored stored, ArchiveSummaryUpdate update, ArchiveDetails details) throws ApiException {
        write(stored, update.descInfo, update.activeTime, update.currentProgress, update.thumbnail, content(details));
    }

    private static ArchiveSummary summary(Stored stored) throws ApiException {
        JSONObject fields = new JSONObject();
        try {
            fields.put("archiveId", stored.id).put("uniqueName", stored.id).put("description", stored.description)
                    .put("playedTime", stored.activeTime).put("progressValue", stored.progress)
                    .put("lastModifiedTimestamp", stored.updated).put("hasThumbnail", stored.thumbnail != null)
                    .put("coverImageAspectRatio", stored.thumbnail == null ? 0 : stored.thumbnail.getWidth() / (double) stored.thumbnail.getHeight());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new ArchiveSummary(fields, GameService.currentPlayer(true), GameService.game());
    }

    private static Archive archive(Stored stored) throws ApiException {
        ArchiveDetails details = new ArchiveDetails();
        details.set(stored.content);
        return new ArchiveImpl(summary(stored), details);
    }

    public static ArchiveSummary add(ArchiveDetails details, ArchiveSummaryUpdate update) throws ApiException {
        Stored stored = new Stored();
        write(stored, update, details);
        mine().put(stored.id, stored);
        return summary(stored);
    }

    public static List<ArchiveSummary> list() throws ApiException {
        List<ArchiveSummary> list = new ArrayList<>();
        for (Stored stored : mine().values()) {
            list.add(summary(stored));
        }
        return list;
    }

    public static OperationResult load(String archiveId, int strategy) throws ApiException {
        Stored stored = find(archiveId);
        Archive recent = stored.conflict;
        if (recent != null) {
            if (strategy == STRATEGY_SELF) {
                return new OperationResult(null, new OperationResult.Difference(recent, archive(stored)));
            }
            ArchiveSummary summary = recent.getSummary();
            boolean recentWins = strategy == STRATEGY_ACTIVE_TIME ? summary.getActiveTime() > stored.activeTime
                    : summary.getCurrentProgress() > stored.progress;
            if (recentWins) {
                write(stored, summary.getDescInfo(), summary.getActiveTime(), summary.getCurrentProgress(), null, content(recent.getDetails()));
            }
            stored.conflict = null;
        }
        return new OperationResult(archive(stored), null);
    }

    /** Writes the archive the game holds, unless the one kept was written after it (a conflict). */
    public static OperationResult update(Archive archive) throws ApiException {
        ArchiveSummary summary = archive.getSummary();
        Stored stored = find(summary.getId());
        if (summary.getRecentUpdateTime() < stored.updated) {
            stored.conflict = archive;
            return new OperationResult(null, new OperationResult.Difference(archive, archive(stored)));
        }
        write(stored, summary.getDescInfo(), summary.getActiveTime(), summary.getCurrentProgress(), null, content(archive.getDetails()));
        return new OperationResult(archive(stored), null);
    }

    public static OperationResult update(String archiveId, ArchiveSummaryUpdate update, ArchiveDetails details) throws ApiException {
        Stored stored = find(archiveId);
        write(stored, update, details);
        return new OperationResult(archive(stored), null);
    }

    public static String remove(String archiveId) throws ApiException {
        find(archiveId);
        mine().remove(archiveId);
        return archiveId;
    }

    public static Bitmap thumbnail(String archiveId) throws ApiException {
        Stored stored = find(archiveId);
        if (stored.thumbnail == null) {
            throw new ApiException(GameService.UNKNOWN_ID, "archive " + archiveId + " has no cover image");
        }
        return stored.thumbnail;
    }

    public static Intent listIntent(String title, boolean allowAddButton, boolean allowDeleteButton, int maxArchive) throws ApiException {
        GameService.player();
        return new Intent(ACTION_SHOW_ARCHIVES).putExtra("title", title).putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDeleteButton", allowDeleteButton).putExtra("maxArchive", maxArchive);
    }
}
