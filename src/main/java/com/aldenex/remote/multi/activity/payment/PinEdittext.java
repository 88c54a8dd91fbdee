/*
 * EditText that lets a listener see key events from the input method, including backspaces from
 * soft keyboards that delete text instead of sending keys. onCreateInputConnection wraps the
 * default connection in DelInputConnection. The wrapper reports each sendKeyEvent to the optional
 * OnDelKeyListener before forwarding it, and turns a one-character backward delete into a DEL
 * press and release.
 */
package com.aldenex.remote.multi.activity.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class PinEdittext extends EditText {
    public PinEdittext(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Every input connection handed out by this view is wrapped, so both the key reporting and
        // the delete conversion below apply.
        DelInputConnection delInputConnection = new DelInputConnection(inputConnection, true);
        return delInputConnection;
    }

    public interface OnDelKeyListener {
        /**
         * Called for each key event passed through the connection, ACTION_UP included, so one
         * converted backspace produces two calls. The returned boolean is not used by this class.
         */
        boolean onDelKey(PinEdittext curInput, int keyCode, KeyEvent event);
    }

    private OnDelKeyListener delListener;

    public void setDelListener(OnDelKeyListener delListener) {
        this.delListener = delListener;
    }

    private class DelInputConnection extends InputConnectionWrapper {
        public DelInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (delListener != null) {
                // The listener runs before the event is forwarded and cannot stop it.
                delListener.onDelKey(PinEdittext.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }

        /**
         * 将删除文字的操作转换为删除键事件
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only (1,0), one character before the cursor, becomes a DEL press; longer or forward
            // deletes such as (3,0) or (0,2) pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                // With &&, ACTION_UP is sent only if ACTION_DOWN was accepted, and the result is
                // true only when both sends succeed.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }
    }

    public PinEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
