/*
 * Binds TileBean search results as poster cards with a title and a subtitle built from directors,
 * actors and issue date. A tap sends a touch report and opens FavoriteDialog2. Keyword, session id
 * and page id are read from SearchStoreManager when the fields are initialized. Search tag, hint,
 * page name and result flag are read in the constructor. Every card therefore carries the store's
 * state at creation time, not at click time.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;

import account.CloudDataManager;
import account.SearchStoreManager;
import base.BaseRecyclerAdapter;
import app.common.AppInfo;
import app.common.ImageLoader;
import app.dialog.FavoriteDialog2;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;

public class TileAdapter4 extends BaseRecyclerAdapter<TileAdapter4.TileViewHolder, TileBean> {

    /**
     * Filled from the store's search tag and passed to the dialog as folder info when vipFlag is
     * set.
     */
    private String vendorId = "";
    private String vendorName = "";
    /**
     * Set from the store's hasResult; decides whether folder info is passed to the favorite
     * dialog.
     */
    private boolean vipFlag = false;
    private boolean showTitle = true;
    private String mode = "";
    /**
     * Field initializers run before the constructor body, so these three values are captured as
     * soon as the adapter is created.
     */
    private String pageTag = SearchStoreManager.getInstance().getKeyword();
    private String pageSource = SearchStoreManager.getInstance().getSessionId();
    private String pageType = SearchStoreManager.getInstance().getPageId();

    public TileAdapter4(boolean hideVipFlag) {
        vendorId = SearchStoreManager.getInstance().getSearchTag();
        vendorName = SearchStoreManager.getInstance().getSearchHint();
        // A true hideVipFlag leaves the report mode blank; otherwise the store's page name is
        // used.
        mode = hideVipFlag ? "" : SearchStoreManager.getInstance().getPageName();
        vipFlag = SearchStoreManager.getInstance().hasResult();
    }

    /**
     * Joins the non-empty parts with " | " in this order: directors, actors, then the issue date
     * unless it is 0. Each list is joined by CloudDataManager.joinWithPipe. With no directors and
     * no actors, the result is the issue date number alone. A null tile or null vod info gives an
     * empty string.
     */
    private String buildSubtitle(TileBean data) {
        StringBuffer sb = new StringBuffer();
        if (data == null || data.getVodInfo() == null) {
            return sb.toString();
        }
        if (!CollectionUtil.isEmptyList(data.getVodInfo().getDirectors())) {
            sb.append(CloudDataManager.getInstance().joinWithPipe(data.getVodInfo().getDirectors()));
        }
        if (!CollectionUtil.isEmptyList(data.getVodInfo().getActors())) {
            String actors = CloudDataManager.getInstance().joinWithPipe(data.getVodInfo().getActors());
            // The separator is added only after existing text, so the result never starts with " |
            // ".
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(actors);
            } else {
                sb.append(" | ");
                sb.append(actors);
            }
        }
        if (data.getVodInfo().getIssueDate() != 0) {
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(data.getVodInfo().getIssueDate());
            } else {
                sb.append(" | ");
                sb.append(data.getVodInfo().getIssueDate());
            }
        }
        return sb.toString();
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_recommend_tile;
    }


    /**
     * The position serves as the item id, so ids follow the index rather than the tile.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindItem(TileViewHolder holder, int position, int viewType) {
        // An out-of-range position or a null tile leaves the recycled holder with its previous
        // content and click listener.
        if (dataList!=null&&dataList.size()>position) {
            final TileBean tile = dataList.get(position);
            if (tile != null) {
                String title = "";
                String poster = "";
                // Without show info, title and poster stay empty and the loader receives an empty
                // URL.
                if (tile.getShowInfo() != null) {
                    title = tile.getShowInfo().getTitle();
                    poster = tile.getShowInfo().getFrontPic();
                }
                holder.titleText.setText(title);

                String subTitle = buildSubtitle(tile);
                // An empty subtitle is set to GONE so the card takes no space for it.
                if (!TextUtils.isEmpty(subTitle)){
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(subTitle);
                }else {
                    holder.subtitleText.setVisibility(View.GONE);
                }
                // The same numeric drawable id is passed for both fallback arguments of the
                // loader.
                ImageLoader
                        .getInstance()
                        .loadRoundedImage(
                                holder.itemView.getContext(),
                                poster,
                                holder.posterImage,
                                null,
                                2131034141,
                                2131034141);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The provider comes from the show info when present; otherwise the vod
                        // info's vender id is used.
                        String providerId = tile.getShowInfo() != null ? ("" + tile.getShowInfo().getProvider()) : ("" + tile.getVodInfo().getVenderId());
                        // The report goes out before the dialog opens and carries the position
                        // captured at bind time.
                        ReportHelper.sendSearchTouchReport(AppInfo.getInstance().getAppContext(), mode, 1, pageTag, pageSource, pageType, "" + tile.getId(), tile.getTypeCode(), -1, providerId, position);
                        if (vipFlag) {
                            new FavoriteDialog2(v.getContext())
                                    .setFolderInfo(vendorId, vendorName)
                                    .setFavorite(CloudDataManager.getInstance().convertTile(tile))
                                    .show();
                        } else {
                            new FavoriteDialog2(v.getContext())
                                    .setFavorite(CloudDataManager.getInstance().convertTile(tile))
                                    .show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public TileViewHolder createViewHolder(View view, int i) {
        return new TileViewHolder(view);
    }


    public class TileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private ImageView posterImage;
        private TextView titleText;
        private TextView subtitleText;

        public TileViewHolder(View itemView) {
            super(itemView);

            // Poster and title are found under the ids kids_icon_image_view and
            // kids_name_text_view of this tile layout.
            posterImage = itemView.findViewById(R.id.kids_icon_image_view);
            titleText = itemView.findViewById(R.id.kids_name_text_view);
            subtitleText = itemView.findViewById(R.id.desc_text);
        }
    }

}
