// Stand-in for HMS games' AchievementsClient (HMS cannot run here): each call is one completed
// task answered by GameService for the signed-in player; the calls without a task drop the answer.
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.achievement.Achievement;

import java.util.List;

public class AchievementsClient {

    /**
     * forceReload is ignored here and the list always comes from GameService, whereas real HMS
     * answers from its local cache when forceReload is false.
     */
    public Task<List<Achievement>> getAchievementList(boolean forceReload) {
        return GameService.task(GameService::achievements);
    }

    public Task<Intent> getShowAchievementListIntent() {
        return GameService.task(GameService::achievementsIntent);
    }

    public void reach(String achievementId) {
        reachWithResult(achievementId);
    }

    public Task<Void> reachWithResult(String achievementId) {
        return GameService.task(() -> {
            GameService.reach(achievementId);
            return null;
        });
    }

    public void visualize(String achievementId) {
        visualizeWithResult(achievementId);
    }

    public Task<Void> visualizeWithResult(String achievementId) {
        return GameService.task(() -> {
            GameService.visualize(achievementId);
            return null;
        });
    }

    public void grow(String achievementId, int numSteps) {
        growWithResult(achievementId, numSteps);
    }

    public Task<Boolean> growWithResult(String achievementId, int numSteps) {
        return GameService.task(() -> GameService.steps(achievementId, numSteps, true));
    }

    public void makeSteps(String achievementId, int numSteps) {
        makeStepsWithResult(achievementId, numSteps);
    }

    public Task<Boolean> makeStepsWithResult(String achievementId, int numSteps) {
        return GameService.task(() -> GameService.steps(achievementId, numSteps, false));
    }
}
