/*
 * Shows a horizontal row of content tiles with a poster and title taken from each tile's show
 * info. A tap sends a search-touch report built from the category, channel and subCategory given
 * at construction plus the page name and the tile's id, type, provider and position. It then opens
 * FavoriteDialog2 for the converted tile, adding folder info when the adapter was built with the
 * folder constructor. setPageName has to be called before taps for the report to carry a page
 * name.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import app.common.AppInfo;
import app.common.ImageLoader;
import app.logreport.ReportHelper;
import account.CloudDataManager;
import app.dialog.FavoriteDialog2;
import base.BaseRecyclerAdapter;

public class TileListAdapter extends BaseRecyclerAdapter<TileListAdapter.TileViewHolder, TileBean> {
    private String channel;
    private String subCategory;
    private String category;
    private String pageName;

    private boolean extended = false;
    private String extraText = "";
    private String extraCode = "";

    /**
     * Plain variant: extended stays false, so the dialog is opened without folder info.
     */
    public TileListAdapter(String category, String channel, String subCategory) {
        this.category = category;
        this.channel = channel;
        this.subCategory = subCategory;
    }

    @Override
    public void bindItem(TileViewHolder holder, int position, int viewType) {
        TileBean item = dataList.get(position);

        // A null item is skipped entirely, so a reused holder keeps its previous poster, title and
        // click listener.
        if(item != null) {
            // Poster and title come from show info; without it they are cleared.
            if(item.getShowInfo() != null) {
                ImageLoader.getInstance().loadRoundedImage(holder.itemView.getContext(), item.getShowInfo().getFrontPic(), holder.posterView, null, 2131034141, 2131034141);
                String title = item.getShowInfo().getTitle();
                holder.titleView.setText(title);
            } else {
                holder.posterView.setImageDrawable(null);
                holder.titleView.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The provider id is built by string concatenation from the show info's
                    // provider, or from the vod info's vender id when show info is absent; a
                    // provider of 12 gives "12".
                    String provideId = "";
                    if (item.getShowInfo() != null) {
                        provideId += item.getShowInfo().getProvider();
                    } else {
                        provideId += item.getVodInfo().getVenderId();
                    }

                    // position is the one captured at bind time, so the report uses the index the
                    // tile had when it was last bound.
                    ReportHelper.sendSearchTouchReport(
                            AppInfo.getInstance().getAppContext(),
                            pageName,
                            1,
                            category,
                            channel, subCategory,
                            item.getId() + "",
                            item.getTypeCode(),
                            -1,
                            provideId,
                            position);
                    // Folder info is added before the favourite is set, and only for adapters
                    // built with the folder constructor.
                    if (extended)
                        new FavoriteDialog2(v.getContext()).setFolderInfo(extraText, extraCode).setFavorite(CloudDataManager.getInstance().convertTile(item)).show();
                    else
                        new FavoriteDialog2(v.getContext()).setFavorite(CloudDataManager.getInstance().convertTile(item)).show();
                }
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tile;
    }

    @Override
    public TileViewHolder createViewHolder(View itemView, int viewType) {
        return new TileViewHolder(itemView);
    }

    public class TileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView posterView;
        private TextView titleView;

        public TileViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.image_poster);
            titleView = itemView.findViewById(R.id.text_title);
        }
    }

    public void setPageName(String name) {
        pageName = name;
    }

    /**
     * Folder variant: sets extended and keeps the folder id and title for the dialog opened on
     * tap.
     */
    public TileListAdapter(String category, String channel, String subCategory, String folderId, String folderTitle) {
        this.category = category;
        this.channel = channel;
        this.subCategory = subCategory;
        extended = true;
        extraText = folderId;
        extraCode = folderTitle;
    }
}
