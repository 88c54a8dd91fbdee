package app.fragment;

import com.aldenex.remote.multi.bean.account.KidsUsageDataDetailBean;

import java.util.List;

import app.session.KidsSettingsStore;

/**
 * Tab of KidsUsageAllContentActivity: lists per-app usage summed over the stored week, longest first, as KidsUsageAdapter expects.
 */
public class UsageTotalFragment extends UsageTodayFragment {

    public UsageTotalFragment(int maxTotalTime) {
        super(maxTotalTime);
    }

    @Override
    protected List<KidsUsageDataDetailBean> usageDetails() {
        return KidsSettingsStore.getInstance().getUsageDetails();
    }
}
