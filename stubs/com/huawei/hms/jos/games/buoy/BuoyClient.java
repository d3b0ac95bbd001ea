// Stand-in for HMS games' BuoyClient (HMS cannot run here): the float window (HMS's game assistant
// button) is a small plain view over the activity's content, tagged BUOY, added once and removed.
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BuoyClient {
    public static final String BUOY = "hms-game-buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        if (activity.getWindow().getDecorView().findViewWithTag(BUOY) == null) {
            View buoy = new View(activity);
            buoy.setTag(BUOY);
            buoy.setContentDescription("Game assistant");
            buoy.setBackgroundColor(Color.rgb(207, 10, 44));
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            activity.addContentView(buoy, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        }
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(BUOY);
        if (buoy != null) {
            ((ViewGroup) buoy.getParent()).removeView(buoy);
        }
    }
}
