/*
 * Shows a folder's photos as a grid of square thumbnails, each a third of the screen wide, loaded
 * from their file paths with CENTER_CROP. Tapping a thumbnail opens PhotoPushActivity with two
 * extras: the startPosition given at construction, under POSITIION, and the tapped index, under
 * CURSELECT.
 */
package mediapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;

import app.util.ViewUtils;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.media.PhotoPushActivity;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import java.io.File;
import java.util.ArrayList;

public class PhotoPushAdapter extends RecyclerView.Adapter<PhotoPushAdapter.ThumbHolder> {
    private Context context;
    private ArrayList<MediaLocalInfo> mediaList;
    private int startPosition, thumbWidth, thumbHeight;

    /**
     * startPosition plays no part in display and is only forwarded in the click extras.
     */
    public PhotoPushAdapter(Context context, ArrayList<MediaLocalInfo> mediaList, int startPosition) {
        this.context = context;
        this.mediaList = mediaList;
        this.startPosition = startPosition;
        // Both sides are a third of the screen width, so a 1080 px screen gives 360 px squares.
        this.thumbWidth = ViewUtils.getScreenWidth(context) / 3;
        this.thumbHeight = thumbWidth;
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, @SuppressLint("RecyclerView") final int position) {
        Uri uri = Uri.fromFile(new File(mediaList != null ? mediaList.get(position).filePath : ""));
        ImageLoader.getInstance().loadScaledImage(context, uri, holder.thumbnail, ImageView.ScaleType.CENTER_CROP);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITIION", startPosition);
                bundle.putInt("CURSELECT", position);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, PhotoPushActivity.class);
                // NEW_TASK lets the launch work when context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Each row is its own view type, so a holder is reused only for the position it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the video grid cell layout, and only its img_thumb view is looked up here.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_video_grid, parent, false);
        return new ThumbHolder(view);
    }

    class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ThumbHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_thumb);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;
            thumbnail.setLayoutParams(params);
        }
    }
}
