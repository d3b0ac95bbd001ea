package com.zenbevio.udp.extension.sdk.games;

import com.zenbevio.udp.extension.sdk.games.entity.UdpScope;

import java.util.List;

/**
 * Collects what the next sign-in asks the store for; createParams makes the params from it.
 */
public interface IAuthParamsHelper {
    void createParams();

    void setAccessToken();

    void setAuthorizationCode();

    void setEmail();

    void setId();

    void setIdToken();

    void setMobileNumber();

    void setProfile();

    void setScope(UdpScope scope);

    void setScopeList(List<UdpScope> scopeList);

    void setUid();
}
