/*
 * Returns null for every call, which AIR receives as no value; the context maps names with no
 * answer here.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class NullFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }
}
