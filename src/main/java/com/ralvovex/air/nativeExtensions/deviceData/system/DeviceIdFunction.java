/*
 * Returns Settings.Secure.ANDROID_ID as a string. On Android 8 and later this value differs for
 * each app signing key and user, and a factory reset changes it. Null is returned if the FREObject
 * cannot be created on the current thread.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class DeviceIdFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(Settings.Secure.getString(context.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
