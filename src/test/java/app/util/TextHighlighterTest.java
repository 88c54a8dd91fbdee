/*
 * Checks TextHighlighter.highlight, which returns a SpannableString with a ForegroundColorSpan in
 * the app's highlight colour over each case-insensitive match of the key.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;



import com.aldenex.remote.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search results mark each occurrence of the typed word, in the app's own highlight colour. */
@RunWith(RobolectricTestRunner.class)
public class TextHighlighterTest {

    @Test
    public void marksEveryOccurrenceIgnoringCase() {
        Context context = RuntimeEnvironment.getApplication();
        // "news" matches "News" at 0 to 4 and "NEWS" at 18 to 22, since "News at ten: more " is 18
        // characters long. Span ends are exclusive.
        SpannableString text = TextHighlighter.highlight("News at ten: more NEWS", "news", context);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        assertEquals(18, text.getSpanStart(spans[1]));
        assertEquals(22, text.getSpanEnd(spans[1]));
        assertEquals(context.getColor(R.color.custom_title_right_7c78ff), spans[0].getForegroundColor());
    }

    @Test
    public void emptyKeyMarksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // Querying Object.class counts spans of every type, so an empty key adds none at all.
        assertEquals(0, TextHighlighter.highlight("News", "", context).getSpans(0, 4, Object.class).length);
    }
}
