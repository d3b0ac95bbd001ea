/*
 * Returns null for every call; DeviceDataExtensionContext maps memory_total to
 * MemoryTotalFunctionAndroid, not to this class.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class MemoryTotalFunctionLinux implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;
    }
}
