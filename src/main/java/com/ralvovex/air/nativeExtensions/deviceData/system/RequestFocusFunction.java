/*
 * Gives input focus back to AIR's main view and tells that view its window has focus, then returns
 * null.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RequestFocusFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        // reset focus
        AndroidActivityWrapper aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        // The view is looked up again through the AIR activity wrapper on each of these two calls.
        aaw.getView().requestFocus();
        aaw.getView().onWindowFocusChanged(true);
        return null;
    }
}
