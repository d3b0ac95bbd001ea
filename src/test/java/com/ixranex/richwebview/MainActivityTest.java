/*
 * Drives MainActivity under Robolectric: open() builds and sets up a fresh activity before each
 * test and keeps its content frame, and press() clicks a view by id as a user would. The tests
 * check the four button labels and then the order the buttons need. btn1 then btn2 create instance
 * 0, and btn3 adds it in a FrameLayout beside the layout. A second btn3 throws, btn3 before any
 * instance throws IndexOutOfBoundsException, and btn4 only writes a log trace.
 */
package com.ixranex.richwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The test screen as Android starts it, with its four buttons pressed as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity screen;
    private ViewGroup content;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The frame holding the activity's layout; the tests expect one child here until btn3 adds
        // a frame.
        content = screen.findViewById(android.R.id.content);
    }

    private void press(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void opensWithItsFourButtons() {
        assertNotNull(screen.getSupportActionBar());
        assertEquals("init ANE", ((Button) screen.findViewById(R.id.btn1)).getText().toString());
        assertEquals("init new Webview instance", ((Button) screen.findViewById(R.id.btn2)).getText().toString());
        assertEquals("addView(0);", ((Button) screen.findViewById(R.id.btn3)).getText().toString());
        assertEquals("btn4", ((Button) screen.findViewById(R.id.btn4)).getText().toString());
    }

    @Test
    public void buttonsMakeAWebViewAndPutItInAFrame() {
        press(R.id.btn1);
        press(R.id.btn2);
        // Creating the instance does not attach it, so the content still holds only the layout.
        assertEquals(1, content.getChildCount());
        press(R.id.btn3);
        // Index 1 because the new frame is appended after the layout at index 0.
        FrameLayout frame = (FrameLayout) content.getChildAt(1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
        // The frame, not the WebView, carries the placement: left 0, top 700 and a 1000x1000 size,
        // anchored top-left.
        assertEquals(0, lp.leftMargin);
        assertEquals(700, lp.topMargin);
        assertEquals(1000, lp.width);
        assertEquals(1000, lp.height);
        assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);
        assertTrue(frame.getChildAt(0) instanceof WebView);
        assertEquals(0, frame.getChildAt(0).getId());
        // The WebView already has a parent, so adding it again throws IllegalStateException as
        // Android does for any such view.
        assertThrows(IllegalStateException.class, () -> press(R.id.btn3));
    }

    @Test
    public void addViewBeforeAnInstanceFails() {
        press(R.id.btn1);
        // With no instance created, btn3 throws IndexOutOfBoundsException and adds nothing to the
        // content.
        assertThrows(IndexOutOfBoundsException.class, () -> press(R.id.btn3));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void btn4OnlyTraces() {
        press(R.id.btn4);
        List<ShadowLog.LogItem> traces = ShadowLog.getLogsForTag(ExConst.ANE_NAME);
        // The newest entry under the extension's log tag is this button's trace, and the content
        // stays as it was.
        assertEquals("MainActivity: btn4", traces.get(traces.size() - 1).msg);
        assertEquals(1, content.getChildCount());
    }
}
