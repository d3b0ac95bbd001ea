// Stand-in for HMS games' GamesClient (HMS cannot run here): HuaweiUdpGames hands it out; no call is made on it.
package com.huawei.hms.jos.games;

public class GamesClient {
}
