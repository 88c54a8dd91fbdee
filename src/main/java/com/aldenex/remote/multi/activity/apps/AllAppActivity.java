/*
 * Shows a three-column grid of apps, either the network app list kept by LocalAppManager or the
 * app list stored for the connected device, depending on a boolean intent extra. For the device
 * list it sends a UI-capability request over MQTT, then asks LocalDataStore for the apps saved
 * under the connected device's MAC. The result comes back through networkAppCallback, which caches
 * the list in LocalAppManager and fills the adapter on the UI thread. Event-bus messages keep the
 * page current: code 1021 reruns the load and code 1022 carries one app as JSON whose icon
 * replaces the icon of the matching grid item.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;
import app.common.JsonUtils;
import app.util.Logger;
import com.ixsavo.baselibrary.view.CustomTitleView;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import app.list.AppListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import app.repository.ResultCallback;
import app.repository.LocalDataStore;
import com.aldenex.remote.multi.manager.LocalAppManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import account.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends BaseActivity {

    private RecyclerView recyclerView;

    AppListAdapter appAdapter;
    CustomTitleView titleView;
    /**
     * Chooses the branch in loadAppList; defaults to false, so a launch without the
     * "is_network_all_app" extra shows the device's app list.
     */
    boolean isNetworkAll = false;

    @Override
    protected void initView() {
        // Registration comes first so onCodeEvent and onTypeEvent can receive events while the
        // page loads.
        registerEventBus();
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_all_app_loewe);
        } else {
            setContentView(R.layout.activity_all_app);
        }
        recyclerView = findViewById(R.id.recycler_app);
        titleView = findViewById(R.id.view_title);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = ViewUtils.dpToPx(this, 8.0f);
        // The decoration gets the same column count as the layout manager (3), with 8dp of spacing
        // converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing, 3));
        // The adapter starts empty; loadAppList or networkAppCallback supplies the items.
        appAdapter = new AppListAdapter(this, "");
        recyclerView.setAdapter(appAdapter);

        Intent intent = getIntent();
        // Must be read before loadAppList, which branches on it.
        isNetworkAll = intent.getBooleanExtra("is_network_all_app", false);
        loadAppList();

    }

    /**
     * Unregistering here ends the subscription as soon as the page starts closing, rather than
     * waiting for onDestroy, which unregisters again.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * 通过判断isNetworkAll来确定加载网络应用列表还是本地应用列表
     */
    private void loadAppList() {
        if (isNetworkAll) {
            titleView.setContentTitle(getString(R.string.vidaa_all_app));
            titleView.setRightVisible(false);
            // The network list is taken synchronously from LocalAppManager with true as its
            // argument; the main app page calls the same method with false.
            ArrayList<AppBean> netWorkApps = LocalAppManager.getInstance().getNetworkApps(true);
            appAdapter.setItems(netWorkApps);
        } else {
            titleView.setContentTitle(getString(R.string.vidaa_all_app_local));
            SdkMqttPublishManager.getInstance().getUiCapability();
            titleView.setRightVisible(false);
            titleView.setOnRightClick(new CustomTitleView.OnRightClickListener() {
                @Override
                public void onRightClicked() {
                    ActivityLauncher.openAppEdit(AllAppActivity.this);
                }
            });
            DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
            // With no connected device, or a device with an empty MAC, no load is started and the
            // grid keeps whatever it already shows.
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getMac())) {
                LocalDataStore.getInstance().getApps(deviceBean.getMac(), networkAppCallback);
            }
        }
    }
   /**
    * Adapter and manager updates are posted to the UI thread. A null or empty result is ignored,
    * so a reload that returns nothing leaves the current grid unchanged.
    */
   ResultCallback<List<AppBean>> networkAppCallback=new ResultCallback<List<AppBean>>() {
       @Override
       public void onResult(List<AppBean> data) {
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   if (!CollectionUtil.isEmptyList(data)) {
                      // Caching the full list in LocalAppManager lets other screens that read
                      // local apps see the same data.
                      LocalAppManager.getInstance().setLocalApps(data);
                       appAdapter.setItems((ArrayList<AppBean>) data);
                   }
               }
           });
       }
   };

    @Override
    public void onCodeEvent(StringCodedValue msg) {
        super.onCodeEvent(msg);
        if (msg.getCode() == 1022) {
            AppBean appBean = JsonUtils.fromJson(msg.getValue(), AppBean.class);
            updateAppIcon(appBean);
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue msg) {
        super.onTypeEvent(msg);
        Logger.debug("type === " + msg.getCode());
        // Code 1021 reruns loadAppList, so whichever branch isNetworkAll chose is loaded again.
        if (msg.getCode() == 1021) {
            loadAppList();
        }
    }

    /**
     * Finds the first item whose MAC and URL both equal the event's app (TextUtils.equals also
     * treats two nulls as equal), copies its icon, refreshes the whole adapter and stops. A null
     * app or an empty grid changes nothing.
     */
    private void updateAppIcon(AppBean appBean) {
        ArrayList<AppBean> appBeans = appAdapter.getData();
        if (appBean == null || CollectionUtil.isEmptyList(appBeans)) return;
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
