/*
 * Decides whether a digit string begins with a prefix that falls inside one of the integer ranges
 * in a pipe-separated rule. matchesAnyRange has parseRangeList turn the rule into RangeBean
 * objects, then tests each prefix against each range and stops at the first hit. Errors are
 * logged, not thrown.
 */
package support;

import com.aldenex.remote.multi.bean.payment.RangeBean;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RangeMatcher {

    // Parses rules like "min-max|value|min-max" into ranges; a single value is a range of itself
    private static List<RangeBean> parseRangeList(String rangeList) {
        List<RangeBean> list = new ArrayList<>();
        try {
            String input = rangeList;
            String arr[] = input.split("\\|");

            for (String i : arr) {
                try {
                    if (i.trim().contains("-")) {
                        // Only the first two parts are used, so "3-5-9" gives 3..5; "-5" leaves an
                        // empty first part that fails to parse, and the entry is skipped.
                        String k[] = i.trim().split("-");
                        RangeBean range = new RangeBean(Integer.parseInt(k[0].trim()), Integer.parseInt(k[1].trim()));
                        list.add(range);
                    } else {
                        RangeBean range = new RangeBean(Integer.parseInt(i.trim()), Integer.parseInt(i.trim()));
                        list.add(range);
                    }
                } catch (Exception e) {
                    Logger.error("getRangeList Exception");
                }
            }
        } catch (Exception e) {
            // Reached when the rule is null, which leaves the list empty so that nothing can
            // match.
            Logger.error("getRangeList Exception");
        }
        return list;
    }

    // Checks whether any leading prefix (shorter than 8 digits) of the input falls within one of the ranges
    public static boolean matchesAnyRange(String numberStr, String ranges) {
        Logger.error("jay_jay input length = " + (numberStr == null ? 0 : numberStr.length()) + " ,rule = " + ranges);

        try {
            List<RangeBean> rangeList = parseRangeList(ranges);
            Logger.error("jay_jay rangeList =" + rangeList);
            for (RangeBean range : rangeList) {
                // For input "4123" and rule "41-45", the prefix 4 misses and 41 matches, so the
                // result is true.
                for (int i = 0; i < numberStr.length(); i++) {
                    String inputStr = numberStr.substring(0, i + 1);
                    // Prefixes of eight or more digits are skipped, which keeps values within int
                    // range; a non-digit in a shorter prefix throws and ends the search with
                    // false.
                    if (inputStr.length() < 8) {
                        int inputInt = Integer.parseInt(inputStr);
                        Logger.error("jay_jay inputInt = " + range.min + " <= " + inputInt + " <= " + range.max);
                        if (range.min <= inputInt && inputInt <= range.max) {
                            Logger.error("jay_jay matched success inputInt = " + inputInt + " range = " + range.toString());
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("jay_jay Exception = " + e.getMessage());
        }
        return false;
    }

}
