// Stand-in for Twitter Kit's sign-in client (Twitter Kit cannot run here). authorize opens the
// Twitter authorize screen for result (request code 140); the screen answers with an intent whose
// extras hold token and secret or, on failure, error; onActivityResult hands that to the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    private static final int REQUEST_CODE = 140;

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
        authConfig = Twitter.getInstance().getAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE).putExtra("consumerKey", authConfig.getConsumerKey()),
                REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> answered = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret"));
            answered.success(new Result<>(new TwitterSession(token)));
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            answered.failure(new TwitterException(error != null ? error : "Authorization failed, request was canceled."));
        }
    }
}
