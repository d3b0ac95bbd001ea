/*
 * Signs a player in through Huawei game services and returns the current player's profile rather
 * than a bare token. Start initialises the apps client, builds an ID auth service with the game
 * sign-in parameters and launches its sign-in intent under LoginManager.HWGame_CODE.
 * LoginManager.onActivityResult passes that result to Login, which parses the auth result and
 * hands it to currentPlayerInfo. That method fetches the current player and sends the success
 * listener a JSON object with the player's signature, id, name, image URL, level and sign
 * timestamp. The listeners sit in static fields set by Start, so Start must run before Login.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/*
* For Huawei Game Login and get player profile essentially
* */
public class HWGamePre extends baseThirdParty {
    private static HuaweiIdAuthService service;
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;
    public static String TAG="HuaweiGameLogin";

    /**
     * A null intent is reported through showToast and, if a failure listener is set, as an
     * exception carrying the TAG prefix; nothing is parsed.
     */
    public static void Login(Intent data,final Activity activity){
        if (data==null){
            showToast(TAG+":signIn intent is null",activity);
            if (failCallback != null) {
                failCallback.onFailure(new Exception(TAG + ":signIn intent is null"));
            }
            return;
        }
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        // The static listeners are read only when parsing succeeds, so currentPlayerInfo receives
        // the pair set by the most recent Start.
        authHuaweiIdTask.addOnSuccessListener(authHuaweiId->currentPlayerInfo(authHuaweiId,activity,successCallback,failCallback
        )).addOnFailureListener(e-> {
            // A parse failure is only logged here when no failure listener is set.
            Log.e(TAG, "parseAuthResultFromIntent failed");
            if (failCallback != null) {
                failCallback.onFailure(e);
            }
        });
    }

    public static void Start(final Activity activity,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        try{
            successCallback=onSuccessListener;
            failCallback=onFailureListener;
            // The apps client is initialised before the auth service is built, and both happen
            // inside the try block so that either failure reaches the failure listener.
            JosAppsClient appsClient = JosApps.getJosAppsClient(activity, null);
            appsClient.init();
            service = HuaweiIdAuthManager.getService(activity,
                    new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()
            );
        }
        catch (Exception error){
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            throw error;
        }
        // Placed after the try block, so it runs only when setup succeeded.
        activity.startActivityForResult(service.getSignInIntent(),LoginManager.HWGame_CODE);
    }

    private static void currentPlayerInfo(AuthHuaweiId authHuaweiId, final Activity activity,OnSuccessListener successListener, OnFailureListener failListener) {

        Task<Player> task = Games.getPlayersClient(activity, authHuaweiId).getCurrentPlayer();
        task.addOnSuccessListener(player->{
            Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
            // The high-resolution image URI is used when the player has one; otherwise the icon
            // URI is used. Either one is turned into a string with toString.
            String imageUrl;
            if (player.hasHiResImage()) {
                imageUrl = player.getHiResImageUri().toString();
            }
            else {
                imageUrl = player.getIconImageUri().toString();
            }
            JSONObject object=new JSONObject();
            // All six puts and the listener call share one try block, so a JSONException on any
            // put skips the success listener entirely and is only printed.
            try {
                object.put("PlayerSign",player.getPlayerSign());
                object.put("PlayerId",player.getPlayerId());
                object.put("DisplayName",player.getDisplayName());
                object.put("ImageUrl",imageUrl);
                object.put("PlayerLevel",player.getLevel());
                object.put("SignTs",player.getSignTs());
                 if (successListener!=null){
                    successListener.onSuccess(object.toString());
                }
                else{
                     showToast(TAG+":success Callback is null",activity);
                 }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).addOnFailureListener(e -> {
            if (failListener != null) {
                failListener.onFailure(e);
            } else {
                showToast(TAG + ":fail Callback is null", activity);
            }
        });
    }


}
