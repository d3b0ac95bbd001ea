/*
 * A lazily created singleton that holds no state. adapt copies the AuthAccount's fields into a
 * UdpSignInAccount.Builder one by one. The authorized scopes are first converted through
 * ScopeAdapter into a Set, and the built account is returned; a null AuthAccount gives null.
 */
package com.zenbevio.udp.huawei.extension.games;

import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.zenbevio.udp.extension.sdk.games.entity.UdpScope;
import com.zenbevio.udp.extension.sdk.games.entity.UdpSignInAccount;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns HMS's signed-in AuthAccount into a UdpSignInAccount.
 */
public class SignInAccountAdapter {
    private static SignInAccountAdapter adapter;

    private SignInAccountAdapter() {
    }

    public static SignInAccountAdapter getInstance() {
        if (adapter == null) {
            adapter = new SignInAccountAdapter();
        }
        return adapter;
    }

    public UdpSignInAccount adapt(AuthAccount source) {
        if (source == null) {
            return null;
        }
        // A HashSet, so the order of HMS's scopes is not kept, and scopes that UdpScope's equality
        // counts as equal appear once.
        Set<UdpScope> scopes = new HashSet<>();
        for (Scope scope : source.getAuthorizedScopes()) {
            scopes.add(ScopeAdapter.getInstance().adapt(scope));
        }
        // Some names differ between the two types: the avatar URI becomes photoUriString, the
        // authorization code becomes serverAuthCode, and getAccount's value goes to setAccount.
        // Check each pairing when adding a field.
        return new UdpSignInAccount.Builder()
                .setAccessToken(source.getAccessToken())
                .setAccount(source.getAccount())
                .setAgeRange(source.getAgeRange())
                .setCountryCode(source.getCountryCode())
                .setDisplayName(source.getDisplayName())
                .setEmail(source.getEmail())
                .setExpirationTimeSecs(source.getExpirationTimeSecs())
                .setFamilyName(source.getFamilyName())
                .setGender(source.getGender())
                .setGivenName(source.getGivenName())
                .setGrantedScopes(scopes)
                .setIdToken(source.getIdToken())
                .setOpenId(source.getOpenId())
                .setPhotoUriString(source.getAvatarUriString())
                .setServerAuthCode(source.getAuthorizationCode())
                .setServiceCountryCode(source.getServiceCountryCode())
                .setStatus(source.getStatus())
                .setUid(source.getUid())
                .setUnionId(source.getUnionId())
                .build();
    }
}
