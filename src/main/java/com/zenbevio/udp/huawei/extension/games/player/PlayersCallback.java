/*
 * Groups the callback interfaces for player calls inside an otherwise empty interface.
 * OnCachePlayerId, OnPlayerExtraInfo, OnSavePlayerInfo and OnSubmitPlayerEvent each pair a success
 * method with a failure method.
 */
package com.zenbevio.udp.huawei.extension.games.player;

import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.zenbevio.udp.extension.sdk.Result;

/**
 * The answers of HuaweiPlayers' calls; each failure comes with the store's Result.
 */
public interface PlayersCallback {
    interface OnCachePlayerId {
        void onSuccess(String playerId);

        void onFailure(Exception e, Result result);
    }

    /**
     * Unlike the other callbacks, this one has no failure method. It reports the real-name check
     * result and the trial timing out.
     */
    interface OnGameTrialProcess {
        void onCheckRealNameResult(boolean hasRealName);

        void onTrialTimeout();
    }

    interface OnPlayerExtraInfo {
        void onSuccess(PlayerExtraInfo playerExtraInfo);

        void onFailure(Exception e, Result result);
    }

    interface OnSavePlayerInfo {
        void onSuccess();

        void onFailure(Exception e, Result result);
    }

    interface OnSubmitPlayerEvent {
        void onSuccess(String dataSig);

        void onFailure(Exception e, Result result);
    }
}
