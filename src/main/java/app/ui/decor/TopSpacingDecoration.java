/*
 * Adds top spacing to every item except adapter position 0, so the gaps fall between items in a
 * vertical list. The other edges keep the zero set by the base implementation.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Top spacing decoration.
 **/
public class TopSpacingDecoration extends RecyclerView.ItemDecoration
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
    public TopSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int currentPosition = parent.getChildAdapterPosition(view);
        if (currentPosition != 0) {
            outRect.top = spacing;
        }
        
    }
}
