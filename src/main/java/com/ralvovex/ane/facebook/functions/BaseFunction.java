package com.ralvovex.ane.facebook.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralvovex.ane.facebook.Extension;

/**
 * Base of the extension's functions: subclasses call call() first, then read their ActionScript
 * arguments through the helpers, which answer null when a value can't be read.
 */
public class BaseFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d(Extension.TAG, getClass().getSimpleName());
		return null;
	}

	protected String getStringFromFREObject(FREObject object) {
		try {
			return object.getAsString();
		} catch (Exception e) {
			Log.e(Extension.TAG, "not a String argument", e);
			return null;
		}
	}

	protected Double getDoubleFromFREObject(FREObject object) {
		try {
			return object.getAsDouble();
		} catch (Exception e) {
			Log.e(Extension.TAG, "not a Number argument", e);
			return null;
		}
	}
}
