package com.ralvovex.air.nativeExtensions.network;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point AIR instantiates; every context it creates is a fresh NetworkExtensionContext, so
 * nothing is shared between contexts here.
 */
public class NetworkExtension implements FREExtension {

	/**
	 * Log tag shared by every class in this package.
	 */
	public static final String TAG = "com.ralvovex.";

	// This extension does not have any state to dispose
	@Override
	public void dispose() {
	}

	// The extensionContext is created
	@Override
	public FREContext createContext(String extensionId) {
		Log.i(TAG, "NetworkExtension::createContext");
		return new NetworkExtensionContext();
	}

	@Override
	public void initialize() {
		Log.i(TAG, "NetworkExtension::initialize");
	}

	public NetworkExtension() {
		Log.i(TAG, "NetworkExtension::initialize");
	}

}
