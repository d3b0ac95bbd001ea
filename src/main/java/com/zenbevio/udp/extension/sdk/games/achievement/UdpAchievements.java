package com.zenbevio.udp.extension.sdk.games.achievement;

/**
 * The store's achievement calls, reached by UdpGames through a proxy.
 */
public interface UdpAchievements {
}
