// Stand-in for the extension maker's shared ANE code (tracing and the licence check), which is
// not served. The licence check always refuses: no ANE is registered and no demo ANE is present.
package com.zalvolio.dependency.overrideAir;

import android.util.Log;

public class MyExtension {
    /** Tracing is on while this is set. */
    public static boolean ZALVOLIO_DEBUGGER = false;

    public static void toTrace(String aneName, String className, String msg) {
        if (ZALVOLIO_DEBUGGER) {
            Log.i(aneName, className + ": " + msg);
        }
    }

    public static boolean isAneRegistered(String aneName) {
        return false;
    }

    public static boolean hasAnyDemoAne() {
        return false;
    }
}
