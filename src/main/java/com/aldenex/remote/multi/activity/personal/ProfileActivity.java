package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.manager.EventBusRegistry;
import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.DialogFactory;
import com.ixsavo.baselibrary.util.DisplayUtils;
import com.ixsavo.baselibrary.util.FileStorage;
import app.common.JsonUtils;
import app.util.PrefsUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.widget.decoration.SpaceItemDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.ProfileAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.callback.AccountCallback;
import com.aldenex.remote.multi.bean.account.ProfileBean;
import com.aldenex.remote.multi.helper.AccountApi;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity {
    RecyclerView recyclerView;
    ProfileAdapter adapter;

    @Override
    protected void initView() {
        if (ThemeManager.getInstance().alternateTheme) {
            setContentView(R.layout.activity_profile_loewe);
        } else {
            setContentView(R.layout.activity_profile);
        }
        adapter = new ProfileAdapter();
        recyclerView = findViewById(R.id.recycler_profile);
        setupRecycler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadProfiles();
    }

    AccountCallback callback = new AccountCallback() {
        @Override
        public void onProfileListResult(boolean ret, int errCode, List<ProfileBean> list) {
            super.onProfileListResult(ret, errCode, list);
            if (isFinishing()) return;
            DialogFactory.dismissLoading();
            if (ret) {
                // Only a successful response overwrites the cache; on failure the earlier file is
                // kept.
                cacheProfiles(list);
                adapter.setData((ArrayList<ProfileBean>) list);
            }
        }

        @Override
        public void onProfileUpdateResult(boolean ret, int errCode, String url) {
            super.onProfileUpdateResult(ret, errCode, url);
            if (isFinishing()) return;
            DialogFactory.dismissLoading();
            if (ret) {
                // Stored under the same "account_header_url" key PersonalActivity reads, so the
                // new header shows there too.
                PrefsUtils.putString(ProfileActivity.this, "account_header_url", url);
                adapter.setHeaderUrl(url);
                adapter.refresh();
            }
        }
    };

    private void loadProfiles() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileStorage storage = FileStorage.getInstance();
                String key = FileStorage.getDirPath(EventBusRegistry.getInstance().getAppContext(), "profile_name");
                String fileName = new StringBuffer().append(key).append("/").append("profile_name").toString();
                // The cache file is read off the UI thread. It must be the same file cacheProfiles
                // writes: the "profile_name" directory plus "/profile_name".
                String data = FileStorage.readFile(fileName);
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // show the cached profiles first, then refresh them from the server
                        if (!TextUtils.isEmpty(data)) {
                            List<ProfileBean> list = JsonUtils.fromJson(data, new TypeToken<List<ProfileBean>>() {
                            }.getType());
                            // The cast requires the parsed list to be an ArrayList.
                            adapter.setData((ArrayList<ProfileBean>) list);
                        }
                        DialogFactory.showLoading(ProfileActivity.this, getString(R.string.vidaa_loading));
                        AccountApi.fetchProfiles(ProfileActivity.this, callback);
                    }
                });
            }
        });

    }

    private void cacheProfiles(final List<ProfileBean> list) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileStorage storage = FileStorage.getInstance();
                String key = FileStorage.getDirPath(EventBusRegistry.getInstance().getAppContext(), "profile_name");
                FileStorage.writeFile(key, "profile_name", new Gson().toJson(list).getBytes());
            }
        });
    }

    private void setupRecycler() {
        // The span count 3 must match the column count given to SpaceItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        int max = DisplayUtils.dp2px(this, 16.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration(max, 3);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // The adapter gets the stored header URL before any update.
        adapter.setHeaderUrl(PrefsUtils.getString2(this, "account_header_url", ""));
        adapter.setOnItemClickListener(new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileBean bean, int position) {
                // The loading dialog is dismissed in onProfileUpdateResult.
                DialogFactory.showLoading(ProfileActivity.this, getString(R.string.vidaa_loading));
                AccountApi.updateProfile(ProfileActivity.this, bean.getProfileId(), bean.getProfileUrl(), callback);
            }
        });
    }
}
