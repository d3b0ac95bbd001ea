// Stand-in for HMS's sign-in service (HMS cannot run here); AccountAuthManager.getService gives it.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public interface AccountAuthService {
    Intent getSignInIntent();

    Task<AuthAccount> silentSignIn();

    Task<Void> signOut();

    Task<Void> cancelAuthorization();
}
