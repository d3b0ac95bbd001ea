/*
 * Static entry points for event operations, each forwarding its arguments unchanged to the events
 * client from UdpGames.getEventsClient(), which is looked up again on every call; results arrive
 * only through the supplied callback, and increment reports nothing back.
 */
package com.zenbevio.udp.extension.sdk.games.event;

import android.app.Activity;

import com.zenbevio.udp.extension.sdk.games.UdpGames;

public class UdpEventsImpl {

    public static void getEventList(final Activity activity, final boolean forceReload, final EventsCallback.OnGetEventList callback) {
        UdpGames.getEventsClient().getEventList(activity, forceReload, callback);
    }

    public static void getEventListByIds(final Activity activity, final boolean forceReload, final String[] eventIds, final EventsCallback.OnGetEventList callback) {
        UdpGames.getEventsClient().getEventListByIds(activity, forceReload, eventIds, callback);
    }

    public static void increment(final Activity activity, final String eventId, final int incrementAmount) {
        UdpGames.getEventsClient().increment(activity, eventId, incrementAmount);
    }

}
