/*
 * Converts between the HMS game Archive and the SDK's SnapshotEntity in both directions. The
 * summary part goes through ArchiveSummaryAdapter, and the content is handled here. adapt reads
 * the archive's details and summary into a new entity. reverseAdapt builds the summary first,
 * wraps the content in fresh ArchiveDetails, then creates an ArchiveImpl reflectively from the
 * two.
 */
package com.zenbevio.udp.huawei.extension.games.extra;

import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveImpl;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.zenbevio.udp.extension.sdk.EntityAdapter;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotContentEntity;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotEntity;
import com.zenbevio.udp.extension.sdk.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ArchiveAdapter implements EntityAdapter<Archive, SnapshotEntity> {

    /**
     * Shared instance, created on the first getInstance call and returned on every later one; the
     * private constructor leaves getInstance as the only way to get an adapter.
     */
    private static ArchiveAdapter adapter;

    private ArchiveAdapter() {
    }

    public static ArchiveAdapter getInstance() {
        if (adapter == null) {
            adapter = new ArchiveAdapter();
        }
        return adapter;
    }

    @Override
    public SnapshotEntity adapt(Archive source) {
        SnapshotEntity snapshotEntity = new SnapshotEntity();
        try {
            // If reading the details throws IOException, the entity is left without snapshot
            // content, but the summary below is still filled in.
            snapshotEntity.setSnapshotContent(new SnapshotContentEntity(source.getDetails().get()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        snapshotEntity.setSnapshotData(ArchiveSummaryAdapter.getInstance().adapt(source.getSummary()));
        return snapshotEntity;
    }

    /**
     * Returns null for a null source, one without content and for any reflection failure; callers
     * must handle a null Archive.
     */
    public Archive reverseAdapt(SnapshotEntity source) {
        Archive archive = null;
        if (source != null && source.getSnapshotContent() != null) {
            try {
                // ArchiveImpl has no public constructor, so it is created via reflection
                Constructor constructor = ArchiveImpl.class.getDeclaredConstructor(ArchiveSummary.class, ArchiveDetails.class);
                // setAccessible lifts the access check so newInstance can call the non-public
                // constructor; without it the call would end in IllegalAccessException.
                constructor.setAccessible(true);
                ArchiveSummary summary = ArchiveSummaryAdapter.getInstance().reverseAdapt(source.getSnapshotData());
                // A new, empty ArchiveDetails takes the entity's content through set, mirroring
                // the get that adapt uses to read it.
                ArchiveDetails details  = new ArchiveDetails.Builder().build();
                details.set(source.getSnapshotContent().getContent());
                archive = (Archive) constructor.newInstance(summary, details);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Logger.logError("Archive reverseAdapt: NoSuchMethodException");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger.logError("Archive reverseAdapt: IllegalAccessException");
            } catch (InstantiationException e) {
                e.printStackTrace();
                Logger.logError("Archive reverseAdapt: InstantiationException");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Logger.logError("Archive reverseAdapt: InvocationTargetException");
            }
        }
        return archive;
    }
}
