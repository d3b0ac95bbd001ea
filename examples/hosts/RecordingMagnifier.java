package hosts;

import android.graphics.PointF;
import android.widget.Magnifier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's magnifier window, which Robolectric cannot draw (it has no pixels to copy):
 * a shadow of android.widget.Magnifier that keeps where it was last shown, null once dismissed.
 * Used with @Config(shadows = RecordingMagnifier.class).
 */
@Implements(Magnifier.class)
public class RecordingMagnifier {
    public static PointF shown;

    @Implementation
    protected void show(float x, float y) {
        shown = new PointF(x, y);
    }

    @Implementation
    protected void dismiss() {
        shown = null;
    }
}
