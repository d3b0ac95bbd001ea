/*
 * Returns the name of the first Google account on the device to AIR, and asks for the accounts
 * permission when the caller requests it. call reads an optional boolean first argument and checks
 * the permission on API 23 and above. It then either starts a permission request and returns the
 * marker string REQUEST_PERMISSION_START, or reads the accounts through getUserId. A null result
 * covers no permission, no Google account, or a failure to build the string.
 */
package com.ralvovex.air.nativeExtensions.deviceData.system;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.ralvovex.air.nativeExtensions.deviceData.DeviceDataExtensionContext;

public class AccountIdFunction implements FREFunction {


    private static final String TAG = DeviceDataExtensionContext.TAG;
    /**
     * Set at the start of every call, before getUserId reads it; getUserId depends on that order.
     */
    private Context applicationContext;
    /**
     * Request code for requestPermissions. The grant result goes to the activity, not back here,
     * so after a grant the next call takes the granted branch.
     */
    public static final int PERMISSION_GET_ACCOUNTS = 666;

    /**
     * Scans the accounts in the order AccountManager returns them and returns the first one of
     * type com.google, or null if there is none. For example, with accounts of types com.example
     * and com.google, the second account's name is returned.
     */
    private String getUserId() {
        Account[] accounts = AccountManager.get(applicationContext).getAccounts();
        Log.d(DeviceDataExtensionContext.TAG, "accounts total: " + accounts.length);
        for (Account account: accounts) {
            Log.d(DeviceDataExtensionContext.TAG, "account: " + account.toString());
            if (account.type.equals("com.google")) {
                return account.name;
            }
        }

        return null;
    }

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String userId = null;
        // force permission dialog if requested by air layer
        boolean force_request = false;
        try {
            // With no arguments, or a first argument that is not a Boolean, force_request stays
            // false, and a type error is only logged.
            if (args.length > 0) force_request = args[0].getAsBool();
        } catch (FRETypeMismatchException | FREInvalidObjectException | FREWrongThreadException e) {
            Log.e(DeviceDataExtensionContext.TAG, e.getMessage());
        }

        applicationContext = context.getActivity().getApplicationContext();

        // Greater than LOLLIPOP_MR1 means API 23 and later, where GET_ACCOUNTS must be granted at
        // run time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionResult = applicationContext.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            Log.d(DeviceDataExtensionContext.TAG, "permissionResult=" + permissionResult);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // check if asked already
                if (force_request && !context.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    context.getActivity().requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSION_GET_ACCOUNTS);
                    FREObject freString = null;
                    try {
                        freString = FREObject.newObject("REQUEST_PERMISSION_START");
                    } catch (FREWrongThreadException e) {
                        Log.e(DeviceDataExtensionContext.TAG, e.getMessage());
                    }
                    // Returns at once; the user's answer to the dialog is not awaited.
                    return freString;
                }
            } else {
                // we can access account info
                userId = getUserId();
            }
        } else {
            // for android < api 23 permissions are granted while installation
            userId = getUserId();
        }
        // report
        FREObject freString = null;
        // No Google account leaves userId null, so AIR receives null rather than an empty string.
        if (userId != null) {
            try {
                freString = FREObject.newObject(userId);
            } catch (FREWrongThreadException e) {
                Log.e(DeviceDataExtensionContext.TAG, e.getMessage());
            }
        }
        return freString;
    }
}
