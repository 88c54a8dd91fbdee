/*
 * Makes the status bar transparent with the content laid out beneath it, then hands the colour to
 * a LocaleUtil tint. setStatusBarColor first sets the translucent-status flag and then calls
 * setTransparentStatusBar, which clears it again before setting the layout flags and colours.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixsavo.baselibrary.R;

public class StatusBarUtils {

    public static StatusBarUtils instance;

    public static synchronized StatusBarUtils getInstance() {
        if (instance == null) {
            instance = new StatusBarUtils();
        }
        return instance;
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as
     * they were.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The layout flags let content draw under the status bar; the navigation bar gets the fixed
     * u6_gray8 colour whatever status colour is asked for.
     */
    @TargetApi(21)
    private static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup mContentView = (ViewGroup) window.getDecorView();
        setTranslucentFlag(activity, false);
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(activity.getResources().getColor(R.color.u6_gray8));
    }

    public void setStatusBarDefault(Activity activity) {
        setStatusBarColor(activity, R.color.u6_gray8);
    }

    public void setStatusBarColor(Activity activity, int resId) {
        setTranslucentFlag(activity, true);
        // Built before the window changes, but tint is enabled and resId applied only after
        // setTransparentStatusBar has made the bar transparent.
        LocaleUtil localeUtil = new LocaleUtil(activity);
        setTransparentStatusBar(activity);
        localeUtil.setTintEnabled(true);
        localeUtil.setTintResource(resId);
    }
}
