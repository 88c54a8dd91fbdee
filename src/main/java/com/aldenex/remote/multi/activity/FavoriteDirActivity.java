/*
 * Lets the user pick a folder for the favorite passed as JSON in the "info" extra, and adds the
 * favorite to that folder in the cloud. Folders come from the ROLE_DIRS cache first, and from the
 * cloud only when that cache is empty and an account id is stored. A successful onUploadFav
 * appends the favorite to the folder at selectedIndex and sends modifyDir. A successful
 * onModifyDir then posts code 1061, refreshes the folder list and finishes with an ADD_FAV_RESULT
 * result.
 */
package com.aldenex.remote.multi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import app.common.AppInfo;
import app.common.JsonUtils;
import app.list.FolderPickAdapter;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.util2.ThreadPool;

import account.ActivityLauncher;
import account.CloudDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.DataCallback;

import util.coded.CodedValue;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FavoriteDirActivity extends Activity implements View.OnClickListener {
    private RelativeLayout closeLayout;
    private FrameLayout createButton;

    private Context context;
    private FavoriteBean favorite;
    private String info = "";
    private RecyclerView recyclerView;
    private FolderPickAdapter folderAdapter;
    private ArrayList<FolderBean> folders;
    /**
     * Position last reported by the adapter's select listener. It defaults to the first folder.
     */
    private int selectedIndex = 0;
    /**
     * Non-empty list last shown by showFolders. onUploadFav indexes it with selectedIndex.
     */
    private ArrayList<FolderBean> folderList = new ArrayList<>();


    /**
     * The file read happens on the pool, while parsing and display go back to the UI thread.
     * isLocal is true there so an empty result can fall back to the cloud.
     */
    private void loadLocalFolders() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String folderJson = FileUtil2.readFileToString(
                        FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        folders = new ArrayList<>();
                        folders = JsonUtils.fromJsonType(folderJson, new TypeToken<List<FolderBean>>() {
                        }.getType());
                        showFolders(folders, true);
                    }
                });
            }
        });
    }

    private void requestFolders() {
        CloudDataManager.getInstance().queryAllDirs(this, callback);
    }

    private void onTypeEvent(IntegerCodedValue codedValue) {
    }

    private void onCodeEvent(StringCodedValue codedValue) {
        switch (codedValue.code) {
            case 1053:
                finish();
                break;
        }
    }

    /**
     * Passed to the adapter and to every cloud call here, so upload, modify and list results all
     * come back to these overrides.
     */
    private DataCallback callback = new DataCallback<Object>() {
        @Override
        public void onModifyDir(boolean isSuccess, int code) {
            super.onModifyDir(isSuccess, code);
            if (!isSuccess) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(FavoriteDirActivity.this,
                        context.getResources().getString(R.string.add_faild));
                return;
            }
            // Code 1061 makes a registered FavoriteActivity reload its favorites through
            // onCodeEvent.
            EventBus.getDefault().post(new StringCodedValue(1061));
            CloudDataManager.getInstance().queryAllDirs(FavoriteDirActivity.this, null);
            // Returns result code 10001 with ADD_FAV_RESULT set to true, the same result that
            // onActivityResult forwards.
            ActivityLauncher.setResultAndFinish(FavoriteDirActivity.this, getIntent(), "ADD_FAV_RESULT", 10001, true);
        }

        @Override
        public void onDirList(boolean isSuccess, int code, int current,
                                ArrayList<FolderBean> datas) {
            super.onDirList(isSuccess, code, current, datas);
            folders = new ArrayList<>();
            // Cloud results are shown with isLocal false, so an empty list does not trigger
            // another request.
            folders = datas;
            showFolders(folders, false);
        }

        @Override
        public void onUploadFav(boolean isSuccess, int code) {
            super.onUploadFav(isSuccess, code);
            if (!isSuccess) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(FavoriteDirActivity.this,
                        context.getResources().getString(R.string.add_faild));
            } else {
                // Non-empty cover and id lists returned by the bean are reused and appended to,
                // while empty or null ones start as new lists. Example: ids [p1] become [p1,
                // newId] and are sent with the folder's existing id and name.
                FolderBean newFolder = folderList.get(selectedIndex);
                List<String> old_covers = newFolder.getCovers();
                List<String> new_covers = CollectionUtil.isEmptyList(old_covers) ? new ArrayList<>() : old_covers;
                new_covers.add(favorite.getFrontPic());

                List<String> old_favorites = newFolder.getFavorites();
                List<String> new_favorites = CollectionUtil.isEmptyList(old_favorites) ? new ArrayList<>() : old_favorites;
                new_favorites.add(favorite.getProgram_id());

                CloudDataManager.getInstance()
                        .modifyDir(FavoriteDirActivity.this, PrefsUtils.getString2(FavoriteDirActivity.this, "account_role_id", ""), new_covers, newFolder.getFolderId(), newFolder.getFolderName(), new_favorites, callback);
            }
        }
    };

    private void fetchFoldersIfLoggedIn() {
        // -1 is the default when no customer id is stored, so nothing is requested in that case.
        if (PrefsUtils.getInt2(this, "customer_id", -1) != -1) {
            requestFolders();
        }
    }


    private void showFolders(ArrayList<FolderBean> folderList, boolean isLocal) {
        // A null or empty list hides the recycler view. Only the local pass may ask the cloud,
        // which keeps an empty cloud answer from looping.
        if (CollectionUtil.isEmptyList(folderList)) {
            recyclerView.setVisibility(View.GONE);
            if (isLocal) {
                fetchFoldersIfLoggedIn();
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            this.folderList = new ArrayList<>();
            this.folderList = folderList;
            folderAdapter.setItems(this.folderList);
        }
    }

    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.info("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.info("unRegisterEventBus");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations close the screen without a transition, and the progress dialog is
        // dismissed on every exit.
        overridePendingTransition(0, 0);
        DialogHelper.dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.error("favtest", "requestCode:" + requestCode + "resultCode:" + resultCode);

        // A 10001 result for request 10000 is passed on under the same extras key, so the caller
        // gets one added-favorite result whichever path added it.
        switch (requestCode) {
            case 10000:
                if (resultCode == 10001) {
                    ActivityLauncher.setResultAndFinish(FavoriteDirActivity.this, getIntent(), "ADD_FAV_RESULT", 10001, true);

                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_edit_button:
                ActivityLauncher.openLoginWithPassInfo(this, false);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.ui_folder_list);
        registerEventBus();
        closeLayout = findViewById(R.id.v_close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createButton = findViewById(R.id.b_create_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ReportHelper.sendPaymentReport(v.getContext(), "create new collection", "2");


                // Example: with 29 folders the create screen opens, and with 30 the warning shows.
                // A null or empty list always allows it, and the favorite's JSON is passed along.
                if (CollectionUtil.isEmptyList(folders) || folders.size() < 30) {
                    ActivityLauncher.openCreateDir(FavoriteDirActivity.this, info);
                } else {
                    SnackbarHelper.getInstance().showWarnSnackbar(FavoriteDirActivity.this, getResources().getString(R.string.collection_insufficient_message));
                }

            }
        });


        recyclerView = findViewById(R.id.folder_recycler_view);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);

        folderAdapter = new FolderPickAdapter();
        recyclerView.setAdapter(folderAdapter);
        info = getIntent().getStringExtra("info");
        // The parsed favorite and the shared callback go to the adapter before any folders load.
        favorite = JsonUtils.fromJson(info, FavoriteBean.class);
        folderAdapter.setFavorite(favorite);
        folderAdapter.setFavoriteSource(callback);

        folderAdapter.setSelectListener(new FolderPickAdapter.FolderSelectListener() {
            @Override
            public void onFolderSelected(int position) {
                selectedIndex = position;
            }
        });

        loadLocalFolders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        DialogHelper.dismissDialog();
    }

    /**
     * Dispatches coded events on the main thread by subtype. Only code 1053 has an effect, and it
     * finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedValue codedValue) {
        if (codedValue == null) {
            return;
        }
        if (codedValue instanceof IntegerCodedValue) {
            onTypeEvent((IntegerCodedValue) codedValue);
        } else if (codedValue instanceof StringCodedValue) {
            onCodeEvent((StringCodedValue) codedValue);
        }
    }
}
