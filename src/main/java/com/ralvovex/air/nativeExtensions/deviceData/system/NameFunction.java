/*
 * Returns a readable device name built from the Build manufacturer and model strings, and returns
 * null if the string cannot be created on the current thread.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class NameFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(getDeviceName());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The comparison is case-sensitive: manufacturer Google with model Pixel 7 gives Google
        // Pixel 7, while manufacturer samsung with model Samsung X gives samsung Samsung X.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
}
