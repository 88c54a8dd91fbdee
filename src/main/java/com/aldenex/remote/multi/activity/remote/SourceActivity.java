package com.aldenex.remote.multi.activity.remote;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.DisplayUtils;
import app.common.JsonUtils;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.adapter.SourceAdapter;
import com.aldenex.remote.multi.api.AppListCallback;
import com.aldenex.remote.multi.api.AppRequestManager;
import com.aldenex.remote.multi.bean.DeviceBean;
import com.aldenex.remote.multi.bean.SourceInfo;
import com.aldenex.remote.multi.bean.SourceInfoDataBean;
import com.aldenex.remote.multi.manager.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the current device's input sources, reloaded when message 1014 arrives.
 */
public class SourceActivity extends BaseActivity  {

    RecyclerView recyclerView;
    SourceAdapter adapter;

    @Override
    protected void initView() {
        registerEvents();


        if(com.ixsavo.baselibrary.manager.ThemeManager.getInstance().customLayout){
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
        unregisterEvents();
     }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
    }

    private void setupRecycler() {

        adapter=new SourceAdapter();
        // The span count of 3 must match the 3 given to GridSpacingDecoration below, or the
        // spacing will not line up with the columns.
        GridLayoutManager manager=new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dpToPx(this,8.0F),3));
        recyclerView.setAdapter(adapter);

        loadSources();

    }

    private void loadSources() {
        DeviceBean deviceBean= DeviceManager.getInstance().getCurrentDevice();
        // With no current device no request is made, and the grid stays empty.
        if(deviceBean!=null) {
            AppRequestManager.getInstance().requestSources(deviceBean.getMac(), sourceCallback);
        }
     }

    AppListCallback<SourceInfoDataBean> sourceCallback=new AppListCallback<SourceInfoDataBean>() {
        @Override
        public void onResult(final SourceInfoDataBean data) {

            // The callback may arrive off the UI thread, so the adapter is updated on it. Null
            // data keeps the previous list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(data!=null){
                        // Gson builds a List field as an ArrayList, which is what allows this
                        // cast.
                        adapter.setData((ArrayList<SourceInfo>) JsonUtils.fromJson(data.getInfo(),new TypeToken<List<SourceInfo>>(){}.getType()));
                    }

                }
            });

        }

    };

    @Override
    public void onIntMsg(BaseIntMsg event) {
        super.onIntMsg(event);
        if(event.getType()==1014){
            loadSources();
        }
    }


}
