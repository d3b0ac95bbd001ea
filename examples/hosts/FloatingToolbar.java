package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the user at the framework's floating text toolbar (a floating action mode's popup), as
 * the examples and the tests share it: reads the entries it shows and taps one.
 */
public final class FloatingToolbar {
    private FloatingToolbar() {
    }

    /** Whether the toolbar is up, once its show or hide animation has run. */
    public static boolean showing(Activity activity) {
        PopupWindow popup = popup(activity);
        return popup != null && popup.isShowing();
    }

    /** The titles of the entries shown, in order. */
    public static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (TextView item : items(activity)) titles.add(item.getText().toString());
        return titles;
    }

    /** Taps the entry with this title. */
    public static void tap(Activity activity, String title) {
        for (TextView item : items(activity)) {
            if (item.getText().toString().equals(title)) ((View) item.getParent()).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static PopupWindow popup(Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private static List<TextView> items(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collect(popup(activity).getContentView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }
}
