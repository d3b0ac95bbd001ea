/*
 * Handles init: it posts a log.info status event carrying the text initialized, then returns true.
 * If the Boolean cannot be created on the current thread, it posts an onError event with the
 * exception text and returns null.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class InitFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        context.dispatchStatusEventAsync("log.info", "initialized");
        FREObject result = null;
        try {
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            context.dispatchStatusEventAsync("onError", e.toString());
            e.printStackTrace();
        }
        return result;
    }
}
