/*
 * Signs in with a Google account and returns its ID token as {"Token":"..."}. Start asks for an ID
 * token for the given client id on top of the default sign-in options and launches the sign-in
 * intent under LoginManager.Google_CODE. When LoginManager forwards a result with that code, Login
 * parses the account from the intent and sends the JSON to the stored success listener, or sends
 * the task's exception to the failure listener.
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
* for Google login
* */
public class GooglePre extends baseThirdParty{
    private static GoogleSignInClient client;
    public static String TAG="GoogleLogin";
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;


    /**
     * Start must run first, since the listeners used here are the static ones Start stores; a
     * missing listener leads to a showToast call instead.
     */
    public static void Login(Intent data,Activity activity) {
        com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        task.addOnSuccessListener(account->{
            JSONObject object=new JSONObject();
            try {
                object.put("Token",account.getIdToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (successCallback!=null){
                successCallback.onSuccess(object.toString());
            }
            else{

                showToast(TAG + ":error in success callback", activity);
            }}).addOnFailureListener(e -> {
            if (failCallback != null) {
                failCallback.onFailure(e);
            } else {

                showToast(TAG + ":error in fail callback", activity);
            }
        });
    }
    /**
     * Unlike GooglePlayPre.Start, this method takes the client id before the activity. The
     * listeners are stored first so that the catch block can report setup errors.
     */
    public static void Start(String clientId,final Activity activity,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener) {
        try{
        successCallback=onSuccessListener;
        failCallback=onFailureListener;
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(clientId)
                        .build();
        client = GoogleSignIn.getClient(activity, signInOptions);
        }
        catch (Exception error){
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            // Rethrown after the listener is notified, so the sign-in intent below is not
            // launched.
            throw error;
        }

        activity.startActivityForResult(client.getSignInIntent(),LoginManager.Google_CODE);
    }
}
