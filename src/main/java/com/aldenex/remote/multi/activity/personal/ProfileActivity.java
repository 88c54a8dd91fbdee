/*
 * Shows the account's profiles in a three-column grid and lets the user switch the active one. On
 * each onStart, loadProfiles reads the cached JSON list from app storage on a ThreadPool thread,
 * shows it on the UI thread, then requests fresh data through AccountApi.fetchHeaderIcon. On
 * success, the shared callback rewrites the cache and the adapter. Tapping an item calls
 * switchProfile, and a successful reply saves the returned URL under the preference key
 * account_header_url, which PersonalActivity reads for its header image.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.common.JsonUtils;
import app.util.PrefsUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.ProfileAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.AccountApi;
import app.common.AppInfo;
import app.ui.decor.GridSpacingDecoration;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.ViewUtils;
import app.util2.ThreadPool;
import callback.AccountCallback;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity {
    RecyclerView recyclerView;
    ProfileAdapter adapter;

    @Override
    protected void initView() {
        if (ThemeManager.getInstance().isLoewe) {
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
        public void onHeaderIcon(boolean ret, int errCode, String profile) {
            super.onHeaderIcon(ret, errCode, profile);
            // The reply's profile holds the profile list as JSON, as the cache does.
            List<ProfileBean> list = JsonUtils.fromJsonType(profile, new TypeToken<List<ProfileBean>>() {
            }.getType());
            if (isFinishing()) return;
            DialogHelper.dismissDialog();
            // On failure the progress dialog is still dismissed, and the cached list already shown
            // stays in place.
            if (ret) {
                cacheProfiles(list);
                adapter.setData((ArrayList<ProfileBean>) list);
            }
        }

        @Override
        public void onSwitchProfile(boolean ret, int errCode, String url) {
            super.onSwitchProfile(ret, errCode, url);
            if (isFinishing()) return;
            DialogHelper.dismissDialog();
            // The URL is saved to preferences before the adapter is updated and redrawn.
            if (ret) {
                PrefsUtils.putString(ProfileActivity.this, "account_header_url", url);
                adapter.setHeaderUrl(url);
                adapter.refresh();
            }
        }
    };

    /**
     * Reading the file happens on a pool thread; the path and file name mirror the directory key
     * and name that cacheProfiles saves under, so it reads back the last list fetched from the
     * server.
     */
    private void loadProfiles() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2 storage = FileUtil2.getInstance();
                String key = FileUtil2.getFilesFilePath(AppInfo.getInstance().getAppContext(), "profile_name");
                String fileName = new StringBuffer().append(key).append("/").append("profile_name").toString();
                String data = FileUtil2.readFileToString(fileName);
                ProfileActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // show the cached profiles first, then refresh them from the server
                        if (!TextUtils.isEmpty(data)) {
                            List<ProfileBean> list = JsonUtils.fromJsonType(data, new TypeToken<List<ProfileBean>>() {
                            }.getType());
                            adapter.setData((ArrayList<ProfileBean>) list);
                        }
                        DialogHelper.showProgressMessage(ProfileActivity.this, getString(R.string.vidaa_loading));
                        AccountApi.fetchHeaderIcon(ProfileActivity.this, callback);
                    }
                });
            }
        });

    }

    /**
     * The list is written to the file on a pool thread, off the UI thread, and is serialized with
     * Gson, so a null list is written as the text null.
     */
    private void cacheProfiles(final List<ProfileBean> list) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2 storage = FileUtil2.getInstance();
                String key = FileUtil2.getFilesFilePath(AppInfo.getInstance().getAppContext(), "profile_name");
                FileUtil2.saveFile(key, "profile_name", new Gson().toJson(list).getBytes());
            }
        });
    }

    private void setupRecycler() {
        // The span count 3 must match the column count given to GridSpacingDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // 16 dp converted to pixels sets the gap between cells.
        int max = ViewUtils.dpToPx(this, 16.0F);
        GridSpacingDecoration decoration = new GridSpacingDecoration(max, 3);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // The stored header URL is set before any data arrives, so the first binding of items
        // already has the current header.
        adapter.setHeaderUrl(PrefsUtils.getString2(this, "account_header_url", ""));
        adapter.setOnItemClickListener(new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileBean bean, int position) {
                // The loading dialog is dismissed in onSwitchProfile.
                DialogHelper.showProgressMessage(ProfileActivity.this, getString(R.string.vidaa_loading));
                AccountApi.switchProfile(ProfileActivity.this, bean.getProfileId(), bean.getProfileUrl(), callback);
            }
        });
    }
}
