package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android for the screens the code starts, as the examples and the tests share it: shows the
 * last started activity, and hands the answer of a screen started for a result back to its caller.
 */
public final class Screens {
    private Screens() {
    }

    /** Shows (creates, starts, resumes) the activity started last from anywhere in the app. */
    public static Activity showLast() throws ClassNotFoundException {
        // Robolectric's "next" started activity is the one started last.
        return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Shows the screen the caller started for a result and hands the screen's answer back. */
    public static Activity answer(Activity caller) throws ClassNotFoundException {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity screen = show(request);
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
