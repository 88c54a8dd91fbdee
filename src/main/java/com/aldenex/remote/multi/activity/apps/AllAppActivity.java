package com.aldenex.remote.multi.activity.apps;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DensityUtils;
import app.common.JsonUtils;
import app.util.Logger;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.ixsavo.baselibrary.widget.decoration.GridSpacingItemDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.AppListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multi.bean.DeviceBean;
import com.aldenex.remote.multi.request.AppListCallback;
import com.aldenex.remote.multi.request.AppRequestManager;
import com.aldenex.remote.multi.manager.LocalAppManager;
import com.aldenex.remote.multi.manager.tv.DeviceManager;
import com.aldenex.remote.multi.manager.tv.TvCapabilityManager;
import com.aldenex.remote.multi.manager.Navigator;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends BaseActivity {

    private RecyclerView recyclerView;

    AppListAdapter appAdapter;
    CustomTitleView titleView;
    boolean isNetworkAll = false;

    @Override
    protected void initView() {
        setupStatusBar();
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_all_app_loewe);
        } else {
            setContentView(R.layout.activity_all_app);
        }
        recyclerView = findViewById(R.id.recycler_app);
        titleView = findViewById(R.id.view_title);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = DensityUtils.dp2px(this, 8.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, 3));
        appAdapter = new AppListAdapter();
        recyclerView.setAdapter(appAdapter);

        Intent intent = getIntent();
        isNetworkAll = intent.getBooleanExtra("is_network_all_app", false);
        loadAppList();

    }

    @Override
    public void finish() {
        super.finish();
        cleanUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    /**
     * 通过判断isNetworkAll来确定加载网络应用列表还是本地应用列表
     */
    private void loadAppList() {
        if (isNetworkAll) {
            titleView.setContentTitle(getString(R.string.vidaa_all_app));
            titleView.setRightVisible(false);
            ArrayList<AppBean> netWorkApps = LocalAppManager.getInstance().getNetworkApps(true);
            appAdapter.setData(netWorkApps);
        } else {
            titleView.setContentTitle(getString(R.string.vidaa_all_app_local));
            TvCapabilityManager.getInstance().getUiCapability();
            titleView.setRightVisible(false);
            titleView.setOnRightClick(new CustomTitleView.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    Navigator.openAppManage(AllAppActivity.this);
                }
            });
            DeviceBean deviceBean = DeviceManager.getInstance().getConnectedDevice();
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac())) {
                AppRequestManager.getInstance().requestApps(deviceBean.getMac(), networkAppCallback);
            }
        }
    }
   AppListCallback<List<AppBean>> networkAppCallback=new AppListCallback<List<AppBean>>() {
       @Override
       public void onResult(List<AppBean> data) {
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   if (!CollectionUtils.isEmpty(data)) {
                      LocalAppManager.getInstance().setLocalApps(data);
                       appAdapter.setData((ArrayList<AppBean>) data);
                   }
               }
           });
       }
   };

    @Override
    public void onStringMessage(BaseStringMsg msg) {
        super.onStringMessage(msg);
        if (msg.getType() == 1022) {
            AppBean appBean = JsonUtils.fromJson(msg.getT(), AppBean.class);
            updateAppIcon(appBean);
        }
    }

    @Override
    public void onIntMessage(BaseIntMsg msg) {
        super.onIntMessage(msg);
        Logger.debug("type === " + msg.getType());
        if (msg.getType() == 1021) {
            loadAppList();
        }
    }

    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> appBeans = appAdapter.getData();
        if (appBean == null || CollectionUtils.isEmpty(appBeans)) return;
        for (int i = 0; i < appBeans.size(); i++) {
            AppBean bean = appBeans.get(i);
            if (TextUtils.equals(appBean.getMac(), bean.getMac()) && TextUtils.equals(appBean.getUrl(), bean.getUrl())) {
                bean.setIcon(appBean.getIcon());
                appAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
