/*
 * A text view that reports itself as always focused, so focus-dependent TextView behaviour such as
 * marquee scrolling acts as if it had focus.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
