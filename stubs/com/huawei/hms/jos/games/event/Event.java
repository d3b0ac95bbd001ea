// Stand-in for HMS games' event (HMS cannot run here): an event as GameService defines it, with
// the current player's count.
package com.huawei.hms.jos.games.event;

public class Event {
    private final String eventId;
    private final String name;
    private final long value;
    private final boolean visible;

    public Event(String eventId, String name, long value, boolean visible) {
        this.eventId = eventId;
        this.name = name;
        this.value = value;
        this.visible = visible;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public String getLocaleValue() {
        return String.valueOf(value);
    }

    public boolean isVisible() {
        return visible;
    }
}
