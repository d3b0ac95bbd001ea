// Stand-in for HMS games' GamePlayerStatisticsClient (HMS cannot run here); its calls join with the parts that use them.
package com.huawei.hms.jos.games.playerstats;

public class GamePlayerStatisticsClient {
}
