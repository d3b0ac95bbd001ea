/*
 * Forwards each call from the SDK-neutral IAuthParamsHelper interface to the one
 * AccountAuthParamsHelper held by HuaweiSignInAccount, so every option lands on a shared builder
 * whichever instance of this class is used. Scope arguments are converted from UdpScope to the
 * Huawei type by ScopeAdapter.reverseAdapt before being passed on. createParams builds
 * AccountAuthParams from whatever the builder holds and stores them in HuaweiSignInAccount, where
 * the sign-in, sign-out and revoke calls read them; options set afterwards reach the stored params
 * only when createParams runs again.
 */
package com.zenbevio.udp.huawei.extension.games;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.zenbevio.udp.extension.sdk.games.IAuthParamsHelper;
import com.zenbevio.udp.extension.sdk.games.entity.UdpScope;

import java.util.List;

public class HuaweiAuthParamsHelperImpl implements IAuthParamsHelper {

    @Override
    public void createParams() {
        // Builds from the shared builder, so options set by earlier calls on any instance are
        // included in the stored params.
        AccountAuthParams params = HuaweiSignInAccount.getInstance().getAuthParamsHelper().createParams();
        HuaweiSignInAccount.getInstance().setAccountAuthParams(params);
    }

    @Override
    public void setAccessToken() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setAccessToken();
    }

    @Override
    public void setAuthorizationCode() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setAuthorizationCode();
    }

    @Override
    public void setEmail() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setEmail();
    }

    @Override
    public void setId() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setId();
    }

    @Override
    public void setIdToken() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setIdToken();
    }

    @Override
    public void setMobileNumber() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setMobileNumber();
    }

    @Override
    public void setProfile() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setProfile();
    }

    @Override
    public void setScope(UdpScope scope) {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setScope(ScopeAdapter.getInstance().reverseAdapt(scope));
    }

    @Override
    public void setScopeList(List<UdpScope> scopeList) {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setScopeList(ScopeAdapter.getInstance().reverseAdapt(scopeList));
    }

    @Override
    public void setUid() {
        HuaweiSignInAccount.getInstance().getAuthParamsHelper().setUid();
    }
}
