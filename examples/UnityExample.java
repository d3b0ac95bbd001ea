import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.valdelix.input.UniTextProcessTextActivity;
import com.valdelix.input.UniTextSelectionUI;

import hosts.FloatingToolbar;
import hosts.RecordingMagnifier;
import hosts.UnityEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Unity example: plays the Unity engine under Robolectric (a player activity set as
 * UnityPlayer.currentActivity), calls each plug-in's static entry points as the engine does and
 * prints what comes back. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private UnityEngine.PlayerActivity activity;

    @Test
    @Config(shadows = RecordingMagnifier.class)
    public void run() throws Exception {
        activity = UnityEngine.start();
        uniTextSelectionUI();
        // Each plug-in's part is added here by its issue.
    }

    // UniTextSelectionUI: the selection menu (the user taps an entry), the magnifier, sharing and a
    // PROCESS_TEXT handler installed on the device that upper-cases the text.
    private void uniTextSelectionUI() throws Exception {
        String menu = "{\"Entries\":[{\"Standard\":1,\"Own\":false,\"Keep\":false,\"Title\":\"\"},"
            + "{\"Standard\":-1,\"Own\":true,\"Keep\":false,\"Title\":\"Look up\"}]}";
        UniTextSelectionUI.showMenu(1, 10, 100, 50, 20, menu);
        System.out.println("UniText menu: " + FloatingToolbar.titles(activity));
        FloatingToolbar.tap(activity, "Look up");
        UniTextSelectionUI.showMenu(2, 10, 100, 50, 20, menu);
        UniTextSelectionUI.hideMenu(2);
        System.out.println("UniText menu showing after hideMenu: " + FloatingToolbar.showing(activity));

        UniTextSelectionUI.showMagnifier(50, 100, 0, 0, 0, 0);
        System.out.println("UniText magnifier at " + RecordingMagnifier.shown);
        UniTextSelectionUI.hideMagnifier();
        System.out.println("UniText magnifier after hideMagnifier: " + RecordingMagnifier.shown);

        UniTextSelectionUI.shareText("Hello from Unity");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("UniText share: " + chooser.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));

        ActivityInfo upper = new ActivityInfo();
        upper.packageName = "com.example.upper";
        upper.name = "com.example.upper.Upper";
        upper.nonLocalizedLabel = "Upper case";
        upper.exported = true;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(upper);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName(upper.packageName, upper.name), filter);
        System.out.println("UniText text processors: " + UniTextSelectionUI.queryTextProcessors());

        UniTextSelectionUI.processText(3, "com.example.upper/.Upper", "hello", false);
        Intent request = shadowOf(activity).getNextStartedActivity();
        Activity processing = Robolectric.buildActivity(UniTextProcessTextActivity.class, request).setup().get();
        Intent handler = shadowOf(processing).getNextStartedActivityForResult().intent;
        String text = handler.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
        shadowOf(processing).receiveResult(handler, Activity.RESULT_OK,
            new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, text.toUpperCase()));

        for (String message : UnityEngine.messagesTo("_UniTextSelectionUI")) {
            System.out.println("UniText -> _UniTextSelectionUI " + message.replace('\u001F', '|'));
        }
    }
}
