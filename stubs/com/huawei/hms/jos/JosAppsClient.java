// Stand-in for HMS JOS apps client (HMS cannot run here): init prepares the games service, which
// stays initialised for the rest of the process.
package com.huawei.hms.jos;

public class JosAppsClient {
    private static boolean initialised;

    public void init() {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
