package region;

import java.util.Locale;

/**
 * Sorts a locale into the app's market: 1 is domestic (mainland China, country "CN"), 0 is
 * anywhere else.
 */
public class RegionChecker {
    public static int getLocaleType(Locale locale) {
        return "CN".equals(locale.getCountry()) ? 1 : 0;
    }
}
