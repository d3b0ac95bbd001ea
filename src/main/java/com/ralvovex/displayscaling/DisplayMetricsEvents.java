/*
 * Keeps one static observer that runs the caller's Runnable whenever the current Unity activity's
 * display metrics may have changed: on layout, on inset changes before a draw, on configuration
 * changes and on display events. Each trigger goes through capture, which refreshes
 * SystemDisplayShape for the activity and then runs the callback. The application and display
 * registrations last for the instance's whole life. The decor-view listeners are re-attached each
 * time the current activity resumes and dropped when it is destroyed.
 */
package com.ralvovex.displayscaling;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.util.Objects;

/** Reports changes to Unity's active Android display metrics. */
public final class DisplayMetricsEvents
    implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnPreDrawListener,
        DisplayManager.DisplayListener,
        ComponentCallbacks,
        Application.ActivityLifecycleCallbacks {
  /**
   * Single active observer; start replaces it and onSnapshotReady reads it.
   */
  private static DisplayMetricsEvents instance;

  private final Application application;
  private final DisplayManager displays;
  private final Runnable changed;
  /**
   * Insets seen at the last capture on S and later; onPreDraw compares against them to spot
   * changes that affect only insets.
   */
  private WindowInsets lastInsets;
  private View root;

  private DisplayMetricsEvents(Activity activity, Runnable changed) {
    this.changed = changed;
    application = activity.getApplication();
    displays =
        (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
    application.registerActivityLifecycleCallbacks(this);
    application.registerComponentCallbacks(this);
    displays.registerDisplayListener(this, new Handler(Looper.getMainLooper()));
    // attach ends in capture, so the callback runs once during construction.
    attach(activity);
  }

  /** Starts or replaces the observer for the active Unity activity. */
  public static void start(Runnable changed) {
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              // Tears down any previous instance before making a new one, all on the main thread.
              stop();
              Activity activity = UnityPlayer.currentActivity;
              if (activity != null) {
                instance = new DisplayMetricsEvents(activity, changed);
              }
            });
  }

  /** Removes the current observer and all of its callbacks. */
  public static void stop() {
    // Called from another thread, such as Unity's, it runs on the main thread after a start posted
    // before it.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(DisplayMetricsEvents::stop);
      return;
    }
    if (instance == null) {
      return;
    }
    instance.detach();
    instance.displays.unregisterDisplayListener(instance);
    instance.application.unregisterComponentCallbacks(instance);
    instance.application.unregisterActivityLifecycleCallbacks(instance);
    instance = null;
  }

  private void detach() {
    // Listeners are removed only from a live tree observer; root and lastInsets are cleared either
    // way, so attach starts fresh.
    if (root != null && root.getViewTreeObserver().isAlive()) {
      root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      root.getViewTreeObserver().removeOnPreDrawListener(this);
    }
    lastInsets = null;
    root = null;
  }

  private void attach(Activity activity) {
    // Detaching first stops listeners from piling up, since attach repeats on every resume.
    detach();
    if (activity.getWindow() == null) {
      return;
    }
    root = activity.getWindow().getDecorView();
    root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    // The inset-watching pre-draw listener is added only on S and later, the same condition under
    // which capture records lastInsets.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      root.getViewTreeObserver().addOnPreDrawListener(this);
    }
    // Report the current metrics right away.
    capture();
  }

  private void capture() {
    Activity activity = UnityPlayer.currentActivity;
    if (activity == null) {
      return;
    }
    if (root != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      lastInsets = root.getRootWindowInsets();
    }
    // The return value of refresh is ignored here; the callback runs regardless.
    SystemDisplayShape.refresh(activity);
    changed.run();
  }

  // region Layout and display callbacks
  @Override
  public boolean onPreDraw() {
    // Changed insets trigger a full capture. Otherwise a pending SystemDisplayShape snapshot runs
    // the callback only if refresh reports success. Returning true always lets the draw go ahead.
    if (root != null
        && !Objects.equals(lastInsets, root.getRootWindowInsets())) {
      capture();
    } else if (root != null && SystemDisplayShape.isSnapshotPending()) {
      Activity activity = UnityPlayer.currentActivity;
      if (activity != null && SystemDisplayShape.refresh(activity)) {
        changed.run();
      }
    }
    return true;
  }

  @Override
  public void onGlobalLayout() {
    capture();
  }
  // endregion

  static void onSnapshotReady() {
    if (instance != null) {
      instance.changed.run();
    }
  }

  // region Activity callbacks
  @Override
  public void onConfigurationChanged(Configuration configuration) {
    capture();
  }

  @Override
  public void onLowMemory() {
    // No cached resources to release.
  }

  @Override
  public void onDisplayAdded(int displayId) {
    capture();
  }

  @Override
  public void onDisplayRemoved(int displayId) {
    capture();
  }

  @Override
  public void onDisplayChanged(int displayId) {
    capture();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {
    // Only the current Unity activity re-attaches; other activities in the application are
    // ignored.
    if (activity == UnityPlayer.currentActivity) {
      attach(activity);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Drops only the decor-view listeners; the application and display registrations stay until
    // stop.
    if (activity == UnityPlayer.currentActivity) {
      detach();
    }
  }
  // endregion
}
