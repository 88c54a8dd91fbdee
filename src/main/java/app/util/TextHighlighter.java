/*
 * Colors each case-insensitive occurrence of key inside wholeStr with one fixed color resource and
 * returns the result as a SpannableString.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixsavo.baselibrary.R;

public class TextHighlighter {
    /**
     * key must be non-null, because isEmpty is called on it before anything else.
     */
    public static SpannableString highlight(String wholeStr, String key, Context context){
        SpannableString ss = new SpannableString(wholeStr);
        // index is an absolute position in wholeStr, while tempStr is the unsearched tail after
        // the last match.
        int index = 0;
        String tempStr = wholeStr;
        // An empty key would match at the same position forever
        while(tempStr != null && !key.isEmpty() && tempStr.toLowerCase().contains(key.toLowerCase())){
            // Example with "abcab" and key "ab": the first pass gives index 0 and span [0,2),
            // leaving tail "cab". The second pass adds 1 to the advanced index of 2, giving 3.
            index += tempStr.toLowerCase().indexOf(key.toLowerCase());
            // A match that reaches the end is spanned up to wholeStr's length and ends the loop,
            // since no tail remains. In the example, 3+2>=5 gives span [3,5).
            if(index + key.length() >= wholeStr.length()){
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.custom_title_right_7c78ff)),
                        index, wholeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }else{
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.custom_title_right_7c78ff)),
                        index, index + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Advancing past the whole match means overlapping occurrences are not highlighted.
            tempStr = wholeStr.substring(index + key.length());
            index = index + key.length();
        }
        return ss;
    }
}
