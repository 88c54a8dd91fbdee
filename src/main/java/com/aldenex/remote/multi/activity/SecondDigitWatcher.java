/*
 * Watches the second PIN box. Emptying it moves focus back to the first box. One character moves
 * focus on to the third box and asks the activity to send the PIN once all boxes are filled.
 */
package com.aldenex.remote.multi.activity;

import android.text.Editable;

class SecondDigitWatcher extends U6FteSecurityActivity.EmptyTextWatcher {

    final U6FteSecurityActivity activity;

    SecondDigitWatcher(U6FteSecurityActivity fteSecurityActivity)
    {
        fteSecurityActivity.super();
        activity = fteSecurityActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The key listener on this box only acts when the box was already empty; deleting its own
        // digit lands here instead.
        if(editable == null || editable.length() == 0)
        {
            activity.firstDigitBox.requestFocus();
        } else
        if(editable.length() == 1)
        {
            activity.thirdDigitBox.requestFocus();
            activity.sendAuthenticationIfComplete();
            return;
        }
    }
}
