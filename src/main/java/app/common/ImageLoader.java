package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.load.resource.bitmap.k_2;
import com.bumptech.glide.load.resource.bitmap.m_2;
import com.bumptech.glide.request.i_2;
import com.ixsavo.baselibrary.R;

import app.util.ViewUtils;

/**
 * Starts every image request through Glide with request options built in this class.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * Created lazily. The lock covers only the null check and the construction.
     */
    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    private i_2 createPlaceholderOptions(int radiusDp) {
        i_2 baseOps = new i_2()
                .i()
                .h(j_2.d);
        // A radius of 0 returns the base chain unchanged; only a non-zero radius goes through n0.
        if (radiusDp == 0) {
            return baseOps;
        } else {
            return baseOps.n0(new k_2(), new p5.b_2(radiusDp, 0));
        }
    }

    private i_2 createOptions(int radiusDp, int widthPx, int placeholderRes) {
        if (radiusDp == 0) {
            return new i_2()
                    .i()
                    .X(widthPx)
                    .h(j_2.d)
                    .k(placeholderRes);
        }

        i_2 baseOps = new i_2()
                .i()
                .X(widthPx)
                .h(j_2.d)
                .k(widthPx);

        return baseOps.n0(new k_2(), new p5.b_2(radiusDp, 0));
    }

    private void loadCircleImageSized(Context context, String url, ImageView imageView, int widthPx, int placeholderRes) {
        com.bumptech.glide.b_2.v(context)
                .q(url)
                .a(new i_2()
                        .i()
                        .X(widthPx)
                        .l0(new m_2())
                        .h(j_2.d)
                        .k(placeholderRes))
                .B0(imageView);
    }

    /**
     * A null context counts as dead. An Activity counts as dead once it is finishing or destroyed.
     * Any other context is treated as alive.
     */
    public boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }

        return true;
    }

    public void loadRoundedImage(Context context, String url, final ImageView imageView, final TextView textView, int radiusDp, int sizePx) {
        // Stops here so no request is started against a torn-down Activity.
        if (!isContextAlive(context)) {
            return;
        }

        com.bumptech.glide.b_2.v(context)
                .q(url)
                .a(new i_2()
                        .i()
                        .X(radiusDp)
                        .h(j_2.d)
                        .k(sizePx))
                .y0(new x0.c_2<Drawable>() {
                    @Override
                    public void j(Drawable placeholder) {
                    }

                    @Override
                    public void f(Drawable drawable, y0.b_2<? super Drawable> transition) {
                        // The text view is hidden only once a drawable is delivered. Until then it
                        // stays as it was.
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                        // The cast expects a BitmapDrawable. Any other drawable type throws
                        // ClassCastException.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // Draws through a clamped shader into a same-size ARGB_8888 bitmap, so the
                        // area outside the rounded rect stays transparent. The corner radius is
                        // fixed at 4dp and is converted with the app context, so AppInfo.init must
                        // already have run.
                        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        Paint paint = new Paint();
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), paint);
                        imageView.setImageBitmap(result);
                    }
                });
    }

    public void loadScaledImage(Context context, Object model, ImageView imageView, ImageView.ScaleType scaleType) {
        com.bumptech.glide.j_2<Drawable> request = com.bumptech.glide.b_2.v(context).p(model);

        // Only CENTER_CROP takes the d() branch. Every other ScaleType shares the l() branch.
        switch (scaleType) {
            case CENTER_CROP:
                request.a(createOptions(0, R.mipmap.no_picture, R.mipmap.no_picture)
                                .d())
                        .B0(imageView);
                break;
            default:
                request.a(createOptions(0, R.mipmap.no_picture, R.mipmap.no_picture)
                                .l())
                        .B0(imageView);
                break;
        }
    }

    public void loadImageWithPlaceholder(Context context, Object model, ImageView imageView, int radiusDp) {
        com.bumptech.glide.b_2.v(context)
                .p(model)
                .a(createOptions(radiusDp, R.mipmap.no_picture, R.mipmap.no_picture))
                .B0(imageView);
    }

    public void loadImageWithSize(Context context, Object model, ImageView imageView, int widthPx, int placeholderRes) {
        com.bumptech.glide.b_2.v(context)
                .p(model)
                .a(createOptions(0, widthPx, placeholderRes))
                .B0(imageView);
    }

    public void loadSquareImage(Context context, String url, ImageView imageView, int sizePx) {
        loadUrlImage(context, url, imageView, sizePx, sizePx);
    }

    public void loadUrlImage(Context context, String url, ImageView imageView, int widthPx, int placeholderRes) {
        com.bumptech.glide.b_2.v(context)
                .q(url)
                .a(createOptions(0, widthPx, placeholderRes))
                .B0(imageView);
    }

    public void loadImageNoTransform(Context context, String url, ImageView imageView) {
        com.bumptech.glide.b_2.v(context)
                .q(url)
                .a(createPlaceholderOptions(0).l())
                .B0(imageView);
    }

    public void loadCircleImage(Context context, String url, ImageView imageView, int sizePx) {
        loadCircleImageSized(context, url, imageView, sizePx, sizePx);
    }
}
