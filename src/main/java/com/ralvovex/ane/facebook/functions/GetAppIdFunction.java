/*
 * Returns FacebookSdk's application id to ActionScript as a string FREObject after the base call
 * runs; on FREWrongThreadException it prints the stack trace and returns null instead.
 */
package com.ralvovex.ane.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.facebook.FacebookSdk;

/**
 * Answers the application id the SDK was set up with.
 */
public class GetAppIdFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);

		FREObject appId = null;
		try {
			appId = FREObject.newObject(FacebookSdk.getApplicationId());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return appId;
	}

}
