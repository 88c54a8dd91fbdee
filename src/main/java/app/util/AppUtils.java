/*
 * Static helpers report the device language and country as three-letter codes from the default
 * Locale, format millisecond durations as clock text, and hex-dump a string's bytes. refreshLocale
 * copies the system configuration's locale into Locale.getDefault(), so call it before the ISO3
 * getters when the system locale may have changed since startup. formatDuration is an instance
 * method, reached through the singleton from getInstance.
 */
package app.util;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;
import java.util.MissingResourceException;

public class AppUtils {
    /**
     * @return Returns a three-letter abbreviation for the system language,
     * for example: zho (Chinese).
     */
    public static String getIso3Language() {
        String iso;
        try {
            // Locale throws MissingResourceException when it has no three-letter code for the
            // language. The fallback then uses the two-letter code, so the result can be two or
            // three letters long.
            iso = Locale.getDefault().getISO3Language().toLowerCase();
            Logger.info("iso_TString1:"+iso);
        } catch (MissingResourceException e) {
            try {
                iso = Locale.getDefault().getLanguage().toLowerCase();
                Logger.info("iso_TString2:"+iso);
            } catch (MissingResourceException e1) {
                iso = "";
            }
        }
        // The remapping below is skipped only when both the language code and the default locale's
        // country are empty.
        if (TextUtils.equals(iso, "") && TextUtils.equals(Locale.getDefault().getCountry(), "")) {
            iso = "";
        } else {
            // Remaps a fixed list of codes: fas, msa and mkd become per, may and mac, and each
            // other listed case is replaced by a literal. Any code not listed is returned
            // unchanged.
            switch (iso) {
                case "bod":
                    iso = "";
                    break;
                case "ell":
                    iso = "";
                    break;
                case "fra":
                    iso = "";
                    break;
                case "deu":
                    iso = "";
                    break;
                case "eus":
                    iso = "";
                    break;
                case "hye":
                    iso = "";
                    break;
                case "isl":
                    iso = "";
                    break;
                case "cym":
                    iso = "";
                    break;
                case "hrv":
                    iso = "";
                    break;
                case "kat":
                    iso = "";
                    break;
                case "jaw":
                    iso = "";
                    break;
                case "mkw":
                    iso = "";
                    break;
                case "mri":
                    iso = "";
                    break;
                case "nld":
                    iso = "";
                    break;
                case "ces":
                    iso = "";
                    break;
                case "qu":
                    iso = "";
                    break;
                case "ron":
                    iso = "";
                    break;
                case "slk":
                    iso = "";
                    break;
                case "sqi":
                    iso = "";
                    break;
                case "srp":
                    iso = "";
                    break;
                case "gn":
                    iso = "";
                    break;
                case "mya":
                    iso = "";
                    break;
                case "fas":
                    iso = "per";
                    break;
                case "msa":
                    iso = "may";
                    break;
                case "mkd":
                    iso = "mac";
                    break;
                default:
                    break;
            }
        }
        Logger.info("iso_TString3:"+iso);
        return iso;
    }

    /**
     * Takes the system's current locale as the default, so the ISO3 getters follow a language or
     * region change made while the app is running.
     */
    public static void refreshLocale() {
        Locale.setDefault(Resources.getSystem().getConfiguration().locale);
    }

    /**
     * @return Returns a three-letter abbreviation for the country / region in the system,
     * for example: CHN (China mainland area).
     */
    public static String getIso3Country() {
        String iso;
        try {
            // Uses the same fallback order as the language lookup, but the code keeps the case
            // Locale returns and is never remapped.
            iso = Locale.getDefault().getISO3Country();
        } catch (MissingResourceException e) {
            try {
                iso = Locale.getDefault().getCountry();
            } catch (MissingResourceException e1) {
                iso = "";
            }
        }

        return iso;
    }

    /**
     * Formats a millisecond duration as HH:MM:SS, or as MM:SS when it is under an hour, and drops
     * sub-second remainders. For example, 3,725,000 ms gives 3725 s, which is hour 1, min 2 and
     * sec 5, so "01:02:05"; 65,000 ms gives "01:05". Each field is padded to at least two digits.
     * A null t throws NullPointerException on unboxing.
     */
    public String formatDuration(Long t) {
        int time = (int) (t/1000);
        int hour = time / 3600;
        time -= hour * 3600;
        int min = time / 60;
        int sec = time - min * 60;

        String prefix = "";
        if (hour!=0) {
            if (hour>9) prefix = hour + ":";
            else prefix = "0" + hour + ":";
        }

        if (min>9) prefix = prefix + min + ":";
        else prefix = prefix + "0" + min + ":";

        if (sec>9) prefix = prefix + sec;
        else prefix = prefix + "0" + sec;

        return prefix;
    }


    /**
     * Private so that instances come only from getInstance.
     */
    private AppUtils() { }

    /**
     * Returns the singleton object.
     */
    public static AppUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call. Class
     * initialisation makes this thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final AppUtils instance = new AppUtils();
    }

    /**
     * Returns the bytes of a string as space-separated hexadecimal.
     */
    public static String toHex(String s) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = s.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0x0f0 before the shift drops the sign extension of negative bytes,
            // which leaves the high nibble in the range 0-15. For example, "AB" gives 41 and 42,
            // then trim removes the final space to leave "41 42". An empty string gives an empty
            // result.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }
}
