/*
 * A ScrollView that shows a caller-supplied back view whenever the content is scrolled away from
 * the top and hides it at the top.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private View backView;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    private void updateBackView(boolean animate) {
        if (backView != null) {
            backView.setVisibility(animate ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any vertical offset above zero shows the back view; scrolling back to exactly zero hides
        // it with GONE.
        if (getScrollY() == 0) {
            updateBackView(false);
        } else {
            updateBackView(true);
        }
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }
}
