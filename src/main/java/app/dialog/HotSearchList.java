/*
 * Shows search results in a vertical RecyclerView inflated from a ViewStub, and loads more pages
 * when the user scrolls to the end. inflateView must run before setVisible or the listener setter
 * has any effect, because it creates the RecyclerView and SearchResultAdapter that they use.
 * setResults and appendResults update the shared results list and the adapter. The scroll listener
 * asks SearchManager for the next page of hot words for the adapter's keyword.
 */
package app.dialog;

import android.view.View;
import android.view.ViewStub;

import account.SearchManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.list.SearchResultAdapter;
import app.util.CollectionUtil;
import app.util.Logger;
import app.util.RecyclerUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.search.ResultListBean;
import java.util.ArrayList;

public class HotSearchList {
    RecyclerView recyclerView;
    SearchResultAdapter adapter;
    public ArrayList<ResultListBean> results;
    public boolean visible;
    private LinearLayoutManager layoutManager;

    private void setupRecyclerView() {
        layoutManager = RecyclerUtils
                .createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    Logger.info("itemCount = " + adapter.getItemCount() + "position = " + lastPosition);
                    if (lastPosition == adapter.getItemCount() - 1) {
                        // Pages hold 25 items, so a count divisible by 25 means the last page was
                        // full and another may exist. For example, 50 items requests page 50 / 25
                        // + 1 = 3, while 40 items stops here. With an empty adapter the last
                        // visible position is -1, which equals 0 - 1, and 0 % 25 is 0, so page 1
                        // is requested.
                        if (adapter.getItemCount() % 25 == 0) {
                            SearchManager.getInstance().getHotWords(adapter.getItemCount() / 25 + 1, recyclerView.getContext(), adapter.getKeyword());
                        } else {
                            //no more data to load
                            Logger.info("hot search data is not more");
                        }
                    }
                }
            }
        });
    }

    public void appendResults(ArrayList<ResultListBean> result) {
        // Adds only onto a list already set by setResults; when CollectionUtil reports results as
        // empty, the new items are dropped.
        if (CollectionUtil.isEmptyList(results)) {
            return;
        }
        results.addAll(result);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void inflateView(ViewStub stub) {
        // Failures, such as inflating a ViewStub that was already inflated, are logged and
        // swallowed, which leaves recyclerView or adapter null.
        try {
            recyclerView = stub.inflate().findViewById(R.id.recyclerview);
            adapter = new SearchResultAdapter();
            setupRecyclerView();
            recyclerView.setAdapter(adapter);
            setVisible(visible != false);
        } catch (Exception e) {
            Logger.info("e ==" + e.toString());
        }
    }

    public void setResults(ArrayList<ResultListBean> result, String keyword) {
        this.results = result;
        if (adapter != null) {
            adapter.setKeyword(keyword);
            adapter.setItems(result);
        }

    }

    /**
     * Needs recyclerView from inflateView; the flag is kept so that inflateView can reapply it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        if (adapter != null) {
            adapter.setListener(itemSelectListener);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(Object obj, int index);
    }
}
