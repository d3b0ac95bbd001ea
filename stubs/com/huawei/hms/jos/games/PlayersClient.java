// Stand-in for HMS games' players client (HMS cannot run here): answers with the player's profile
// of the account it was made for.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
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
}
