// Stand-in for HMS games' BuoyClient (HMS cannot run here); its calls join with the parts that use them.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
}
