/*
 * A touch pad that turns gestures on its touch area into remote key presses through
 * RemoteKeySender. Every touch on the area is fed to a GestureDetectorCompat. Its listener maps a
 * confirmed single tap to KEY_OK and a fling to one direction key, and during a drag it sends a
 * direction key on every twentieth scroll event. The listener methods share the direction,
 * moveCount and skipNextFling fields, so a drag that already sent a key while scrolling sends no
 * further key when it ends in a fling. The touch area's background comes from the
 * RemoteControlView styleable.
 */
package com.aldenex.remote.multi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.aldenex.remote.multi.R;

import app.util.Logger;

import app.device.remote.RemoteKeySender;

public class U6RemoteControlView extends RelativeLayout {

    private ImageView touchArea;

    /**
     * The last direction code computed by onScroll or onFling, 1 to 4 as listed above
     * getDirectionKey. It starts at 0, which matches no case in either lookup.
     */
    private int direction;
    private int moveCount = 0;
    private boolean skipNextFling = false;
    private int backgroundResId;
    private GestureDetectorCompat gestureHelper = null;

    public U6RemoteControlView(Context context) {
        // Delegates with null attrs, so backgroundResId stays 0 and applyBackground passes 0,
        // which clears the touch area's background.
        this(context, null);
    }


    public U6RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first because it looks up touchArea, and readAttributes must come
        // before applyBackground to supply the resource id.
        initView(context);
        readAttributes(attrs);
        applyBackground();
    }

    public U6RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        readAttributes(attrs);
        applyBackground();

    }

    private float downY = 0.0f;
    private float downX = 0.0f;

    private float maxX = 0.0f;
    private float maxY = 0.0f;

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    private float halfWidth = 0.0f;
    private float halfHeight = 0.0f;

    /**
     * Uses the same direction codes as getDirectionKey; any other code returns 0.
     */
    private int getDirectionIcon(int direction) {
        int resId = 0;
        switch (direction) {
            case 1:
                resId = 2131492891;
                break;
            case 2:
                resId = 2131492892;
                break;
            case 3:
                resId = 2131492893;
                break;
            case 4:
                resId = 2131492890;
                break;
        }
        return resId;
    }

    // Direction codes: 1 left, 2 right, 3 up, 4 down
    private String getDirectionKey(int direction) {
        // Codes outside 1 to 4 match no case, so the initial value is returned.
        String key = "";
        switch (direction) {
            case 1:
                key = "KEY_LEFT";
                break;
            case 2:
                key = "KEY_RIGHT";
                break;
            case 3:
                key = "KEY_UP";
                break;
            case 4:
                key = "KEY_DOWN";
                break;
        }
        return key;
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new android.view.GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Resets the per-gesture state, so each new touch starts a fresh scroll count and
            // allows its fling to send a key. The return value does not matter, because the touch
            // listener forwards every event anyway.
            downX = e.getX();
            downY = e.getY();
            moveCount = 0;
            skipNextFling = false;

            maxX = touchArea.getWidth() - (float) (halfWidth / 2);
            maxY = touchArea.getHeight() - (float) (halfHeight / 2);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            int x1 = (int) e1.getX();
            int x2 = (int) e2.getX();
            int y1 = (int) e1.getY();
            int y2 = (int) e2.getY();

            // Offsets are start minus end, so a positive offsetX means the finger moved left and a
            // positive offsetY means it moved up. For example, moving from x 300 to x 100 with a
            // vertical offset of 40 gives offsetX 200, which is larger, so the direction is 1.
            // When both magnitudes are equal, direction keeps its previous value.
            int offsetX = x1 - x2;
            int offsetY = y1 - y2;


            moveCount = 0;
            if (Math.abs(offsetX) > Math.abs(offsetY)) {
                if (offsetX > 0) {
                    direction = 1;
                } else {
                    direction = 2;
                }

            } else if (Math.abs(offsetX) < Math.abs(offsetY)) {
                if (offsetY > 1) {
                    direction = 3;
                } else {
                    direction = 4;
                }
            }

            // Skipped once when onScroll already sent a key during this drag; clearing the flag
            // limits the suppression to that one fling.
            if (!skipNextFling) {
                Logger.info("mDirectionFlag2 = " + direction);
                sendDirection();
            } else {
                skipNextFling = false;
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceX and distanceY are the movement since the previous scroll event, old minus
            // new, so the same sign rules as in onFling apply step by step.
            downX = e2.getX();
            downY = e2.getY();
            moveCount++;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX > 1) {
                    direction = 1;
                } else {
                    direction = 2;
                }

            } else if (Math.abs(distanceX) < Math.abs(distanceY)) {
                if (distanceY > 1) {
                    direction = 3;
                } else {
                    direction = 4;
                }
            }
            // Sends one key per 20 scroll events, so a long drag repeats the current direction: 45
            // events send keys at the 20th and 40th. Setting skipNextFling then keeps a release
            // fling from adding another key.
            if (moveCount % 20 == 0) {
                Logger.info("mDirectionFlag1 = " + direction);
                sendDirection();
                skipNextFling = true;
            }
            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector calls this only once it is sure no second tap is coming, so a double
            // tap does not send KEY_OK.
            RemoteKeySender.getInstance().sendKey2("KEY_OK");
            return true;
        }

    };

    private void sendDirection() {
        Logger.info( "mDirectionFlag3 = " + direction);
        // Sends the key for the current direction, then passes the matching icon id to
        // updateDirectionIcon.
        RemoteKeySender.getInstance().sendKey2(getDirectionKey(direction));
        updateDirectionIcon(getDirectionIcon(direction));
    }

    private void updateDirectionIcon(int directionIcon) {

    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(2131427567, this, true);

        // gestureListener is an instance field, initialised before any constructor body runs, so
        // it is already non-null here.
        gestureHelper = new GestureDetectorCompat(getContext(), gestureListener);

        touchArea = findViewById(R.id.touch_area);
        setupTouchListener();
    }

    private void applyBackground() {
        if (touchArea != null) {
            touchArea.setBackgroundResource(backgroundResId);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {

        touchArea.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true claims the whole touch sequence, so later move and up events also
                // reach the detector; the detector's own result is not used.
                U6RemoteControlView.this.gestureHelper.onTouchEvent(motionEvent);
                return true;
            }
        });

    }


    public void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.RemoteControlView);
            // Index 0 of the styleable; the value is 0 when the attribute is absent.
            backgroundResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();

        }
    }

}
