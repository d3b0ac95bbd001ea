/*
 * Opens the system screen for adding an account and returns true once that screen has been
 * started, which does not mean an account was added. If the Boolean cannot be created on the
 * current thread, null is returned even though the screen has already opened.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.content.Intent;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class CallSettingsFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            context.getActivity().startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
