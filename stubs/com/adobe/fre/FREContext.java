// Stand-in for the AIR runtime's extension context (the runtime cannot run here). The runtime's
// activity is the one its AndroidActivityWrapper wraps; dispatched status events are kept in
// order so the host can read them.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    private final List<String[]> statusEvents = Collections.synchronizedList(new ArrayList<>());

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[]{code, level});
    }

    /** The host's view of the events dispatched so far, each {code, level}. */
    public List<String[]> getStatusEvents() {
        synchronized (statusEvents) {
            return new ArrayList<>(statusEvents);
        }
    }
}
