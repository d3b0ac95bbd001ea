package com.ixranex.richwebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the clicks on the embedded browser's menu items and action button, whose pending
 * intents AirCommand makes, and tells ActionScript which one it was.
 */
public class ChromeTabActionBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The menu item's index, or -1 for the action button, kept under the package name.
        int actionSource = intent.getIntExtra(context.getPackageName(), -1);
        MyExtension.toDispatch(ExConst.EMBEDDED_BROWSER_ACTION, "" + actionSource);
    }
}
