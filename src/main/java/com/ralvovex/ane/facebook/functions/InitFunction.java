/*
 * Native init handler that reads the manifest app id in the same way as ExtensionContext, removing
 * the two leading characters, and then logs one test event through the shared logger. Any failure,
 * including a logger that ExtensionContext has not yet set, is caught and logged, and the call
 * returns null.
 */
package com.ralvovex.ane.facebook.functions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralvovex.ane.facebook.Extension;

public class InitFunction extends BaseFunction 
{
	private static final String TAG = "com.ralvovex.FacebookSdk";

	public InitFunction() 
	{
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		super.call(context, args);

		try
		{
			Context acontext = context.getActivity().getApplicationContext();
			ApplicationInfo appinfo = acontext.getPackageManager().getApplicationInfo(acontext.getPackageName(), PackageManager.GET_META_DATA);
			String appId = (String)appinfo.metaData.get("com.ralvovex.facebookApi.ApplicationId");
			appId = appId.substring(2);
			
			Extension.logger.logEvent("testEventOninit");
		}
		catch (Throwable e) 
		{
			Log.e(TAG, e.getMessage(), e);
		}
	
		return null;
	}

}
