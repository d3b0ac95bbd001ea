/*
 * Holds the process-wide Huawei sign-in state: the builder for auth parameters, the built
 * AccountAuthParams, and the AuthAccount from the last successful sign-in. Callers reach it
 * through getInstance, which creates the single instance on first use. The builder is made once in
 * the constructor and kept, while the built params can be replaced by setAccountAuthParams or
 * openSnapshots and dropped by clearAuthParams, after which the next sign-in call builds them
 * afresh.
 */
package com.zenbevio.udp.huawei.extension.games;

import com.huawei.hms.jos.games.GameScopes;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.zenbevio.udp.extension.sdk.games.StoreSignInAccount;

import java.util.ArrayList;
import java.util.List;

public class HuaweiSignInAccount implements StoreSignInAccount<AuthAccount> {
    private static HuaweiSignInAccount INSTANCE = null;

    private AccountAuthParams accountAuthParams;

    private AuthAccount authAccount;

    private AccountAuthParamsHelper authParamsHelper;

    private HuaweiSignInAccount() {
        this.authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
    }

    public static HuaweiSignInAccount getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HuaweiSignInAccount();
        }
        return INSTANCE;
    }

    public void clearAuthParams() {
        if (accountAuthParams != null) {
            accountAuthParams = null;
        }
    }

    public AccountAuthParams getAccountAuthParams() {
        return accountAuthParams;
    }

    /**
     * 获取帐号授权参数构建器
     *
     * @return 帐号授权参数构建器,User-defined authorization parameter constructor
     */
    public AccountAuthParamsHelper getAuthParamsHelper() {
        return authParamsHelper;
    }

    @Override
    public AuthAccount getStoreSignInAccount() {
        return authAccount;
    }

    public void openSnapshots() {
        List<Scope> scopes = new ArrayList<>();
        scopes.add(GameScopes.DRIVE_APP_DATA);
        // A fresh builder is used, so the result holds only the default game parameters plus the
        // drive app-data scope, and options set on the shared builder are left out until
        // createParams runs again.
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        this.accountAuthParams = authParamsHelper.setScopeList(scopes).createParams();
    }

    public void setAccountAuthParams(AccountAuthParams accountAuthParams) {
        this.accountAuthParams = accountAuthParams;
    }

    @Override
    public void updateStoreSignInAccount(AuthAccount signInAccount) {
        this.authAccount = signInAccount;
    }
}
