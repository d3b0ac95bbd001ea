// Stand-in for Google sign-in's options (Google sign-in cannot run here): which account and
// tokens the sign-in screen is asked for.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the games flag and the two client ids, without the scopes, such as basic profile,
 * that the library's options also carry.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, null);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, null, null);

    final boolean games;
    final String idTokenClientId;
    final String serverAuthCodeClientId;

    GoogleSignInOptions(boolean games, String idTokenClientId, String serverAuthCodeClientId) {
        this.games = games;
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    public static final class Builder {
        private final boolean games;
        private String idTokenClientId;
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            serverAuthCodeClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, idTokenClientId, serverAuthCodeClientId);
        }
    }
}
