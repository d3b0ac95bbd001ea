// Stand-in for HMS games' players client (HMS cannot run here). Made for a HUAWEI ID account (the
// login bridge), getCurrentPlayer answers with that account's player profile; the other calls
// answer from GameService for the player signed in through HMS's account sign-in.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {
    private final AuthHuaweiId account;

    public PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null || account.getProfile().getString("playerId") == null) {
            return Tasks.fromException(new ApiException(-1, "no game player signed in"));
        }
        return Tasks.fromResult(new Player(account.getProfile()));
    }

    public Task<Player> getGamePlayer() {
        return getGamePlayer(true);
    }

    public Task<Player> getGamePlayer(boolean needProfile) {
        return GameService.task(() -> GameService.gamePlayer(needProfile));
    }

    public Task<String> getCachePlayerId() {
        return GameService.task(GameService::cachePlayerId);
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String playerId) {
        return GameService.task(() -> GameService.extraInfo(playerId));
    }

    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        return GameService.task(() -> {
            GameService.savePlayerInfo(info);
            return null;
        });
    }

    public void setGameTrialProcess(GameTrialProcess process) {
        GameService.trialProcess(process);
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        return GameService.task(() -> GameService.playerEvent(playerId, eventId, eventType));
    }
}
