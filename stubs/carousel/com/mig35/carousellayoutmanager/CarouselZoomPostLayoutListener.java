package com.mig35.carousellayoutmanager;

import android.view.View;

/** Stand-in for the carousel's zoom listener: items shrink the further they are from the centre. */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = (float) (2 * (2 * -Math.atan(Math.abs(itemPositionToCenterDiff) + 1.0) / Math.PI + 1));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
