/*
 * Shows a fixed vertical list of six open-source project page URLs through UrlListAdapter.
 */
package com.aldenex.remote.multi.activity.personal;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import app.list.UrlListAdapter;
import app.util.RecyclerUtils;

import java.util.ArrayList;

public class SourceLicenseActivity extends BaseActivity {
    UrlListAdapter licenseAdapter;
    RecyclerView recyclerView;

    @Override
    protected void initView() {
        setContentView(R.layout.source_license_activity);
        recyclerView = findViewById(R.id.recycler_license);
        licenseAdapter = new UrlListAdapter();
        // The layout manager is set up before the adapter is attached and the items are loaded.
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(licenseAdapter);
        loadLicenses();
    }

    private void loadLicenses() {
        // The order of the adds is the display order. The list is built anew on each initView and
        // handed to the adapter whole.
        ArrayList<String> list = new ArrayList<>();
        list.add("https://github.com/eclipse/paho.mqtt.android");
        list.add("https://github.com/google/gson");
        list.add("https://github.com/bumptech/glide");
        list.add("https://github.com/greenrobot/EventBus");
        list.add("https://github.com/bauerca/drag-sort-listview");
        list.add("https://sourceforge.net/projects/clinkc/?source=navbar");
        licenseAdapter.setItems(list);
    }
}
