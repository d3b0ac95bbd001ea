/*
 * Native handler that converts its first three ActionScript arguments to strings through
 * BaseFunction and returns null.
 */
package com.ralvovex.ane.facebook.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class AppWillOpenUrlFunction extends BaseFunction {

	public AppWillOpenUrlFunction() {
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);

		getStringFromFREObject(args[0]);
		getStringFromFREObject(args[1]);
		getStringFromFREObject(args[2]);

		return null;
	}

}
