/*
 * Builds the list for one usage tab. It takes its rows from usageDetails(), which subclasses
 * override to change the source, sorts a copy by use time with the longest first, and hands the
 * sorted copy to a KidsUsageAdapter. A RecyclerView holding that adapter is then added to the root
 * of fragment_chart, which must be a LinearLayout because initViews casts it to one.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.account.KidsUsageDataDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.list.KidsUsageAdapter;
import app.session.KidsSettingsStore;
import base.BaseFragment;

/**
 * Tab of KidsUsageAllContentActivity: lists today's per-app usage (day 7), longest first, as KidsUsageAdapter expects.
 */
public class UsageTodayFragment extends BaseFragment {
    /**
     * Set once in the constructor and passed unchanged to KidsUsageAdapter.
     */
    private final int maxTime;

    public UsageTodayFragment(int maxTodayTime) {
        this.maxTime = maxTodayTime;
    }

    /** The rows this tab lists. */
    protected List<KidsUsageDataDetailBean> usageDetails() {
        return KidsSettingsStore.getInstance().getPendingUsageDetails();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart;
    }

    @Override
    protected void initViews(View view) {
        // Sorting a copy leaves the order of the store's own list unchanged.
        ArrayList<KidsUsageDataDetailBean> details = new ArrayList<>(usageDetails());
        // Compares b with a, so the order is descending: use times 30 and 90 come out as 90, 30.
        // Integer.compare avoids the overflow that subtracting the two values could cause.
        Collections.sort(details, (a, b) -> Integer.compare(b.getUseTime(), a.getUseTime()));
        KidsUsageAdapter adapter = new KidsUsageAdapter(view.getContext(), maxTime);
        adapter.setItems(details);
        RecyclerView recyclerView = new RecyclerView(view.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        ((LinearLayout) view).addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
