package com.zenbevio.udp.extension.sdk.games.extra;

/**
 * The store's extra calls, reached by UdpGames through a proxy.
 */
public interface UdpExtras {
}
