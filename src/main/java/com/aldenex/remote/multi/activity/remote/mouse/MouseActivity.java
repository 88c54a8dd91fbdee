/*
 * Turns touches on a touch panel into remote mouse and key commands. The panel's listener hands
 * each event to handleMouseEvent with a gesture code. That method first moves or hides the two
 * pointer images by the raw MotionEvent action, then may release an active drag, and then routes
 * the code through dispatchAction to a move, drag, scroll, key or channel sender. The senders
 * share lastX/lastY as the origin for deltas and lastSendTime as a throttle. density, read in
 * initView, scales the pixel deltas.
 */
package com.aldenex.remote.multi.activity.remote.mouse;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.device.remote.RemoteKeySender;
import touch.MouseListener;
import touch.TouchEvent;

public class MouseActivity extends BaseActivity {
    private MousePanel touchPanel;

    /**
     * Upper clamp limits for moveCursor; they stay 0, meaning no upper clamp, until the first
     * ACTION_DOWN measures the panel.
     */
    private float maxX = 0.0F;
    private float maxY = 0.0F;
    /**
     * These hold the pointer image's full width and height; moveCursor halves them to center the
     * image on the finger.
     */
    private float pointerHalfWidth = 0.0F;
    private float pointerHalfHeight = 0.0F;

    private ImageView leftPointer;
    private ImageView rightPointer;

    private long lastSendTime;
    private long lastTouchTime = lastSendTime = System.currentTimeMillis();
    /**
     * Each throttled sender sends only when more than 20 ms have passed since the last send, so
     * bursts of move events are thinned out.
     */
    private int sendIntervalMs = 20;
    /**
     * Set to 0 by the drag gesture (code 9) and back to -1 when resetDragState sends the button
     * release.
     */
    private int gestureState = -1;

    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float currentX = 0.0F;
    private float currentY = 0.0F;
    /**
     * True once the button-press key has been sent for the current drag, so that key goes out only
     * once per drag.
     */
    private boolean dragging = false;

    private float density = 0.0F;

    protected void handleMouseEvent(int action, TouchEvent touchEvent) {
        int tempAction = touchEvent.event.getActionMasked();
        switch (tempAction) {
            case MotionEvent.ACTION_DOWN:
                saveTouchOrigin(touchEvent.event);
                leftPointer.setVisibility(View.VISIBLE);
                moveCursor(touchEvent.event.getX(0), touchEvent.event.getY(0), leftPointer);
                // Sizes are read after the first moveCursor, so that call still uses the previous
                // sizes (0 on the very first touch).
                pointerHalfWidth = leftPointer.getWidth();
                pointerHalfHeight = leftPointer.getHeight();
                // Example: a 40 px image on a 1000 px wide panel gives maxX = 980, so the image's
                // right edge can reach the panel edge.
                maxX = touchPanel.getWidth() - pointerHalfWidth / 2.0F;
                maxY = touchPanel.getHeight() - pointerHalfHeight / 2.0F;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                saveTouchOrigin(touchEvent.event);
                leftPointer.setVisibility(View.GONE);
                rightPointer.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMultiTouch(touchEvent.event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                rightPointer.setVisibility(View.VISIBLE);
                moveCursor(touchEvent.event.getX(1), touchEvent.event.getY(1), rightPointer);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Restarts deltas from the pointer that stays so the remaining finger does not
                // cause a jump.
                int stayIndex = touchEvent.event.getActionIndex() == 0 ? 1 : 0;
                lastX = touchEvent.event.getX(stayIndex);
                lastY = touchEvent.event.getY(stayIndex);
                rightPointer.setVisibility(View.GONE);
                break;
        }
        // Runs before dispatch, so on an up or cancel the drag release goes out before this
        // event's handler runs.
        resetDragState(touchEvent);
        dispatchAction(action, touchEvent);
    }

    private void sendLeftClick() {
        SdkManager.getInstance().getConnectedDevice();
        RemoteKeySender.getInstance().sendKey2("KEY_LEFTMOUSEKEYS");
    }

    private void resetDragState(TouchEvent touchEvent) {
        // getAction is compared unmasked, so while a drag is active any action other than a plain
        // down or move ends it, including pointer down/up, up and cancel.
        if (gestureState == 0 &&
                touchEvent.event.getAction() != MotionEvent.ACTION_DOWN &&
                touchEvent.event.getAction() != MotionEvent.ACTION_MOVE) {
            gestureState = -1;
            dragging = false;
            RemoteKeySender.getInstance().sendKey2("KEY_UDULEFTMOUSEKEYS");
        }
    }

    private void handleMultiTouch(MotionEvent event) {
        // With three or more pointers neither image moves.
        if (event.getPointerCount() == 2) {
            moveCursor(event.getX(0), event.getY(0), leftPointer);
            moveCursor(event.getX(1), event.getY(1), rightPointer);
        } else if (event.getPointerCount() == 1) {
            moveCursor(event.getX(0), event.getY(0), leftPointer);
        }
    }

    private void handleDragMove(TouchEvent event) {
        if (event.event.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = event.event.getX();
            currentY = event.event.getY();
            long time = System.currentTimeMillis();
            lastTouchTime = time;
            // Pixels are scaled by 2/density: on a density-2 screen a 15 px move sends 15, while
            // on density 3 a 1 px move gives 0.66, truncated to 0.
            int dx = (int)((currentX - lastX) * 2.0F / density);
            int dy = (int)((currentY - lastY) * 2.0F / density);
            // When throttled, or when the delta truncates to zero, lastX/lastY stay put, so the
            // movement accumulates and goes out in a later send instead of being lost.
            if (time - lastSendTime > sendIntervalMs) {
                lastSendTime = time;
                // The button press goes out on the first send that passes the throttle, just
                // before the first movement.
                if (!dragging) {
                    RemoteKeySender.getInstance().sendKey2("KEY_UDDLEFTMOUSEKEYS");
                    dragging = true;
                }
                if (dx != 0 || dy != 0) {
                    RemoteKeySender.getInstance().sendMouseMove(dx, dy);
                    lastX = currentX;
                    lastY = currentY;
                }
            }
        }
    }

    private void handleMove(TouchEvent event) {
        // Only single-finger moves steer the cursor here; multi-finger moves are ignored.
        if (event.event.getAction() == MotionEvent.ACTION_MOVE &&
                event.event.getPointerCount() == 1) {
            currentX = event.event.getX();
            currentY = event.event.getY();
            long time = System.currentTimeMillis();
            lastTouchTime = time;
            int dx = (int)((currentX - lastX) * 2.0F / density);
            int dy = (int)((currentY - lastY) * 2.0F / density);
            if (time - lastSendTime > sendIntervalMs) {
                lastSendTime = time;
                if (dx != 0 || dy != 0) {
                    RemoteKeySender.getInstance().sendMouseMove(dx, dy);
                    lastX = currentX;
                    lastY = currentY;
                }
            }
        }
    }

    /**
     * Codes not listed are ignored; codes 3 and 4 both scroll.
     */
    private void dispatchAction(int action, TouchEvent event) {
        switch (action) {
            case 0:
                handleMove(event);
                break;
            case 5:
                RemoteKeySender.getInstance().sendKey2("KEY_LEFT");
                break;
            case 6:
                RemoteKeySender.getInstance().sendKey2("KEY_RIGHT");
                break;
            case 7:
                RemoteKeySender.getInstance().sendKey2("KEY_ZOOMOUT");
                break;
            case 8:
                RemoteKeySender.getInstance().sendKey2("KEY_ZOOMIN");
                break;
            case 2:
                sendLeftClick();
                break;
            case 3:
            case 4:
                handleScroll(event);
                break;
            case 9:
                if (gestureState != 0) {
                    gestureState = 0;
                }
                handleDragMove(event);
                break;
            case 10:
                // Channel-down wins if the panel reports both gestures.
                if (touchPanel.isChannelDownGesture()) {
                    sendChannelDown();
                } else if (touchPanel.isChannelUpGesture()) {
                    sendChannelUp();
                }
                break;
        }
    }

    private void saveTouchOrigin(MotionEvent event) {
        lastX = event.getX(0);
        lastY = event.getY(0);
    }

    private void moveCursor(float x, float y, ImageView target) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        // Keep the pointer image inside the panel
        if (0.0F != maxX && x >= maxX) {
            x = maxX;
        } else if (x < pointerHalfWidth / 2.0F) {
            x = pointerHalfWidth / 2.0F;
        }
        if (0.0F != maxY && y >= maxY) {
            y = maxY;
        } else if (y < pointerHalfHeight / 2.0F) {
            y = pointerHalfHeight / 2.0F;
        }
        // Margins place the image's top-left corner so that its center sits on (x, y).
        layoutParams.leftMargin = (int)(x - pointerHalfWidth / 2.0F);
        layoutParams.topMargin = (int)(y - pointerHalfHeight / 2.0F);
        target.setLayoutParams(layoutParams);
    }

    private void handleScroll(TouchEvent event) {
        if (event.event.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = event.event.getX();
            currentY = event.event.getY();
            long time = System.currentTimeMillis();
            lastTouchTime = time;
            // Only vertical movement scrolls; the sign of dy passes straight to sendSingleMouse.
            int dy = (int)((currentY - lastY) * 2.0F / density);
            if (time - lastSendTime > sendIntervalMs) {
                lastSendTime = time;
                if (dy != 0) {
                    RemoteKeySender.getInstance().sendSingleMouse(dy);
                    lastX = currentX;
                    lastY = currentY;
                }
            }
        }
    }

    private void sendChannelDown() {
        long time = System.currentTimeMillis();
        lastTouchTime = time;
        // Channel keys share the movement throttle, so a repeat within 20 ms of another throttled
        // send is dropped.
        if (time - lastSendTime > sendIntervalMs) {
            lastSendTime = time;
            RemoteKeySender.getInstance().sendKey2("KEY_CHANNELDOWN");
        }
    }

    private void sendChannelUp() {
        long time = System.currentTimeMillis();
        lastTouchTime = time;
        if (time - lastSendTime > sendIntervalMs) {
            lastSendTime = time;
            RemoteKeySender.getInstance().sendKey2("KEY_CHANNELUP");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // density must be set before any touch arrives, since every delta divides by it.
        density = metrics.density;
        setContentView(R.layout.activity_mouse);
        touchPanel = findViewById(R.id.touch_panel);
        leftPointer = findViewById(R.id.left_pointer);
        rightPointer = findViewById(R.id.right_pointer);
        // Registered last, after the pointer views are found, because the handlers use them from
        // the first event.
        touchPanel.setOnMouseListener(new MouseListener() {
            @Override
            public void onMouseEvent(int event, TouchEvent touchEvent) {
                MouseActivity.this.handleMouseEvent(event, touchEvent);
            }
        });
    }
}
