// Stand-in for the Facebook SDK's login screen (a sign-in service, not rebuilt here): it has no
// accounts to ask about, so it signs the user in at once with a fresh token that lasts 60 days,
// or answers an error when no application id was set. Backing out answers RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginScreenActivity extends Activity {
    public static final String APPLICATION_ID = "application_id";
    public static final String PERMISSIONS = "permissions";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES = "expires";
    public static final String ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if (getIntent().getStringExtra(APPLICATION_ID) == null) {
            answer.putExtra(ERROR, "no application id");
        } else {
            answer.putExtra(ACCESS_TOKEN, UUID.randomUUID().toString())
                    .putExtra(EXPIRES, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        }
        setResult(RESULT_OK, answer);
        finish();
    }
}
