// Stand-in for HMS games' player info that the game saves (HMS cannot run here): the player's
// rank in the game.
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String rank;
    public String playerId;
}
