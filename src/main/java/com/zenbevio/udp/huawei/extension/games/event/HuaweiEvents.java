/*
 * Fetches game event lists from HMS for a given activity and turns them into SDK event entities
 * through EventAdapter. It also forwards event increments. The two list calls differ only in
 * whether an ID array narrows the query. The class holds no fields, so each call asks
 * HuaweiUdpGames for an events client using the activity it was given.
 */
package com.zenbevio.udp.huawei.extension.games.event;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.event.Event;
import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.event.EventsCallback;
import com.zenbevio.udp.extension.sdk.games.event.UdpEvents;
import com.zenbevio.udp.extension.sdk.utils.Logger;
import com.zenbevio.udp.huawei.extension.games.HuaweiUdpGames;

import java.util.List;

/**
 * Bridges the UDP event interface onto the HMS EventsClient, as HuaweiLeaderboards does for
 * rankings: each call starts one task and reports its outcome through the callback; a null
 * callback drops the result, and an ApiException's status code reaches the Result (-1 otherwise).
 */
public class HuaweiEvents implements UdpEvents {

    @Override
    public void getEventList(Activity activity, boolean forceReload, final EventsCallback.OnGetEventList callback) {
        // The HMS request starts here whether or not a callback was given. The null check happens
        // only when the outcome arrives.
        final Task<List<Event>> task = HuaweiUdpGames.getEventsClient(activity).getEventList(forceReload);
        task.addOnSuccessListener(new OnSuccessListener<List<Event>>() {
            @Override
            public void onSuccess(List<Event> events) {
                if (callback != null) {
                    // listAdapt passes a null list through as null, so the callback can receive
                    // null.
                    callback.onSuccess(EventAdapter.getInstance().listAdapt(events));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                // Example: an ApiException with status 1 logs "Events module, getEventList failed:
                // rtnCode:1" and yields Result(1, e.getMessage()).
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Events module, getEventList failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    // Failures other than ApiException are not logged. They get the fixed code -1
                    // with no message, and the exception itself still reaches the callback.
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    @Override
    public void getEventListByIds(Activity activity, boolean forceReload, String[] eventIds, final EventsCallback.OnGetEventList callback) {
        // eventIds and forceReload go to HMS unchanged. No null or empty check is made on the
        // array here.
        final Task<List<Event>> task = HuaweiUdpGames.getEventsClient(activity).getEventListByIds(forceReload, eventIds);
        task.addOnSuccessListener(new OnSuccessListener<List<Event>>() {
            @Override
            public void onSuccess(List<Event> events) {
                if (callback != null) {
                    callback.onSuccess(EventAdapter.getInstance().listAdapt(events));
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Result result;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorCode = "rtnCode:" + apiException.getStatusCode();
                    Logger.logError("Events module, getEventListByIds failed: " + errorCode);
                    result = new Result(apiException.getStatusCode(), e.getMessage());
                } else {
                    result = new Result(-1);
                }

                if (callback != null) {
                    callback.onFailure(e, result);
                }
            }
        });
    }

    /**
     * Adds incrementAmount to the event; like HMS's grow, it gives the caller no outcome.
     */
    @Override
    public void increment(Activity activity, String eventId, int incrementAmount) {
        HuaweiUdpGames.getEventsClient(activity).grow(eventId, incrementAmount);
    }
}
