// Stand-in for the AIR runtime's activity wrapper (the runtime cannot run here). The host
// starts it on the runtime's activity; it adds the runtime's own view to that activity.
package com.adobe.air;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AndroidActivityWrapper {
    private static AndroidActivityWrapper current;
    private final Activity activity;
    private final View view;

    private AndroidActivityWrapper(Activity activity) {
        this.activity = activity;
        view = new View(activity);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Called by the host when the runtime starts on an activity. */
    public static AndroidActivityWrapper start(Activity activity) {
        current = new AndroidActivityWrapper(activity);
        return current;
    }

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return current;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }
}
