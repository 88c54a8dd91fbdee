/*
 * Shows app tiles as a row of square images with titles. Each tile's side is a quarter of the
 * screen width after 56dp is taken off, computed once in the constructor. The view holder applies
 * that size to the image and title, and bindItem applies it to the container. A badge shows when
 * the tile has an app bean. A tap stores a one-element list holding the tile in SearchAppManager,
 * then opens the app detail screen, in that order.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import base.BaseRecyclerAdapter;
import app.common.ImageLoader;
import account.ActivityLauncher;
import account.SearchAppManager;
import app.util.Logger;
import app.util.ViewUtils;

import java.util.ArrayList;

public class TileAdapter3 extends BaseRecyclerAdapter<TileAdapter3.TileViewHolder, TileBean> {

    private Context context;
    private int tileWidth;
    private int tileHeight;

    public TileAdapter3(Context context) {
        this.context = context;
        // Integer division drops the remainder. For example, a 1080px screen at 3x density loses
        // 168px, and (1080 - 168) / 4 gives 228px.
        this.tileWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56.0F)) / 4;
        // Same expression as the width, so the image is square.
        this.tileHeight = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56.0F)) / 4;
    }

    @Override
    public int getLayoutId(int viewType) {
        return 2131427615;
    }

    @Override
    public void bindItem(final TileViewHolder viewHolder, int position, int viewType) {
        // Returns without binding when the list is null, too short for the position, or holds a
        // null tile at it.
        if (dataList == null || dataList.size() <= position) return;
        final TileBean tile = dataList.get(position);
        if (tile == null) return;

        String title = "";
        String frontImange = "";
        if (tile.getShowInfo() != null) {
            title = tile.getShowInfo().getTitle();
            frontImange = tile.getShowInfo().getFrontPic();
        }

        // Set both ways because holders are recycled and could otherwise keep a badge from an
        // earlier tile.
        if (tile.getAppBean() != null) {
            viewHolder.badgeImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeImage.setVisibility(View.GONE);
        }


        viewHolder.titleText.setText(title);
        ImageLoader.getInstance().loadRoundedImage(context, frontImange, viewHolder.frontImage,
                null, 2131034141, 2131034141);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("SearchAppManager--TileBean:" + tile.toString());
                ArrayList<TileBean> tileList = new ArrayList<>();
                tileList.add(tile);
                // Replaces whatever tiles were cached with a list holding only this tile, before
                // the detail screen is opened.
                SearchAppManager.getInstance().setCachedTiles(tileList);
                ActivityLauncher.openAppDetail(context);
            }
        });


        // the last tile gets extra trailing space
        if (position == dataList.size() - 1) {
            // Only the last tile is 8dp wider. Both branches make the container 32dp taller than
            // the image, more than the 20dp the view holder gives the title.
            ViewGroup.LayoutParams containerLP = viewHolder.container.getLayoutParams();
            containerLP.width = tileWidth + ViewUtils.dpToPx(context, 8.0F);
            containerLP.height = tileHeight + ViewUtils.dpToPx(context, 32.0F);
            viewHolder.container.setLayoutParams(containerLP);
        } else {
            // Resetting the width matters for recycled holders; without it, a holder that once
            // showed the last tile would keep the wider width.
            ViewGroup.LayoutParams containerLP = viewHolder.container.getLayoutParams();
            containerLP.width = tileWidth;
            containerLP.height = tileHeight + ViewUtils.dpToPx(context, 32.0F);
            viewHolder.container.setLayoutParams(containerLP);
        }

    }

    @Override
    public TileViewHolder createViewHolder(View itemView, int viewType) {
        return new TileViewHolder(itemView);
    }

    /**
     * Non-static so it can read the adapter's context, tileWidth and tileHeight. It sizes the
     * image and title once at creation, so bindItem adjusts only the container.
     */
    public class TileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private LinearLayout container;
        private ImageView frontImage;
        private ImageView badgeImage;
        private TextView titleText;

        public TileViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.frontImage = itemView.findViewById(R.id.iv_tile_front);
            this.badgeImage = itemView.findViewById(R.id.iv_tile_badge);
            this.titleText = itemView.findViewById(R.id.tv_tile_title);

            ViewGroup.LayoutParams frontImageLP = frontImage.getLayoutParams();
            frontImageLP.width = tileWidth;
            frontImageLP.height = tileHeight;
            frontImage.setLayoutParams(frontImageLP);

            ViewGroup.LayoutParams titleTextLP = titleText.getLayoutParams();
            titleTextLP.width = tileWidth;
            // Fixed 20dp height, so long titles do not change the row height.
            titleTextLP.height = ViewUtils.dpToPx(context, 20.0F);
            titleText.setLayoutParams(titleTextLP);
        }
    }
}
