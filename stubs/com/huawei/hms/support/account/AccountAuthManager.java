// Stand-in for HMS's sign-in service (HMS cannot run here). It keeps the account that signed in
// on the sign-in screen (SignInScreen); the sign-in intent carries the scopes that the params ask for, and
// the screen's result intent parses into the account or an ApiException with its status code.
// Silent sign-in, sign-out and authorization cancel need the signed-in account, else they fail
// with SIGN_IN_REQUIRED; sign-out and cancel forget it.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final int SIGN_IN_REQUIRED = 2002;
    /** The status code of a result intent that holds no account and no status. */
    public static final int INTERNAL_ERROR = 8;
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_STATUS = "status";

    static AuthAccount signedIn;

    private AccountAuthManager() {
    }

    /** The signed-in account, or null; the games clients answer for it. */
    public static AuthAccount getAuthResult() {
        return signedIn;
    }

    public static AccountAuthService getService(Activity activity, final AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Intent getSignInIntent() {
                return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_SCOPES, params.getRequestScopeUris());
            }

            @Override
            public Task<AuthAccount> silentSignIn() {
                return signedIn != null ? Tasks.fromResult(signedIn) : AccountAuthManager.<AuthAccount>signInRequired();
            }

            @Override
            public Task<Void> signOut() {
                return forget();
            }

            @Override
            public Task<Void> cancelAuthorization() {
                return forget();
            }
        };
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        Bundle account = data.getBundleExtra(EXTRA_ACCOUNT);
        if (account == null) {
            int status = data.getIntExtra(EXTRA_STATUS, INTERNAL_ERROR);
            return Tasks.fromException(new ApiException(status, "sign-in failed"));
        }
        return Tasks.fromResult(new AuthAccount(account));
    }

    private static Task<Void> forget() {
        if (signedIn == null) {
            return signInRequired();
        }
        signedIn = null;
        return Tasks.fromResult(null);
    }

    private static <T> Task<T> signInRequired() {
        return Tasks.fromException(new ApiException(SIGN_IN_REQUIRED, "no account has signed in"));
    }
}
