/*
 * Turns raw touches on a view into gesture codes and reports every touch event to a MouseListener,
 * with NONE when no gesture applies. onTouchEvent handles finger down and up, and onMove
 * classifies movement by finger count. They share a mode that lasts for one touch and is reset on
 * each first-finger down. A delayed runnable turns a held still finger into a drag. Start
 * positions captured when a second finger lands are the base for later scroll, swipe, zoom and
 * channel checks.
 */
package com.aldenex.remote.multi.activity.remote.mouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import touch.MouseListener;
import touch.TouchEvent;

/**
 * Touch pad of the mouse screen: works out a gesture code for each touch and hands both to its
 * MouseListener (one finger moves, a tap clicks, a long press then move drags, two fingers scroll,
 * swipe left/right or pinch to zoom, three fingers up/down change the channel).
 */
public class MousePanel extends View {
    /**
     * Passed as the first argument of onMouseEvent; note that NONE is 1, not 0.
     */
    public static final int MOVE = 0;
    public static final int NONE = 1;
    public static final int CLICK = 2;
    public static final int SCROLL_UP = 3;
    public static final int SCROLL_DOWN = 4;
    public static final int SWIPE_LEFT = 5;
    public static final int SWIPE_RIGHT = 6;
    public static final int ZOOM_OUT = 7;
    public static final int ZOOM_IN = 8;
    public static final int DRAG = 9;
    public static final int CHANNEL = 10;

    private MouseListener mouseListener;
    private final int touchSlop;
    /**
     * Used both to arm a drag and as the upper time bound for a click.
     */
    private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    private int mode = NONE;
    /**
     * Set once a second finger lands and kept until the next first-finger down, so no later click,
     * drag or one-finger move can start in that touch.
     */
    private boolean multiTouch;
    /** A one-shot two-finger gesture (swipe or zoom) was sent, or a finger was lifted. */
    private boolean gestureDone;
    private boolean channelDown;
    private float downX;
    private float downY;
    private long downTime;
    private float startSpan;
    private float startMidX;
    private float startMidY;
    private float lastScrollY;
    private float channelStartY;

    /**
     * Fires only if the finger has neither moved past the slop nor been joined by another finger;
     * onMove and the pointer-down handling remove it in those cases.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mode == NONE && !multiTouch) {
                mode = DRAG;
            }
        }
    };

    public MousePanel(Context context) {
        this(context, null);
    }

    public MousePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMouseListener(MouseListener listener) {
        this.mouseListener = listener;
    }

    /**
     * These report a direction only while mode is still CHANNEL; any finger lift or cancel resets
     * mode, and both then return false.
     */
    public boolean isChannelDownGesture() {
        return mode == CHANNEL && channelDown;
    }

    public boolean isChannelUpGesture() {
        return mode == CHANNEL && !channelDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int code = NONE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                mode = NONE;
                multiTouch = false;
                gestureDone = false;
                postDelayed(longPress, longPressTimeout);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(longPress);
                multiTouch = true;
                // A drag that is already running survives extra fingers: mode stays DRAG and
                // onMove keeps returning DRAG.
                if (mode != DRAG) {
                    mode = NONE;
                    startSpan = span(event);
                    startMidX = (event.getX(0) + event.getX(1)) / 2.0F;
                    startMidY = (event.getY(0) + event.getY(1)) / 2.0F;
                    // Scroll and channel tracking follow the first pointer's Y, not the midpoint.
                    lastScrollY = event.getY(0);
                    channelStartY = event.getY(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                code = onMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode != DRAG) {
                    mode = NONE;
                }
                // Blocks any further two-finger gesture in this touch; after a third finger lifts,
                // the two that remain cannot fire a swipe or zoom.
                gestureDone = true;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                // A click needs one finger, no slop move and a lift before the timeout; for
                // example, with a 500 ms timeout a still tap lifted after 200 ms gives CLICK, and
                // one lifted after 600 ms does not.
                if (!multiTouch && mode == NONE && event.getEventTime() - downTime < longPressTimeout) {
                    code = CLICK;
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                mode = NONE;
                break;
        }
        if (mouseListener != null) {
            mouseListener.onMouseEvent(code, new TouchEvent(event));
        }
        // Returning true keeps later events of the same touch coming to this view.
        return true;
    }

    private int onMove(MotionEvent event) {
        if (mode == DRAG) {
            return DRAG;
        }
        int count = event.getPointerCount();
        if (count == 1) {
            // Either axis past the slop starts a move; once mode is MOVE it stays MOVE for the
            // rest of the touch.
            if (mode == NONE && !multiTouch
                    && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                removeCallbacks(longPress);
                mode = MOVE;
            }
            return mode == MOVE ? MOVE : NONE;
        }
        if (count == 2) {
            if (gestureDone) {
                return NONE;
            }
            float y = event.getY(0);
            // Once scrolling, each event sets the direction from the change in Y since the last
            // event, so reversing the finger flips between SCROLL_UP and SCROLL_DOWN.
            if (mode == SCROLL_UP || mode == SCROLL_DOWN) {
                mode = y < lastScrollY ? SCROLL_UP : SCROLL_DOWN;
                lastScrollY = y;
                return mode;
            }
            float spanDelta = span(event) - startSpan;
            float dx = (event.getX(0) + event.getX(1)) / 2.0F - startMidX;
            float dy = (event.getY(0) + event.getY(1)) / 2.0F - startMidY;
            // Zoom is checked before swipe, and each fires once per touch; with a slop of 8 px the
            // span must change by more than 16 px.
            if (Math.abs(spanDelta) > touchSlop * 2) {
                gestureDone = true;
                return spanDelta > 0 ? ZOOM_IN : ZOOM_OUT;
            }
            // A swipe needs the midpoint to move more than two slops sideways and further across
            // than up or down.
            if (Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(dy)) {
                gestureDone = true;
                return dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
            }
            // A scroll needs only one slop of vertical midpoint travel, half what a swipe or zoom
            // needs.
            if (Math.abs(dy) > touchSlop) {
                mode = dy < 0 ? SCROLL_UP : SCROLL_DOWN;
                lastScrollY = y;
                return mode;
            }
            return NONE;
        }
        // Three or more fingers: one channel step each time they travel a few slops up or down.
        float dy = event.getY(0) - channelStartY;
        // Resetting the start Y makes each step count from the last one; with a slop of 8 px,
        // every 32 px of travel sends another CHANNEL.
        if (Math.abs(dy) > touchSlop * 4) {
            mode = CHANNEL;
            channelDown = dy > 0;
            channelStartY = event.getY(0);
            return CHANNEL;
        }
        return NONE;
    }

    /**
     * Distance between the first two pointers; only the change from startSpan is used.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
