/*
 * Opens URLs in a Custom Tab of the first installed provider, or hands them to a fallback when
 * there is none, and keeps a connection to that provider's service. bindCustomTabsService
 * connects, and onServiceConnected stores the client. getSession then makes a session from that
 * client on first use, and the session's navigation events go to ActionScript as
 * EMBEDDED_BROWSER_NAVIGATION_EVENT. Unbinding or a disconnect clears the client and the session,
 * so the first getSession after a new connection makes a fresh session.
 */
package com.ixranex.richwebview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

import com.ixranex.richwebview.shared.ServiceConnectionCallback;

import java.util.List;

/**
 * Binds to a Custom Tabs provider's service, keeps its session (whose navigation events go to
 * ActionScript) and opens URLs in a Custom Tab, or hands them to a fallback when no provider is
 * installed.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback
{
    /**
     * Made by getSession from mClient and cleared together with it, so a session of a lost
     * connection is not handed out again.
     */
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    /**
     * Set by bindCustomTabsService and kept until unbindCustomTabsService, which needs it for
     * unbindService and uses it to tell whether anything is bound.
     */
    private CustomTabsServiceConnection mConnection;
    /**
     * Optional; may be null, in which case connects and disconnects are told to no one.
     */
    private CustomTabConnectionCallback mConnectionCallback;

    /**
     * Static, so no binding is needed. With no provider and no fallback nothing happens; with two
     * providers installed, the tab opens in the first one listed.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback)
    {
        String packageName = getPackageNameToUse(activity);

        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            // Pinning the package makes the chosen provider open the URL instead of whatever app
            // would handle it.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The first installed package with a Custom Tabs service, or null.
     */
    private static String getPackageNameToUse(Context context)
    {
        // The package manager's order decides which provider is first.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION), 0);
        return (services == null || services.isEmpty()) ? null : services.get(0).serviceInfo.packageName;
    }

    public void setConnectionCallback(CustomTabConnectionCallback connectionCallback)
    {
        mConnectionCallback = connectionCallback;
    }

    public void bindCustomTabsService(Activity activity)
    {
        // Does nothing while a client is connected. mClient is set only when the service reports
        // back, not by this method.
        if (mClient != null) return;

        String packageName = getPackageNameToUse(activity);
        if (packageName == null) return;

        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Both callbacks route through the ServiceConnectionCallback methods, so the state
                // changes live in one place.
                CustomTabActivityHelper.this.onServiceConnected(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CustomTabActivityHelper.this.onServiceDisconnected();
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection);
    }

    public void unbindCustomTabsService(Activity activity)
    {
        // Does nothing if never bound or already unbound.
        if (mConnection == null) return;

        activity.unbindService(mConnection);
        // Clearing mClient lets a later bindCustomTabsService bind again.
        mClient = null;
        mCustomTabsSession = null;
        mConnection = null;
    }

    /**
     * The session of the bound service, made on first use; null while no service is bound.
     */
    public CustomTabsSession getSession()
    {
        // Made once per connected client and reused until the client is cleared.
        if (mClient != null && mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new CustomTabsCallback() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    MyExtension.toDispatch(ExConst.EMBEDDED_BROWSER_NAVIGATION_EVENT, "" + navigationEvent);
                }
            });
        }

        return mCustomTabsSession;
    }

    public boolean mayLaunchUrl(Uri uri, Bundle extras, List<Bundle> otherLikelyBundles)
    {
        CustomTabsSession session = getSession();
        // False while no session exists, that is before the service connects; otherwise the
        // provider's own answer.
        return session != null && session.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    @Override
    public void onServiceConnected(CustomTabsClient client)
    {
        // Only the client is stored here; the session waits for getSession.
        mClient = client;
        if (mConnectionCallback != null) mConnectionCallback.onCustomTabConnected();
    }

    @Override
    public void onServiceDisconnected()
    {
        // mConnection is kept, so unbindCustomTabsService still unbinds, while getSession returns
        // null until the service connects again.
        mClient = null;
        mCustomTabsSession = null;
        if (mConnectionCallback != null) mConnectionCallback.onCustomTabDisconnected();
    }

    /**
     * Opens the URI another way when no Custom Tabs provider is installed.
     */
    public interface CustomTabFallback
    {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * Told when the Custom Tabs service connects and disconnects.
     */
    public interface CustomTabConnectionCallback
    {
        void onCustomTabConnected();

        void onCustomTabDisconnected();
    }
}
