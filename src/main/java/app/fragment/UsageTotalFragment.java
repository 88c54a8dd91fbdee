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

import app.list.KidsUsageAdapter;
import app.session.KidsSettingsStore;
import base.BaseFragment;

/**
 * Tab of KidsUsageAllContentActivity: lists per-app usage summed over the stored week, longest first, as KidsUsageAdapter expects.
 */
public class UsageTotalFragment extends BaseFragment {
    private final int maxTotalTime;

    public UsageTotalFragment(int maxTotalTime) {
        this.maxTotalTime = maxTotalTime;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart;
    }

    @Override
    protected void initViews(View view) {
        ArrayList<KidsUsageDataDetailBean> details = new ArrayList<>(KidsSettingsStore.getInstance().getUsageDetails());
        Collections.sort(details, (a, b) -> Integer.compare(b.getUseTime(), a.getUseTime()));
        KidsUsageAdapter adapter = new KidsUsageAdapter(view.getContext(), maxTotalTime);
        adapter.setItems(details);
        RecyclerView recyclerView = new RecyclerView(view.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        ((LinearLayout) view).addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
