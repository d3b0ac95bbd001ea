// Stand-in for HMS games' GamePlayerStatisticsClient (HMS cannot run here): the signed-in player's
// statistics as GameService counts them; the stand-in's server and cache are one.
package com.huawei.hms.jos.games.playerstats;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.GameService;

public class GamePlayerStatisticsClient {

    public Task<GamePlayerStatistics> getGamePlayerStatistics(boolean isRealTime) {
        return GameService.task(GameService::statistics);
    }
}
