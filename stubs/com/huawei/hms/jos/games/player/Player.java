// Stand-in for HMS games' player (HMS cannot run here): the profile that the games service keeps
// for the signed-in account, under its getters' names.
package com.huawei.hms.jos.games.player;

import android.net.Uri;
import android.os.Bundle;

public class Player {
    private final Bundle profile;

    public Player(Bundle profile) {
        this.profile = profile;
    }

    public String getPlayerId() {
        return profile.getString("playerId");
    }

    public String getDisplayName() {
        return profile.getString("displayName");
    }

    public String getPlayerSign() {
        return profile.getString("playerSign");
    }

    public String getSignTs() {
        return profile.getString("signTs");
    }

    public int getLevel() {
        return profile.getInt("level");
    }

    public boolean hasHiResImage() {
        return profile.getString("hiResImageUri") != null;
    }

    public Uri getHiResImageUri() {
        return uri("hiResImageUri");
    }

    public Uri getIconImageUri() {
        return uri("iconImageUri");
    }

    private Uri uri(String key) {
        String uri = profile.getString(key);
        return uri == null ? null : Uri.parse(uri);
    }

    public String getOpenId() {
        return profile.getString("openId");
    }

    public String getUnionId() {
        return profile.getString("unionId");
    }

    public String getAccessToken() {
        return profile.getString("accessToken");
    }

    public String getOpenIdSign() {
        return profile.getString("openIdSign");
    }
}
