/*
 * Maps HMS ArchiveSummary objects to the SDK's SnapshotDataEntity and back, with the player and
 * game parts delegated to PlayerAdapter and GameAdapter. adapt copies each field through the
 * entity's builder, and listAdapt applies adapt to each element in turn. reverseAdapt goes the
 * other way: it writes the entity into a JSON object and passes that object's string to a
 * non-public ArchiveSummary constructor. ArchiveAdapter uses both directions when it converts
 * whole archives.
 */
package com.zenbevio.udp.huawei.extension.games.extra;

import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.zenbevio.udp.extension.sdk.EntityAdapter;
import com.zenbevio.udp.extension.sdk.games.entity.SnapshotDataEntity;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.event.PlayerAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveSummaryAdapter implements EntityAdapter<ArchiveSummary, SnapshotDataEntity> {

    private static ArchiveSummaryAdapter adapter;

    private ArchiveSummaryAdapter() {
    }

    /**
     * Lazily creates the single shared adapter on first use and returns that same instance
     * afterwards.
     */
    public static ArchiveSummaryAdapter getInstance() {
        if (adapter == null) {
            adapter = new ArchiveSummaryAdapter();
        }
        return adapter;
    }

    @Override
    public SnapshotDataEntity adapt(ArchiveSummary source) {
        if (source == null) {
            return null;
        }
        // Field names differ between the two types, for example id becomes snapshotId, fileName
        // becomes uniqueName, activeTime becomes playedTime, thumbnailRatio becomes
        // coverImageAspectRatio and recentUpdateTime becomes lastModifiedTimestamp.
        return new SnapshotDataEntity.Builder()
                .setSnapshotId(source.getId())
                .setUniqueName(source.getFileName())
                .setDescription(source.getDescInfo())
                .setPlayedTime(source.getActiveTime())
                .setProgressValue(source.getCurrentProgress())
                .setPlayer(PlayerAdapter.getInstance().adapt(source.getGamePlayer()))
                .setCoverImageAspectRatio(source.getThumbnailRatio())
                .setHasCoverImage(source.hasThumbnail())
                .setGame(GameAdapter.getInstance().adapt(source.getGameSummary()))
                .setLastModifiedTimestamp(source.getRecentUpdateTime())
                .build();
    }

    /**
     * Keeps the input's order and size: a null list gives null, an empty list gives an empty list,
     * and a null element gives a null entry because adapt returns null for it.
     */
    public List<SnapshotDataEntity> listAdapt(List<ArchiveSummary> source) {
        if (source == null) {
            return null;
        }
        List<SnapshotDataEntity> entities = new ArrayList<>();
        for (ArchiveSummary summary : source) {
            entities.add(adapt(summary));
        }
        return entities;
    }

    public ArchiveSummary reverseAdapt(SnapshotDataEntity source) {
        ArchiveSummary summary = null;
        if (source != null) {
            try {
                // ArchiveSummary is built from its JSON form through a non-public constructor
                Constructor constructor = ArchiveSummary.class.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
                // The keys below form the JSON text the constructor receives; some differ from the
                // entity's getters, such as archiveId for the snapshot id and hasThumbnail for
                // isHasCoverImage. A null value leaves its key out, because org.json's put removes
                // a key when given null.
                JSONObject object = new JSONObject();
                object.put("archiveId", source.getSnapshotId());
                object.put("uniqueName", source.getUniqueName());
                object.put("description", source.getDescription());
                object.put("coverImageAspectRatio", source.getCoverImageAspectRatio());
                object.put("playedTime", source.getPlayedTime());
                object.put("progressValue", source.getProgressValue());
                object.put("lastModifiedTimestamp", source.getLastModifiedTimestamp());
                object.put("hasThumbnail", source.isHasCoverImage());
                // Player and game are not copied field by field here; each is serialized by its
                // own adapter's getJSONStr and stored under a single key.
                object.put("player", PlayerAdapter.getInstance().getJSONStr(source.getPlayer()));
                object.put("game", GameAdapter.getInstance().getJSONStr(source.getGame()));
                // If any of the caught exceptions occurs, summary stays null, and that null is
                // what reverseAdapt returns.
                summary = (ArchiveSummary) constructor.newInstance(object.toString());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Logger.logError("ArchiveSummary reverseAdapt: NoSuchMethodException");
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError("ArchiveSummary reverseAdapt: JSONException");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger.logError("ArchiveSummary reverseAdapt: IllegalAccessException");
            } catch (InstantiationException e) {
                e.printStackTrace();
                Logger.logError("ArchiveSummary reverseAdapt: InstantiationException");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Logger.logError("ArchiveSummary reverseAdapt: InvocationTargetException");
            }
        }
        return summary;
    }

}
