// Stand-in for HMS games' player (HMS cannot run here): the profile that the games service keeps
// for the signed-in account.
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
        return Uri.parse(profile.getString("hiResImageUri"));
    }

    public Uri getIconImageUri() {
        return Uri.parse(profile.getString("iconImageUri"));
    }
}
