/*
 * Runs one posted request to show the soft keyboard for the activity's first PIN box. The activity
 * posts it with a delay from initViews.
 */
package com.aldenex.remote.multi.activity;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final U6FteSecurityActivity activity;

    ShowKeyboardRunnable(U6FteSecurityActivity fteSecurityActivity)
    {
        activity = fteSecurityActivity;
    }

    @Override
    public void run()
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager)activity.firstDigitBox.getContext().getSystemService("input_method");
        inputMethodManager.showSoftInput(activity.firstDigitBox, 0);
    }
}
