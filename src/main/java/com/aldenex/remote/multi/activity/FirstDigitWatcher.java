/*
 * Watches the first PIN box: once it holds one character, focus moves to the second box and the
 * activity checks whether all four boxes are filled.
 */
package com.aldenex.remote.multi.activity;

import android.text.Editable;

class FirstDigitWatcher extends U6FteSecurityActivity.EmptyTextWatcher {

    final U6FteSecurityActivity activity;

    FirstDigitWatcher(U6FteSecurityActivity fteSecurityActivity)
    {
        // EmptyTextWatcher is an inner class of the activity, so its constructor needs the
        // enclosing instance.
        fteSecurityActivity.super();
        activity = fteSecurityActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if(editable.length() == 1)
        {
            activity.secondDigitBox.requestFocus();
            activity.sendAuthenticationIfComplete();
        }
    }
}
