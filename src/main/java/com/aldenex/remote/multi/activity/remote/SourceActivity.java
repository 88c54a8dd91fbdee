/*
 * Shows the input sources of the currently selected device in a three-column grid. The sources are
 * read from LocalDataStore by the device's MAC, and the callback parses the stored JSON list and
 * hands it to the adapter on the UI thread. Event 1014 repeats the load. With no current device
 * nothing is requested.
 */
package com.aldenex.remote.multi.activity.remote;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import util.coded.IntegerCodedValue;
import app.util.ViewUtils;
import app.common.JsonUtils;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import app.list.SourceAdapter;
import app.repository.ResultCallback;
import app.repository.LocalDataStore;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multi.bean.SourceInfo;
import com.aldenex.remote.multi.bean.SourceInfoDataBean;
import app.devicesearch.DeviceSearchManager;

import java.util.ArrayList;
import java.util.List;

public class SourceActivity extends BaseActivity  {

    RecyclerView recyclerView;
    SourceAdapter adapter;

    @Override
    protected void initView() {
        registerEventBus();


        if(com.ixsavo.baselibrary.manager.ThemeManager.getInstance().isLoewe){
            setContentView(R.layout.activity_source_loewe);
        }else {
            setContentView(R.layout.activity_source);
        }
        initConfig();
    }

    private void initConfig() {
       recyclerView=findViewById(R.id.recycler_source);
       setupRecycler();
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

    private void setupRecycler() {

        adapter=new SourceAdapter();
        GridLayoutManager manager=new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(manager);
        // The 8 dp gap is converted to pixels, and the column count of 3 matches the
        // GridLayoutManager span, so the two must change together.
        recyclerView.addItemDecoration(new GridSpacingDecoration(ViewUtils.dpToPx(this,8.0F),3));
        recyclerView.setAdapter(adapter);

        loadSources();

    }

    private void loadSources() {
        // With no current device no request is made and the grid keeps its current items.
        DeviceBean deviceBean= DeviceSearchManager.getInstance().getCurrentDevice();
        if(deviceBean!=null) {
            LocalDataStore.getInstance().getSourceInfo(deviceBean.getMac(), sourceCallback);
        }
     }

    /**
     * The result is posted to the UI thread before the adapter is touched, whatever thread
     * delivers it.
     */
    ResultCallback<SourceInfoDataBean> sourceCallback=new ResultCallback<SourceInfoDataBean>() {
        @Override
        public void onResult(final SourceInfoDataBean data) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(data!=null){
                        // getInfo holds a JSON array of sources, and the TypeToken supplies the
                        // generic list type for parsing; a null result leaves the current items
                        // unchanged.
                        adapter.setItems((ArrayList<SourceInfo>) JsonUtils.fromJsonType(data.getInfo(),new TypeToken<List<SourceInfo>>(){}.getType()));
                    }

                }
            });

        }

    };

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        super.onTypeEvent(event);
        // Code 1014 reloads the grid from the store for whichever device is current at that
        // moment.
        if(event.getCode()==1014){
            loadSources();
        }
    }


}
