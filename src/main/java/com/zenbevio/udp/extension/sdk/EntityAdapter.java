package com.zenbevio.udp.extension.sdk;

/**
 * Turns a store's type into the SDK's entity.
 */
public interface EntityAdapter<S, T> {
    T adapt(S source);
}
