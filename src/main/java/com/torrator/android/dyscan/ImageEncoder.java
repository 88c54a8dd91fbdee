/*
 * Turns a raw frame into a Base64 JPEG with the card number and expiry regions blacked out.
 * renderFrame loads the frame's packed RGB bytes into a 720 by 454 bitmap, drawBox paints a padded
 * black rectangle over each detection present, and encodeJpegBase64 compresses the result.
 */
package com.torrator.android.dyscan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;

final class ImageEncoder {
    /**
     * Compresses at quality 100, and Base64.DEFAULT inserts line breaks into the output. An
     * IOException is logged and becomes an empty string.
     */
    private static String encodeJpegBase64(Bitmap image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.close();

            byte[] byteImage = baos.toByteArray();
            return Base64.encodeToString(byteImage, Base64.DEFAULT);
        } catch (IOException e) {
            AppLogger.logErrorMessage("Error on converting blacked out image");
            return "";
        }
    }

    static String renderFrame(FrameData f) {
        ((Buffer) f.imageData).rewind();

        // The rewind above makes reading start at byte 0, whatever earlier readers left. imageData
        // must hold at least 720*454*3 bytes, ordered R, G, B; e.g. bytes 0x10, 0x80, 0xFF become
        // pixel 0xFF1080FF.
        Bitmap image = Bitmap.createBitmap(720, 454, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[720*454];
        for(int i = 0; i < pixels.length; i++) {
            // RGB bytes in the frame data to opaque ARGB pixels (used to create bitmap)
            pixels[i] = 0xFF << 24 | (f.imageData.get() & 0xFF) << 16 | (f.imageData.get() & 0xFF) << 8 | (f.imageData.get() & 0xFF) << 0;
        }

        image.setPixels(pixels, 0, 720, 0, 0, 720, 454);

        Canvas canvas = new Canvas(image);

        Paint darkBackground = new Paint();
        darkBackground.setColor(Color.BLACK);
        darkBackground.setStyle(Paint.Style.FILL);

        // A null detection draws nothing, so that region stays visible.
        if(f.numberDetection != null) drawBox(canvas, f.numberDetection.box, darkBackground);
        if(f.expiryDetection != null) drawBox(canvas, f.expiryDetection.box, darkBackground);

        return encodeJpegBase64(image);
    }

    /**
     * Box edges are fractions of the frame, scaled to pixels, padded and then clamped to the
     * frame; e.g. left 0.05 gives 36-72=-36, which is clamped to 0.
     */
    private static void drawBox(Canvas canvas, BoundingBox b, Paint paint) {
        float left   = b.left*720 - 72; // 0.1 * 720, pixels to pad by
        float top    = b.top*454 - 45.4f; // 0.1 * 454, pixels to pad by
        float right  = b.right*720 + 72;
        float bottom = b.bottom*454 + 45.4f;
        left = (left < 0) ?   0 : left;
        top = (top < 0) ?   0 : top;
        right = (right > 720) ?   720 : right;
        bottom = (bottom > 454) ?   454 : bottom;

        RectF bb = new RectF(left, top, right, bottom);
        canvas.drawRect(bb, paint);
    }
}
