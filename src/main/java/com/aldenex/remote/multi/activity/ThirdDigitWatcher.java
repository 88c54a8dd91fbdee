package com.aldenex.remote.multi.activity;

import android.text.Editable;

class ThirdDigitWatcher extends U6FteSecurityActivity.EmptyTextWatcher {

    final U6FteSecurityActivity activity;

    ThirdDigitWatcher(U6FteSecurityActivity fteSecurityActivity)
    {
        fteSecurityActivity.super();
        activity = fteSecurityActivity;
    }

    /**
     * An empty box sends focus back to the second box. Exactly one character moves focus to the
     * fourth box and tries to send. Any longer text does nothing.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        if(editable == null || editable.length() == 0)
        {
            activity.secondDigitBox.requestFocus();
        } else
        if(editable.length() == 1)
        {
            activity.fourthDigitBox.requestFocus();
            activity.sendAuthenticationIfComplete();
            return;
        }
    }
}
