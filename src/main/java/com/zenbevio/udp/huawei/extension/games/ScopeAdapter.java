/*
 * A lazily created singleton that holds no state. Each conversion builds a new object from the
 * scope URI alone, and null maps to null. The list form keeps size and order, and a null element
 * becomes a null entry rather than being dropped.
 */
package com.zenbevio.udp.huawei.extension.games;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.zenbevio.udp.extension.sdk.games.entity.UdpScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns HMS scopes into UdpScopes and back, by their URIs.
 */
public class ScopeAdapter {
    private static ScopeAdapter adapter;

    private ScopeAdapter() {
    }

    /**
     * Not synchronized: two threads racing here may each create an instance, and either one works
     * because the adapter has no fields of its own.
     */
    public static ScopeAdapter getInstance() {
        if (adapter == null) {
            adapter = new ScopeAdapter();
        }
        return adapter;
    }

    public UdpScope adapt(Scope source) {
        return source == null ? null : new UdpScope(source.getScopeUri());
    }

    public Scope reverseAdapt(UdpScope source) {
        return source == null ? null : new Scope(source.getScopeUri());
    }

    public List<Scope> reverseAdapt(List<UdpScope> source) {
        if (source == null) {
            return null;
        }
        List<Scope> scopes = new ArrayList<>();
        for (UdpScope scope : source) {
            scopes.add(reverseAdapt(scope));
        }
        return scopes;
    }
}
