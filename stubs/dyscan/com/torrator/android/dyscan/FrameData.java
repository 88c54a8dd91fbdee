// Stand-in for the card-scanner SDK's frame data (the SDK's core is not served).
package com.torrator.android.dyscan;

import java.nio.ByteBuffer;

/** Stand-in: one camera frame (RGB bytes) and where the card number and expiry were found in it. */
final class FrameData {
    ByteBuffer imageData;
    Detection numberDetection;
    Detection expiryDetection;

    static final class Detection {
        BoundingBox box;
    }
}
