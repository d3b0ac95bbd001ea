// Stand-in for HMS games' player extra info (HMS cannot run here): the signed-in player's
// real-name state, as the game service reports it.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean realName;
    private final boolean adult;

    public PlayerExtraInfo(boolean realName, boolean adult) {
        this.realName = realName;
        this.adult = adult;
    }

    public boolean getIsRealName() {
        return realName;
    }

    public boolean getIsAdult() {
        return adult;
    }
}
