/*
 * Spaces items for a three-per-row layout. Counting from 1, items whose number is not a multiple
 * of 3 get side spacing, on the right or on the left when the flag is set. Every item gets bottom
 * spacing.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleChannels;

/**
 * 三栏排列
 **/
public class TripleColumnSpacingDecoration extends RecyclerView.ItemDecoration
{
    
    boolean rtl = false;
    /**
     * Spacing.
     */
    private int spacing;
    
    /**
     * init
     *
     * @param spacing spacing
     */
    public TripleColumnSpacingDecoration(int spacing) {
        this.spacing = spacing;
        rtl = LocaleChannels.isDomesticLocale();
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Counting from 1 makes every third item the last one in its row. For example adapter
        // position 2 becomes 3, which gets no side spacing, while positions 0 and 1 do.
        int currentPosition = parent.getChildAdapterPosition(view) + 1;
        
        if (currentPosition % 3 != 0) {
            if (rtl) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.bottom = spacing;
        }
    }
    
}
