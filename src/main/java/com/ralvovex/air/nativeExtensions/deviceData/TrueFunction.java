/*
 * Answers every call with true and ignores its arguments; if the value cannot be created on the
 * current thread, the stack trace is printed and null is returned.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class TrueFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
