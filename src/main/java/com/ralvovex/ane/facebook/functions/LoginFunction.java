package com.ralvovex.ane.facebook.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Starts a login with read permissions through LoginActivity; the outcome reaches ActionScript as
 * a status event: LOGIN_SUCCESS with the token, LOGIN_CANCEL, or LOGIN_ERROR with the message.
 */
public class LoginFunction extends BaseFunction {

	/** Reads the login screen's answer, which LoginActivity receives. */
	static final CallbackManager callbackManager = CallbackManager.Factory.create();

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		super.call(context, args);

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				context.dispatchStatusEventAsync("LOGIN_SUCCESS", loginResult.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
				context.dispatchStatusEventAsync("LOGIN_CANCEL", "");
			}

			@Override
			public void onError(FacebookException error) {
				context.dispatchStatusEventAsync("LOGIN_ERROR", error.getMessage());
			}
		});

		Activity activity = context.getActivity();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		return null;
	}

}
