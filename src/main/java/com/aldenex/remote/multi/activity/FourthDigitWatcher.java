/*
 * Watches the fourth PIN box. Emptying it moves focus back to the third box. Typing one character
 * leaves focus where it is and asks the activity to send the PIN if all four boxes are filled.
 */
package com.aldenex.remote.multi.activity;

import android.text.Editable;

import app.util.Logger;

class FourthDigitWatcher extends U6FteSecurityActivity.EmptyTextWatcher {

    final U6FteSecurityActivity activity;

    FourthDigitWatcher(U6FteSecurityActivity fteSecurityActivity)
    {
        fteSecurityActivity.super();
        activity = fteSecurityActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // A null or empty box means a digit was just deleted, so focus steps back one box.
        if(editable == null || editable.length() == 0)
        {
            activity.thirdDigitBox.requestFocus();
        } else
        if(editable.length() == 1)
        {
            Logger.info("U6FteSecurityActivity", "afterTextChanged4: true");
            activity.sendAuthenticationIfComplete();
            return;
        }
    }
}
