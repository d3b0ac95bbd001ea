package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.widget.Toast;

/*
* base of the third party logins: tells the player on the UI thread
* */
public class baseThirdParty {
    public static void showToast(final String message, final Activity activity) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }
}
