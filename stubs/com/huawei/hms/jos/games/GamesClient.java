// Stand-in for HMS games' GamesClient (HMS cannot run here); its calls join with the parts that use them.
package com.huawei.hms.jos.games;

public class GamesClient {
}
