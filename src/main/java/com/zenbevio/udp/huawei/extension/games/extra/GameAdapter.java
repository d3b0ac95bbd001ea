/*
 * adapt copies nine HMS game-summary fields onto a GameEntity builder under the SDK's names.
 * getJSONStr writes those nine fields back under HMS's names, so the JSON keys and the entity's
 * getters differ. Both methods return null for null input. One instance is created lazily by
 * getInstance and shared.
 */
package com.zenbevio.udp.huawei.extension.games.extra;

import android.net.Uri;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.zenbevio.udp.extension.sdk.EntityAdapter;
import com.zenbevio.udp.extension.sdk.games.entity.GameEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts HMS's game summary into the SDK's game entity, and the entity into the JSON form that
 * HMS's archive summary carries (keys named after the game summary's getters).
 */
public class GameAdapter implements EntityAdapter<GameSummary, GameEntity> {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GameAdapter adapter;

    private GameAdapter() {
    }

    public static GameAdapter getInstance() {
        if (adapter == null) {
            adapter = new GameAdapter();
        }
        return adapter;
    }

    @Override
    public GameEntity adapt(GameSummary source) {
        if (source == null) {
            return null;
        }
        // Renames as it copies: achievementCount becomes achievementTotalCount, appId becomes
        // applicationId, descInfo becomes description, gameName becomes displayName, gameHdImgUri
        // and gameIconUri become the hi-res and icon image URIs, rankingCount becomes
        // leaderboardCount, and firstKind and secondKind become primary and secondary category.
        return new GameEntity.Builder()
                .setAchievementTotalCount(source.getAchievementCount())
                .setApplicationId(source.getAppId())
                .setDescription(source.getDescInfo())
                .setDisplayName(source.getGameName())
                .setHiResImageUri(source.getGameHdImgUri())
                .setIconImageUri(source.getGameIconUri())
                .setLeaderboardCount(source.getRankingCount())
                .setPrimaryCategory(source.getFirstKind())
                .setSecondaryCategory(source.getSecondKind())
                .build();
    }

    /**
     * Null for a null game; null fields leave their keys out.
     */
    public String getJSONStr(GameEntity source) throws JSONException {
        if (source == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        // Keys use HMS's names. Example: an entity whose display name is "Quest" gives
        // "gameName":"Quest", not "displayName".
        object.put("achievementCount", source.getAchievementTotalCount());
        object.put("appId", source.getApplicationId());
        object.put("descInfo", source.getDescription());
        object.put("gameName", source.getDisplayName());
        // URIs are written as their toString text through text.
        object.put("gameHdImgUri", text(source.getHiResImageUri()));
        object.put("gameIconUri", text(source.getIconImageUri()));
        object.put("rankingCount", source.getLeaderboardCount());
        object.put("firstKind", source.getPrimaryCategory());
        object.put("secondKind", source.getSecondaryCategory());
        return object.toString();
    }

    /**
     * Returns null for a null Uri, so put drops that key instead of calling toString on null.
     */
    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
