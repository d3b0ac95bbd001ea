package com.zenbevio.udp.extension.sdk.games.event;

import android.app.Activity;

/**
 * The store's event calls, reached by UdpGames through a proxy.
 */
public interface UdpEvents {
    void getEventList(Activity activity, boolean forceReload, EventsCallback.OnGetEventList callback);

    void getEventListByIds(Activity activity, boolean forceReload, String[] eventIds, EventsCallback.OnGetEventList callback);

    void increment(Activity activity, String eventId, int incrementAmount);
}
