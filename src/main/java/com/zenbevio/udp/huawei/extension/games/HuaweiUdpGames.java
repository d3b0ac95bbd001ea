/*
 * Implements the GamesDelegate flow on Huawei Mobile Services: login opens the interactive sign-in
 * screen, silentSignIn tries without UI and falls back to login on an ApiException, and signOut
 * and cancelAuthorization end the session. Each account call first makes sure HuaweiSignInAccount
 * holds AccountAuthParams, building them through HuaweiAuthParamsHelperImpl when absent, then gets
 * an AccountAuthManager service bound to them. Results arrive asynchronously through Task
 * listeners and go to the caller's callback, with signed-in accounts stored in
 * HuaweiSignInAccount. The rest wraps the Games client factories and SMS reading, where the smsBR
 * field links register and unregister.
 */
package com.zenbevio.udp.huawei.extension.games;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.ArchivesClient;
import com.huawei.hms.jos.games.EventsClient;
import com.huawei.hms.jos.games.GameSummaryClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.GamesClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.playerstats.GamePlayerStatisticsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.sms.ReadSmsManager;
import com.huawei.hms.support.sms.common.ReadSmsConstant;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.GamesDelegate;
import com.zenbevio.udp.extension.sdk.games.LoginCallback;
import com.zenbevio.udp.extension.sdk.utils.ActivityResultUtils;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.callback.OnCancelAuthCallback;
import com.zenbevio.udp.huawei.extension.games.callback.OnReadSmsCallback;
import com.zenbevio.udp.huawei.extension.games.callback.OnSMSReceive;

public class HuaweiUdpGames implements GamesDelegate {

    /**
     * These static factories return the Games SDK client bound to the given activity and touch no
     * state of this class.
     */
    public static AchievementsClient getAchievementsClient(Activity activity) {
        return Games.getAchievementsClient(activity);
    }

    public static ArchivesClient getArchiveClient(Activity activity) {
        return Games.getArchiveClient(activity);
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return Games.getBuoyClient(activity);
    }

    public static EventsClient getEventsClient(Activity activity) {
        return Games.getEventsClient(activity);
    }

    public static GamePlayerStatisticsClient getGamePlayerStatsClient(Activity activity) {
        return Games.getGamePlayerStatsClient(activity);
    }

    public static GameSummaryClient getGameSummaryClient(Activity activity) {
        return Games.getGameSummaryClient(activity);
    }

    public static GamesClient getGamesClient(Activity activity) {
        return Games.getGamesClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return Games.getPlayersClient(activity);
    }

    public static RankingsClient getRankingsClient(Activity activity) {
        return Games.getRankingsClient(activity);
    }

    /**
     * Request code sent with the sign-in intent; the result callback compares against it to tell
     * the sign-in result apart from any other.
     */
    private final int SIGN_IN_INTENT = 1;

    // 接收短信的广播接收器
    private BroadcastReceiver smsBR;

    @Override
    public void init(Activity activity) {
        // 配置Games SDK游戏类
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        // Initialises the JOS apps client for this activity; the success log follows at once
        // without waiting on any result.
        appsClient.init();
        Logger.logInfo("init success");
    }

    @Override
    public void login(final Activity activity, final LoginCallback callback) {
        // Params are built only when none are stored, so params set through setAccountAuthParams
        // or openSnapshots are used as they are; after a successful signOut clears them, they are
        // rebuilt here from the shared builder.
        if (HuaweiSignInAccount.getInstance().getAccountAuthParams() == null) {
            new HuaweiAuthParamsHelperImpl().createParams();
        }
        AccountAuthService service = AccountAuthManager.getService(activity, HuaweiSignInAccount.getInstance().getAccountAuthParams());
        // The sign-in screen returns through ActivityResultUtils rather than the activity's own
        // onActivityResult, and the callback below handles the outcome.
        ActivityResultUtils.with(activity).startActivityForResult(service.getSignInIntent(), SIGN_IN_INTENT, new ActivityResultUtils.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any other request code is reported as failure code -1 without parsing the
                // returned intent.
                if (SIGN_IN_INTENT == requestCode) {
                    handleSignInResult(activity, data, callback);
                } else {
                    Logger.logError("login failed, unknown requestCode in onActivityResult");
                    if (callback != null) {
                        callback.onFailure(null, new Result(-1, "unknown requestCode in onActivityResult"));
                    }
                }
            }
        });
    }

    @Override
    public void signOut(final Activity activity, final LoginCallback callback) {
        // Same lazy build as in login, so sign-out still gets a service when no params were stored
        // beforehand.
        if (HuaweiSignInAccount.getInstance().getAccountAuthParams() == null) {
            new HuaweiAuthParamsHelperImpl().createParams();
        }
        AccountAuthService service = AccountAuthManager.getService(activity, HuaweiSignInAccount.getInstance().getAccountAuthParams());
        // The method returns at once; the outcome arrives later through the listeners attached
        // below.
        Task<Void> task = service.signOut();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.logInfo("login, signOut success.");
                // Params are cleared with or without a callback, so the next sign-in makes new ones.
                HuaweiSignInAccount.getInstance().clearAuthParams();
                if (callback != null) {
                    callback.onSignOut();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;
                // An ApiException carries the HMS status code, which becomes the Result code
                // together with the exception message; any other exception maps to code -1, so a
                // status of N yields Result(N, message).
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    Logger.logError("signOut failed, status: " + apiException.getStatusCode());
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }
                // Params stay stored on failure, because they are cleared only in the success
                // listener.
                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void silentSignIn(final Activity activity, final LoginCallback callback) {
        if (HuaweiSignInAccount.getInstance().getAccountAuthParams() == null) {
            new HuaweiAuthParamsHelperImpl().createParams();
        }
        AccountAuthService service = AccountAuthManager.getService(activity, HuaweiSignInAccount.getInstance().getAccountAuthParams());
        // Asks for the account without showing any UI; the result is handled by the listeners
        // below.
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Logger.logInfo("login, silentSignIn success.");
                // The account is stored before the callback runs, so getStoreSignInAccount already
                // returns it inside onSuccess.
                HuaweiSignInAccount.getInstance().updateStoreSignInAccount(authAccount);
                if (callback != null) {
                    callback.onSuccess(SignInAccountAdapter.getInstance().adapt(authAccount));
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Every ApiException, whatever its status, leads to the interactive login with the
                // same callback, so the caller's result then comes from login; other exceptions
                // end here with code -1.
                if (e instanceof ApiException) {
                    Logger.logInfo("signIn failed:" + ((ApiException)e).getStatusCode());
                    Logger.logInfo("start getSignInIntent");
                    login(activity, callback);
                } else {
                    if (callback != null) {
                        callback.onFailure(e, new Result(-1));
                    }
                }
            }
        });
    }

    private void handleSignInResult(final Activity activity, Intent data, final LoginCallback callback) {
        // A null intent is reported as failure -1 and the parser is never called.
        if (data == null) {
            Logger.logInfo("login failed, signIn intent is null");
            if (callback != null) {
                callback.onFailure(null, new Result(-1, "login, signIn intent is null"));
            }
            return;
        }
        // The returned intent is turned into a Task that succeeds with the signed-in account or
        // fails with the reason.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        authAccountTask
                .addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount authAccount) {
                        Logger.logInfo("login, sign in success.");
                        HuaweiSignInAccount.getInstance().updateStoreSignInAccount(authAccount);
                        if (callback != null) {
                            callback.onSuccess(SignInAccountAdapter.getInstance().adapt(authAccount));
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.logError("login failed, parseAuthResultFromIntent failed");
                        if (callback != null) {
                            // Failures in this listener use code -1 with the exception message,
                            // unlike signOut, which passes on the ApiException status.
                            callback.onFailure(e, new Result(-1, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * <p>HUAWEI ID 取消全部授权</p>
     *
     * @param onCancelAuthCallback 取消全部授权回调
     */
    public void cancelAuthorization(Activity activity, final OnCancelAuthCallback onCancelAuthCallback) {
        // Uses the same stored params as sign-in, building them first when none are stored.
        if (HuaweiSignInAccount.getInstance().getAccountAuthParams() == null) {
            new HuaweiAuthParamsHelperImpl().createParams();
        }
        AccountAuthService authService = AccountAuthManager.getService(activity, HuaweiSignInAccount.getInstance().getAccountAuthParams());
        Task<Void> task = authService.cancelAuthorization();
        // Without a callback the revoke request is still sent, but no listener is attached, so its
        // outcome is neither reported nor logged.
        if (onCancelAuthCallback != null) {
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // A null task is only logged, and the callback is not called in that case.
                    if (task == null) {
                        Logger.logError("task==null");
                    } else if (task.isSuccessful()) {
                        onCancelAuthCallback.onSuccess();
                    } else {
                        Exception exception = task.getException();
                        Result result;
                        // Same mapping as in signOut: the ApiException status code and message,
                        // otherwise code -1.
                        if (exception instanceof ApiException) {
                            ApiException apiException = (ApiException) exception;
                            String status = "rtnCode:" + apiException.getStatusCode();
                            Logger.logError("Account module,cancelAuthorization failed: " + status);
                            result = new Result(apiException.getStatusCode(), exception.getMessage());
                        } else {
                            result = new Result(-1);
                        }
                        onCancelAuthCallback.onFailure(exception, result);
                    }
                }
            });
        }
    }

    /**
     * 开通短信验证相关功能
     *
     * @param activity       调用者 activity
     * @param onReadSmsCallback 开通短信验证的回调
     */
    public void startReadSms(Activity activity, final OnReadSmsCallback onReadSmsCallback) {
        // Starts SMS reading; matched messages come back as a broadcast with
        // ReadSmsConstant.READ_SMS_BROADCAST_ACTION, which registerSMSBroadcastReceiver listens
        // for.
        Task<Void> task = ReadSmsManager.start(activity);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Outcome handling matches cancelAuthorization: a null task only logs, success
                // calls onSuccess, and failure maps an ApiException status or -1 into the Result.
                if (task == null) {
                    Logger.logError("task==null");
                } else if (task.isSuccessful()) {
                    onReadSmsCallback.onSuccess();
                } else {
                    Exception exception = task.getException();
                    Result result;
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        String status = "rtnCode:" + apiException.getStatusCode();
                        Logger.logError("Account module,startReadSmsManager failed: " + status);
                        result = new Result(apiException.getStatusCode(), exception.getMessage());
                    } else {
                        result = new Result(-1);
                    }
                    onReadSmsCallback.onFailure(exception, result);
                }
            }
        });
    }

    /**
     * 开通 Consent 用户授权验证短信相关功能
     *
     * @param activity          调用者 activity
     * @param senderPhoneNumber 发送短信的号码
     * @param onReadSmsCallback 开通短信授权验证的回调
     */
    public void startConsent(Activity activity, String senderPhoneNumber, final OnReadSmsCallback onReadSmsCallback) {
        // Starts SMS reading in consent mode for messages from senderPhoneNumber; delivery again
        // goes through the SMS-read broadcast.
        Task<Void> task = ReadSmsManager.startConsent(activity, senderPhoneNumber);
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Same outcome handling as startReadSms, differing only in the logged label.
                if (task == null) {
                    Logger.logError("task==null");
                } else if (task.isSuccessful()) {
                    onReadSmsCallback.onSuccess();
                } else {
                    Exception exception = task.getException();
                    Result result;
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        String status = "rtnCode:" + apiException.getStatusCode();
                        Logger.logError("Account module,startConsent failed: " + status);
                        result = new Result(apiException.getStatusCode(), exception.getMessage());
                    } else {
                        result = new Result(-1);
                    }
                    onReadSmsCallback.onFailure(exception, result);
                }
            }
        });
    }

    /**
     * 注册接收短信的广播接收器
     *
     * @param activity 作用Activity
     * @param message  收到短信时的回调
     */
    public void registerSMSBroadcastReceiver(Activity activity, OnSMSReceive message) {
        // Without an activity there is nothing to register on, so the call only logs and smsBR
        // keeps its previous value.
        if (activity == null) {
            Logger.logError("activity can not be null");
            return;
        }
        // The receiver is kept in smsBR so that unregisterSMSBroadcastReceiver removes this same
        // object; the filter admits only the SMS-read broadcast action.
        smsBR = new SMSBroadcastReceiver(message);
        IntentFilter intentFilter = new IntentFilter(ReadSmsConstant.READ_SMS_BROADCAST_ACTION);
        activity.registerReceiver(smsBR, intentFilter);
    }

    public void unregisterSMSBroadcastReceiver(Activity activity) {
        // A null activity only logs, leaving smsBR set, so a later call with an activity can still
        // unregister it.
        if (activity == null) {
            Logger.logError("activity can not be null");
            return;
        }
        // When no receiver is held, there is nothing to unregister and the call does nothing
        // further.
        if (smsBR != null) {
            // Cleared afterwards, so a second call does not unregister the same receiver again.
            activity.unregisterReceiver(smsBR);
            smsBR = null;
        }
    }
}
