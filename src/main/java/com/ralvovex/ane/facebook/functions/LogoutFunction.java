package com.ralvovex.ane.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.login.LoginManager;

/**
 * Logs out: the SDK forgets the current access token.
 */
public class LogoutFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);

		LoginManager.getInstance().logOut();
		return null;
	}

}
