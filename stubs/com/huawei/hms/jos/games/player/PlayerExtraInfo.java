// Stand-in for HMS games' player extra info (HMS cannot run here): the signed-in player's
// real-name state and today's online minutes, as the game service reports them.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;
    private final String openId;
    private final boolean realName;
    private final boolean adult;
    private final int playerDuration;

    public PlayerExtraInfo(String playerId, String openId, boolean realName, boolean adult, int playerDuration) {
        this.playerId = playerId;
        this.openId = openId;
        this.realName = realName;
        this.adult = adult;
        this.playerDuration = playerDuration;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean getIsRealName() {
        return realName;
    }

    public boolean getIsAdult() {
        return adult;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}
