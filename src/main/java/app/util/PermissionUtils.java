/*
 * Wraps Android runtime permissions: it checks one or several, requests them, and reads the result
 * arrays delivered to onRequestPermissionsResult. Below API 23 (M), permissions are granted at
 * install, so checks report true and requests do nothing. requestPermissionsIfNeeded combines
 * checking and requesting, and isPermissionGranted interprets the callback that its request
 * produces.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    public static boolean hasPermission(Activity activity, String requiredPermission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int hasPermission = activity.checkSelfPermission(requiredPermission);
            return hasPermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasAllPermissions(Activity activity,
                                            String[] requiredPermissions) {
        // A null array counts as nothing required, and an empty array also passes the loop and
        // returns true.
        if (requiredPermissions == null) return true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : requiredPermissions) {
                int hasPermission = activity.checkSelfPermission(permission);

                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (permissions == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Returns true when nothing needs asking, including for a null array. False means a request
     * was sent for the missing permissions only, and the answer arrives later under requestCode.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, int requestCode, String[] needRequestPermissions) {
        List needRequestList = new ArrayList();
        if (needRequestPermissions == null) {
            return true;
        } else {
            String[] permissions = needRequestPermissions;
            int count = needRequestPermissions.length;

            for(int i = 0; i < count; ++i) {
                String p = permissions[i];
                // 0 is PackageManager.PERMISSION_GRANTED, and ContextCompat also works below API
                // 23.
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, p) != 0) {
                    needRequestList.add(p);
                }
            }

            if (needRequestList.isEmpty()) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, (String[])needRequestList.toArray(new String[needRequestList.size()]), requestCode);
                return false;
            }
        }
    }

    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permissionName) {
        // Arrays of different lengths cannot be paired by index, so they give false, as do null
        // arrays or an empty name.
        if (permissions != null && grantResults != null && permissions.length == grantResults.length && !TextUtils.isEmpty(permissionName)) {
            for(int i = 0; i < permissions.length; ++i) {
                String p = permissions[i];
                // Entries are matched by index and the first granted entry for the name wins, so a
                // duplicated name with one grant returns true.
                if (!TextUtils.isEmpty(p) && permissionName.equals(p) && grantResults[i] == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
