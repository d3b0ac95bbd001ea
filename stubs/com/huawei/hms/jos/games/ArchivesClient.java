// Stand-in for HMS games' ArchivesClient (HMS cannot run here): each call is one completed task
// answered by archive.ArchiveService for the signed-in player. Loads without a strategy hand a
// conflict back to the game (STRATEGY_SELF).
package com.huawei.hms.jos.games;

import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveService;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;

import java.util.List;

public class ArchivesClient {

    /** isSupportCache: whether HMS may keep the archive offline first; the stand-in is never offline. */
    public Task<ArchiveSummary> addArchive(ArchiveDetails details, ArchiveSummaryUpdate update, boolean isSupportCache) {
        return GameService.task(() -> ArchiveService.add(details, update));
    }

    public Task<String> removeArchive(ArchiveSummary summary) {
        return GameService.task(() -> ArchiveService.remove(summary.getId()));
    }

    /**
     * isRealTime is ignored here and the list always comes from ArchiveService, whereas real HMS
     * may answer from its local cache when isRealTime is false.
     */
    public Task<List<ArchiveSummary>> getArchiveSummaryList(boolean isRealTime) {
        return GameService.task(ArchiveService::list);
    }

    public Task<Integer> getLimitDetailsSize() {
        return GameService.task(() -> ArchiveService.LIMIT_DETAILS_SIZE);
    }

    public Task<Integer> getLimitThumbnailSize() {
        return GameService.task(() -> ArchiveService.LIMIT_THUMBNAIL_SIZE);
    }

    public Task<Intent> getShowArchiveListIntent(String title, boolean allowAddButton, boolean allowDeleteButton, int maxArchive) {
        return GameService.task(() -> ArchiveService.listIntent(title, allowAddButton, allowDeleteButton, maxArchive));
    }

    public Task<Bitmap> getThumbnail(String archiveId) {
        return GameService.task(() -> ArchiveService.thumbnail(archiveId));
    }

    public Task<OperationResult> loadArchiveDetails(ArchiveSummary summary) {
        return loadArchiveDetails(summary.getId());
    }

    public Task<OperationResult> loadArchiveDetails(ArchiveSummary summary, int diffStrategy) {
        return loadArchiveDetails(summary.getId(), diffStrategy);
    }

    public Task<OperationResult> loadArchiveDetails(String archiveId) {
        return loadArchiveDetails(archiveId, ArchiveService.STRATEGY_SELF);
    }

    public Task<OperationResult> loadArchiveDetails(String archiveId, int diffStrategy) {
        return GameService.task(() -> ArchiveService.load(archiveId, diffStrategy));
    }

    public Task<OperationResult> updateArchive(Archive archive) {
        return GameService.task(() -> ArchiveService.update(archive));
    }

    public Task<OperationResult> updateArchive(String archiveId, ArchiveSummaryUpdate update, ArchiveDetails details) {
        return GameService.task(() -> ArchiveService.update(archiveId, update, details));
    }
}
