// Stand-in for Google sign-in's entry (Google sign-in cannot run here). The account picker answers
// with an intent whose extras are the account (id, idToken, serverAuthCode) or, on failure,
// statusCode; the account comes back in a Play services task.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            int status = data == null ? -1 : data.getIntExtra("statusCode", -1);
            return Tasks.forException(new Exception("Google sign-in failed, status " + status));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("idToken"), data.getStringExtra("serverAuthCode")));
    }
}
