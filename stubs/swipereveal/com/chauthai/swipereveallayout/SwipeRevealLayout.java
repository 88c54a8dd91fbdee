/*
 * Reveals only from the right edge, starts a drag after a fixed 8 pixels and ignores fling speed,
 * unlike the library, which offers drag-edge and mode attributes, drags through ViewDragHelper and
 * opens on a fast fling.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

/**
 * Stand-in for SwipeRevealLayout: the first child is the secondary view, kept at the right edge;
 * the last child is the main view on top of it. Dragging the main view left reveals the secondary
 * view; on release it snaps open or closed, whichever is nearer.
 */
public class SwipeRevealLayout extends ViewGroup {
    private boolean lockDrag = false;
    private boolean opened = false;
    private float downX;
    private float startTranslation;
    private boolean dragging = false;
    /**
     * A package-private callback that hears only open or closed, where the library's SwipeListener
     * also reports slide offsets.
     */
    Consumer<Boolean> stateListener;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(maxW, widthMeasureSpec), resolveSize(maxH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0 && getChildCount() > 1) {
                child.layout(w - child.getMeasuredWidth(), 0, w, child.getMeasuredHeight());
            } else {
                child.layout(0, 0, w, child.getMeasuredHeight());
            }
        }
        View main = mainView();
        if (main != null) {
            main.setTranslationX(opened ? -revealWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            View main = mainView();
            startTranslation = main != null ? main.getTranslationX() : 0;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 8) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (lockDrag || main == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float tx = startTranslation + ev.getX() - downX;
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0, tx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-main.getTranslationX() > revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    private void setOpened(boolean open, boolean animation) {
        boolean changed = opened != open;
        opened = open;
        View main = mainView();
        if (main != null) {
            float target = open ? -revealWidth() : 0;
            if (animation) {
                main.animate().translationX(target).setDuration(300).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (changed && stateListener != null) {
            stateListener.accept(open);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    /** While locked, the row can not be dragged. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }
}
