package com.valdelix.input;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the Unity player's view and maps Unity coordinates (origin bottom-left) to screen
 * coordinates.
 */
final class UnityCoords {

    private static final int[] loc = new int[2];

    // Cached Unity view and the activity it was found in.
    private static View unityView;
    private static Activity unityViewActivity;

    private UnityCoords() {
    }

    static void reset() {
        unityView = null;
        unityViewActivity = null;
    }

    /** The Unity player's view, or null before the view tree exists. */
    static View unityView(Activity activity) {
        return resolveUnityView(activity);
    }

    private static View resolveUnityView(Activity activity) {
        // The cache is used only for the same activity and while the view is still attached;
        // otherwise the lookup runs again.
        if (unityView != null && unityViewActivity == activity && unityView.isAttachedToWindow() )
            return unityView;

        // The first child of the content view, or the content view itself when it has none.
        View root = activity.findViewById(android.R.id.content);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)root;
            if (group.getChildCount() > 0)
                root = group.getChildAt(0);
        }
        unityView = root;
        unityViewActivity = activity;

        return root;
    }

    // Unity coords are bottom-left, the screen's top-left, so y is flipped.
    static int toScreenX(Activity activity, float x) {
        View view = resolveUnityView(activity);
        // Without a view the coordinate comes back unchanged, truncated toward zero.
        if (view == null) return (int)x;
        view.getLocationOnScreen(loc);
        return loc[0] + (int)x;
    }

    static int toScreenY(Activity activity, float y) {
        View view = resolveUnityView(activity);
        if (view == null) return (int)y;
        view.getLocationOnScreen(loc);
        // Flips y: a view at screen top 100 and 1000 high maps Unity y=200 to screen 900.
        return loc[1] + view.getHeight() - (int)y;
    }

    // The Unity view's width; 0 before the view tree exists.
    static int viewWidth(Activity activity) {
        View view = resolveUnityView(activity);
        return view != null ? view.getWidth() : 0;
    }

    // How much of the Unity view lies below screen y, clamped to the view's height.
    static int heightBelow(Activity activity, int y) {
        View view = resolveUnityView(activity);
        if (view == null) return 0;
        view.getLocationOnScreen(loc);
        int height = view.getHeight();
        // E.g. view top 100, height 1000, y 600: 500 below; the result always stays between 0 and
        // height.
        return Math.max(0, Math.min(height, loc[1] + height - y));
    }

    // How much of the Unity view is covered by an inset of the given height at the bottom of the window.
    static int heightBelowWindowInset(Activity activity, int insetHeight) {
        View view = resolveUnityView(activity);
        if (view == null) return 0;
        View root = view.getRootView();
        root.getLocationOnScreen(loc);
        // Turns the inset height into the screen y of its top edge; e.g. root top 0, height 2000,
        // inset 300 gives y 1700.
        return heightBelow(activity, loc[1] + root.getHeight() - insetHeight);
    }
}
