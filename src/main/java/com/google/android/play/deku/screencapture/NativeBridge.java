/*
 * Wraps static native calls that get, mirror and release SurfaceControl handles for views, behind
 * a one-time initialization flag. initialize must run first: until it has, both getters and the
 * release call throw IllegalStateException. Once the flag is set, later initialize calls return at
 * once.
 */
package com.google.android.play.deku.screencapture;

import android.view.SurfaceControl;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Native bridge to get SurfaceControl from views.
 *
 * <p>This class binds to the JNI native library.
 */
class NativeBridge {
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  public NativeBridge() {}

  public final void initialize() {
    if (initialized.get()) {
      return;
    }
    a.a();
    nativeInitialize();
    // The flag is set only after native initialization returns, so an initialization that throws
    // leaves the other calls rejected and lets initialize be tried again.
    initialized.set(true);
  }

  public final SurfaceControl getSurfaceControl(View view) {
    if (!initialized.get()) {
      throw new IllegalStateException("Native library is not initialized");
    }
    return nativeGetSurfaceControl(view);
  }

  public final SurfaceControl getMirrorSurfaceControl(SurfaceControl mirror) {
    if (!initialized.get()) {
      throw new IllegalStateException("Native library is not initialized");
    }
    return nativeGetMirrorSurfaceControl(mirror);
  }

  public final void releaseSurfaceControl(SurfaceControl surfaceControl) {
    if (!initialized.get()) {
      throw new IllegalStateException("Native library is not initialized");
    }
    nativeReleaseSurfaceControl(surfaceControl);
  }

  private static native void nativeInitialize();

  private static native SurfaceControl nativeGetSurfaceControl(View view);

  private static native SurfaceControl nativeGetMirrorSurfaceControl(SurfaceControl mirror);

  private static native void nativeReleaseSurfaceControl(SurfaceControl surfaceControl);
}
