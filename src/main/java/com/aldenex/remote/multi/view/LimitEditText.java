/*
 * An edit text that hands the keyboard its own wrapping input connection, so text the keyboard
 * commits passes through commitText before reaching the connection the base widget built. A limit
 * type integer, zero unless setLimitType changes it, is kept on the view and read inside
 * commitText on each commit.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class LimitEditText extends AppCompatEditText {

    private int limitType = 0;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The base connection is built first, so whatever the base widget writes into editorInfo stays
     * in effect and the wrapper only intercepts calls.
     */
    @Override
    public LimitInputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        return new LimitInputConnection(connection);
    }

    private class LimitInputConnection extends InputConnectionWrapper {

        public LimitInputConnection(InputConnection target) {
            // Passing false makes the wrapper non-mutable, so the wrapped connection cannot be
            // replaced later through setTarget.
            super(target, false);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (limitType == 0) {

            }
            // The wrapped connection receives the same text and cursor position the keyboard sent.
            return super.commitText(text, newCursorPosition);
        }
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int type) {
        this.limitType = type;
    }
}
