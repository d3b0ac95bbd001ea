/*
 * Runs a Facebook sign-in that asks for the public profile and email permissions, and passes the
 * resulting access token to the caller as a JSON string such as {"Token":"..."}. Start stores the
 * listeners in static fields, sets the app id, initialises the SDK, launches the login, and then
 * registers a callback on the shared callbackManager. That callback fires only when the host
 * forwards its activity results to onActivityResult, which LoginManager does while its Facebook
 * flag is set.
 */
package com.hw.unity.Agc.Auth.ThirdPartyLogin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Facebook Login
*/
public class FacebookPre extends baseThirdParty{
    /**
     * Created once when the class loads and shared by every Start call, so the instance that
     * receives forwarded results is the one the callback is registered on.
     */
    public static CallbackManager callbackManager= CallbackManager.Factory.create();

    /**
     * Static, so each Start replaces the listeners of an earlier call.
     */
    private static OnSuccessListener successCallback;
    private static OnFailureListener failCallback;

    public static void Start(final Activity activity,String appId,OnSuccessListener onSuccessListener, OnFailureListener onFailureListener){
        try{
            successCallback=onSuccessListener;
            failCallback=onFailureListener;
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
        catch (Exception error){
            if (failCallback != null) {
                failCallback.onFailure(error);
            }
            throw error;
        }
        // Success turns the token into JSON for the success listener. Cancel only calls showToast
        // and reaches neither listener. Error calls the failure listener and then showToast with
        // the exception message.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String token=loginResult.getAccessToken().getToken();
                        if (successCallback!=null){
                            JSONObject object=new JSONObject();
                            // A JSONException is only printed, and the listener still receives the
                            // object even if the Token key was not added.
                            try {
                                object.put("Token",token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            successCallback.onSuccess(object.toString());
                        }
                        else{
                            showToast("callback error",activity);
                        }
                    }

                    @Override
                    public void onCancel() {
                        showToast("Cancel",activity);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (failCallback != null) {
                            failCallback.onFailure(exception);
                        }
                        showToast(exception.getMessage(), activity);
                    }
                });
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
