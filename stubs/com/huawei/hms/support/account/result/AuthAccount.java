// Stand-in for HMS's signed-in account (HMS cannot run here): the fields that the sign-in screen
// gives, under their getters' names, and the scopes it granted under "authorizedScopes".
package com.huawei.hms.support.account.result;

import android.accounts.Account;
import android.os.Bundle;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each getter reads its own name's key from the bundle; a missing string gives null, and a missing
 * gender, status or expirationTimeSecs gives 0. getAccount is null without an email, and
 * getAuthorizedScopes builds a new set per call, empty without the list.
 */
public class AuthAccount {
    private final Bundle fields;

    public AuthAccount(Bundle fields) {
        this.fields = fields;
    }

    public String getAccessToken() {
        return fields.getString("accessToken");
    }

    public Account getAccount() {
        String email = getEmail();
        return email == null ? null : new Account(email, "com.huawei.hwid");
    }

    public String getAgeRange() {
        return fields.getString("ageRange");
    }

    public String getAuthorizationCode() {
        return fields.getString("authorizationCode");
    }

    public Set<Scope> getAuthorizedScopes() {
        Set<Scope> scopes = new LinkedHashSet<>();
        ArrayList<String> uris = fields.getStringArrayList("authorizedScopes");
        if (uris != null) {
            for (String uri : uris) {
                scopes.add(new Scope(uri));
            }
        }
        return scopes;
    }

    public String getAvatarUriString() {
        return fields.getString("avatarUriString");
    }

    public String getCountryCode() {
        return fields.getString("countryCode");
    }

    public String getDisplayName() {
        return fields.getString("displayName");
    }

    public String getEmail() {
        return fields.getString("email");
    }

    public long getExpirationTimeSecs() {
        return fields.getLong("expirationTimeSecs");
    }

    public String getFamilyName() {
        return fields.getString("familyName");
    }

    public int getGender() {
        return fields.getInt("gender");
    }

    public String getGivenName() {
        return fields.getString("givenName");
    }

    public String getIdToken() {
        return fields.getString("idToken");
    }

    public String getOpenId() {
        return fields.getString("openId");
    }

    public String getServiceCountryCode() {
        return fields.getString("serviceCountryCode");
    }

    public int getStatus() {
        return fields.getInt("status");
    }

    public String getUid() {
        return fields.getString("uid");
    }

    public String getUnionId() {
        return fields.getString("unionId");
    }
}
