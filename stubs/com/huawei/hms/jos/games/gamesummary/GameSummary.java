// Stand-in for HMS games' game summary (HMS cannot run here): the game as AppGallery Connect
// describes it, its fields under its getters' names.
package com.huawei.hms.jos.games.gamesummary;

import android.net.Uri;
import android.os.Bundle;

public class GameSummary {
    private final Bundle fields;

    public GameSummary(Bundle fields) {
        this.fields = fields;
    }

    public int getAchievementCount() {
        return fields.getInt("achievementCount");
    }

    public String getAppId() {
        return fields.getString("appId");
    }

    public String getDescInfo() {
        return fields.getString("descInfo");
    }

    public String getGameName() {
        return fields.getString("gameName");
    }

    public Uri getGameHdImgUri() {
        return uri("gameHdImgUri");
    }

    public Uri getGameIconUri() {
        return uri("gameIconUri");
    }

    public int getRankingCount() {
        return fields.getInt("rankingCount");
    }

    public String getFirstKind() {
        return fields.getString("firstKind");
    }

    public String getSecondKind() {
        return fields.getString("secondKind");
    }

    private Uri uri(String key) {
        String uri = fields.getString(key);
        return uri == null ? null : Uri.parse(uri);
    }
}
