/*
 * Gives every item spacing on one horizontal edge, the right one or the left one when
 * LocaleChannels.isDomesticLocale() held at construction. It also adds top spacing to every item
 * past the first row. The opposite horizontal edge is set to 0 explicitly.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleChannels;

/**
 * Gridview spacing decoration.
 **/
public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration
{
    
    /**
     * The flag is captured once in the constructor, so a later locale change does not affect an
     * existing instance.
     */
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
    public ColumnSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        rtl = LocaleChannels.isDomesticLocale();
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果不是第一行，则顶部有间距
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = spacing;
        }
        
        if (rtl) { //左边间距
            outRect.left = spacing;
            outRect.right = 0;
        } else //右边间距
        {
            outRect.left = 0;
            outRect.right = spacing;
        }
    }
    
}
