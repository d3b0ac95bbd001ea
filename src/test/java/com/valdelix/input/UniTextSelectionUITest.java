/*
 * Exercises the static UniTextSelectionUI entry points Unity calls: the floating text menu,
 * night-mode theming, the magnifier, sharing, and the PROCESS_TEXT flow. Results going back to
 * Unity are read from the messages UnityEngine records for the receiver named by RECEIVER. Each
 * message is a method name, a colon and the request token, followed by a unit separator (U+001F)
 * and the payload when there is one. Menu state is read through the FloatingToolbar host.
 */
package com.valdelix.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.PointF;
import android.util.TypedValue;

import hosts.FloatingToolbar;
import hosts.RecordingMagnifier;
import hosts.UnityEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UniTextSelectionUITest {
    private static final String RECEIVER = "_UniTextSelectionUI";
    /**
     * Four JSON entries, each with Standard, Own, Keep and a Title; only the last has Keep true,
     * which the test below expects to leave the menu open after a tap.
     */
    private static final String MENU = "{\"Entries\":["
        + "{\"Standard\":1,\"Own\":false,\"Keep\":false,\"Title\":\"copy\"},"
        + "{\"Standard\":0,\"Own\":true,\"Keep\":false,\"Title\":\"Snip\"},"
        + "{\"Standard\":5,\"Own\":false,\"Keep\":false,\"Title\":\"Send\"},"
        + "{\"Standard\":-1,\"Own\":true,\"Keep\":true,\"Title\":\"Look up\"}]}";

    private UnityEngine.PlayerActivity player;

    @Before
    public void start() {
        player = UnityEngine.start();
    }

    @Test
    public void menuShowsReportsClicksAndDismissal() {
        UniTextSelectionUI.showMenu(7, 10, 100, 50, 20, MENU);
        // The first entry is shown as Copy even though its Title is copy, while the other entries
        // keep their titles.
        assertEquals(Arrays.asList("Copy", "Snip", "Send", "Look up"), FloatingToolbar.titles(player));

        FloatingToolbar.tap(player, "Look up");
        // A tap reports token 7 and the entry's index, 3 for Look up.
        assertEquals(Arrays.asList("OnMenuAction: 7\u001F3"), UnityEngine.messagesTo(RECEIVER));
        assertTrue(FloatingToolbar.showing(player));

        // Token 8 is not the token the menu was shown with, so the menu stays up.
        UniTextSelectionUI.hideMenu(8);
        assertTrue(FloatingToolbar.showing(player));

        FloatingToolbar.tap(player, "Send");
        // Send, at index 2, has Keep false: its action is reported, then the dismissal for token
        // 7, and the menu closes.
        assertEquals(Arrays.asList("OnMenuAction: 7\u001F3", "OnMenuAction: 7\u001F2", "OnMenuDismissed: 7"),
            UnityEngine.messagesTo(RECEIVER));
        assertFalse(FloatingToolbar.showing(player));

        // Hidden by its own token: no dismissal goes back.
        UniTextSelectionUI.showMenu(9, 10, 100, 50, 20, MENU);
        assertTrue(FloatingToolbar.showing(player));
        UniTextSelectionUI.hideMenu(9);
        assertFalse(FloatingToolbar.showing(player));
        // Still three messages: hiding with the menu's own token reports no dismissal.
        assertEquals(3, UnityEngine.messagesTo(RECEIVER).size());

        // An entry holding only Standard is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
            () -> UniTextSelectionUI.showMenu(10, 0, 0, 1, 1, "{\"Entries\":[{\"Standard\":1}]}"));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeDarkensTheToolbar() {
        UniTextSelectionUI.showMenu(11, 10, 100, 50, 20, MENU);
        UniTextSelectionUI.hideMenu(11);
        TypedValue light = new TypedValue();
        player.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        // isLightTheme resolves to 0 under the night qualifier, so the activity theme is dark once
        // the menu has been shown.
        assertEquals(0, light.data);
    }

    @Test
    @Config(shadows = RecordingMagnifier.class)
    public void magnifierShowsInsideTheUnityViewOnly() {
        int height = UnityCoords.unityView(player).getHeight();
        UniTextSelectionUI.showMagnifier(50, 100, 0, 0, 0, 0);
        // Unity's y counts up from the bottom, so y 100 becomes height minus 100 in view
        // coordinates.
        assertEquals(new PointF(50, height - 100), RecordingMagnifier.shown);

        UniTextSelectionUI.showMagnifier(-5, 100, 0, 0, 0, 0);
        // A point left of the view shows nothing.
        assertNull(RecordingMagnifier.shown);

        // With a caret the focus stays on its span, centred on the line.
        UniTextSelectionUI.showMagnifier(10, 0, 40, 100, 2, 20);
        // Focus lands at x 40, the x given for the caret, rather than the touch x of 10, and at
        // 110 up from the bottom.
        assertEquals(new PointF(40, height - 110), RecordingMagnifier.shown);
        UniTextSelectionUI.hideMagnifier();
        assertNull(RecordingMagnifier.shown);
    }

    @Test
    public void shareTextCutsLongTextAtASurrogateBoundary() {
        // 100,001 chars ending in a surrogate pair at indices 99,999 and 100,000; a cut at 100,000
        // would split the pair, so the expected text is the first 99,999 chars.
        char[] text = new char[100_001];
        Arrays.fill(text, 'a');
        text[99_999] = '\uD83D';
        text[100_000] = '\uDE00';
        UniTextSelectionUI.shareText(new String(text));

        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The send intent arrives wrapped in a chooser, whose EXTRA_INTENT carries the
        // ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new String(text, 0, 99_999), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void queryTextProcessorsListsOnlyStartableHandlers() throws Exception {
        String own = player.getPackageName();
        // Four PROCESS_TEXT handlers: one exported, one unexported, one exported but behind a
        // permission, and an unexported one in this app's own package.
        addHandler("com.other", "com.other.Upper", true, null);
        addHandler("com.other", "com.other.Hidden", false, null);
        addHandler("com.other", "com.other.Guarded", true, "com.other.permission.SECRET");
        addHandler(own, own + ".Reverse", false, null);

        String list = UniTextSelectionUI.queryTextProcessors();
        // Only Upper and the own-package Reverse are listed; the unexported handler from another
        // package and the one needing a permission are left out. Components appear as
        // package/class, with the slash escaped as \/ in the JSON.
        assertEquals("{\"Items\":[{\"Label\":\"Reverse\",\"Component\":\"" + own + "\\/" + own + ".Reverse\"},"
            + "{\"Label\":\"Upper\",\"Component\":\"com.other\\/com.other.Upper\"}]}", list);
    }

    @Test
    public void processTextReportsTheHandlersResultOnce() throws Exception {
        ActivityInfo declared = player.getPackageManager().getActivityInfo(
            new ComponentName(player, UniTextProcessTextActivity.class), 0);
        // UniTextProcessTextActivity, which processText starts, is declared unexported.
        assertFalse(declared.exported);

        process(5, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "ABC"));
        process(6, Activity.RESULT_CANCELED, null);
        // A result with EXTRA_PROCESS_TEXT is reported with that text as its payload; a cancelled
        // one reports only the token.
        assertEquals(Arrays.asList("OnProcessTextResult: 5\u001FABC", "OnProcessTextResult: 6"),
            UnityEngine.messagesTo(RECEIVER));

        UniTextSelectionUI.finishTextProcessing(5, "again");
        // Key 5 was already answered, so a second finish sends nothing.
        assertEquals(2, UnityEngine.messagesTo(RECEIVER).size());
    }

    // Runs one request through the activity processText starts; the handler answers with this result.
    private void process(int key, int resultCode, Intent result) {
        // The short form .Upper resolves against package com.other, and true asks for a read-only
        // request, as the checks below confirm.
        UniTextSelectionUI.processText(key, "com.other/.Upper", "abc", true);
        Intent started = shadowOf(player).getNextStartedActivity();
        // setup drives the activity through create, start and resume, and by then it has launched
        // the handler for a result.
        Activity activity = Robolectric.buildActivity(UniTextProcessTextActivity.class, started).setup().get();
        Intent target = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName("com.other", "com.other.Upper"), target.getComponent());
        assertEquals("abc", target.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(target.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false));
        shadowOf(activity).receiveResult(target, resultCode, result);
        // Receiving the result ends the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers an activity that handles PROCESS_TEXT for text/plain; its label is the class name
     * after the last dot, e.g. Upper for com.other.Upper.
     */
    private void addHandler(String pkg, String name, boolean exported, String permission) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.exported = exported;
        info.permission = permission;
        info.nonLocalizedLabel = name.substring(name.lastIndexOf('.') + 1);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager packages = shadowOf(player.getPackageManager());
        packages.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(new ComponentName(pkg, name), filter);
    }
}
