/*
 * Reads a string resource in English whatever the current locale is. It does this by briefly
 * switching the shared resource configuration to English and then switching it back.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {
    public static String getEnglishString(Context mContext,int resId) {
        String firstMessage = "";
        // With a null context no lookup happens and the empty string is returned.
        if (mContext!=null) {
            Resources resources = mContext.getResources();
            Configuration config = resources.getConfiguration();
            // The config object is changed in place, so the current locale must be saved before it
            // is overwritten.
            Locale localeBackup = config.locale;
            setLocale(resources, config, Locale.ENGLISH);
            firstMessage = resources.getString(resId);
            // Restores the saved locale so that later lookups on the same Resources use it again.
            setLocale(resources, config, localeBackup);
        }
        return firstMessage;
    }

    public static void setLocale(Resources resources, Configuration config,Locale locale){
        config.locale = locale;
        resources.updateConfiguration(config,null);
    }


}
