/*
 * Wraps Glide image loading behind one lazily created shared instance. Public methods pick a
 * RequestOptions set, mostly built by createOptions, which always disables animation, caches
 * decoded resources on disk and adds center-crop plus rounded corners only for a non-zero radius.
 * Circle images use CircleCrop instead, and loadRoundedImage draws its own rounded bitmap in a
 * custom target. Only loadRoundedImage checks isContextAlive first; the other methods pass the
 * given context straight to Glide.with.
 */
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixsavo.baselibrary.R;

import app.util.ViewUtils;

public class ImageLoader {

    /**
     * Set once under the class lock in getInstance.
     */
    private static ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * The whole check runs inside the class lock, so two threads calling at once still get the
     * same instance.
     */
    public static ImageLoader getInstance() {
        synchronized (ImageLoader.class) {
            if (instance == null) {
                instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Sets neither a placeholder nor an error drawable, so the view shows nothing until the image
     * arrives and nothing if it fails.
     */
    private RequestOptions createPlaceholderOptions(int radiusPx) {
        RequestOptions baseOps = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // A radius of 0 returns the base chain unchanged; only a non-zero radius goes through transform.
        if (radiusPx == 0) {
            return baseOps;
        } else {
            return baseOps.transform(new CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radiusPx, 0));
        }
    }

    /**
     * The radius-0 branch uses errorResId as the error image. A non-zero radius uses
     * placeholderResId for both placeholder and error, so errorResId has no effect there. Rounding
     * uses margin 0 and runs after CenterCrop, so corners are cut on the cropped image.
     */
    private RequestOptions createOptions(int radiusPx, int placeholderResId, int errorResId) {
        if (radiusPx == 0) {
            return new RequestOptions()
                    .dontAnimate()
                    .placeholder(placeholderResId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(errorResId);
        }

        RequestOptions baseOps = new RequestOptions()
                .dontAnimate()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(placeholderResId);

        return baseOps.transform(new CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(radiusPx, 0));
    }

    /**
     * CircleCrop makes the result a circle; the placeholder and error drawables are shown without
     * that transform.
     */
    private void loadCircleImageSized(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(placeholderResId)
                        .transform(new CircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(errorResId))
                .into(imageView);
    }

    /**
     * Only an Activity can count as dead, when destroyed or finishing; any other non-null context,
     * such as the application context, always counts as alive.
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

    /**
     * Rounds corners by hand in the target with a fixed 4 dp radius instead of a Glide transform.
     */
    public void loadRoundedImage(Context context, String url, final ImageView imageView, final TextView textView, int placeholderResId, int errorResId) {
        if (!isContextAlive(context)) {
            return;
        }

        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(errorResId))
                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    // Does nothing when the request is cleared, so the view keeps whatever it last
                    // displayed.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // The text view, if given, is hidden only once an image is ready and stays
                        // visible while loading.
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                        // The rounding expects a BitmapDrawable. Any other drawable type is shown
                        // as delivered.
                        if (!(drawable instanceof BitmapDrawable)) {
                            imageView.setImageDrawable(drawable);
                            return;
                        }
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        // Drawing into a new ARGB_8888 bitmap of the same size leaves the area
                        // outside the rounded rectangle transparent, since only the round rect is
                        // painted.
                        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        Paint paint = new Paint();
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        paint.setShader(shader);
                        paint.setAntiAlias(true);
                        // The 4 dp radius is converted with the AppInfo application context, so
                        // AppInfo.init must have run before any image reaches this point.
                        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), paint);
                        imageView.setImageBitmap(result);
                    }
                });
    }

    public void loadScaledImage(Context context, Object model, ImageView imageView, ImageView.ScaleType scaleType) {
        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(model);

        // Only CENTER_CROP takes the centerCrop() branch. Every other ScaleType shares the fitCenter() branch.
        switch (scaleType) {
            case CENTER_CROP:
                // Radius 0 gives the plain options, so the centerCrop or fitCenter added here is
                // the only transform; no_picture serves as both placeholder and error image.
                request.apply(createOptions(0, R.mipmap.no_picture, R.mipmap.no_picture)
                                .centerCrop())
                        .into(imageView);
                break;
            default:
                request.apply(createOptions(0, R.mipmap.no_picture, R.mipmap.no_picture)
                                .fitCenter())
                        .into(imageView);
                break;
        }
    }

    /**
     * With radius 0 the image is not cropped; any other value center-crops and rounds by radiusPx
     * pixels.
     */
    public void loadImageWithPlaceholder(Context context, Object model, ImageView imageView, int radiusPx) {
        com.bumptech.glide.Glide.with(context)
                .load(model)
                .apply(createOptions(radiusPx, R.mipmap.no_picture, R.mipmap.no_picture))
                .into(imageView);
    }

    public void loadImageWithSize(Context context, Object model, ImageView imageView, int placeholderResId, int errorResId) {
        com.bumptech.glide.Glide.with(context)
                .load(model)
                .apply(createOptions(0, placeholderResId, errorResId))
                .into(imageView);
    }

    /**
     * Delegates to loadUrlImage with the placeholder also used as the error image, and applies no
     * crop of its own.
     */
    public void loadSquareImage(Context context, String url, ImageView imageView, int placeholderResId) {
        loadUrlImage(context, url, imageView, placeholderResId, placeholderResId);
    }

    public void loadUrlImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(createOptions(0, placeholderResId, errorResId))
                .into(imageView);
    }

    /**
     * Radius 0 yields the base options, so fitCenter is the only transform and no placeholder or
     * error image is set.
     */
    public void loadImageNoTransform(Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(createPlaceholderOptions(0).fitCenter())
                .into(imageView);
    }

    /**
     * Reuses the placeholder as the error image as well.
     */
    public void loadCircleImage(Context context, String url, ImageView imageView, int placeholderResId) {
        loadCircleImageSized(context, url, imageView, placeholderResId, placeholderResId);
    }
}
