/*
 * Lists search suggestions and highlights the current keyword in words that contain it, ignoring
 * case. A click first sends a search report with the keyword, then passes the entry and its
 * position to HotSearchList.ItemSelectListener. With no listener, a click does nothing, not even
 * the report.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.search.ResultListBean;

import base.BaseRecyclerAdapter;
import app.common.AppInfo;
import app.dialog.HotSearchList;
import app.logreport.ReportHelper;
import app.util.TextHighlighter;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultAdapter.SearchResultViewHolder, ResultListBean> {

    /**
     * Public, so callers can assign it directly without setListener.
     */
    public HotSearchList.ItemSelectListener listener;
    public String keyword;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_search_result;
    }

    @Override
    public void bindItem(SearchResultViewHolder holder, final int position, int viewType) {
        final ResultListBean data = dataList.get(position);

        // A null or empty keyword shows plain text. Example: keyword "rain" highlights "Rainbow"
        // but leaves "Storm" plain. Only the containment check is case-insensitive; how the match
        // is drawn is left to TextHighlighter.
        if (TextUtils.isEmpty(keyword)) {
            holder.wordText.setText(data.getWordName());
        } else {
            if (data.getWordName().toLowerCase().contains(keyword.toLowerCase())) {
                holder.wordText.setText(TextHighlighter.highlight(data.getWordName(), keyword, holder.itemView.getContext()));
            } else {
                holder.wordText.setText(data.getWordName());
            }
        }
        // This list never shows the extra text view.
        holder.extraText.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The report is sent before the selection callback, and only when a listener
                    // is present.
                    ReportHelper.sendSearchReport(AppInfo.getInstance().getAppContext(), keyword, 0);
                    listener.onItemSelected(dataList.get(position), position);
                }
            }
        });
    }

    @Override
    public SearchResultViewHolder createViewHolder(View view, int viewType) {
        return new SearchResultViewHolder(view);
    }

    public void setListener(HotSearchList.ItemSelectListener listener) {
        this.listener = listener;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class SearchResultViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private TextView extraText;
        private TextView wordText;

        private SearchResultViewHolder(View itemView) {
            super(itemView);
            extraText = itemView.findViewById(R.id.text_extra);
            wordText = itemView.findViewById(R.id.text_word);
        }

    }

}
