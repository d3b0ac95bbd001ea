package com.zenbevio.udp.extension.sdk.games;

/**
 * Keeps the store's own signed-in account.
 */
public interface StoreSignInAccount<T> {
    T getStoreSignInAccount();

    void updateStoreSignInAccount(T signInAccount);
}
