// Stand-in for the card-scanner SDK's scan-area source (the SDK's core is not served).
package com.torrator.android.dyscan;

import android.graphics.RectF;

/** Stand-in: where on the scan view the card is to be held, in pixels of that view. */
interface BoundsProvider {
    void copyBounds(RectF out);

    float getTopOffset();

    float getBottomOffset();
}
