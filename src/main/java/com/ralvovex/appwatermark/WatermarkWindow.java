/*
 * Watches Unity's player view and its current SurfaceView, and reports to a listener the surface
 * size, the window insets that overlap it, and a pixels-per-dp scale. observe and stop post onto
 * the main looper, so the single static observer is only created or removed there. Attaching
 * registers layout, scroll, configuration and display callbacks. Those, plus the surface holder
 * callbacks, all go through queueRefresh, which merges a burst into one posted publish. publish
 * re-reads the surface, turns root-window insets into surface-relative insets, adds rounded
 * corners, and calls the listener only when the snapshot differs from the last one sent.
 */
package com.ralvovex.appwatermark;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.UnityPlayer;

/** Tracks the presentation rectangle and insets for Unity's active player surface. */
public final class WatermarkWindow
    implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener,
        SurfaceHolder.Callback,
        DisplayManager.DisplayListener,
        ComponentCallbacks {
  /** Receives a coherent snapshot of the bounds, insets, and presentation scale. */
  public interface Listener {
    void onWindowChanged(
        float width,
        float height,
        float insetLeft,
        float insetTop,
        float insetRight,
        float insetBottom,
        float pixelsPerDp);
  }

  /**
   * Shared by every instance, so observe, stop, display callbacks and refresh posts all run on the
   * main thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * The one live observer, read and written only inside main-thread posts and callbacks.
   */
  private static WatermarkWindow observer;

  private final UnityPlayer player;
  private final View playerView;
  private final Listener listener;
  private final DisplayManager displays;
  /**
   * One Runnable is reused so that removeCallbacks in onViewDetachedFromWindow can cancel a
   * publish that is still queued.
   */
  private final Runnable refresh = this::publish;
  /**
   * Scratch rect: first holds root-window insets, then publish rewrites it in place as insets
   * relative to the surface bounds.
   */
  private final Rect surfaceInsets = new Rect();
  /**
   * Together with the last* fields, holds the snapshot last sent to the listener, so publish can
   * skip unchanged results.
   */
  private final Rect lastSurfaceInsets = new Rect();
  private final Rect surfaceBounds = new Rect();
  /**
   * Reused output arrays for getLocationInWindow, so no array is allocated on each refresh.
   */
  private final int[] surfaceLocation = new int[2];
  private final int[] rootLocation = new int[2];
  /**
   * Non-null exactly while the attach-time callbacks are registered; queueRefresh treats null as
   * detached and drops requests.
   */
  private ViewTreeObserver tree;
  private SurfaceHolder holder;
  /**
   * True from posting refresh until publish starts, so many callbacks in one frame produce a
   * single publish.
   */
  private boolean refreshPending;
  private float lastWidth;
  private float lastHeight;
  private float lastPixelsPerDp;

  private WatermarkWindow(
      UnityPlayer player, View playerView, Listener listener) {
    this.player = player;
    this.playerView = playerView;
    this.listener = listener;
    displays =
        (DisplayManager) playerView.getContext().getSystemService(Context.DISPLAY_SERVICE);
  }

  /** Starts or replaces the observer for Unity's current player surface. */
  public static void observe(Listener listener) {
    mainHandler.post(
        () -> {
          // Any previous observer is fully torn down first, so at most one set of platform
          // callbacks stays registered.
          removeObserver();
          Activity activity = UnityPlayer.currentActivity;
          // If the activity lacks IUnityPlayerSupport, or there is no player or frame layout,
          // nothing is observed and no error is raised.
          if (activity instanceof IUnityPlayerSupport) {
            UnityPlayer player = ((IUnityPlayerSupport) activity).getUnityPlayerConnection();
            if (player != null) {
              View playerView = player.getFrameLayout();
              if (playerView != null) {
                observer = new WatermarkWindow(player, playerView, listener);
                playerView.addOnAttachStateChangeListener(observer);
                // The attach listener only fires on future attaches, so a view that is already in
                // a window is set up here by hand.
                if (playerView.isAttachedToWindow()) {
                  observer.onViewAttachedToWindow(playerView);
                }
              }
            }
          }
        });
  }

  /** Removes the current observer and all of its platform callbacks. */
  public static void stop() {
    mainHandler.post(WatermarkWindow::removeObserver);
  }

  private static void removeObserver() {
    if (observer != null) {
      observer.playerView.removeOnAttachStateChangeListener(observer);
      // Runs the detach handler directly so everything is unregistered even while the view is
      // still attached; it returns early if already detached.
      observer.onViewDetachedFromWindow(observer.playerView);
      observer = null;
    }
  }

  // region Window callbacks
  @Override
  public void onViewAttachedToWindow(View view) {
    tree = view.getViewTreeObserver();
    tree.addOnGlobalLayoutListener(this);
    tree.addOnScrollChangedListener(this);
    view.getContext().registerComponentCallbacks(this);
    displays.registerDisplayListener(this, mainHandler);
    // Width is always positive by the time publish compares it, so a zero here forces the first
    // snapshot after an attach to reach the listener.
    lastWidth = 0f;
    queueRefresh();
  }

  @Override
  public void onViewDetachedFromWindow(View view) {
    // Null tree means already detached, so a second call, such as stop after a real detach, does
    // nothing.
    if (tree == null) {
      return;
    }
    // ViewTreeObserver throws when listeners are removed from a dead instance, so they are removed
    // only while the captured one is alive.
    if (tree.isAlive()) {
      tree.removeOnGlobalLayoutListener(this);
      tree.removeOnScrollChangedListener(this);
    }
    tree = null;
    view.getContext().unregisterComponentCallbacks(this);
    displays.unregisterDisplayListener(this);
    observeHolder(null);
    // Cancels any queued publish and clears the flag so that a later attach can queue again.
    mainHandler.removeCallbacks(refresh);
    refreshPending = false;
  }

  @Override
  public void onGlobalLayout() {
    queueRefresh();
  }

  @Override
  public void onScrollChanged() {
    queueRefresh();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    queueRefresh();
  }

  @Override
  public void onLowMemory() {
    // No cached resources to release.
  }

  @Override
  public void onDisplayAdded(int displayId) {}

  @Override
  public void onDisplayRemoved(int displayId) {}

  @Override
  public void onDisplayChanged(int displayId) {
    queueRefresh();
  }
  // endregion

  // region Surface and geometry
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    queueRefresh();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    queueRefresh();
  }

  /**
   * Nothing is queued here; the holder callback stays until a later publish or detach swaps it
   * out.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {}

  /**
   * Keeps exactly one holder callback registered, moving it from the old holder to the candidate;
   * null just clears it. Passing the current holder is a no-op, so repeated publishes add no
   * duplicates.
   */
  private void observeHolder(SurfaceHolder candidate) {
    if (holder != candidate) {
      if (holder != null) {
        holder.removeCallback(this);
      }
      holder = candidate;
      if (candidate != null) {
        candidate.addCallback(this);
      }
    }
  }

  private void queueRefresh() {
    // Detached or already queued: return, which merges callbacks into one post.
    if (tree == null || refreshPending) {
      return;
    }
    refreshPending = true;
    mainHandler.post(refresh);
  }

  private void readWindowInsets(WindowInsets rootInsets) {
    // On R and later a single call gives system bars and cutout together.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      Insets insets =
          rootInsets.getInsets(
              WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
      surfaceInsets.set(insets.left, insets.top, insets.right, insets.bottom);
      return;
    }

    // Before R, bottom takes the smaller of system-window and stable insets: a system-window
    // bottom of 840 with a stable bottom of 48 gives 48.
    surfaceInsets.set(
        rootInsets.getSystemWindowInsetLeft(),
        rootInsets.getSystemWindowInsetTop(),
        rootInsets.getSystemWindowInsetRight(),
        Math.min(
            rootInsets.getSystemWindowInsetBottom(),
            rootInsets.getStableInsetBottom()));
    // On P, each side is widened to at least the cutout's safe inset.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      DisplayCutout cutout = rootInsets.getDisplayCutout();
      if (cutout != null) {
        surfaceInsets.set(
            Math.max(surfaceInsets.left, cutout.getSafeInsetLeft()),
            Math.max(surfaceInsets.top, cutout.getSafeInsetTop()),
            Math.max(surfaceInsets.right, cutout.getSafeInsetRight()),
            Math.max(surfaceInsets.bottom, cutout.getSafeInsetBottom()));
      }
    }
  }

  /**
   * For each of the four corner positions, whose constants run in sequence, a corner with a
   * positive radius pushes the matching side insets out to the distance from the surface edge to
   * the corner's circle center. Example: top-left center (60,60), surface left 0 and top 20, gives
   * at least 60 on the left and 40 on the top. A center on or past the surface edge adds nothing.
   */
  private static void includeRoundedCorners(WindowInsets rootInsets, Rect surface, Rect out) {
    for (int corner = RoundedCorner.POSITION_TOP_LEFT;
        corner <= RoundedCorner.POSITION_BOTTOM_LEFT;
        corner++) {
      RoundedCorner rounded = rootInsets.getRoundedCorner(corner);
      if (rounded == null || rounded.getRadius() <= 0) {
        continue;
      }

      Point center = rounded.getCenter();
      boolean left = corner == RoundedCorner.POSITION_TOP_LEFT
          || corner == RoundedCorner.POSITION_BOTTOM_LEFT;
      boolean top = corner == RoundedCorner.POSITION_TOP_LEFT
          || corner == RoundedCorner.POSITION_TOP_RIGHT;
      int horizontal = left ? center.x - surface.left : surface.right - center.x;
      int vertical = top ? center.y - surface.top : surface.bottom - center.y;
      if (horizontal <= 0 || vertical <= 0) {
        continue;
      }

      if (left) {
        out.left = Math.max(out.left, horizontal);
      } else {
        out.right = Math.max(out.right, horizontal);
      }
      if (top) {
        out.top = Math.max(out.top, vertical);
      } else {
        out.bottom = Math.max(out.bottom, vertical);
      }
    }
  }

  private void publish() {
    // Cleared first so callbacks fired during this pass, or by the listener, can queue another
    // refresh.
    refreshPending = false;

    // Recheck Unity's SurfaceView directly, since it may have been replaced.
    SurfaceView currentSurface = player.getSurfaceView();
    // The holder follows whichever SurfaceView the player has now; a missing or detached one
    // unregisters the holder and nothing is published.
    observeHolder(
        currentSurface != null && currentSurface.isAttachedToWindow()
            ? currentSurface.getHolder()
            : null);
    if (holder == null) {
      return;
    }

    int width = currentSurface.getWidth();
    int height = currentSurface.getHeight();
    if (width <= 0 || height <= 0) {
      return;
    }

    Rect surfaceFrame = holder.getSurfaceFrame();
    // Compares the aspect ratios of the buffer frame and the view by cross-multiplying in long, so
    // there is no division and no int overflow. Frame 1080x2400 against view 540x1200 gives
    // 1,296,000 on both sides, a difference of 0.
    long surfaceArea = (long) surfaceFrame.width() * height;
    long targetArea = (long) surfaceFrame.height() * width;
    long areaDifference = Math.abs(surfaceArea - targetArea);
    // The tolerance is the larger view dimension, so small rounding in a scaled buffer still
    // counts as matching; otherwise the scale is unknown.
    boolean scaleCurrent =
        holder.getSurface().isValid()
            && surfaceFrame.width() > 0
            && surfaceFrame.height() > 0
            && areaDifference <= Math.max(width, height);
    // Buffer pixels per view pixel times density: a 1080-wide frame, a 540-wide view and density
    // 2.75 give 5.5. A value of 0 means no scale could be found.
    float pixelsPerDp =
        scaleCurrent
            ? surfaceFrame.width()
                * currentSurface.getResources().getDisplayMetrics().density
                / width
            : 0f;

    View rootView = currentSurface.getRootView();
    WindowInsets rootInsets = rootView.getRootWindowInsets();
    // Null insets mean the root has had no insets dispatched yet; a later layout callback retries.
    if (rootInsets == null) {
      return;
    }

    // Convert the root's insets into insets relative to the surface bounds.
    readWindowInsets(rootInsets);
    currentSurface.getLocationInWindow(surfaceLocation);
    rootView.getLocationInWindow(rootLocation);
    int surfaceX = surfaceLocation[0] - rootLocation[0];
    int surfaceY = surfaceLocation[1] - rootLocation[1];
    surfaceBounds.set(surfaceX, surfaceY, surfaceX + width, surfaceY + height);
    // Each root inset minus the gap between that root edge and the matching surface edge, floored
    // at 0. A top inset of 80 with the surface at y 30 leaves 50.
    surfaceInsets.set(
        Math.max(0, surfaceInsets.left - surfaceBounds.left),
        Math.max(0, surfaceInsets.top - surfaceBounds.top),
        Math.max(0, surfaceInsets.right - (rootView.getWidth() - surfaceBounds.right)),
        Math.max(0, surfaceInsets.bottom - (rootView.getHeight() - surfaceBounds.bottom)));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      includeRoundedCorners(rootInsets, surfaceBounds, surfaceInsets);
    }

    // Compares int sizes against the stored floats; the zero set on attach always makes this fail
    // once.
    if (width == lastWidth
        && height == lastHeight
        && pixelsPerDp == lastPixelsPerDp
        && surfaceInsets.equals(lastSurfaceInsets)) {
      return;
    }

    lastWidth = width;
    lastHeight = height;
    lastPixelsPerDp = pixelsPerDp;
    lastSurfaceInsets.set(surfaceInsets);
    // Always runs on the main thread, from the posted refresh.
    listener.onWindowChanged(
        width,
        height,
        surfaceInsets.left,
        surfaceInsets.top,
        surfaceInsets.right,
        surfaceInsets.bottom,
        pixelsPerDp);
  }
  // endregion
}
