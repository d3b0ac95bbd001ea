/*
 * Entry point the AIR runtime uses to create native contexts; it also holds the app events logger
 * that ExtensionContext sets.
 */
package com.ralvovex.ane.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.facebook.appevents.AppEventsLogger;

public class Extension implements FREExtension {
	public static final String TAG = "com.ralvovex.FacebookSdk";

	/**
	 * Null until ExtensionContext.getFunctions completes its setup; the function classes call it
	 * directly.
	 */
	public static AppEventsLogger logger;
	
	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(final String id) {
		return new ExtensionContext();
	}
}
