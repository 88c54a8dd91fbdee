/*
 * Collects static helpers: array, list and buffer conversions, a logistic formula, screen and
 * locale queries, package metadata lookups, and emulator and root checks built on Build fields.
 * Most methods stand alone, but isRooted first calls isEmulator. The three package lookups share
 * one rule: they log a warning and return null when the app's own package cannot be found.
 */
package com.torrator.android.dyscan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DeviceUtils {
    /**
     * Examples: v=0, b=1, l=0 gives t=1, t2=2 and 2/2-1=0; v=1, b=1, l=2 gives t≈0.368 and
     * t2≈1.368, so the result is 1-0.368≈0.632. A b of zero divides by zero in both exponents.
     */
    public static double logisticCdfDiff(double v, double b, double l){
        // (1 + exp(-v/b)) / (1 + exp(-(l-v)/b)) - exp(-v/b)
        double t = Math.exp(-v / b);
        double t2 = Math.exp(-(l - v) / b) + 1.0;
        return (t + 1.0) / t2 - t;
    }

    /**
     * Used by ApiClient.readStream to decode response bytes.
     */
    static Charset utf8() {
        return StandardCharsets.UTF_8;
    }

    /**
     * Scales by the display density, e.g. 10 dp at density 2.0 gives 20 px.
     */
    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static Boolean isPowerSaveMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isPowerSaveMode();
    }

    /**
     * After put, the buffer's position is arr.length, so a reader must rewind or flip it before
     * reading the bytes back; byte order is the platform's native order.
     */
    static ByteBuffer toDirectBuffer(byte[] arr) {
        ByteBuffer buf = ByteBuffer.allocateDirect(arr.length);
        buf.order(ByteOrder.nativeOrder());
        buf.put(arr);
        return buf;
    }

    /**
     * Boxes each element into a new list in the same order; an empty array gives an empty list.
     */
    public static List<Integer> toIntegerList(int str[]) {
        List<Integer> temp = new ArrayList<Integer>();
        for (int s : str)
            temp.add(s);
        return temp;
    }

    /**
     * Returns true on the first Build field that matches an emulator marker, checked in this
     * order. Some checks lowercase the field first and others match case exactly, e.g. MODEL must
     * contain "Emulator" with a capital E.
     */
    public static boolean isEmulator() {
        String fp = android.os.Build.FINGERPRINT;
        if (fp.startsWith("generic") || fp.startsWith("unknown")) {
            return true;
        }
        String mod = android.os.Build.MODEL;
        if (mod.contains("google_sdk")) {
            return true;
        }
        if (mod.toLowerCase().contains("droid4x")) {
            return true;
        }
        if (mod.contains("Emulator")) {
            return true;
        }
        if (mod.contains("Android SDK built for x86")) {
            return true;
        }
        String manuf = Build.MANUFACTURER;
        if (manuf.contains("Genymotion")) {
            return true;
        }
        String hardwrae = Build.HARDWARE;
        if (hardwrae.contains("goldfish")
                || hardwrae.contains("ranchu")
                || hardwrae.contains("vbox86")) {
            return true;
        }
        String product = Build.PRODUCT;
        if (product.contains("sdk")
                || product.contains("google_sdk")
                || product.contains("sdk_google")
                || product.contains("sdk_x86")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || product.contains("simulator")) {
            return true;
        }
        if (Build.BOARD.toLowerCase().contains("nox")) {
            return true;
        }
        if (Build.BOOTLOADER.toLowerCase().contains("nox")) {
            return true;
        }
        if (hardwrae.toLowerCase().contains("nox")) {
            return true;
        }
        if (product.toLowerCase().contains("nox")) {
            return true;
        }
        if (Build.SERIAL.toLowerCase().contains("nox")) {
            return true;
        }
        // Counts only when brand and device both start with "generic"; either one alone is not
        // enough.
        return (Build.BRAND.startsWith("generic") && android.os.Build.DEVICE.startsWith("generic"));
    }

    /**
     * Null in gives null out; each float widens to double exactly.
     */
    public static double[] toDoubleArray(float[] arr) {
        if(arr == null) return null;

        double[] doubleArr = new double[arr.length];
        for(int i = 0; i < arr.length; i++)
            doubleArr[i] = arr[i];
        return doubleArr;
    }

    /**
     * Unboxes each element; a null element throws NullPointerException.
     */
    public static int[] toIntArray(List<Integer> arr) {
        int[] a = new int[arr.size()];
        for(int i  = 0; i < arr.size(); i++)
            a[i] = arr.get(i);
        return a;
    }

    /**
     * A null array gives null, but a null element throws when it is unboxed for Double.valueOf.
     */
    public static Double[] toDoubleBoxArray(Float[] arr) {
        if(arr == null) return null;

        Double[] doubleArr = new Double[arr.length];
        for(int i = 0; i < arr.length; i++)
            doubleArr[i] = Double.valueOf(arr[i]);
        return doubleArr;
    }

    /**
     * getVersionCode and isDebuggable handle the missing-package case the same way: log a warning
     * and return null.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logWarning("Could not find own package", e);
            return null;
        }
    }

    /**
     * An emulator is reported as not rooted before any other check. Otherwise a build tagged
     * test-keys, or a file named su in any PATH directory, counts as rooted; e.g. PATH
     * "/sbin:/system/bin" checks /sbin/su and then /system/bin/su.
     */
    public static boolean isRooted() {
        if (isEmulator()) return false;
        String type = Build.TAGS;
        if (type != null && type.contains("test-keys")) {
            return true;
        }

        for (String pathDir : System.getenv("PATH").split(":")) {
            File binaryFile = new File(pathDir, "su");
            if (binaryFile.exists()) {
                return true;
            }
        }

        return false;
    }

    public static Integer getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logWarning("Could not find own package", e);
            return null;
        }
    }

    /**
     * Returns {widthPixels, heightPixels} from the system resources' display metrics.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int[] size = new int[2];
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        return size;
    }

    public static Boolean isDebuggable(Context context) {
        try {
            return (context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logWarning("Could not find own package", e);
            return null;
        }
    }

    /**
     * From Android N on, every configured locale is returned, e.g. tags "en-US,fr-FR" split into
     * two entries; older versions give only the primary locale.
     */
    public static String[] getLocales() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        String[] languages;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languages = configuration.getLocales().toLanguageTags().split(",");
        } else {
            languages = new String[] { configuration.locale.toLanguageTag() };
        }
        return languages;
    }

    /**
     * From Android P the public Application.getProcessName is used. Earlier versions call the
     * static ActivityThread.currentProcessName through reflection, hence the null receiver, and
     * any failure is logged and yields null.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
                return (String) getProcessName .invoke(null);
            } catch (Exception e) {
                AppLogger.logError("Failed to get process name", e);
                return null;
            }
        }
    }
}
