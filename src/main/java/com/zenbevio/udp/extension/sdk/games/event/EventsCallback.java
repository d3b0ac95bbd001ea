package com.zenbevio.udp.extension.sdk.games.event;

import com.zenbevio.udp.extension.sdk.Result;
import com.zenbevio.udp.extension.sdk.games.entity.EventEntity;

import java.util.List;

/**
 * The answers of the event calls; each failure comes with the store's Result.
 */
public interface EventsCallback {
    interface OnGetEventList {
        void onSuccess(List<EventEntity> events);

        void onFailure(Exception e, Result result);
    }
}
