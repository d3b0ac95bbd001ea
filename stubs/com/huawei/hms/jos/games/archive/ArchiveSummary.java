// Stand-in for HMS games' archive summary (HMS cannot run here). Its fields are JSON keys: archiveId,
// uniqueName, description, coverImageAspectRatio, playedTime, progressValue, lastModifiedTimestamp,
// hasThumbnail, and player and game, each a JSON string of its getters' values. The archive
// service makes it; the app's adapter makes it from that JSON through the non-public constructor.
package com.huawei.hms.jos.games.archive;

import android.os.Bundle;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ArchiveSummary {
    private final JSONObject fields;
    private final Player player;
    private final GameSummary game;

    ArchiveSummary(JSONObject fields, Player player, GameSummary game) {
        this.fields = fields;
        this.player = player;
        this.game = game;
    }

    ArchiveSummary(String json) throws JSONException {
        this(new JSONObject(json), null, null);
    }

    private static Bundle bundle(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    public String getId() {
        return fields.optString("archiveId", null);
    }

    public String getFileName() {
        return fields.optString("uniqueName", null);
    }

    public String getDescInfo() {
        return fields.optString("description", null);
    }

    public long getActiveTime() {
        return fields.optLong("playedTime");
    }

    public long getCurrentProgress() {
        return fields.optLong("progressValue");
    }

    public long getRecentUpdateTime() {
        return fields.optLong("lastModifiedTimestamp");
    }

    public float getThumbnailRatio() {
        return (float) fields.optDouble("coverImageAspectRatio", 0);
    }

    public boolean hasThumbnail() {
        return fields.optBoolean("hasThumbnail");
    }

    public Player getGamePlayer() {
        if (player != null) {
            return player;
        }
        Bundle profile = parsed("player");
        return profile == null ? null : new Player(profile);
    }

    public GameSummary getGameSummary() {
        if (game != null) {
            return game;
        }
        Bundle summary = parsed("game");
        return summary == null ? null : new GameSummary(summary);
    }

    private Bundle parsed(String key) {
        try {
            return bundle(fields.optString(key, null));
        } catch (JSONException e) {
            return null;
        }
    }
}
