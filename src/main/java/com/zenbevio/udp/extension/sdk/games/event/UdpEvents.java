package com.zenbevio.udp.extension.sdk.games.event;

/**
 * The store's event calls, reached by UdpGames through a proxy.
 */
public interface UdpEvents {
}
