// Stand-in for HMS's sign-in params builder (HMS cannot run here): each setter adds a profile part
// or scopes to what the params ask for.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Setters add to copies of the given params' fields and scopes, and createParams copies them
 * again, so later setters change neither the source params nor params already created; setScope
 * keeps duplicates.
 */
public class AccountAuthParamsHelper {
    private final Set<String> fields;
    private final List<Scope> scopes;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        fields = new LinkedHashSet<>(params.fields);
        scopes = new ArrayList<>(params.scopes);
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(new LinkedHashSet<>(fields), new ArrayList<>(scopes));
    }

    private AccountAuthParamsHelper ask(String field) {
        fields.add(field);
        return this;
    }

    public AccountAuthParamsHelper setAccessToken() {
        return ask("accessToken");
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        return ask("authorizationCode");
    }

    public AccountAuthParamsHelper setEmail() {
        return ask("email");
    }

    public AccountAuthParamsHelper setId() {
        return ask("id");
    }

    public AccountAuthParamsHelper setIdToken() {
        return ask("idToken");
    }

    public AccountAuthParamsHelper setMobileNumber() {
        return ask("mobileNumber");
    }

    public AccountAuthParamsHelper setProfile() {
        return ask("profile");
    }

    public AccountAuthParamsHelper setUid() {
        return ask("uid");
    }

    public AccountAuthParamsHelper setScope(Scope scope) {
        scopes.add(scope);
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List<Scope> scopeList) {
        scopes.addAll(scopeList);
        return this;
    }
}
