/*
 * The token check short-circuits, so a missing current token gives false without calling
 * isExpired. If FREWrongThreadException is thrown, the stack trace is printed and null goes back
 * to ActionScript instead of a Boolean.
 */
package com.ralvovex.ane.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.facebook.AccessToken;

/**
 * Answers whether a current access token exists and has not expired.
 */
public class IsLoggedInFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);

		AccessToken token = AccessToken.getCurrentAccessToken();
		FREObject loggedIn = null;
		try {
			loggedIn = FREObject.newObject(token != null && !token.isExpired());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return loggedIn;
	}

}
