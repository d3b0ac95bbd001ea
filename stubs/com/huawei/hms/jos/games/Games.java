// Stand-in for HMS games' client factory (HMS cannot run here).
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatisticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class Games {
    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static ArchivesClient getArchiveClient(Activity activity) {
        return new ArchivesClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }

    public static EventsClient getEventsClient(Activity activity) {
        return new EventsClient();
    }

    public static GamePlayerStatisticsClient getGamePlayerStatsClient(Activity activity) {
        return new GamePlayerStatisticsClient();
    }

    public static GameSummaryClient getGameSummaryClient(Activity activity) {
        return new GameSummaryClient();
    }

    public static GamesClient getGamesClient(Activity activity) {
        return new GamesClient();
    }

    /**
     * A players client without a HUAWEI ID account: it answers for the account signed in through
     * HMS's account sign-in.
     */
    public static PlayersClient getPlayersClient(Activity activity) {
        // With no account, getCurrentPlayer here always fails with ApiException code -1, unlike
        // HMS, which answers for the signed-in player; the other calls use GameService.
        return new PlayersClient(null);
    }

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId account) {
        return new PlayersClient(account);
    }

    public static RankingsClient getRankingsClient(Activity activity) {
        return new RankingsClient();
    }
}
