/*
 * Answers the AIR side's init call by announcing readiness as a log.info status event and an
 * Android log line, then returns an AIR Boolean true, or null after an onError event if that
 * Boolean cannot be created on the calling thread.
 */
package com.ralvovex.air.nativeExtensions.network;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] freObjects) {
		// Dispatch AIR event.
		context.dispatchStatusEventAsync("log.info", "initialized");
		Log.i(NetworkExtension.TAG, "initialized");

		FREObject result = null;
		try
		{
			result = FREObject.newObject(true);
		}
		catch (FREWrongThreadException e)
		{
			// Dispatch error event.
			context.dispatchStatusEventAsync("onError", e.toString());
			e.printStackTrace();
		}
		return result;
	}

}
