// Stand-in for HMS games' RankingsClient (HMS cannot run here); its calls join with the parts that use them.
package com.huawei.hms.jos.games;

public class RankingsClient {
}
