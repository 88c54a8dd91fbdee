/*
 * Shows the connected device's source list as a three-column grid. At setup, and again on each
 * event with code 1014, it looks up the current device and asks the local store for that device's
 * source info by MAC address. The callback switches to the UI thread and parses the stored JSON
 * into the adapter. If nothing is stored, it publishes one MQTT request for the source list
 * instead.
 */
package com.aldenex.remote.multi.activity.remote;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.SourceInfo;
import com.aldenex.remote.multi.bean.SourceInfoDataBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.devicesearch.DeviceSearchManager;
import app.list.SourceAdapter;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.ui.decor.GridSpacingDecoration;
import app.util.ViewUtils;
import app.common.JsonUtils;
import util.coded.IntegerCodedValue;

import java.util.ArrayList;
import java.util.List;

public class U6SourceActivity extends BaseActivity {
    RecyclerView recyclerView;

    SourceAdapter adapter;

    /**
     * Cleared after the first empty lookup and never set back, so each activity instance publishes
     * the source-list request at most once, even if later lookups also come back empty.
     */
    private boolean sourceRequested = true;

    ResultCallback<SourceInfoDataBean> sourceCallback = new ResultCallback<SourceInfoDataBean>() {
        @Override
        public void onResult(SourceInfoDataBean result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        // getInfo() holds a JSON array; the TypeToken keeps the generic element
                        // type so Gson builds SourceInfo objects rather than plain maps.
                        adapter.setItems((ArrayList<SourceInfo>)JsonUtils.fromJsonType(result.getInfo(), new TypeToken<List<SourceInfo>>(){}.getType()));
                    } else {
                        // Nothing stored yet: ask the device for its source list once
                        if (sourceRequested) {
                            sourceRequested = false;
                            SdkMqttPublishManager.getInstance().getSourceList();
                        }
                    }
                }
            });
        }
    };

    private void initRecycler() {
        adapter = new SourceAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing is 8dp converted to pixels for this screen, and its column count of 3 matches
        // the layout manager's span count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(ViewUtils.dpToPx(this, 8.0F), 3));
        recyclerView.setAdapter(adapter);

        requestSourceInfo();
    }

    private void requestSourceInfo() {
        // With no current device the lookup is skipped and the grid keeps whatever it already
        // shows.
        DeviceBean connectedDevice = DeviceSearchManager.getInstance().refreshCurrentDevice();
        if (connectedDevice != null) {
            LocalDataStore.getInstance().getSourceInfo(connectedDevice.getMac(), sourceCallback);
        }
    }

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

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_u6_source);
        recyclerView = findViewById(R.id.recyclerView);
        initRecycler();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        super.onTypeEvent(event);
        // Re-runs the lookup so the grid picks up newly stored source info for the current device.
        if (event.getCode() == 1014) {
            requestSourceInfo();
        }
    }
}
