/*
 * Reports whether the user allows this app to post notifications, through
 * NotificationManagerCompat so the check works on older Android versions too. Null is returned if
 * the Boolean cannot be created on the current thread.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.support.v4.app.NotificationManagerCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsNotificationIsOnFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            result = FREObject.newObject(NotificationManagerCompat.from(context.getActivity()).areNotificationsEnabled());
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
