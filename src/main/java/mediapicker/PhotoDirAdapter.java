/*
 * Shows one card per photo folder, each with up to four thumbnails from the folder's photos, the
 * folder name and its photo count. photoGroups and dirNames are parallel lists, so index i in both
 * describes the same folder. The number of thumbnails picks both the view type and the layout, and
 * the holder is built with exactly that many ImageViews, which onBindViewHolder then fills.
 * Tapping a card opens PhotoDirActivity with the folder's index and name.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;

import app.util.CollectionUtil;
import app.util.FileUtil2;
import app.util.ViewUtils;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.media.PhotoDirActivity;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import item.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoDirAdapter extends RecyclerView.Adapter<PhotoDirAdapter.DirHolder> {
    private ArrayList<ArrayList<MediaLocalInfo>> photoGroups;
    private List<String> dirNames;
    /**
     * Layouts for one to four thumbnails, where view type n uses itemLayouts[n - 1].
     */
    private int[] itemLayouts = {R.layout.holder_photo_dir_1, R.layout.holder_photo_dir_2, R.layout.holder_photo_dir_3, R.layout.holder_photo_dir_4};
    private Context context;
    private int cellWidth, cellHeight;

    public PhotoDirAdapter(ArrayList<ArrayList<MediaLocalInfo>> photos, List<String> dirNames, Context context) {
        this.photoGroups = photos;
        this.dirNames = dirNames;
        this.context = context;
        // Two square cells per row after 44 dp is taken from the screen width; on a 1080 px screen
        // where 44 dp is 132 px, each cell is (1080 - 132) / 2 = 474 px.
        cellWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 44.0F)) / 2;
        cellHeight = cellWidth;
    }

    @Override
    public void onBindViewHolder(DirHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The view type is the thumbnail count, which is the same count the holder was built with,
        // so thumbs[i] stays in range in the loop below.
        int itemCount = getItemViewType(position);
        if (position == 0 || position == 1) {
            ViewGroup.LayoutParams params = holder.coverFrame.getLayoutParams();
            params.width = cellWidth;
            params.height = cellHeight;
            holder.coverFrame.setLayoutParams(params);
        }
        for (int i = 0; i < itemCount; i++) {
            // For a folder of 7 photos the type is 4, so only its first four photos are loaded
            // while the count text shows 7.
            String path = photoGroups != null ? photoGroups.get(position).get(i).filePath : "";
            Uri uri = Uri.fromFile(new File(path));
            ImageLoader.getInstance().loadImageWithPlaceholder(context, uri, holder.thumbs[i], ViewUtils.dpToPx(context, 4));
        }
        String currentDir = dirNames.get(position);
        String dirName = FileUtil2.getInstance().getFileName(currentDir);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITIION", position);
                bundle.putString("NAME", dirName);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, PhotoDirActivity.class);
                // NEW_TASK lets the launch work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.dirName.setText(dirName);
        // The count text is empty when photoGroups is empty.
        holder.dirCount.setText(!CollectionUtil.isEmptyList(photoGroups) ? ("" + photoGroups.get(position).size()) : "");
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, a folder of 3 photos has view type 3 and inflates holder_photo_dir_3.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayouts[viewType - 1], parent, false);
        return new DirHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return photoGroups == null ? 0 : photoGroups.size();
    }

    // The view type is the number of thumbnails shown for a folder, at most four.
    @Override
    public int getItemViewType(int position) {
        if (photoGroups == null || photoGroups.size() == 0)
            return 0;
        int count = photoGroups.get(position).size();
        return count >= 4 ? 4 : count;
    }

    public class DirHolder extends RecyclerView.ViewHolder {
        private ImageView thumb1;
        private ImageView thumb2;
        private ImageView thumb3;
        private ImageView thumb4;
        ImageView[] thumbs;
        private PhotoItem[] items;
        private String[] paths;
        private LinearLayout container;
        private FrameLayout coverFrame;

        public TextView dirName, dirCount;
        int[] thumbIds = {R.id.img_photo1, R.id.img_photo2, R.id.img_photo3, R.id.img_photo4};


        /**
         * count is the view type; it sets the size of the thumbnail array and how many of the four
         * ids in thumbIds are looked up, so it must be 1 to 4.
         */
        DirHolder(View itemView, int count) {
            super(itemView);
            thumbs = new ImageView[]{thumb1, thumb2, thumb3, thumb4};
            container = itemView.findViewById(R.id.root);
            coverFrame = itemView.findViewById(R.id.fl_multi_cover);
            // Each card's cover frame is made square at the cell size the adapter computed.
            ViewGroup.LayoutParams params = coverFrame.getLayoutParams();
            params.width = cellWidth;
            params.height = cellHeight;
            coverFrame.setLayoutParams(params);
            dirName = itemView.findViewById(R.id.tv_category);
            dirCount = itemView.findViewById(R.id.tv_photo_count);
            items = new PhotoItem[count];
            paths = new String[count];
            thumbs = new ImageView[count];
            for (int i = 0; i < count; i++) {
                thumbs[i] = itemView.findViewById(thumbIds[i]);

            }
        }
    }
}
