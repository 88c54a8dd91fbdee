/*
 * Shows a copy of the given tiles as item_tile_app rows, each with a picture, a title and a badge.
 * Tapping a row first stores a one-tile list holding only that tile as SearchAppManager's cached
 * tiles, then calls ActivityLauncher.openAppDetail. That order matters, because the launch carries
 * no tile of its own and the tile is passed only through the shared cache.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import account.ActivityLauncher;
import account.SearchAppManager;
import base.BaseRecyclerAdapter;

/**
 * Related apps on the app detail screen: icon, title and an installed badge for tiles that hold an
 * appBean. Tapping a tile opens its own detail screen.
 */
public class RecommendAdapter extends BaseRecyclerAdapter<RecommendAdapter.RecommendViewHolder, TileBean> {

    /**
     * Copies the list, so adding to or removing from the caller's list later does not change these
     * rows.
     */
    public RecommendAdapter(List<TileBean> tiles) {
        dataList = new ArrayList<>(tiles);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tile_app;
    }

    @Override
    public void bindItem(RecommendViewHolder holder, int position, int viewType) {
        final TileBean tile = dataList.get(position);
        // Stays empty when a tile has no showInfo, so the row shows no title and the loader is
        // given no picture address.
        String title = "";
        String picUrl = "";
        if (tile.getShowInfo() != null) {
            title = tile.getShowInfo().getTitle();
            picUrl = tile.getShowInfo().getFrontPic();
        }
        // Sets both states because rows are reused: a row that last showed a tile with an appBean
        // would otherwise keep its badge.
        holder.badge.setVisibility(tile.getAppBean() != null ? View.VISIBLE : View.GONE);
        holder.titleText.setText(title);
        ImageLoader.getInstance().loadImageNoTransform(holder.itemView.getContext(), picUrl, holder.icon);
        // Each bind replaces the row's listener, so a tap always acts on the tile bound most
        // recently.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh one-element list is built on each tap and replaces whatever tiles were
                // cached before.
                ArrayList<TileBean> tiles = new ArrayList<>();
                tiles.add(tile);
                SearchAppManager.getInstance().setCachedTiles(tiles);
                ActivityLauncher.openAppDetail(v.getContext());
            }
        });
    }

    @Override
    public RecommendViewHolder createViewHolder(View itemView, int viewType) {
        return new RecommendViewHolder(itemView);
    }

    public class RecommendViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView icon;
        View badge;
        TextView titleText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_image);
            badge = itemView.findViewById(R.id.poster_badge);
            titleText = itemView.findViewById(R.id.item_text);
        }
    }
}
