// Stand-in for the Unity engine's player (the engine cannot run here): its own frame layout
// holding the render SurfaceView, the current activity, and the messages that plug-ins send to
// scripts, kept in order for the host to read. The render surface's holder is the engine's: its
// buffer follows the view's size unless the engine fixes a render size.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message sent to a script: {receiver, method, payload}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private final FrameLayout frameLayout;
    private final SurfaceView surfaceView;

    public UnityPlayer(Context context) {
        frameLayout = new FrameLayout(context);
        surfaceView = new SurfaceView(context) {
            private final RenderHolder holder = new RenderHolder(this);

            @Override
            public SurfaceHolder getHolder() {
                return holder;
            }
        };
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String receiver, String method, String payload) {
        sentMessages.add(new String[]{receiver, method, payload});
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** The engine's render buffer: the view's size, or the size the engine fixes. */
    private static final class RenderHolder implements SurfaceHolder {
        private final SurfaceView view;
        private final List<Callback> callbacks = new ArrayList<>();
        private final Surface surface = new Surface(new SurfaceTexture(false));
        private int fixedWidth;
        private int fixedHeight;
        private int format = PixelFormat.OPAQUE;

        RenderHolder(SurfaceView view) {
            this.view = view;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /** Fixes the buffer size and tells the callbacks, as the engine does for its render size. */
        @Override
        public void setFixedSize(int width, int height) {
            fixedWidth = width;
            fixedHeight = height;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceChanged(this, format, width, height);
            }
        }

        @Override
        public void setSizeFromLayout() {
            fixedWidth = 0;
            fixedHeight = 0;
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            view.setKeepScreenOn(screenOn);
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return fixedWidth > 0
                    ? new Rect(0, 0, fixedWidth, fixedHeight)
                    : new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
