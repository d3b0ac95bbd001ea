package com.zenbevio.udp.extension.sdk.games;

import android.app.Activity;

/**
 * The store's games entry points, reached by UdpGames through a proxy.
 */
public interface GamesDelegate {
    void init(Activity activity);

    void login(Activity activity, LoginCallback callback);

    void silentSignIn(Activity activity, LoginCallback callback);

    void signOut(Activity activity, LoginCallback callback);
}
