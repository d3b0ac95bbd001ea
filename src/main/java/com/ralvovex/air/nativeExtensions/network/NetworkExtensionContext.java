/*
 * The AIR context of the network extension: getFunctions builds a new map on each call, exposing
 * "init" as InitFunction and "request" as RequestFunctionAndroid, and dispose releases nothing.
 */
package com.ralvovex.air.nativeExtensions.network;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class NetworkExtensionContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("init", new InitFunction());
		functions.put("request", new RequestFunctionAndroid());
		return functions;
	}

	@Override
	public void dispose() {
	}

}
