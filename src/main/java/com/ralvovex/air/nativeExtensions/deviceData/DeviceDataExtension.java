/*
 * Entry point AIR uses to load the device-data extension: createContext returns a new
 * DeviceDataExtensionContext for any contextType, and initialize and dispose do nothing.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DeviceDataExtension implements FREExtension {

    public static final String TAG = "device_data";
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String contextType) {
        return new DeviceDataExtensionContext();
    }

    @Override
    public void dispose() {
    }
}
