/*
 * Small view and display helpers: dp to pixel conversion, screen size in pixels, unconstrained
 * measurement of a view, and hiding the soft keyboard. The methods taking a Context return 0 or
 * false when it is null instead of throwing.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // The float result is truncated toward zero, so 10 dp at density 2.75 gives 27.5, returned
        // as 27.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int[] measureView(View view){
        int w = 0;
        int h = 0;

        // A spec of 0 is UNSPECIFIED with size 0, so the view reports its own desired size without
        // limits from a parent.
        view.measure(0, 0);
        w = view.getMeasuredWidth();
        h = view.getMeasuredHeight();

        int[] res = new int[2];
        res[0] = w;
        res[1] = h;
        return res;
    }

    /**
     * 隐藏软键盘
     */
    public static Boolean hideKeyboard(Context activity, View view) {
        if (activity == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also returns false when the input method service is missing or no keyboard was hidden.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
