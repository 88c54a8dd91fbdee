/*
 * Adds left spacing to every item except adapter position 0, so the gaps fall between items in a
 * horizontal row. The left edge is used as is and is not mirrored for right-to-left layouts.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Left spacing decoration for every item except the first.
 **/
public class StartSpacingDecoration extends RecyclerView.ItemDecoration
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
    public StartSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so every edge other than left stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        int currentPosition = parent.getChildAdapterPosition(view);
        if (currentPosition != 0) {
            outRect.left = spacing;
        }
        
    }
}
