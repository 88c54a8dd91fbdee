/*
 * Sets grid offsets by column. The outer edge of the first and last columns gets twice the
 * spacing, and middle columns get the spacing on both sides. Every row after the first gets top
 * spacing. The flag from LocaleChannels, read once at construction, mirrors the left and right
 * edges.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleChannels;

/**
 * Gridview spacing decoration.
 **/
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    
    boolean rtl = false;
    /**
     * Spacing.
     */
    private int spacing;
    
    /**
     * Cols.
     */
    private int spanCount;
    
    /**
     * init
     *
     * @param spacing   spacing
     * @param spanCount cols
     */
    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        rtl = LocaleChannels.isDomesticLocale();
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // spanCount must be positive, since it is used as a divisor below.
        int currentPosition = parent.getChildAdapterPosition(view);
        
        if (currentPosition >= spanCount) {
            outRect.top = spacing;
        }
        
        // For example with spanCount 3, positions 0 and 3 take this branch, 2 and 5 take the next
        // one, and 1 and 4 get the spacing on both sides. With spanCount 1 every item takes this
        // branch.
        if (currentPosition % spanCount == 0) {
            outRect.left = (rtl) ? 0 : spacing * 2;
            outRect.right = (rtl) ? spacing * 2 : 0;
        } else if (currentPosition % spanCount == spanCount - 1) {
            outRect.left = (rtl) ? spacing * 2 : 0;
            outRect.right = (rtl) ? 0 : spacing * 2;
        } else {
            outRect.left = outRect.right = spacing;
        }
    }
}
