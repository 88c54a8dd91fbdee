/*
 * Lists the account's profiles in a two-column grid and lets the user pick the active one. Each
 * onStart reads the cached roles file on a pool thread and parses it into ProfileBean items on the
 * UI thread. It then shows a syncing progress message and posts event 3003. Event 1056 re-reads
 * the same file the same way after dismissing the dialog. Tapping a different profile saves its
 * id, avatar and name to preferences, clears the cached directories, posts 3000 and queries the
 * directories again; every tap closes the screen.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.CloudDataManager;

import app.common.AppInfo;
import app.logreport.ReportHelper;
import app.list.ProfileRoleAdapter;
import app.ui.decor.GridSpacingDecoration;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ViewUtils;
import app.util2.ThreadPool;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchProfileActivity  extends BaseActivity  {
    private ProfileRoleAdapter profileAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerEventBus call in initView.
        unregisterEventBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the list and posts another sync
        // event.
        fetchRoles();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_switch_profile);
        profileAdapter = new ProfileRoleAdapter();
        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();
        registerEventBus();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is 16dp converted to pixels, and the span count of 2 matches the grid's
        // columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(ViewUtils.dpToPx(this, 16f), 2));
        recyclerView.setAdapter(profileAdapter);
        // Sets the selected role and the click listener before any items arrive. Both parse paths
        // call initAdapter again before setItems, so the selection follows the current preference.
        initAdapter();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        Logger.info("type == " + codedValue.getCode());
        // Repeats the file read done in fetchRoles, but calls dismissDialog on the UI thread
        // first, whether or not the file has content.
        if (codedValue.getCode() == 1056) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtil2.getInstance();
                    // The path returned for the name is a folder, and the file inside it has the
                    // same name, so the full path is that folder plus "/ROLES_INFO_2401".
                    String path = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401");
                    String content = FileUtil2.readFileToString(new StringBuffer().append(path).append("/").append("ROLES_INFO_2401").toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissDialog();
                            if (!TextUtils.isEmpty(content)) {
                                if (!TextUtils.isEmpty(content)) {
                                    JSONArray array = null;
                                    // If parsing fails, array stays null, items stays empty, and
                                    // the adapter keeps its current list.
                                    try {
                                        array = new JSONArray(content);
                                    } catch (JSONException e) {
                                        Logger.error("JSONException");
                                    }
                                    ArrayList<ProfileBean> items = new ArrayList<>();
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0, len = array.length(); i < len; i++) {
                                            ProfileBean bean = new ProfileBean();
                                            JSONObject obj = null;
                                            try {
                                                obj = (JSONObject) array.get(i);
                                            } catch (JSONException e) {
                                                Logger.error("JSONException");
                                            }
                                            // Entries that are not objects, or that lack
                                            // recordInfo, are still added, as beans with no id,
                                            // type or passback.
                                            if (obj != null && obj.optJSONObject("recordInfo") != null) {
                                                bean.setRoleId(obj.optString("uniqueId"));
                                                bean.setTypeCode(obj.optString("typeCode"));
                                                bean.setPassback(obj.optJSONObject("recordInfo").optJSONObject("passback"));
                                            }
                                            items.add(bean);
                                        }
                                    }
                                    // An empty result never clears the grid. Only a non-empty list
                                    // replaces it.
                                    if (!CollectionUtil.isEmptyList(items)) {
                                        initAdapter();
                                        profileAdapter.setItems(items);
                                    }
                                }
                            } else {
                                Logger.info("type == " + codedValue.getCode() + "infos" + content);
                            }
                        }
                    });
                }
            });
        }
    }

    private void fetchRoles() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // File I/O runs on the pool thread. Parsing and adapter updates run inside
                // runOnUiThread because the adapter is attached to the RecyclerView.
                FileUtil2.getInstance();
                String path = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401");
                String content = FileUtil2.readFileToString(new StringBuffer().append(path).append("/").append("ROLES_INFO_2401").toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(content)) {
                            if (!TextUtils.isEmpty(content)) {
                                JSONArray array = null;
                                try {
                                    array = new JSONArray(content);
                                } catch (JSONException e) {
                                    Logger.error("JSONException");
                                }
                                ArrayList<ProfileBean> items = new ArrayList<>();
                                if (array != null && array.length() > 0) {
                                    for (int i = 0, len = array.length(); i < len; i++) {
                                        ProfileBean bean = new ProfileBean();
                                        JSONObject obj = null;
                                        try {
                                            obj = (JSONObject) array.get(i);
                                        } catch (JSONException e) {
                                            Logger.error("JSONException");
                                        }
                                        if (obj != null && obj.optJSONObject("recordInfo") != null) {
                                            bean.setRoleId(obj.optString("uniqueId"));
                                            bean.setTypeCode(obj.optString("typeCode"));
                                            bean.setPassback(obj.optJSONObject("recordInfo").optJSONObject("passback"));
                                        }
                                        items.add(bean);
                                    }
                                }
                                if (!CollectionUtil.isEmptyList(items)) {
                                    initAdapter();
                                    profileAdapter.setItems(items);
                                }
                            }
                        } else {
                            Logger.info("type == " + "infos" + content);
                        }
                        // Runs whether or not the file had content, so the progress message and
                        // event 3003 follow every start, even with no cached roles.
                        DialogHelper.showProgressMessage(SwitchProfileActivity.this, getString(R.string.synchronising_local_data));
                        EventBus.getDefault().post(new IntegerCodedValue(3003));
                    }
                });
            }
        });
    }

    private void initAdapter() {
        // Marks the role whose id is stored under "account_role_id". If no id is stored, the empty
        // string is passed.
        profileAdapter.setSelectedRoleId(PrefsUtils.getString2(this, "account_role_id", ""));
        profileAdapter.setListener(new ProfileRoleAdapter.OnProfileClickListener() {
            @Override
            public void onProfileClick(ProfileBean profile, int position) {
                // Tapping the profile that is already active skips all of this and only closes the
                // screen.
                if (!PrefsUtils.getString2(context, "account_role_id", "").equals(profile.getRoleId())) {
                    ReportHelper.sendPaymentReport(context, "other profile", "5");
                    // The cache is cleared before the new id is saved. The 3000 event and the
                    // directory query run only after the new id, avatar and name are stored.
                    CloudDataManager.getInstance().clearDirCache();
                    PrefsUtils.putString(context, "account_role_id", profile.getRoleId());
                    // Without passback data, the old avatar URL and name stay in preferences next
                    // to the new id.
                    if (profile.getPassback() != null) {
                        PrefsUtils.putString(context, "account_role_url", profile.getPassback().optString("avatar"));
                        PrefsUtils.putString(context, "account_role_name", profile.getPassback().optString("name"));
                    }
                    profileAdapter.setSelectedRoleId(profile.getRoleId());
                    profileAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new IntegerCodedValue(3000));
                    CloudDataManager.getInstance().queryAllDirs(context, null);
                }
                // Closes the screen on every tap, whether or not the profile changed.
                finish();
            }
        });
    }
}
