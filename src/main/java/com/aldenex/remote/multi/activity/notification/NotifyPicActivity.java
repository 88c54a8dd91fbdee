/*
 * Shows a set of pictures passed in as JSON through the intent, either as a vertical list inside a
 * scroll view or as a swipeable banner with a description per page. initView binds the views and
 * list adapter, then reads "notify_orientation", "notify_title" and "notify_url", parsing the last
 * one into a list of PicUrlsBean. Orientation 0 selects the list and any other value selects the
 * banner. Nothing is filled in when the parsed list is null or empty. onPause and onResume pause
 * and restart the banner.
 */
package com.aldenex.remote.multi.activity.notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.msg.PicUrlsBean;
import com.aldenex.remote.multi.widget.mzbanner.MZBannerView;

import adapter.ViewHolderFactory;
import app.common.JsonUtils;
import app.util.CollectionUtil;
import app.util.Logger;
import app.util.RecyclerUtils;
import banner.BannerViewHolder;
import notifylist.PicAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotifyPicActivity extends BaseActivity {
    private PicAdapter picAdapter;
    private RecyclerView recyclerView;
    private TextView bannerTitle;
    private TextView listTitle;
    /**
     * 0 selects the list layout; any other value selects the banner.
     */
    private int orientation = 0;
    private MZBannerView bannerView;
    private String title = "";
    private String url;
    private CustomTitleView titleView;
    private TextView descView;
    private RelativeLayout bannerContainer;
    private List<PicUrlsBean> picUrls;
    private ScrollView scrollView;

    /**
     * 读取传入的参数
     */
    private void readIntentExtras() {
        // A missing extra falls back to 0, so the list layout is the default.
        orientation = getIntent().getIntExtra("notify_orientation", 0);
        title = getIntent().getStringExtra("notify_title");
        url = getIntent().getStringExtra("notify_url");
        Type listType = new TypeToken<List<PicUrlsBean>>() {
        }.getType();
        // Here "notify_url" carries a JSON array of picture entries, not a link. initView checks
        // the result for null or empty before either layout uses it.
        picUrls = (List<PicUrlsBean>) JsonUtils.fromJsonType(url, listType);
    }

    /**
     * 显示轮播图
     */
    private void setupBanner() {
        // URLs are copied in the same order as picUrls, so a banner page position also indexes its
        // description.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < picUrls.size(); i++) {
            urls.add(picUrls.get(i).getPicurl());
        }
        // Looping is turned on only with three or more pictures: 3 URLs loop, while 1 or 2 do not.
        if (urls.size() > 2) {
            bannerView.setCanLoop(true);
        } else {
            bannerView.setCanLoop(false);
        }
        // The first description is set up front because onPageSelected reports page changes, not
        // the page shown initially. The empty check in initView makes get(0) safe.
        descView.setText(picUrls.get(0).getDesc());
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!CollectionUtil.isEmptyList(picUrls)) {
                    // position maps straight into picUrls because urls was built from it index by
                    // index.
                    descView.setText(picUrls.get(position).getDesc());
                }
                Logger.info("iiiiiiiiiiiiiii=========" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The factory lets the banner create a new BannerViewHolder for each page it needs.
        bannerView.setPages(urls, new ViewHolderFactory<BannerViewHolder>() {
            @Override
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            //暂停轮播
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.start();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_pic);
        bannerTitle = (TextView) findViewById(R.id.banner_title);
        listTitle = (TextView) findViewById(R.id.list_title);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        descView = (TextView) findViewById(R.id.desc_view);
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_container);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bannerView = (MZBannerView) findViewById(R.id.banner_view);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        picAdapter = new PicAdapter();
        recyclerView.setAdapter(picAdapter);
        readIntentExtras();
        // With no pictures, neither container's visibility is touched, so the layout's defaults
        // stay.
        if (!CollectionUtil.isEmptyList(picUrls)) {
            if (orientation == 0) {
                bannerContainer.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // The cast needs the parsed list to be an ArrayList.
                picAdapter.setItems((ArrayList<PicUrlsBean>) picUrls);
                if (!TextUtils.isEmpty(title)) {
                    listTitle.setVisibility(View.VISIBLE);
                    listTitle.setText(title);
                    // Keeps the nested RecyclerView from taking focus, so it does not pull the
                    // scroll view down to itself when the list loads.
                    recyclerView.setFocusable(false);
                } else {
                    listTitle.setVisibility(View.GONE);
                }
            } else {
                scrollView.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    bannerTitle.setVisibility(View.VISIBLE);
                    bannerTitle.setText(title);
                } else {
                    bannerTitle.setVisibility(View.GONE);
                }
                // The banner is built only in this branch, after the title row is set.
                setupBanner();
            }
        }
    }
}
