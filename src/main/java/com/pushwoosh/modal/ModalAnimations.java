/*
 * Builds ValueAnimators and computes offsets that move, fade and drag a ModalRichMediaWindow for
 * presenting, dismissing and swiping, choosing each one from the config's animation type, view
 * position and swipe gesture. createPresentAnimator and createDismissAnimator switch on the enum
 * and delegate to the individual factories. Each positional update listener passes
 * presenter.update a Y that adds the window's current positionY and offsetY on every frame, so the
 * base position is re-read as the animation runs. Screen size is held in static fields shared by
 * all callers, while insets are read live from the current activity's decor view.
 */
package com.pushwoosh.modal;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.core.util.Consumer;

import com.pushwoosh.PushwooshPlatform;
import com.pushwoosh.inapp.view.ModalRichMediaWindow;
import com.pushwoosh.inapp.view.config.ModalRichmediaConfig;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaDismissAnimationType;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaPresentAnimationType;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaSwipeGesture;
import com.pushwoosh.inapp.view.config.enums.ModalRichMediaViewPosition;

public abstract  class ModalAnimations {

    /**
     * Both dimensions are read once, when the class initializes, from the system display metrics,
     * and nothing in this class writes them again.
     */
    static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Stays 0 because nothing here assigns it; the slide animators start from or settle on this
     * value through getOffset.
     */
    static int offset = 0;

    // Dismisses the window once it has been dragged more than halfway off screen in the configured swipe direction.
    public static boolean shouldDismissOnSwipe(ModalRichMediaWindow presenter, float deltaX, float deltaY, ModalRichmediaConfig config) {
        // Unlike the static fields, the display size is read fresh on every call.
        float screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        float screenHeightPx = Resources.getSystem().getDisplayMetrics().heightPixels;
        View contentView = presenter.getContentView();

        int[] location = new int[2];
        // location receives the view's top-left corner in screen coordinates, so the centre checks
        // below compare whole-screen positions.
        contentView.getLocationOnScreen(location);

        int width = contentView.getWidth();
        int height = contentView.getHeight();

        boolean shouldDismiss = false;

        // Only the dominant drag axis is tested, so a perfectly diagonal drag (equal magnitudes)
        // never dismisses. Example: gesture LEFT, width 400, left edge at -250 gives a centre of
        // -50, which is below 0, so the window is dismissed.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.LEFT && location[0] + width * 0.5f < 0) {
                shouldDismiss = true;
            }
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.RIGHT && location[0] + width * 0.5f > screenWidthPx) {
                shouldDismiss = true;
            }
        }
        if (Math.abs(deltaY) > Math.abs(deltaX)) {
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.UP && location[1] + height * 0.5f < 0) {
                shouldDismiss = true;
            }
            // The bottom limit adds both system insets to the screen height; with height 2000, top
            // inset 80 and bottom inset 120, the centre must pass 2200.
            if (config.getSwipeGesture() == ModalRichMediaSwipeGesture.DOWN && location[1] + height * 0.5f > screenHeightPx + getTopInset() + getBottomInset()) {
                shouldDismiss = true;
            }
        }

        // The window is dismissed here, and true tells the caller that the swipe has ended it.
        if (shouldDismiss) {
            presenter.dismiss();
            return true;
        }

        return false;
    }

    public static ValueAnimator createVerticalAnimator(ModalRichMediaWindow presenter, int targetX) {
        // Animates X from 0 to targetX while keeping Y fixed; the dismiss switch uses it for
        // SLIDE_RIGHT with the screen width.
        ValueAnimator animator = ValueAnimator.ofInt(0, targetX);
        animator.addUpdateListener(animation -> {
            int screenX = (int) animation.getAnimatedValue();
            presenter.update(screenX, presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });
        return animator;
    }



    /**
     * Returns the vertical starting offset for a present animation: one screen height below for
     * SLIDE_UP, one above for DROP_DOWN, the top system inset for FADE_IN at TOP, and 0 otherwise.
     */
    public static int getPresentVerticalOffset(ModalRichmediaConfig config){
        ModalRichMediaPresentAnimationType type = config.getPresentAnimationType();
        switch (type) {
            case FADE_IN:
                if (config.getViewPosition() == ModalRichMediaViewPosition.TOP)
                    return getTopInset();
                return 0;
            case SLIDE_UP:
                return screenHeight;
            case DROP_DOWN:
                return -screenHeight;
            default:
                return 0;
        }
    }
    public static int getTopInset() {
        // Precondition: a current activity must exist and its decor view must be attached, because
        // every step of this chain is dereferenced without a null check.
        return PushwooshPlatform.getInstance().getCurrentActivity().getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
    }
    public static ValueAnimator createSlideInAnimator(ModalRichMediaWindow presenter, int targetY, ModalRichmediaConfig config) {
        // Used by the SLIDE_DOWN dismiss with the screen height: for TOP the Y shift runs from 0
        // to +screenHeight; for BOTTOM the sign is flipped, so it runs from 0 to -screenHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getOffset(), targetY);
        animator.addUpdateListener(animation -> {
            int screenY = (int) animation.getAnimatedValue();
            if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
                screenY = -screenY;
            }
            presenter.update(0, screenY + presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });
        return animator;
    }
    public static ValueAnimator createSlideOutAnimator(ModalRichMediaWindow presenter, int hiddenY, ModalRichmediaConfig config) {
        // Used by the SLIDE_UP dismiss: the shift runs from 0 to -hiddenY, for example from 0 to
        // -2000, and the sign is flipped for BOTTOM just as in createSlideInAnimator.
        ValueAnimator animator = ValueAnimator.ofInt(getOffset(), -hiddenY);
        animator.addUpdateListener(animation -> {
            int screenY = (int) animation.getAnimatedValue();
            if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
                screenY = -screenY;
            }
            presenter.update(0, screenY + presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });

        return animator;
    }

    public static int getBottomInset() {
        return  PushwooshPlatform.getInstance().getCurrentActivity().getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetBottom();
    }
    public static ValueAnimator createHorizontalAnimator(ModalRichMediaWindow presenter, int hiddenX) {
        // The value is negated in update, so with SLIDE_LEFT and a width of 1080 the window's X
        // runs from 0 to -1080.
        ValueAnimator animator = ValueAnimator.ofInt(0, hiddenX);
        animator.addUpdateListener(animation -> {
            int screenX = (int) animation.getAnimatedValue();
            presenter.update(-screenX, presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });

        return animator;
    }

    /**
     * These start values match createPresentAnimator, where SLIDE_FROM_LEFT runs X from
     * -screenWidth to 0 and SLIDE_FROM_RIGHT from +screenWidth to 0.
     */
    public static int getPresentHorizontalOffset(ModalRichmediaConfig config){
        ModalRichMediaPresentAnimationType type = config.getPresentAnimationType();
        switch (type) {
            case SLIDE_FROM_LEFT:
                return -screenWidth;
            // A window sliding in from the right starts one screen width to the right.
            case SLIDE_FROM_RIGHT:
                return screenWidth;
            default:
                return 0;
        }
    }
    public static ValueAnimator createFadeOutAnimator(ModalRichMediaWindow presenter) {
        // Only the content view's alpha changes; the window's position is left as it is.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            presenter.getContentView().setAlpha(alpha);
        });

        return animator;
    }
    /**
     * Any type without a case here returns null, so callers must check for null before starting
     * the animator.
     */
    public static ValueAnimator createPresentAnimator(ModalRichMediaWindow presenter, ModalRichmediaConfig config) {
        ModalRichMediaPresentAnimationType type = config.getPresentAnimationType();
        switch (type) {
            case FADE_IN:
                return createFadeInAnimator(presenter);
            case SLIDE_FROM_LEFT:
                return createSlideFromOriginAnimator(presenter, screenWidth);
            case SLIDE_FROM_RIGHT:
                return createSlideToOriginAnimator(presenter, screenWidth);
            case SLIDE_UP:
                // SLIDE_UP runs Y from +screenHeight down to the offset, and DROP_DOWN from
                // -screenHeight up to it, both flipped for BOTTOM.
                return createSlideBackAnimator(presenter, screenHeight, config);
            case DROP_DOWN:
                return createSlideBackNegativeAnimator(presenter, screenHeight, config);
            default:
                return null;
        }
    }

    public static ValueAnimator createSlideToOriginAnimator(ModalRichMediaWindow presenter, int startX) {
        ValueAnimator animator = ValueAnimator.ofInt(startX, 0);
        animator.addUpdateListener(animation -> {
            int screenX = (int) animation.getAnimatedValue();
            presenter.update(screenX, presenter.getOffsetY() + presenter.getPositionY(), -1, -1);
        });
        return animator;
    }

    /**
     * Like the present switch, this returns null for any dismiss type not listed.
     */
    public static ValueAnimator createDismissAnimator(ModalRichMediaWindow presenter, ModalRichmediaConfig config) {
        ModalRichMediaDismissAnimationType type = config.getDismissAnimationType();
        switch (type) {
            case FADE_OUT:
                return createFadeOutAnimator(presenter);
            case SLIDE_LEFT:
                return createHorizontalAnimator(presenter, screenWidth);
            case SLIDE_RIGHT:
                return createVerticalAnimator(presenter, screenWidth);
            case SLIDE_DOWN:
                return createSlideInAnimator(presenter, screenHeight, config);
            case SLIDE_UP:
                return createSlideOutAnimator(presenter, screenHeight, config);
            default:
                return null;
        }
    }
    public static int getOffset(){
        return offset;
    }
    public static ValueAnimator createSlideBackAnimator(ModalRichMediaWindow presenter, int startY, ModalRichmediaConfig config) {
        ValueAnimator animator = ValueAnimator.ofInt(startY, getOffset());
        animator.addUpdateListener(animation -> {
            int screenY = (int) animation.getAnimatedValue();
            if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
                screenY = -screenY;
            }
            presenter.update(0, screenY + presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });
        return animator;
    }
    public static ValueAnimator createSlideBackNegativeAnimator(ModalRichMediaWindow presenter, int startY, ModalRichmediaConfig config) {
        ValueAnimator animator = ValueAnimator.ofInt(-startY, getOffset());
        animator.addUpdateListener(animation -> {
            int screenY = (int) animation.getAnimatedValue();
            if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
                screenY = -screenY;
            }
            presenter.update(0, screenY + presenter.getPositionY() + presenter.getOffsetY(), -1, -1);
        });
        return animator;
    }

    /**
     * Any position other than BOTTOM or TOP centres the window.
     */
    public static int getGravity(ModalRichmediaConfig config) {
        ModalRichMediaViewPosition position = config.getViewPosition();
        switch (position){
            case BOTTOM:
                return Gravity.BOTTOM;
            case TOP:
                return Gravity.TOP;
            default:
                return Gravity.CENTER;
        }
    }

    public static ValueAnimator createSlideFromOriginAnimator(ModalRichMediaWindow presenter, int hiddenX) {
        ValueAnimator animator = ValueAnimator.ofInt(-hiddenX, 0);
        animator.addUpdateListener(animation -> {
            int screenX = (int) animation.getAnimatedValue();
            presenter.update(screenX, presenter.getOffsetY() + presenter.getPositionY(), -1, -1);
        });

        return animator;
    }

    /**
     * Looks up the activity's android.R.id.content view synchronously, returning null when there
     * is no current activity or window.
     */
    public static View getContentViewOrNull() {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        if (activity == null) return null;

        Window window = activity.getWindow();
        if (window == null) return null;

        return window.getDecorView().findViewById(android.R.id.content);
    }
    /**
     * The action may run synchronously with null, when there is no activity or window, or later
     * with the content view, because the lookup is posted to the decor view's queue and runs after
     * work already queued there, so the action must handle both cases.
     */
    public static void withContentView(Consumer<View> action) {
        Activity activity = PushwooshPlatform.getInstance().getCurrentActivity();
        if (activity == null) {
            action.accept(null);
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            action.accept(null);
            return;
        }

        window.getDecorView().post(() -> {
            View contentView = window.getDecorView().findViewById(android.R.id.content);
            action.accept(contentView);
        });
    }


    /**
     * Content alpha runs from 0 to 1.
     */
    public static ValueAnimator createFadeInAnimator(ModalRichMediaWindow presenter) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            presenter.getContentView().setAlpha(alpha);
        });

        return animator;
    }


    /**
     * Hit-tests raw screen coordinates against the content view's bounds, edges included. Example:
     * a view at (100,200) sized 300x400 accepts x in 100..400 and y in 200..600.
     */
    public static boolean isTouchInside(ModalRichMediaWindow presenter, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        int[] location = new int[2];
        presenter.getContentView().getLocationOnScreen(location);

        int width = presenter.getContentView().getWidth();
        int height = presenter.getContentView().getHeight();

        float left = location[0];
        float top = location[1];
        float right = left + width;
        float bottom = top + height;

        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Moves the window with the finger along one axis: UP and DOWN zero X, LEFT and RIGHT zero the
     * Y drag. Example: DOWN at BOTTOM with deltaY 50 gives X 0 and Y -50 + positionY + offsetY,
     * and NONE leaves the window unmoved.
     */
    public static void updateSwipeOffset(ModalRichMediaWindow presenter, int deltaX, int deltaY, ModalRichmediaConfig config) {
        if (config.getViewPosition() == ModalRichMediaViewPosition.BOTTOM) {
            deltaY = -deltaY;
        }
        if(config.getSwipeGesture() != ModalRichMediaSwipeGesture.NONE)
        presenter.update(
                (config.getSwipeGesture() == ModalRichMediaSwipeGesture.UP || config.getSwipeGesture() == ModalRichMediaSwipeGesture.DOWN ? 0 : deltaX),
                (config.getSwipeGesture() == ModalRichMediaSwipeGesture.LEFT || config.getSwipeGesture() == ModalRichMediaSwipeGesture.RIGHT ? 0 : deltaY) + presenter.getPositionY() + presenter.getOffsetY(),
                -1,
                -1,
                true
        );
    }

}
