/*
 * adapt copies eleven HMS player fields onto a PlayerEntity builder. getJSONStr writes the same
 * eleven fields back out under HMS's getter names, so signTimestamp appears as signTs and both
 * image URIs become strings through text. Both methods return null for null input. One instance is
 * created lazily by getInstance and shared.
 */
package com.zenbevio.udp.huawei.extension.games.event;

import android.net.Uri;

import com.huawei.hms.jos.games.player.Player;
import com.zenbevio.udp.extension.sdk.EntityAdapter;
import com.zenbevio.udp.extension.sdk.games.entity.PlayerEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts HMS's player into the SDK's player entity, and the entity into the JSON form that HMS's
 * archive summary carries (keys named after the player's getters).
 */
public class PlayerAdapter implements EntityAdapter<Player, PlayerEntity> {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static PlayerAdapter adapter;

    private PlayerAdapter() {
    }

    public static PlayerAdapter getInstance() {
        if (adapter == null) {
            adapter = new PlayerAdapter();
        }
        return adapter;
    }

    @Override
    public PlayerEntity adapt(Player source) {
        if (source == null) {
            return null;
        }
        // Every value is copied as returned; the URIs stay Uri objects here. Only the sign
        // timestamp changes its name, from getSignTs to setSignTimestamp.
        return new PlayerEntity.Builder()
                .setDisplayName(source.getDisplayName())
                .setHiResImageUri(source.getHiResImageUri())
                .setIconImageUri(source.getIconImageUri())
                .setLevel(source.getLevel())
                .setOpenId(source.getOpenId())
                .setUnionId(source.getUnionId())
                .setAccessToken(source.getAccessToken())
                .setPlayerId(source.getPlayerId())
                .setPlayerSign(source.getPlayerSign())
                .setSignTimestamp(source.getSignTs())
                .setOpenIdSign(source.getOpenIdSign())
                .build();
    }

    /**
     * Null for a null player; null fields leave their keys out.
     */
    public String getJSONStr(PlayerEntity source) throws JSONException {
        if (source == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        object.put("displayName", source.getDisplayName());
        // Each Uri is stored as its toString text, so the JSON holds plain strings rather than Uri
        // objects.
        object.put("hiResImageUri", text(source.getHiResImageUri()));
        object.put("iconImageUri", text(source.getIconImageUri()));
        object.put("level", source.getLevel());
        object.put("openId", source.getOpenId());
        object.put("unionId", source.getUnionId());
        object.put("accessToken", source.getAccessToken());
        object.put("playerId", source.getPlayerId());
        object.put("playerSign", source.getPlayerSign());
        // The key is signTs, matching HMS's getSignTs, not the entity's signTimestamp name.
        object.put("signTs", source.getSignTimestamp());
        object.put("openIdSign", source.getOpenIdSign());
        return object.toString();
    }

    private static String text(Uri uri) {
        // Mapping null first keeps toString from being called on null. The null then makes put
        // drop the key.
        return uri == null ? null : uri.toString();
    }
}
