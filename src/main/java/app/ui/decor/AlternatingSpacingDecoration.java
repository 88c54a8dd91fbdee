/*
 * Gives each list item spacing on one horizontal side, alternating by position. Counting from 1,
 * odd items get spacing on one edge and even items on the other, and the sides swap when
 * LocaleChannels.isDomesticLocale() is true. In the default case odd items get right spacing and
 * even items left spacing, so in a two-column grid the gap falls between each pair.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleChannels;

/**
 * Gridview spacing decoration.
 **/
public class AlternatingSpacingDecoration extends RecyclerView.ItemDecoration
{
    
    /**
     * Spacing.
     */
    private int spacing;
    
    /**
     * init
     *
     * @param spacing spacing
     */
    public AlternatingSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Unlike the other decorations, the locale flag is read on every call, not once in the
        // constructor.
        boolean rtlFlat = LocaleChannels.isDomesticLocale();
        // The +1 makes adapter position 0 count as odd, so it gets right spacing by default, while
        // position 1 gets left spacing. A view with RecyclerView.NO_POSITION (-1) counts as 0 and
        // takes the even branch.
        int currentPosition = parent.getChildAdapterPosition(view) + 1;
        if (currentPosition % 2 == 1) {
            if (rtlFlat) {
                outRect.left = spacing;
            } else //右边间距
            {
                outRect.right = spacing;
            }
        } else {
            if (rtlFlat) {
                outRect.right = spacing;
            } else //左边间距
            {
                outRect.left = spacing;
            }
        }
        
    }
}
