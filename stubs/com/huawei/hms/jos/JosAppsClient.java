// Stand-in for HMS JOS apps client (HMS cannot run here): init prepares the games service.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
