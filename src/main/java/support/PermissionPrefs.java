/*
 * Removes every entry from the private permission preferences file; apply commits asynchronously.
 */
package support;

import android.content.Context;

public class PermissionPrefs {
    public static void clearPreferences(Context context) {
        context
                .getSharedPreferences("prefs_file_name_permission", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
