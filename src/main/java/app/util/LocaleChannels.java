/*
 * Maps the default locale and numeric channel codes to values used elsewhere in the app: a
 * language code string, a channel id, a channel name, and whether RegionChecker treats the locale
 * as domestic. Each lookup is a plain if-else chain with a fallback for unmatched input.
 */
package app.util;

import java.util.Locale;
import region.RegionChecker;

public class LocaleChannels {
    /**
     * 获取语言国家码
     */
    public static String getLanguageCode() {
        String languageCode = "";
        Locale systemLanguage = Locale.getDefault();
        String language = systemLanguage.getLanguage();
        // Built by hand from language and country, so any script or variant part of the locale is
        // left out of the comparison with the Chinese constants.
        String languageCountry = systemLanguage.getLanguage() + "_" + systemLanguage.getCountry();
        if (languageCountry.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
            languageCode = "0";
        } else if (languageCountry.equals(Locale.TRADITIONAL_CHINESE.toString())) {
            languageCode = "8";
        } else if (language.equalsIgnoreCase(Locale.ENGLISH.toString())) {
            languageCode = "1";
        } else if (language.equalsIgnoreCase(Locale.FRENCH.toString())) {
            languageCode = "2";
        } else if ("ru".equalsIgnoreCase(language)) {
            languageCode = "4";
        } else if ("es".equalsIgnoreCase(language)) {
            languageCode = "6";
        } else if ("de".equalsIgnoreCase(language)) {
            languageCode = "7";
        } else if ("th".equalsIgnoreCase(language)) {
            languageCode = "11";
        } else if ("it".equalsIgnoreCase(language)) {
            languageCode = "12";
        } else if ("nl".equalsIgnoreCase(language)) {
            languageCode = "13";
        } else if ("pt".equalsIgnoreCase(language)) {
            languageCode = "14";
        } else if ("cs".equalsIgnoreCase(language)) {
            languageCode = "15";
        } else if ("hu".equalsIgnoreCase(language)) {
            languageCode = "16";
        } else if ("bg".equalsIgnoreCase(language)) {
            languageCode = "18";// 保加利亚
        } else if ("ms".equalsIgnoreCase(language)) {
            languageCode = "20";
        } else if ("tr".equalsIgnoreCase(language)) {
            languageCode = "22";
        } else if ("uz".equalsIgnoreCase(language)) {
            languageCode = "24";
        } else if ("nb".equalsIgnoreCase(language)) {
            languageCode = "25";
        } else if ("sv".equalsIgnoreCase(language)) {
            languageCode = "26";
        } else if ("da".equalsIgnoreCase(language)) {
            languageCode = "27";
        } else if ("fi".equalsIgnoreCase(language)) {
            languageCode = "28";
        } else if ("vi".equalsIgnoreCase(language)) {
            languageCode = "29";
        } else if ("uk".equalsIgnoreCase(language)) {
            languageCode = "33";
        } else if ("sk".equalsIgnoreCase(language)) {
            languageCode = "34";
        } else if ("pl".equalsIgnoreCase(language)) {
            languageCode = "35";
        } else {
            languageCode = "1";
        }
        return languageCode;
    }

    /**
     * 获取渠道id
     *
     */
    public static int getChannelId(long channelCode) {
        // Unknown codes return -1000. Codes 60001 and 60007 both map to 3.
        int channelId = -1000;
        if (channelCode == 60001L) {
            channelId = 3;
        } else if (channelCode == 60002L) {
            channelId = 179;
        } else if (channelCode == 60003L) {
            channelId = 231;
        } else if (channelCode == 60004L) {
            channelId = 2;
        } else if (channelCode == 60005L) {
            channelId = 162;
        } else if (channelCode == 60006L) {
            channelId = 9;
        } else if (channelCode == 60007L) {
            channelId = 3;
        } else if (channelCode == 60008L) {
            channelId = 4;
        }
        return channelId;
    }

    /**
     * 获取渠道Name
     */
    public static String getChannelName(long channelCode) {
        // Unknown codes return an empty string. 60001 and 60007 give the same name, just as they
        // share id 3 in getChannelId.
        String channelName = "";
        if (channelCode == 60001L) {
            channelName = "Youtube";
        } else if (channelCode == 60002L) {
            channelName = "Hungama";
        } else if (channelCode == 60003L) {
            channelName = "DevianArt";
        } else if (channelCode == 60004L) {
            channelName = "Amazon";
        } else if (channelCode == 60005L) {
            channelName = "DAZA";
        } else if (channelCode == 60006L) {
            channelName = "vewd";
        } else if (channelCode == 60007L) {
            channelName = "Youtube";
        } else if (channelCode == 60008L) {
            channelName = "vudu";
        }
        return channelName;
    }

    /**
     * 获取地区是否是国内
     */
    public static boolean isDomesticLocale() {
        Locale locale = Locale.getDefault();
        // True only when RegionChecker classifies the default locale as type 1.
        return RegionChecker.getLocaleType(locale) == 1;
    }
}
