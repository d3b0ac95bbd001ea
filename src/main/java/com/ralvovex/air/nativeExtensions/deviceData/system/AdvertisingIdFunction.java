/*
 * Fetches the Google Play advertising ID off the calling thread and reports it to AIR as an
 * ADVERTISING_ID status event; call itself always returns null. The lookup runs in an AsyncTask
 * because getAdvertisingIdInfo blocks and is not allowed on the main thread. Any failure is
 * printed and leaves the ID null, and the event is still dispatched.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.os.AsyncTask;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdFunction implements FREFunction {

    @Override
    public FREObject call(final FREContext freContext, FREObject[] args) {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(freContext.getActivity().getApplication().getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String advertId = null;
                try{
                    // When the lookup failed, idInfo is null, and the exception is caught here,
                    // leaving advertId null.
                    advertId = idInfo.getId();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Sent from the background thread; this is the only way the ID reaches AIR.
                freContext.dispatchStatusEventAsync("ADVERTISING_ID", advertId);
                return advertId;
            }

        };

        task.execute();
        return null;
    }
}
