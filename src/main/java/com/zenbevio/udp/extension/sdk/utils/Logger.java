/*
 * Writes SDK messages to the Android log under a shared tag, prefixing each one with the current
 * store name in brackets. Debug output stays off until enableDebugLog(true) is called, while
 * error, info and warning lines are written regardless.
 */
package com.zenbevio.udp.extension.sdk.utils;

import android.util.Log;

public class Logger {

    private static String store = "UDP";
    private static String tag = "UDPExtension";
    private static boolean enabled = false;

    private Logger()
    {

    }

    public static void enableDebugLog(boolean isEnabled)
    {
        enabled = isEnabled;
    }

    public static void enableDebugLog(boolean isEnabled, String newTag)
    {
        enabled = isEnabled;
        tag = newTag;
    }

    public static void logDebug(String aMessage)
    {
        if (enabled) {
            // With store "UDP" and message "ready", the logged line reads "[UDP] ready".
            Log.d(tag, String.format("[%s] %s", store, aMessage));
        }
    }

    public static void logError(String aMessage)
    {
        Log.e(tag, String.format("[%s] %s", store, aMessage));
    }

    public static void logInfo(String aMessage)
    {
        Log.i(tag, String.format("[%s] %s", store, aMessage));
    }

    public static void logWarn(String aMessage)
    {
        Log.w(tag, String.format("[%s] %s", store, aMessage));
    }

    public static void setStore(String storeName)
    {
        store = storeName;
    }
}
