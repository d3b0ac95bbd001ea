// Stand-in for HMS's sign-in params (HMS cannot run here): the profile parts and the scopes that
// a sign-in asks for.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AccountAuthParams {
    /** A game's sign-in: the player's id and profile. */
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME =
            new AccountAuthParams(new LinkedHashSet<>(Arrays.asList("id", "profile")), new ArrayList<Scope>());

    final Set<String> fields;
    final List<Scope> scopes;

    AccountAuthParams(Set<String> fields, List<Scope> scopes) {
        this.fields = fields;
        this.scopes = scopes;
    }

    public ArrayList<String> getRequestFields() {
        return new ArrayList<>(fields);
    }

    public ArrayList<String> getRequestScopeUris() {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        return uris;
    }
}
