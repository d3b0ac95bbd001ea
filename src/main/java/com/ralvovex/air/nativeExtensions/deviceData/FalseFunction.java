/*
 * Answers every call with false and ignores its arguments; if the value cannot be created on the
 * current thread, the stack trace is printed and null is returned.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class FalseFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(false);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
