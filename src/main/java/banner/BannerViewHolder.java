package banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import adapter.ItemRenderer;
import app.common.ImageLoader;

/**
 * One banner page of NotifyPicActivity: an image view showing the picture at the page's URL.
 */
public class BannerViewHolder implements ItemRenderer<String> {

    @Override
    public View createView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void bindView(Context context, View view, String data) {
        ImageLoader.getInstance().loadImageNoTransform(context, data, (ImageView) view);
    }
}
