/*
 * Shows search results as a vertical list in which each row has a poster, a title with the search
 * keyword highlighted, a subtitle built from the vod info and a divider. The last row hides its
 * divider. A tap sends a search-touch report carrying the search keyword, then opens
 * FavoriteDialog2 for the converted tile, adding folder info when the adapter was built with the
 * folder constructor. setSearchKeyword must be called with a non-null keyword before rows are
 * bound.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import app.common.AppInfo;
import app.common.ImageLoader;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util.TextHighlighter;
import account.CloudDataManager;
import app.dialog.FavoriteDialog2;
import base.BaseRecyclerAdapter;

public class TileSearchAdapter extends BaseRecyclerAdapter<TileSearchAdapter.TileSearchViewHolder, TileBean> {
    private boolean extended = false;
    private String extraText = "";
    private String extraCode = "";
    private String category;
    private String subCategory;
    private String channel;

    /**
     * Read by every bind and tap; bindItem lowercases it, so it must be non-null before the first
     * bind.
     */
    private String searchKeyword;

    public void setSearchKeyword(String targerstr) {
        searchKeyword = targerstr;
    }

    /**
     * Joins up to three parts from the vod info in order (directors, actors, issue date), each
     * added only when present, with " | " only between parts; no directors, some actors and date
     * 1999 give "<actors> | 1999", and an item without vod info gives an empty string.
     */
    private String buildSubtitle(TileBean item) {
        StringBuffer subtitleBuilder = new StringBuffer();
        if (item != null && item.getVodInfo() != null) {
            if (!CollectionUtil.isEmptyList(item.getVodInfo().getDirectors()))
                subtitleBuilder.append(CloudDataManager.getInstance().joinWithPipe(item.getVodInfo().getDirectors()));
            if (!CollectionUtil.isEmptyList(item.getVodInfo().getActors())) {
                String worker = CloudDataManager.getInstance().joinWithPipe(item.getVodInfo().getActors());
                // The emptiness check keeps a separator from leading the text when there were no
                // directors.
                if (TextUtils.isEmpty(subtitleBuilder.toString()))
                    subtitleBuilder.append(worker);
                else {
                    subtitleBuilder.append(" | ");
                    subtitleBuilder.append(worker);
                }
            }
            // An issue date of 0 counts as absent and is left out.
            if (item.getVodInfo().getIssueDate() != 0) {
                if (TextUtils.isEmpty(subtitleBuilder.toString())) {
                    subtitleBuilder.append(item.getVodInfo().getIssueDate());
                }
                else {
                    subtitleBuilder.append(" | ");
                    subtitleBuilder.append(item.getVodInfo().getIssueDate());
                }
            }
        }

        return subtitleBuilder.toString();
    }

    public TileSearchAdapter(String category, String channel, String subCategory) {
        this.category = category;
        this.channel = channel;
        this.subCategory = subCategory;
    }

    @Override
    public void bindItem(TileSearchViewHolder holder, int position, int viewType) {
        final TileBean item = dataList.get(position);
        // An item without show info gets no poster and an empty title. When show info is present,
        // its title is dereferenced directly.
        String title = "";
        if (item.getShowInfo() != null) {
            ImageLoader.getInstance().loadSquareImage(holder.itemView.getContext(), item.getShowInfo().getFrontPic(), holder.posterView, 2131034141);
            title = item.getShowInfo().getTitle();
        } else {
            holder.posterView.setImageDrawable(null);
        }
        // A case-insensitive containment test: title "The Matrix" with keyword "matrix" is
        // highlighted; an empty keyword matches every title, so all titles go through the
        // highlighter.
        if (title.toLowerCase().contains(searchKeyword.toLowerCase())) {
            holder.titleView.setText(TextHighlighter.highlight(title, searchKeyword, holder.itemView.getContext()));
        }
        else
            holder.titleView.setText(title);

        String subtitle = buildSubtitle(item);
        // An empty subtitle clears subtitleView, so a reused row does not keep its previous text.
        holder.subtitleView.setText(subtitle);

        // The divider is set on every bind in both directions, so a reused holder never keeps the
        // previous row's state.
        if (position == dataList.size() - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider id comes from the show info's provider, or from the vod info's
                // vender id when show info is absent, joined to an empty string.
                String provideId = "";
                if (item.getShowInfo() != null) {
                    provideId += item.getShowInfo().getProvider();
                } else {
                    provideId += item.getVodInfo().getVenderId();
                }
                // The search keyword fills the slot where TileListAdapter passes its page name,
                // and position is the index captured at bind time.
                ReportHelper.sendSearchTouchReport(
                        AppInfo.getInstance().getAppContext(),
                        searchKeyword,
                        1,
                        category,
                        channel, subCategory,
                        item.getId() + "",
                        item.getTypeCode(),
                        -1,
                        provideId,
                        position);
                if (extended)
                    new FavoriteDialog2(v.getContext()).setFolderInfo(extraText, extraCode).setFavorite(CloudDataManager.getInstance().convertTile(item)).show();
                else
                    new FavoriteDialog2(v.getContext()).setFavorite(CloudDataManager.getInstance().convertTile(item)).show();
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tile_search;
    }

    @Override
    public TileSearchViewHolder createViewHolder(View itemView, int viewType) {
        return new TileSearchViewHolder(itemView);
    }

    public class TileSearchViewHolder extends BaseViewHolder {
        private ImageView posterView;
        private TextView titleView;
        private TextView subtitleView;
        private View dividerView;
        public TileSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.image_poster);
            titleView = itemView.findViewById(R.id.text_title);
            subtitleView = itemView.findViewById(R.id.text_subtitle);
            dividerView = itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Folder variant: sets extended and keeps the folder id and title for the dialog opened on
     * tap.
     */
    public TileSearchAdapter(String category, String channel, String subCategory, String folderId, String folderTitle) {
        this.category = category;
        this.channel = channel;
        this.subCategory = subCategory;
        extended = true;
        extraText = folderId;
        extraCode = folderTitle;
    }
}
