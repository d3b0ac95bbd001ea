/*
 * Returns the user-visible Android release string from Build.VERSION.RELEASE, such as 13 or 8.1.0,
 * rather than the API level number.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class OsVersionFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(Build.VERSION.RELEASE);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
