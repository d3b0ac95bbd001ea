/*
 * Builds the table of named native functions that the AIR side can call for device data. Each name
 * maps to its own new FREFunction instance, and several names reuse the fixed-answer classes
 * FalseFunction, TrueFunction and NullFunction, which ignore the device. Building the table also
 * cancels every notification this app has posted. That side effect happens each time getFunctions
 * runs.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import android.app.NotificationManager;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.AccountIdFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.AdvertisingIdFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.CallSettingsFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.CountryCodeFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.DeviceIdFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.IsNotificationIsOnFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.MemoryTotalFunctionAndroid;
import com.ralvovex.air.nativeExtensions.deviceData.system.NameFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.OsVersionFunction;
import com.ralvovex.air.nativeExtensions.deviceData.system.RequestFocusFunction;

import java.util.HashMap;
import java.util.Map;

public class DeviceDataExtensionContext extends FREContext {

    public static final String TAG = "device_data";

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Names are HashMap keys, so adding a name twice would keep only the later function.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("init", new InitFunction());
        functions.put("memory_total", new MemoryTotalFunctionAndroid());
        functions.put("device_id", new DeviceIdFunction());
        // idfv and, below, get_safe_area answer with null.
        functions.put("idfv", new NullFunction());
        functions.put("os_version", new OsVersionFunction());
        functions.put("advertising_id", new AdvertisingIdFunction());
        // These names, and several below, always answer false without querying the device.
        functions.put("activity_indicator", new FalseFunction());
        functions.put("is_mute", new FalseFunction());
        // Answers true without checking whether any account exists.
        functions.put("has_account_data", new TrueFunction());
        functions.put("get_account_id", new AccountIdFunction());
        functions.put("get_name", new NameFunction());
        // add_account opens the system add-account screen rather than adding an account itself.
        functions.put("add_account", new CallSettingsFunction());
        functions.put("is_registered_for_notification", new IsNotificationIsOnFunction());
        functions.put("get_locale_ident", new FalseFunction());
        functions.put("get_safe_area", new NullFunction());
        functions.put("get_country_code", new CountryCodeFunction());
        functions.put("register_network_attribution", new FalseFunction());
        functions.put("has_native_rate_us", new FalseFunction());
        functions.put("rate_us", new FalseFunction());
        functions.put("request_focus", new RequestFocusFunction());
        // getActivity must be non-null here; cancelAll removes only notifications posted by this
        // application.
        NotificationManager notificationManager = (NotificationManager) this.getActivity().
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        return functions;
    }

    @Override
    public void dispose() {

    }
}
