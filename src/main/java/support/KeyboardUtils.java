/*
 * Hides the soft keyboard for a view's window, then notifies the caller's Handler with a fixed
 * message code: 400 from the long variant, 300 from the short one.
 */
package support;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftKeyboardLong(Activity activity, View input, Handler handler) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // With no input method service the method returns without sending anything, so the handler
        // is not notified.
        if (imm == null) return;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            // A zero delay makes this the same as an immediate send, so the handler gets the
            // message from either branch.
            handler.sendEmptyMessageDelayed(400, 0);
        } else {
            handler.sendEmptyMessage(400);
        }
    }

    public static void hideSoftKeyboardShort(Activity activity, View input, Handler handler) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            handler.sendEmptyMessageDelayed(300, 0);
        } else {
            handler.sendEmptyMessage(300);
        }
    }
}
