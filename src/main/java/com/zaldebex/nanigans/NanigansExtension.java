/*
 * AIR entry point: createContext builds a new NanigansContext for each call and keeps the latest
 * in a static field, appContext is filled later by that context's getFunctions and read by
 * tracking requests, and dispose clears both.
 */
package com.zaldebex.nanigans;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NanigansExtension implements FREExtension
{
	public static final String TAG = "air.com.zaldebex.blackjackcasino";
	public static FREContext extensionContext = null;
	public static Context appContext = null;
	
	
	@Override
	public FREContext createContext(String contextType) 
	{
		Log.d(TAG, "NanigansExtension CreateContext " + contextType);
		extensionContext = new NanigansContext();
		return extensionContext;
	}

	@Override
	public void dispose() 
	{
		Log.d(TAG, "NanigansExtension dispose ");
		extensionContext = null;
		appContext = null;

	}

	@Override
	public void initialize() 
	{
		Log.d(TAG, "NanigansExtension initialize");
	}

}
