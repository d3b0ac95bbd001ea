/*
 * Returns the country of the JVM default locale, such as US for en_US, or an empty string when the
 * locale has no country. The value follows the language settings, not the SIM or the network.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.Locale;

public class CountryCodeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(Locale.getDefault().getCountry());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
