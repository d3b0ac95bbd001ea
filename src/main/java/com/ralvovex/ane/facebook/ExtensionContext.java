/*
 * Maps each native function to its ActionScript name, and while building that map it also sets up
 * Facebook. It reads the app id from the application's manifest meta-data, initializes the
 * Facebook SDK, activates app events and stores a shared logger on Extension. The init and
 * paymentLog handlers depend on that logger, so getFunctions must finish its try block before they
 * can log anything. If the package is not found, the error is only logged, the logger stays unset
 * and the map is still returned.
 */
package com.ralvovex.ane.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ralvovex.ane.facebook.functions.AppWillOpenUrlFunction;
import com.ralvovex.ane.facebook.functions.GetAppIdFunction;
import com.ralvovex.ane.facebook.functions.InitFunction;
import com.ralvovex.ane.facebook.functions.IsLoggedInFunction;
import com.ralvovex.ane.facebook.functions.LoginFunction;
import com.ralvovex.ane.facebook.functions.LogoutFunction;
import com.ralvovex.ane.facebook.functions.PaymentLogFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

	private static final String TAG = "com.ralvovex.FacebookSdk";

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		// put interface implementation class in map("ActionScript method name",
		// implementation class instance)
		functions.put("init", new InitFunction());
		functions.put("getAppId", new GetAppIdFunction());
		functions.put("login", new LoginFunction());
		functions.put("isloggedin", new IsLoggedInFunction());
		functions.put("logout", new LogoutFunction());
		functions.put("appWillOpenUrl", new AppWillOpenUrlFunction());
        functions.put("paymentLog", new PaymentLogFunction());

		Context context = this.getActivity().getApplicationContext();

		Log.d(TAG, "fb init start");

		try {
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appId = (String)appinfo.metaData.get("com.ralvovex.facebookApi.ApplicationId");
			Log.d(TAG, "manifest data appId=" + appId);
			// the manifest value carries a two-character prefix before the actual id
			appId = appId.substring(2);
			Log.d(TAG, "cut appId=" + appId);
			
			// initialize SDK (you only need to do this once)
			FacebookSdk.setApplicationId(appId);
			FacebookSdk.sdkInitialize(context);
			
			AppEventsLogger.activateApp(this.getActivity().getApplication(), appId);
			
			Log.d(TAG, "fb init complete");

			// 테스트 로그 찍기 
			Extension.logger = AppEventsLogger.newLogger(this.getActivity().getApplication(), appId);
			Extension.logger.logEvent("testEventOnActivate");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "fb init error: e=" + e.getMessage());
		}

		Log.d(TAG, "debug 6");
		
		return functions;
	}
}
