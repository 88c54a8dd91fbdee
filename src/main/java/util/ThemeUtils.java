package util;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Theme questions of the remote screens.
 */
public class ThemeUtils {
    /** True when the system runs in night (dark) mode. */
    public static boolean isDarkTheme() {
        int mode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
