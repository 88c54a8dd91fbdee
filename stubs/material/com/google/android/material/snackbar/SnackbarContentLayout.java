package com.google.android.material.snackbar;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for Material's SnackbarContentLayout: the horizontal row holding the snackbar's text. */
public class SnackbarContentLayout extends LinearLayout {
    public SnackbarContentLayout(Context context) {
        super(context);
    }
}
