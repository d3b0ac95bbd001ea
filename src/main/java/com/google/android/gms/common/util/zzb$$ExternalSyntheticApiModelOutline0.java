/*
 * Static one-line adapters over media parsing, audio routing, route discovery, class loading and
 * window layout. Some build an object, two only cast an untyped reference to an interface, and the
 * rest read or set a single value on their argument. There are no fields, so no call depends on
 * another.
 */
package com.google.android.gms.common.util;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaParser;
import android.media.RouteDiscoveryPreference;
import android.view.WindowManager;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

/* Outlined calls to platform APIs that are newer than the minimum SDK level. */
public final class zzb$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns the number of bytes read, or -1 at end of input, and fills buffer from offset
     * onward.
     */
    public static int m(MediaParser.InputReader reader, byte[] buffer, int offset, int length) {
        return reader.read(buffer, offset, length);
    }

    public static AudioDeviceInfo m(AudioRouting routing) {
        return routing.getRoutedDevice();
    }

    /**
     * A plain cast that throws ClassCastException for any other type and passes null through
     * unchanged.
     */
    public static AudioRouting.OnRoutingChangedListener m(Object object) {
        return (AudioRouting.OnRoutingChangedListener) object;
    }

    public static MediaParser.InputReader m_3(Object object) {
        return (MediaParser.InputReader) object;
    }

    public static RouteDiscoveryPreference.Builder m(List list, boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(list, activeScan);
    }

    /**
     * Classes are looked up on dexPath before the parent loader is asked.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader loader) {
        return new DelegateLastClassLoader(dexPath, loader);
    }

    public static void m() {}

    public static void m(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    /**
     * The rectangles are in the bar's own coordinates. Touches inside them go to the bar and not
     * to the system's edge gestures.
     */
    public static void m(DefaultTimeBar bar, List list) {
        bar.setSystemGestureExclusionRects(list);
    }

    public static void m$1() {}

    public static void m$2() {}
}
