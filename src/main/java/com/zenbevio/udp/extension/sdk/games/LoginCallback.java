/*
 * The outcome of a sign-in, silent sign-in or sign-out; a failure carries its exception and the
 * store's Result.
 */
package com.zenbevio.udp.extension.sdk.games;

import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.UdpSignInAccount;

public interface LoginCallback {
    void onSuccess(UdpSignInAccount account);

    void onFailure(Exception e, Result result);

    void onSignOut();
}
