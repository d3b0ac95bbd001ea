// Stand-in for HMS games' EventsClient (HMS cannot run here); its calls join with the parts that use them.
package com.huawei.hms.jos.games;

public class EventsClient {
}
