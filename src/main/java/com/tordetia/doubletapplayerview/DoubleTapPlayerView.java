/*
 * Turns touches on a media3 PlayerView into a seek mode run by a PlayerDoubleTapListener. A
 * GestureDetector classifies each touch: a double tap calls onDoubleTapStarted, each tap in the
 * mode calls onDoubleTapProgressUp, and a posted runnable calls onDoubleTapFinished once the taps
 * stop. The inDoubleTap flag is shared by the detector callbacks and that runnable, and it decides
 * whether a tap seeks or clicks. The listener comes from setController, or else from the sibling
 * view named by the dtpv_controller attribute when the view is attached.
 */
package com.tordetia.doubletapplayerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

/**
 * A PlayerView that tells double taps to its controller. The first double tap starts a seek mode;
 * every tap within {@link #DOUBLE_TAP_DELAY} ms of the last one goes on with it. A single tap outside
 * that mode shows or hides the controls as PlayerView does.
 */
public class DoubleTapPlayerView extends PlayerView {

    public static final long DOUBLE_TAP_DELAY = 650;

    private final GestureDetector detector;
    private final int controllerRef;
    @Nullable
    private PlayerDoubleTapListener controller;
    private boolean inDoubleTap;
    /**
     * Ends seek mode. It is posted by tapInDoubleTap, so it runs only after a full quiet delay
     * with no tap.
     */
    private final Runnable finishDoubleTap = () -> {
        inDoubleTap = false;
        if (controller != null) controller.onDoubleTapFinished();
    };

    public DoubleTapPlayerView(Context context) {
        this(context, null);
    }

    public DoubleTapPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTapPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleTapPlayerView, 0, 0);
        controllerRef = a.getResourceId(R.styleable.DoubleTapPlayerView_dtpv_controller, View.NO_ID);
        a.recycle();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // In seek mode a tap counts as soon as it lifts, without waiting to rule out a
                // double tap.
                if (inDoubleTap) tapInDoubleTap(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This callback fires only after the double-tap timeout has passed with no second
                // tap. performClick lets PlayerView toggle its controls.
                if (!inDoubleTap) performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first double tap opens seek mode at the tap position and then also counts as
                // a tap.
                if (!inDoubleTap) {
                    inDoubleTap = true;
                    controller.onDoubleTapStarted(e.getX(), e.getY());
                }
                tapInDoubleTap(e);
                return true;
            }
        });
    }

    private void tapInDoubleTap(MotionEvent e) {
        // Cancels the pending end and reposts it, so the mode ends DOUBLE_TAP_DELAY after the last
        // tap. Taps at 0, 400 and 900 ms end it at 1550 ms.
        removeCallbacks(finishDoubleTap);
        controller.onDoubleTapProgressUp(e.getX(), e.getY());
        postDelayed(finishDoubleTap, DOUBLE_TAP_DELAY);
    }

    public void setController(@Nullable PlayerDoubleTapListener controller) {
        this.controller = controller;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The lookup runs once per attach, and only when no listener was set in code. The
        // controller must share this view's parent.
        if (controller == null && controllerRef != View.NO_ID && getParent() instanceof View) {
            View view = ((View) getParent()).findViewById(controllerRef);
            if (view instanceof PlayerDoubleTapListener) controller = (PlayerDoubleTapListener) view;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, touches get the normal PlayerView handling.
        if (controller == null) return super.onTouchEvent(event);
        detector.onTouchEvent(event);
        // Every event is consumed so the detector sees each whole gesture.
        return true;
    }
}
