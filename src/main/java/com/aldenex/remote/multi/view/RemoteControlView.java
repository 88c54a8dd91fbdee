/*
 * Turns touches on a background image into remote-control key presses published through
 * SdkMqttPublishManager. Every touch on the image goes to a GestureDetectorCompat whose listener
 * classifies the motion. A confirmed single tap sends OK. A long drag sends a direction key on
 * every twentieth scroll event. A fling sends one direction key unless the drag already sent some.
 * The listener methods share directionFlag, scrollCount and scrolling across one gesture, and
 * sendDirection maps the flag to a key.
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

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.Logger;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.constant.KeyCode;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

public class RemoteControlView extends RelativeLayout {
    private GestureDetectorCompat gestureDetector = null;
    private float downY = 0;
    private float downX = 0;
    private float maxX = 0;
    private float maxY = 0;

    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    private float thumbWidth = 0;
    private float thumbHeight = 0;
    /**
     * Last detected direction: 1 left, 2 right, 3 up, 4 down, and 0 before any gesture; a motion
     * whose two components have equal size leaves it unchanged.
     */
    private int directionFlag = 0;
    /**
     * Counts onScroll calls since the last down or fling; scrolling records that a repeated key
     * was already sent during the current drag.
     */
    private int scrollCount = 0;
    private boolean scrolling = false;
    private ImageView backgroundImage;
    private int backgroundResId;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent event) {
            // Resets the per-gesture state at each press; the max bounds are the image size less
            // half the thumb size.
            downX = event.getX();
            downY = event.getY();
            maxX = backgroundImage.getWidth() - thumbWidth / 2f;
            scrolling = false;
            scrollCount = 0;
            maxY = backgroundImage.getHeight() - thumbHeight / 2f;
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            SdkMqttPublishManager.getInstance().sendKey(KeyCode.KEY_OK);
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // mX and mY are start minus end, so a positive mX means the finger moved left and a
            // positive mY means it moved up. Example: start (200,100) and end (50,120) give mX=150
            // and mY=-20; horizontal wins, so the flag is 1 and KEY_LEFT is sent.
            int x1 = (int) e1.getX();
            int x2 = (int) e2.getX();
            int y1 = (int) e1.getY();
            int y2 = (int) e2.getY();
            int mX = x1 - x2;
            int mY = y1 - y2;
            scrollCount = 0;
            if (Math.abs(mX) > Math.abs(mY)) {
                if (mX > 0) {
                    directionFlag = 1;
                } else {
                    directionFlag = 2;
                }
            } else {
                // Equal magnitudes take neither branch, so the flag from the previous motion is
                // kept.
                if (Math.abs(mX) < Math.abs(mY)) {
                    if (mY > 1) {
                        directionFlag = 3;
                    } else {
                        directionFlag = 4;
                    }
                }
            }
            // A drag of 25 scroll events already sent a key at event 20, so the fling only clears
            // the flag. A drag of 10 events sent none, so the fling sends the single key.
            if (!scrolling) {
                Logger.debug("mDirectionFlag2 = " + directionFlag);
                sendDirection();
            } else {
                scrolling = false;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector reports distance as the previous position minus the current one, so
            // the sign rule matches onFling: distanceX 3 means 3 px leftward, which gives flag 1.
            // A dominant component of 1 or less, such as 0.5 leftward, falls to the else branch
            // and yields 2 or 4.
            downX = e2.getX();
            downY = e2.getY();
            scrollCount++;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX > 1) {
                    directionFlag = 1;
                } else {
                    directionFlag = 2;
                }
            } else {
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    if (distanceY > 1) {
                        directionFlag = 3;
                    } else {
                        directionFlag = 4;
                    }
                }
            }
            // repeat the direction key every 20 scroll events
            if (scrollCount % 20 == 0) {
                Logger.debug("mDirectionFlag1 = " + directionFlag);
                sendDirection();
                // Marks this drag as having sent a key, so the closing onFling sends nothing
                // extra; keys go out at counts 20, 40, 60 and so on, using only the latest event's
                // direction.
                scrolling = true;
            }
            return false;
        }
    };

    /**
     * Passes null attributes, so backgroundResId stays 0 and applyBackground removes the image
     * background.
     */
    public RemoteControlView(Context context) {
        this(context, null);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        // Order matters: initView creates backgroundImage, readAttributes fills backgroundResId,
        // and applyBackground needs both.
        super(context, attrs);
        initView(context);
        readAttributes(attrs);
        applyBackground();
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        readAttributes(attrs);
        applyBackground();
    }

    public void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Reads index 0 of the RemoteControlView styleable, with 0 as the default. The
            // TypedArray is recycled right after because it is a pooled framework object.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RemoteControlView);
            backgroundResId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }
    }

    private void applyBackground() {
        if (backgroundImage != null) {
            backgroundImage.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Maps a direction flag to its KeyCode; any value outside 1 to 4, including the initial 0,
     * yields an empty string.
     */
    private String directionKey(int flag) {
        String key = "";
        switch (flag) {
            case 1:
                key = KeyCode.KEY_LEFT;
                break;
            case 2:
                key = KeyCode.KEY_RIGHT;
                break;
            case 3:
                key = KeyCode.KEY_UP;
                break;
            case 4:
                key = KeyCode.KEY_DOWN;
                break;
        }
        return key;
    }

    /**
     * Publishes the key for the current flag, then resolves the matching arrow icon, which is 0
     * for an unknown flag.
     */
    private void sendDirection() {
        Logger.debug("mDirectionFlag3 = " + directionFlag);
        SdkMqttPublishManager.getInstance().sendKey(directionKey(directionFlag));
        int resId = directionIconRes(directionFlag);
        showDirectionIcon(resId);
    }

    private void showDirectionIcon(int resId) {
    }

    private int directionIconRes(int flag) {
        int resId = 0;
        switch (flag) {
            case 1:
                resId = R.mipmap.ic_arrow_left_remote;
                break;
            case 2:
                resId = R.mipmap.ic_arrow_right_remote;
                break;
            case 3:
                resId = R.mipmap.ic_arrow_up_remote;
                break;
            case 4:
                resId = R.mipmap.ic_arrow_down_remote;
                break;
        }
        return resId;
    }

    private void initView(Context context) {
        // Inflates into this view as root, so the returned view is this layout and findViewById
        // searches the inflated children; ThemeManager's isLoewe flag picks which layout is used.
        final View view = LayoutInflater.from(context).inflate(
                !ThemeManager.getInstance().isLoewe ? R.layout.view_center_panal : R.layout.view_center_panal_loewe,
                this
        );
        // The detector must exist before setupTouchListener forwards events to it.
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        backgroundImage = (ImageView) view.findViewById(R.id.image_remote_bg);
        setupTouchListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        backgroundImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                }
                // Every event goes to the detector. True is returned so the image keeps receiving
                // the move and up events a gesture needs.
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }
}
