/*
 * Shows each local media file as a full-size image, loaded from its file path through ImageLoader
 * and scaled with FIT_CENTER. The list passed in is stored by reference, so items the caller adds
 * to it appear once the adapter is notified.
 */
package mediapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.PreviewHolder> {
    private Context context;
    private List<MediaLocalInfo> mediaList;

    public MediaPreviewAdapter(Context context, ArrayList<MediaLocalInfo> productList) {
        this.context = context;
        this.mediaList = productList;
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MediaLocalInfo media = mediaList.get(position);
        Uri uri = Uri.fromFile(new File(media.filePath));
        ImageLoader.getInstance().loadScaledImage(context, uri, holder.thumbnail, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_preview, parent, false);
        return new PreviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Returning the position makes every row its own view type, so holders are never shared
     * between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class PreviewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        PreviewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_preview);
            // -1 is MATCH_PARENT on both sides, so the image fills its FrameLayout parent, and
            // these new params replace whatever the layout file set.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            thumbnail.setLayoutParams(params);
        }
    }
}
