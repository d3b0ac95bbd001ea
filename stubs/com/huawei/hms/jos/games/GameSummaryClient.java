// Stand-in for HMS games' GameSummaryClient (HMS cannot run here): the game that GameService
// holds; the local summary is the one last fetched from the server.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.gamesummary.GameSummary;

public class GameSummaryClient {

    public Task<GameSummary> getGameSummaryFromServer() {
        return GameService.task(GameService::gameFromServer);
    }

    public Task<GameSummary> getLocalGameSummary() {
        return GameService.task(GameService::localGame);
    }
}
