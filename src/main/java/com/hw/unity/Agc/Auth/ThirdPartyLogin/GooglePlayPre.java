/*
 * Signs in with Google Play Games and returns a server auth code, not an ID token, as
 * {"Token":"..."}. Start builds a client from the games sign-in options, asking for a server auth
 * code for the given client id, and launches its sign-in intent under
 * LoginManager.GooglePlay_CODE. LoginManager.onActivityResult later routes that code to Login,
 * which reads the account from the result intent and calls the listeners stored by Start.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

/*
* for Google Play login
* */
public class GooglePlayPre extends baseThirdParty {
    /**
     * Kept in a field so that the client built inside the try block can be used after it.
     */
    private static GoogleSignInClient playclient;
    public static String TAG = "GoogleGameLogin";

    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;
    /**
     * Start must run first, because this method reports only to the listeners Start stored; if a
     * listener is missing, showToast is called instead.
     */
    public static void Login(Intent data,Activity activity){
        com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        task.addOnSuccessListener(account->{
            JSONObject object=new JSONObject();
            try {
                object.put("Token",account.getServerAuthCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (successCallback!=null){
                successCallback.onSuccess(object.toString());
            }
            else{

                showToast(TAG + ":error in success Callback!", activity);
            }}).addOnFailureListener(e -> {
            if (failCallback != null) {
                failCallback.onFailure(e);
            } else {
                showToast(TAG + ":error in fail Callback!", activity);
            }
        });
    }

    /**
     * The listeners are saved before any setup, so the catch block can report a setup error to the
     * new failure listener.
     */
    public static void Start(final Activity activity, String clientId,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        try{
            successCallback=onSuccessListener;
            failCallback=onFailureListener;
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                            .requestServerAuthCode(clientId).build();
            playclient = GoogleSignIn.getClient(activity, signInOptions);
        }
        catch (Exception error){
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            // Rethrown after the listener is notified, so the sign-in intent below is never
            // launched when building the client fails.
            throw error;
        }
        activity.startActivityForResult(playclient.getSignInIntent(),LoginManager.GooglePlay_CODE);
    }
}
