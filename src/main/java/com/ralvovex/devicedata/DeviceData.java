/*
 * Helpers on the application class that report whether this app's notifications are enabled, and
 * show a short toast from any thread.
 */
package com.ralvovex.devicedata;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class DeviceData extends Application {
    /**
     * Returns an int rather than a boolean: 1 when notifications are enabled and 0 otherwise. It
     * logs the state in both cases.
     */
    public int IsNotificationIsOn(Context context){

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled = notificationManager.areNotificationsEnabled();

        if(areNotificationsEnabled){
            Log.i("debug", "notifications are ON");
        } else{
            Log.i("debug", "notifications are OFF");
        }

        return areNotificationsEnabled ? 1 : 0;
    }

     public void PrintString(final Context ctx, final String message) {

        // Toasts need a looper thread, so the toast is posted to the main looper. Callers on any
        // thread can use this, and it returns before the toast appears.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
