// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt here): a login
// starts the stand-in's LoginScreenActivity for a result; its answer, handed to a CallbackManager,
// becomes the current access token and the callback's success, or its cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Records a login through a plain activity started with request code 7001 and a CallbackManager
 * handler. The SDK's own login flow and request code differ; a sign-in here only sets the current
 * access token.
 */
public final class LoginManager {
    /** Request code of the login screen. */
    public static final int LOGIN_REQUEST_CODE = 7001;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, LoginScreenActivity.class)
                .putExtra(LoginScreenActivity.APPLICATION_ID, FacebookSdk.getApplicationId())
                .putStringArrayListExtra(LoginScreenActivity.PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || !data.hasExtra(LoginScreenActivity.ACCESS_TOKEN)) {
                    String error = data == null ? null : data.getStringExtra(LoginScreenActivity.ERROR);
                    callback.onError(new FacebookException(error == null ? "no access token" : error));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra(LoginScreenActivity.ACCESS_TOKEN),
                            new Date(data.getLongExtra(LoginScreenActivity.EXPIRES, 0)));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    /**
     * Only the access token is cleared here, whereas the SDK's logout also clears the current
     * profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
