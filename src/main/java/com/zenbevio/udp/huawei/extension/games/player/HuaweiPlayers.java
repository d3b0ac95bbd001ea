/*
 * Wraps the Huawei Games players client for the extension's callback types. Each method gets a
 * players client for the given activity and starts one SDK call, except setGameTrialProcess, which
 * registers a listener. It then passes the outcome to a callback that may be null. Each failure
 * becomes a Result: an ApiException gives its status code and message, and any other exception
 * gives -1. The callback receives both the raw exception and that Result. The class has no fields,
 * so its methods share no state and need no call order.
 */
package com.zenbevio.udp.huawei.extension.games.player;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.extra.ExtrasCallback;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.event.PlayerAdapter;

public class HuaweiPlayers {

    /**
     * Success and failure listeners are attached to the task in two separate statements, and each
     * checks the callback itself. A null callback drops the outcome without notice, but a failure
     * is still logged.
     */
    public void getCachePlayerId(@NonNull Activity activity, PlayersCallback.OnCachePlayerId callback) {
        Task<String> task = Games.getPlayersClient(activity).getCachePlayerId();
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String playerId) {
                if (callback != null) {
                    callback.onSuccess(playerId);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                // Only an ApiException has a status code worth keeping. For example, status 123
                // gives Result(123, message) and a log line, while an IllegalStateException gives
                // Result(-1) with no message and no log line.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String msg= "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("players module, getCachePlayerId failed " + msg);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });

    }

    /**
     * Same flow as getCachePlayerId, but written as one chained call, since addOnSuccessListener
     * returns the task the failure listener is added to.
     */
    public void getGamePlayer(@NonNull Activity activity, ExtrasCallback.OnGetPlayer callback) {
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                if (callback != null) {
                    // The callback gets what PlayerAdapter's singleton makes of the SDK Player,
                    // not the Player itself. So a change to the adapter changes what both
                    // getGamePlayer overloads deliver.
                    callback.onSuccess(PlayerAdapter.getInstance().adapt(player));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    // The log text names getPlayerInfo, so a search for this method's name will
                    // not find its failures in the logs.
                    Logger.logError("Extras module, getPlayerInfo failed, status: " + apiException.getStatusCode());
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Identical to the overload above, except that needProfile goes to the SDK's getGamePlayer
     * unchanged. Any fix to one overload's error handling must be copied to the other.
     */
    public void getGamePlayer(@NonNull Activity activity, boolean needProfile, ExtrasCallback.OnGetPlayer callback) {
        Games.getPlayersClient(activity).getGamePlayer(needProfile).addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                if (callback != null) {
                    callback.onSuccess(PlayerAdapter.getInstance().adapt(player));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Logger.logError("Extras module, getPlayerInfo failed, status: " + apiException.getStatusCode());
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * playerID goes to the SDK without any check, so whether null or an empty id is accepted is
     * decided there. The PlayerExtraInfo is passed on as it arrives.
     */
    public void getPlayerExtraInfo(@NonNull Activity activity, String playerID, PlayersCallback.OnPlayerExtraInfo callback) {
        Task<PlayerExtraInfo> task = Games.getPlayersClient(activity).getPlayerExtraInfo(playerID);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (callback != null) {
                    callback.onSuccess(playerExtraInfo);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String msg= "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("players module, getPlayerExtraInfo failed " + msg);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * The task carries Void, so success has no payload and the callback's onSuccess takes no
     * arguments. Only failure carries detail, through the Result.
     */
    public void savePlayerInfo(@NonNull Activity activity, AppPlayerInfo appPlayerInfo, PlayersCallback.OnSavePlayerInfo callback) {
        Task<Void> task = Games.getPlayersClient(activity).savePlayerInfo(appPlayerInfo);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String msg= "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("players module, savePlayerInfo failed " + msg);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Unlike the other methods, this registers a GameTrialProcess listener instead of starting a
     * task. Nothing is delivered at call time: the two callbacks fire whenever the SDK reports a
     * real-name check or a trial timeout.
     */
    public void setGameTrialProcess(@NonNull Activity activity, final PlayersCallback.OnGameTrialProcess callback) {
        Games.getPlayersClient(activity).setGameTrialProcess(new GameTrialProcess() {
            @Override
            public void onCheckRealNameResult(boolean hasRealName) {
                // The callback is captured once. If it is null, both events are ignored for as
                // long as this listener stays registered.
                if (callback != null) {
                    callback.onCheckRealNameResult(hasRealName);
                }
            }

            @Override
            public void onTrialTimeout() {
                if (callback != null) {
                    callback.onTrialTimeout();
                }
            }
        });
    }

    /**
     * playerID, eventId and eventType go to submitPlayerEvent in that order; swapping the strings would not
     * be caught at compile time.
     */
    public void submitPlayerEvent(@NonNull Activity activity, String playerID, String eventId, String eventType, PlayersCallback.OnSubmitPlayerEvent callback) {
        Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerID,eventId,eventType);
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String dataSig) {
                if (callback != null) {
                    // The SDK's result string, named dataSig here, is forwarded unchanged. Its
                    // contents are not examined in this class.
                    callback.onSuccess(dataSig);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String msg= "rtnCode:" + apiException.getStatusCode();
                    // Failures of every players method log under the same "players module" prefix
                    // plus the method name and rtnCode, except the two getGamePlayer overloads,
                    // which use the "Extras module" text.
                    Logger.logError("players module, submitPlayerEvent failed " + msg);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

}
