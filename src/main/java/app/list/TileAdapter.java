/*
 * Shows content tiles in a four-column grid, with each poster square and sized from the screen
 * width, a 20 dp title under it, and a badge when the tile carries an app. Tapping a tile stores a
 * one-element list holding that tile in SearchAppManager and then opens the app-detail screen, so
 * the cache is always filled before that screen starts.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;

import app.common.ImageLoader;
import app.util.Logger;
import app.util.ViewUtils;
import account.ActivityLauncher;
import account.SearchAppManager;
import base.BaseRecyclerAdapter;

public class TileAdapter extends BaseRecyclerAdapter<TileAdapter.TileViewHolder, TileBean> {
    private Context context;
    /**
     * Computed once at construction and applied in each holder's constructor.
     */
    private int itemWidth, itemHeight;

    public TileAdapter(Context context) {
        this.context = context;
        // Screen width minus 56 dp, split four ways with integer division: a 1080 px screen at
        // density 3 gives (1080 - 168) / 4 = 228 px.
        itemWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56)) / 4;
        itemHeight = itemWidth;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tile_app;
    }

    @Override
    public void bindItem(TileViewHolder holder, final int position, int type) {
        // An out-of-range position or a null tile leaves the holder untouched, so a recycled
        // holder keeps whatever it showed before.
        if (dataList != null && dataList.size() > position) {
            final TileBean tile = dataList.get(position);
            if (tile != null) {
                String title = "";
                String picUrl = "";

                // Without show info the title is empty and the image url is empty, leaving the
                // loader to show the bg_dash colour.
                if (tile.getShowInfo() != null) {
                    title = tile.getShowInfo().getTitle();
                    picUrl = tile.getShowInfo().getFrontPic();
                }

                if (tile.getAppBean() != null) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                holder.titleText.setText(title);
                // bg_dash is used both while loading and on failure; no label view is passed for
                // this tile.
                ImageLoader.getInstance().loadRoundedImage(context, picUrl, holder.poster, null, R.color.bg_dash, R.color.bg_dash);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("SearchAppManager--TileBean:" + tile.toString());
                        // A new list replaces the cache on every tap, so the detail screen only
                        // ever gets the tapped tile.
                        ArrayList<TileBean> tiles = new ArrayList<>();
                        tiles.add(tile);
                        SearchAppManager.getInstance().setCachedTiles(tiles);
                        ActivityLauncher.openAppDetail(context);
                    }
                });
            }
        }
    }

    @Override
    public TileViewHolder createViewHolder(View view, int viewType) {
        return new TileViewHolder(view);
    }

    public class TileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private ImageView poster, badge;
        private TextView titleText;

        public TileViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.item_image);
            badge = itemView.findViewById(R.id.poster_badge);
            titleText = itemView.findViewById(R.id.item_text);
            // Sizing is done once per holder rather than on every bind, since every tile has the
            // same dimensions.
            ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            poster.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams_ = titleText.getLayoutParams();
            layoutParams_.width = itemWidth;
            layoutParams_.height = ViewUtils.dpToPx(context, 20);
            titleText.setLayoutParams(layoutParams_);
        }
    }
}
