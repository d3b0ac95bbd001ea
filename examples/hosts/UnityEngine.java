package hosts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the Unity engine under Robolectric, as the examples and the tests share it: a player
 * activity that is IUnityPlayerSupport with a UnityPlayer as its content, set as
 * UnityPlayer.currentActivity; the messages the plug-ins send to scripts are read back from it.
 */
public final class UnityEngine {
    private UnityEngine() {
    }

    public static class PlayerActivity extends Activity implements IUnityPlayerSupport {
        private UnityPlayer player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new UnityPlayer(this);
            setContentView(player.getFrameLayout());
        }

        @Override
        public UnityPlayer getUnityPlayerConnection() {
            return player;
        }
    }

    /** Starts the player activity, makes it the current activity and forgets earlier messages. */
    public static PlayerActivity start() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.sentMessages.clear();
        return activity;
    }

    /** Runs what the plug-ins posted to the main thread. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gives the activity's window these insets, as the window manager does: they become the root
     * window insets and are dispatched through the view tree, which then lays out again.
     */
    public static void applyInsets(Activity activity, WindowInsets insets) {
        View decor = activity.getWindow().getDecorView();
        idle();
        ReflectionHelpers.setField(decor.getViewRootImpl(), "mLastWindowInsets", insets);
        decor.dispatchApplyWindowInsets(insets);
        decor.requestLayout();
        idle();
    }

    /** The messages sent so far to this receiver, each "method: payload". */
    public static List<String> messagesTo(String receiver) {
        idle();
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                if (message[0].equals(receiver)) found.add(message[1] + ": " + message[2]);
            }
        }
        return found;
    }
}
