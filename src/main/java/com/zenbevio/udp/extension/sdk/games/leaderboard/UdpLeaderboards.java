package com.zenbevio.udp.extension.sdk.games.leaderboard;

/**
 * The store's leaderboard calls, reached by UdpGames through a proxy.
 */
public interface UdpLeaderboards {
}
