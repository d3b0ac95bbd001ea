import hosts.UnityEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity example: plays the Unity engine under Robolectric (a player activity set as
 * UnityPlayer.currentActivity), calls each plug-in's static entry points as the engine does and
 * prints what comes back. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private UnityEngine.PlayerActivity activity;

    @Test
    public void run() throws Exception {
        activity = UnityEngine.start();
        // Each plug-in's part is added here by its issue.
    }
}
