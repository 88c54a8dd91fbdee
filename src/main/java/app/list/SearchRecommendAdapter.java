/*
 * Ranks recommended search entries: the first three rows get top-rank icons, and later rows show a
 * numeric rank as text. Tapping a row converts the entry through CloudDataManager, using the
 * source tag, and opens FavoriteDialog2. With the two-argument constructor, the dialog also
 * receives a folder title and content.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.search.SearchRecommendBean;

import account.CloudDataManager;
import base.BaseRecyclerAdapter;
import app.dialog.FavoriteDialog2;

public class SearchRecommendAdapter extends BaseRecyclerAdapter<SearchRecommendAdapter.SearchRecommendViewHolder, SearchRecommendBean> {

    private String sourceTag;
    /**
     * Only the two-argument constructor sets this to true. It decides whether the dialog also gets
     * folder info; the dialog opens either way.
     */
    private boolean showDialog = false;
    private String dialogTitle = "";
    private String dialogContent = "";

    public SearchRecommendAdapter() {
    }

    public SearchRecommendAdapter(String title, String content) {
        this.showDialog = true;
        this.dialogTitle = title;
        this.dialogContent = content;
    }

    /**
     * Returns index plus one as text for indexes 0 to 24, and "0" outside that range. Example:
     * index 5 gives "6" and index 30 gives "0".
     */
    private String formatIndex(int index) {
        String result = "";
        int[] intArray = new int[25];
        //赋值
        for (int j = 0; j < intArray.length; j++) {
            intArray[j] = j + 1;
        }
        result += index < 25 && index >= 0 ? intArray[index] : 0;
        return result;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_search_result;
    }

    @Override
    public void bindItem(SearchRecommendViewHolder holder, final int position, int viewType) {
        // Each branch sets the visibility of both the icon and the text because holders are
        // recycled. A row that once showed a rank icon must hide it when reused at position 3 or
        // later.
        if (0 == position) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.icon_search_top1);
        } else if (1 == position) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.icon_search_top2);
        } else if (2 == position) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setImageResource(R.drawable.icon_search_top3);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(formatIndex(position));
        }
        holder.titleText.setText(dataList.get(position).getTitle());
        // The entry is read from dataList at click time using the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDialog) {
                    new FavoriteDialog2(v.getContext())
                            .setFolderInfo(dialogTitle, dialogContent)
                            .setFavorite(CloudDataManager.getInstance().convertSearchRecommend(dataList.get(position), sourceTag))
                            .show();
                } else {
                    new FavoriteDialog2(v.getContext())
                            .setFavorite(CloudDataManager.getInstance().convertSearchRecommend(dataList.get(position), sourceTag))
                            .show();
                }
            }
        });
    }

    @Override
    public SearchRecommendViewHolder createViewHolder(View view, int viewType) {
        return new SearchRecommendViewHolder(view);
    }

    /**
     * Read at click time, so a tag set after binding still applies; if it is never set, null is
     * passed to the conversion.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public class SearchRecommendViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView rankIcon;
        TextView rankText;
        TextView titleText;

        public SearchRecommendViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.text_extra);
            titleText = itemView.findViewById(R.id.text_word);
            rankIcon = itemView.findViewById(R.id.icon_star);
        }
    }

}
