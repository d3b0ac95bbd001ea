// Stand-in for HMS games' player info that the game saves (HMS cannot run here): the player's
// rank, role, area and guild in the game.
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String rank;
    public String role;
    public String area;
    public String sociaty;
    public String playerId;
    public String openId;
}
