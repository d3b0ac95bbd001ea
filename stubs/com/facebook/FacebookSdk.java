// Stand-in for the Facebook SDK's entry point (a sign-in and ad service, not rebuilt here): it
// keeps the application id it is given.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    /** The stand-in has nothing to set up: the application id is all it needs. */
    public static void sdkInitialize(Context context) {
    }
}
