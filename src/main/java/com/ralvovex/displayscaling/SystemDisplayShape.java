/*
 * Builds a float array that describes the rounded corners and display cutout of the SurfaceView
 * the Unity activity renders into, in that surface's own coordinates. read is the entry point: it
 * returns a cached snapshot when one matches the current activity and the requested render size.
 * Otherwise it queues one capture on the UI thread and returns null. refresh runs capture,
 * publishes an immutable Snapshot through a volatile field, and on success notifies
 * DisplayMetricsEvents so the caller can read again. The cutout is taken from the surface insets,
 * then the window metrics, then a system string resource.
 */
package com.ralvovex.displayscaling;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.core.graphics.PathParser;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Asynchronous cutout snapshot matched to exact render bounds. */
public final class SystemDisplayShape {
    /**
     * Set while a UI-thread refresh is queued, so repeated read calls queue at most one runnable
     * at a time.
     */
    private static final AtomicBoolean pending = new AtomicBoolean();
    /**
     * Packed width and height from the latest read call, 0 before any call. A snapshot is stale
     * when its size differs from this.
     */
    private static volatile long requestedRenderSize;
    /**
     * Always replaced as a whole, so a reader that copies it into a local sees an owner, size and
     * values that belong together.
     */
    private static volatile Snapshot snapshot;

    /**
     * Returns null when the activity, surface, insets or display are unavailable, or when the
     * surface extends past the decor view. Otherwise it returns the 14-value header, followed by
     * cutout points when a cutout is found.
     */
    private static float[] capture(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed() ||
            activity.getWindow() == null) {
            return null;
        }

        View root = activity.getWindow().getDecorView();
        View surface = findSurface(root);
        if (surface == null ||
            surface.getWidth() <= 0 || surface.getHeight() <= 0) {
            return null;
        }

        WindowInsets insets = surface.getRootWindowInsets();
        Display display = surface.getDisplay();
        if (insets == null || display == null) {
            return null;
        }

        int[] rootLocation = new int[2];
        surface.getLocationInWindow(rootLocation);
        int[] screenLocation = new int[2];
        surface.getLocationOnScreen(screenLocation);
        // Gaps between the surface and the decor view's right and bottom edges. For example, a
        // 1080x2400 decor with a 1080x2200 surface at (0,100) gives right 0 and bottom 100.
        int right = root.getWidth() - rootLocation[0] - surface.getWidth();
        int bottom = root.getHeight() - rootLocation[1] - surface.getHeight();
        if (rootLocation[0] < 0 || rootLocation[1] < 0 ||
            right < 0 || bottom < 0) {
            return null;
        }

        // Shrinks the insets by those gaps so the corner and cutout data describe the surface's
        // area rather than the whole window.
        insets = insets.inset(rootLocation[0], rootLocation[1], right, bottom);
        // Header: surface width and height, then radius and center x/y per corner.
        float[] values = new float[14];
        values[0] = surface.getWidth();
        values[1] = surface.getHeight();
        for (int position = 0; position < 4; ++position) {
            // Positions 0 to 3 are RoundedCorner's position constants. A null corner leaves its
            // three slots at 0; for example, position 2 would fill indices 8, 9 and 10.
            RoundedCorner corner = insets.getRoundedCorner(position);
            if (corner != null) {
                int base = 2 + position * 3;
                values[base] = corner.getRadius();
                values[base + 1] = corner.getCenter().x;
                values[base + 2] = corner.getCenter().y;
            }
        }

        // Each later source is tried only when the earlier one yields no path: first the surface
        // insets, then the window metrics offset by the window bounds, then the resource fallback.
        Path cutoutPath = displayPath(insets.getDisplayCutout(),
                                      screenLocation[0],
                                      screenLocation[1]);
        if (cutoutPath == null) {
            WindowMetrics metrics =
                activity.getWindowManager().getCurrentWindowMetrics();
            Rect windowBounds = metrics.getBounds();
            cutoutPath = displayPath(metrics.getWindowInsets().getDisplayCutout(),
                                     windowBounds.left, windowBounds.top);
        }
        if (cutoutPath == null) {
            cutoutPath = resourceCameraPath(display, surface, screenLocation);
        }
        if (cutoutPath == null || cutoutPath.isEmpty()) {
            return values;
        }

        // Appended path points as (fraction, x, y) relative to the surface.
        float[] path = cutoutPath.approximate(0.01f);
        // Each point keeps its fraction, and its x and y move from screen to surface coordinates.
        // For example, screen x 560 with a surface origin of 20 becomes 540.
        float[] merged = Arrays.copyOf(values, 14 + path.length);
        for (int index = 0; index < path.length; index += 3) {
            merged[14 + index] = path[index];
            merged[14 + index + 1] = path[index + 1] - screenLocation[0];
            merged[14 + index + 2] = path[index + 2] - screenLocation[1];
        }
        return merged;
    }

    /**
     * Returns null when there is no cutout, or when it has neither a path nor a bounding
     * rectangle, which sends capture on to its next source.
     */
    private static Path displayPath(DisplayCutout cutout,
                                    int left,
                                    int top) {
        if (cutout == null) {
            return null;
        }

        // Prefer the exact cutout path.
        Path path = cutout.getCutoutPath();
        if (path != null && !path.isEmpty()) {
            return path;
        }

        // Otherwise fall back to the cutout's bounding rectangles.
        path = new Path();
        for (Rect rect : cutout.getBoundingRects()) {
            // Bounding rectangles are shifted by the given origin, unlike the exact path, which is
            // returned as reported.
            path.addRect(rect.left + left, rect.top + top,
                         rect.right + left, rect.bottom + top,
                         Path.Direction.CW);
        }
        return path.isEmpty() ? null : path;
    }

    /**
     * Searches depth-first in child order and returns null when the hierarchy holds no
     * SurfaceView.
     */
    private static View findSurface(View view) {
        if (view instanceof SurfaceView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int index = 0; index < group.getChildCount(); ++index) {
                View surface = findSurface(group.getChildAt(index));
                if (surface != null) {
                    return surface;
                }
            }
        }
        return null;
    }

    /** True when the current activity is not in multi-window mode. */
    public static boolean isFullScreen() {
        Activity activity = UnityPlayer.currentActivity;
        return activity != null && !activity.isInMultiWindowMode();
    }

    /** True when a render size was requested but no matching snapshot exists yet. */
    static boolean isSnapshotPending() {
        Snapshot current = snapshot;
        // Nothing counts as pending before the first read. After that, a missing snapshot, a
        // failed capture, an activity change or a different size all count as pending.
        return requestedRenderSize != 0 &&
               (current == null || current.values == null ||
                current.owner !=
                    UnityPlayer.currentActivity ||
                current.renderSize != requestedRenderSize);
    }

    public static float[] read(int renderWidth, int renderHeight) {
        // Width goes in the upper 32 bits and height in the lower 32. Masking the height stops a
        // negative value from sign-extending over the width; 1080x2400 packs to (1080 << 32) |
        // 2400.
        long renderSize = ((long)renderWidth << 32) |
                          (renderHeight & 0xffffffffL);
        Activity activity = UnityPlayer.currentActivity;
        // The inset and RoundedCorner calls used here need API level S. Older versions, or no
        // current activity, yield null without scheduling any work.
        if (activity == null || Build.VERSION.SDK_INT <
                                Build.VERSION_CODES.S) {
            return null;
        }

        // Recorded before the cache check, so a refresh that is already queued labels its snapshot
        // with this newest size.
        requestedRenderSize = renderSize;
        Snapshot current = snapshot;
        if (current != null && current.owner == activity &&
            current.renderSize == renderSize &&
            current.values != null) {
            return current.values;
        }

        if (pending.compareAndSet(false, true)) {
            activity.runOnUiThread(() -> {
                // Cleared first, so a read that arrives during the capture can queue another
                // refresh if this result turns out stale.
                pending.set(false);
                if (activity == UnityPlayer.currentActivity &&
                    refresh(activity)) {
                    DisplayMetricsEvents.onSnapshotReady();
                }
            });
        }
        return null;
    }

    static boolean refresh(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        // Sampled before capturing. If a newer size is requested meanwhile, the stored snapshot
        // mismatches and the next read queues another refresh.
        long renderSize = requestedRenderSize;
        float[] values = capture(activity);
        // A failed capture is still stored with null values, which read and isSnapshotPending
        // treat as no usable snapshot.
        snapshot = new Snapshot(activity, renderSize, values);
        return values != null;
    }

    /**
     * Falls back to the built-in display cutout path resource, mapped to the
     * display rotation and clipped to the surface bounds.
     */
    private static Path resourceCameraPath(Display display,
                                           View reference,
                                           int[] renderOrigin) {
        Resources resources = reference.getResources();
        // getIdentifier returns 0 when the platform defines no such string, which skips this
        // fallback.
        int cutoutResource = resources.getIdentifier(
            "config_mainBuiltInDisplayCutoutForUDC", "string", "android");
        if (cutoutResource == 0) {
            return null;
        }

        float scale = 1;
        float left;
        float right;
        float top;
        float bottom;
        try {
            String raw = resources.getString(cutoutResource).trim();
            // A trailing @dp marks the path units as density-independent. Any other @ suffix is
            // rejected because the path cannot be mapped.
            boolean densityIndependent = raw.endsWith("@dp");
            if (densityIndependent) {
                raw = raw.substring(0, raw.length() - 3).trim();
            }
            if (raw.isEmpty() || raw.contains("@")) {
                return null;
            }
            Path path = PathParser.createPathFromPathData(raw);
            if (path == null || path.isEmpty()) {
                return null;
            }
            RectF bounds = new RectF();
            // Only the path's bounding box is kept, so this fallback reports a rectangle rather
            // than the exact outline.
            path.computeBounds(bounds, true);
            if (densityIndependent) {
                // Converts dp to pixels with the stable device density; for example, 480 dpi over
                // 160 gives a scale of 3.
                scale = DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT;
            }
            left = bounds.left * scale;
            right = bounds.right * scale;
            top = bounds.top * scale;
            bottom = bounds.bottom * scale;
        }
        catch (RuntimeException error) {
            return null;
        }

        Display.Mode mode = display.getMode();
        int width = mode.getPhysicalWidth();
        int height = mode.getPhysicalHeight();
        // Horizontal values are treated as offsets from the display's center line, while vertical
        // values are used unchanged. For example, width 1080 and left -30 give 510.
        left += width * 0.5f;
        right += width * 0.5f;
        Rect physical = new Rect(Math.round(left), Math.round(top),
                                 Math.round(right), Math.round(bottom));
        Rect oriented;
        // Maps the natural-orientation rectangle into the rotated display. With ROTATION_90 and
        // width 1080, (510, 0, 570, 60) becomes (0, 510, 60, 570).
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                oriented = new Rect(physical.top, width - physical.right,
                                    physical.bottom, width - physical.left);
                break;
            case Surface.ROTATION_180:
                oriented = new Rect(width - physical.right,
                                    height - physical.bottom,
                                    width - physical.left,
                                    height - physical.top);
                break;
            case Surface.ROTATION_270:
                oriented = new Rect(height - physical.bottom, physical.left,
                                    height - physical.top, physical.right);
                break;
            default:
                oriented = physical;
                break;
        }

        // Keep only the part that overlaps the surface on screen.
        int rootLeft = renderOrigin[0];
        int rootTop = renderOrigin[1];
        // intersect clips the rectangle in place and returns false when there is no overlap, in
        // which case no cutout is reported.
        if (!oriented.intersect(rootLeft, rootTop,
                                rootLeft + reference.getWidth(),
                                rootTop + reference.getHeight())) {
            return null;
        }
        Path path = new Path();
        path.addRect(oriented.left, oriented.top,
                     oriented.right, oriented.bottom, Path.Direction.CW);
        return path;
    }

    /**
     * Capture result keyed by the activity and packed render size it was taken for. values is null
     * when the capture failed.
     */
    private static final class Snapshot {
        final Activity owner;
        final long renderSize;
        final float[] values;

        Snapshot(Activity owner, long renderSize, float[] values) {
            this.owner = owner;
            this.renderSize = renderSize;
            this.values = values;
        }
    }
}
