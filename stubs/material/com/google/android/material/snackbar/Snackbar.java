package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar: a bar at the bottom of the screen that shows a text for a
 * while. Its view is a SnackbarLayout holding a SnackbarContentLayout, whose TextView has the id
 * snackbar_text.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::dismiss;
    private int duration;

    /** The bar's outer view. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        view = new SnackbarLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        view.setLayoutParams(lp);
        SnackbarContentLayout content = new SnackbarContentLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(context);
        textView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        textView.setText(text);
        content.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        view.addView(content);
    }

    /** Attaches to the content frame (or the outermost group) above the given view. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout && v.getId() == android.R.id.content) {
                fallback = (ViewGroup) v;
                break;
            }
            if (v instanceof ViewGroup) {
                fallback = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    public View getView() {
        return view;
    }

    public Snackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Adds the bar to its parent and hides it after the duration (LENGTH_* or milliseconds). */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view);
        }
        handler.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            long ms = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            handler.postDelayed(hideRunnable, ms);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
