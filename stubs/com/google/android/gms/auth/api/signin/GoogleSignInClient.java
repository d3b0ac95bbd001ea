// Stand-in for Google sign-in's client (Google sign-in cannot run here): its intent opens the
// account picker, asking for the options' tokens; the picker answers through onActivityResult
// (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("games", options.games)
                .putExtra("idTokenClientId", options.idTokenClientId)
                .putExtra("serverAuthCodeClientId", options.serverAuthCodeClientId);
    }
}
