// Stand-in for HMS's sign-in screen (HMS cannot run here): a test or example plays the user on it
// and gets the result intent that the screen returns for the sign-in intent.
package com.huawei.hms.support.account;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.result.AuthAccount;

public final class SignInScreen {
    private SignInScreen() {
    }

    /**
     * The user signs in with this profile (AuthAccount's field names): the account, with the
     * scopes that the sign-in intent asked for granted, is now HMS's signed-in account.
     */
    public static Intent signIn(Intent signInIntent, Bundle profile) {
        Bundle account = new Bundle(profile);
        account.putStringArrayList("authorizedScopes",
                signInIntent.getStringArrayListExtra(AccountAuthManager.EXTRA_SCOPES));
        AccountAuthManager.signedIn = new AuthAccount(account);
        return new Intent().putExtra(AccountAuthManager.EXTRA_ACCOUNT, account);
    }

    /** Sign-in fails with this status code. */
    public static Intent fail(int statusCode) {
        return new Intent().putExtra(AccountAuthManager.EXTRA_STATUS, statusCode);
    }
}
