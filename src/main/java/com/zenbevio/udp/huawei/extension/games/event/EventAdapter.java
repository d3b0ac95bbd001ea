/*
 * One shared adapter copies an HMS Event's id, name, value, locale value and visibility onto an
 * EventEntity builder. It works on a single event or on a whole list.
 */
package com.zenbevio.udp.huawei.extension.games.event;

import com.huawei.hms.jos.games.event.Event;
import com.zenbevio.udp.extension.sdk.games.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts HMS's event into the SDK's event entity.
 */
public class EventAdapter {

    /**
     * Made on the first getInstance call and reused after that.
     */
    private static EventAdapter adapter;

    private EventAdapter() {
    }

    public static EventAdapter getInstance() {
        if (adapter == null) {
            adapter = new EventAdapter();
        }
        return adapter;
    }

    public EventEntity adapt(Event source) {
        if (source == null) {
            return null;
        }
        return new EventEntity.Builder()
                .setEventId(source.getEventId())
                .setName(source.getName())
                .setValue(source.getValue())
                .setLocaleValue(source.getLocaleValue())
                .setVisible(source.isVisible())
                .build();
    }

    /**
     * A null list gives null and an empty list gives a new empty list. Size and order are kept. A
     * null element becomes a null entry, because adapt returns null for it.
     */
    public List<EventEntity> listAdapt(List<Event> source) {
        if (source == null) {
            return null;
        }
        List<EventEntity> entities = new ArrayList<>();
        for (Event event : source) {
            entities.add(adapt(event));
        }
        return entities;
    }
}
