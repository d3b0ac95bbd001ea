// Stand-in for the Weibo SDK's single sign-on (the Weibo SDK cannot run here). authorize opens the
// Weibo app's authorize screen for result; the screen answers with an intent whose extras hold
// access_token and uid or, on failure, error; authorizeCallBack hands that to the
// listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.SSO_AUTHORIZE";
    private static final int REQUEST_CODE = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        AuthInfo info = WbSdk.getAuthInfo();
        this.listener = listener;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("appKey", info.getAppKey())
                .putExtra("redirectUri", info.getRedirectUrl()).putExtra("scope", info.getScope()), REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        WbAuthListener answered = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            answered.cancel();
        } else if (data != null && data.hasExtra("access_token")) {
            answered.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("uid")));
        } else {
            answered.onFailure(new WbConnectErrorMessage(data == null ? "no answer" : data.getStringExtra("error")));
        }
    }
}
