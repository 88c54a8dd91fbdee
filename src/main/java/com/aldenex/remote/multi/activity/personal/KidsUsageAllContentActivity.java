/*
 * Before the views are built, merges the seven days of per-app usage held in KidsSettingsStore
 * into one total per app. It stores the merged list, plus today's raw list, back in the store. It
 * then shows two swipeable pages, today and total time, each a fragment created with the largest
 * per-app time for its range. Tab selections are reported as they happen.
 */
package com.aldenex.remote.multi.activity.personal;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.view.IndicatorNavigationBarKidsAllContent;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.KidsUsageDataDetailBean;
import com.aldenex.remote.multi.bean.account.KidsUsageLocalBean;

import app.common.JsonUtils;
import app.fragment.UsageTodayFragment;
import app.fragment.UsageTotalFragment;
import app.list.FragmentTabAdapter;
import app.logreport.ReportHelper;
import app.session.KidsSettingsStore;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KidsUsageAllContentActivity extends BaseActivity {

    private IndicatorNavigationBarKidsAllContent tabIndicator;
    private ViewPager2 viewPager;
    private FragmentTabAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private String tabTitles[] = new String[2];
    private int maxTodayTime = 0;
    private int maxTotalTime = 0;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // Both lists are reset first, so a today with no details leaves the pending details empty,
        // and reopening the screen does not add to earlier results.
        KidsSettingsStore.getInstance().setUsageDetails(new ArrayList<KidsUsageDataDetailBean>());
        KidsSettingsStore.getInstance().setPendingUsageDetails(new ArrayList<KidsUsageDataDetailBean>());
        // sums the use time of each app over all days; day 7 is today
        HashMap<String, KidsUsageDataDetailBean> detailsHash = new HashMap<>();
        for (Map.Entry<Integer, KidsUsageLocalBean> entry : KidsSettingsStore.getInstance().getLocalUsage().entrySet()) {
            boolean isToday = false;
            // Day numbers come from the seven-entry map that KidsUsageTimeActivity fills, where 7
            // is today.
            if(entry.getKey() != null && entry.getKey() == 7){
                isToday = true;
            }
            KidsUsageLocalBean usage = entry.getValue();
            if(usage != null){
                ArrayList<KidsUsageDataDetailBean> details = usage.getDetailList();
                if(details != null && details.size() > 0) {
                    if(isToday){
                        // Today's raw list, not the merged totals, becomes the pending details.
                        KidsSettingsStore.getInstance().setPendingUsageDetails(details);
                    }
                    int detailsCnt = details.size();
                    for(int i=0; i<detailsCnt; i++){
                        KidsUsageDataDetailBean detailBean = details.get(i);
                        if(detailBean != null){
                            String appId = detailBean.getAppId();
                            int curTime = detailBean.getUseTime();
                            // When an app appears again, a copy of the newer bean takes the summed
                            // time and replaces the earlier one in the map; the stored day beans
                            // keep their own times. For example, 300 s and then 120 s leave one
                            // bean with 420.
                            KidsUsageDataDetailBean existingBean = detailsHash.get(appId);
                            if(existingBean != null){
                                detailBean = JsonUtils.fromJson(JsonUtils.toJson(detailBean), KidsUsageDataDetailBean.class);
                                detailBean.setUseTime("" + (curTime + existingBean.getUseTime()));
                            }

                            // Tracks the largest summed time so far. The today maximum below uses
                            // each raw today entry rather than the sum, so an app listed twice
                            // today counts by its larger single entry.
                            maxTotalTime = Math.max(maxTotalTime, detailBean.getUseTime());
                            if(isToday){
                                maxTodayTime = Math.max(maxTodayTime, curTime);
                            }
                            detailsHash.put(appId, detailBean);
                        }
                    }
                }
            }
        }
        // Merged beans are added in HashMap iteration order, which follows neither day nor time.
        for(Map.Entry<String, KidsUsageDataDetailBean> entry : detailsHash.entrySet()) {
            KidsUsageDataDetailBean detailBean = entry.getValue();
            KidsSettingsStore.getInstance().getUsageDetails().add(detailBean);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kids_usage_all_content);
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.fragmentViewPager);
        initTabs();
        initPager();
    }

    private void initTabs() {
        // initPager replaces this list, so only the list built there reaches the adapter.
        fragments = new ArrayList<>();
        tabTitles[0] = getString(R.string.kids_usage_today);
        tabTitles[1] = getString(R.string.kids_usage_total_time);
        tabIndicator.setupTabs(tabTitles, viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                PrefsUtils.getBoolean2(context, "APP_GUIDE_1", false);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any page other than the first reports "1"; the first page reports "0".
                if (position != 0) {
                    ReportHelper.sendHomeTouchTextReport(context, "1");
                } else {
                    ReportHelper.sendHomeTouchTextReport(context, "0");
                }
            }
        });
    }

    private void initPager() {
        fragments = new ArrayList<>();
        // Today is page 0 and total time is page 1, matching tabTitles. Each fragment gets the
        // maximum for its range computed in beforeInitView.
        UsageTodayFragment usageTodayFragment = new UsageTodayFragment(maxTodayTime);
        UsageTotalFragment usageTotalFragment = new UsageTotalFragment(maxTotalTime);
        fragments.add(usageTodayFragment);
        fragments.add(usageTotalFragment);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.setUserInputEnabled(true);
        }

    }
}
