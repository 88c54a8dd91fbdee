/*
 * Shows the favorites stored in one cloud folder, whose JSON arrives in the "info" extra, and
 * keeps the locally cached folder list in line with them. refreshFavorites asks the cloud for the
 * folder's favorites, and onDirFavorites fills the adapter and then queues a LoadFolder.
 * LoadFolder hops back to the UI thread, where ApplyFolder calls syncFolder and retitles the
 * screen. syncFolder finds the folder in the ROLE_DIRS file, replaces its favorites and covers
 * with the loaded ones when they differ, and may push that change with modifyDir. The shared
 * callback also handles deletes and ends the screen when one succeeds.
 */
package com.aldenex.remote.multi.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import app.common.AppInfo;
import app.common.JsonUtils;
import app.dialog.ResourceDialog;
import app.list.FavoriteAdapter;
import app.popup.ActionMenuPopup;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.util2.ThreadPool;

import account.ActivityLauncher;
import account.CloudDataManager;

import callback.DataCallback;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    /**
     * Package-private so ApplyFolder can set the title and the selected folder.
     */
    TextView titleView;
    /**
     * Null until a syncFolder result arrives, which blocks the edit action and the folder menu.
     */
    FolderBean selectedFolder;

    /**
     * Folder parsed from the launch extra. Its id keys both the cloud queries and the lookup in
     * the local folder file.
     */
    private FolderBean folder;

    private ActionMenuPopup actionPopup;
    private RecyclerView recyclerView;
    private View scrollTopView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private FavoriteAdapter adapter;
    private int page = 0;


    private TextView folderButton;
    private Button editButton;

    private TextView backButton;

    /**
     * Last list delivered by onDirFavorites. syncFolder builds the folder's id and cover lists
     * from it, and the delete request sends it.
     */
    private ArrayList<FavoriteBean> favorites;

    private ArrayList<FolderBean> folderList;

    private String infoJson = "";

    /**
     * Dismissing the progress dialog here covers every exit path, including the back-key finish in
     * BaseActivity and a successful delete.
     */
    @Override
    public void finish() {
        super.finish();
        DialogHelper.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        DialogHelper.dismissDialog();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.ui_favorite);

        backButton = findViewById(R.id.v_back_button);
        Drawable backDrawable = null;
        Drawable deleteDrawable = null;

        // Domestic locales get the right-facing icon at the start of the button; other locales get
        // the left-facing icon at the end.
        if (LocaleChannels.isDomesticLocale()) {
            backDrawable = getResources().getDrawable(R.mipmap.app_back_right);
            backButton.setCompoundDrawablesWithIntrinsicBounds(
                    backDrawable,
                    null,
                    null,
                    null
            );
        } else {
            deleteDrawable = getResources().getDrawable(R.mipmap.app_back_left);
            backButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    deleteDrawable,
                    null
            );
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        editButton = findViewById(R.id.b_edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedFolder stays null until syncFolder succeeds. Before the favorites load,
                // or when the local file has no match, a snackbar is shown instead of opening
                // search.
                if (selectedFolder == null) {
                    SnackbarHelper.getInstance().showNormalSnackbar(FavoriteActivity.this,
                            getResources().getString(R.string.no_network_connection));
                    return;
                }
                ActivityLauncher.openSearchFromFavorite(context, selectedFolder.getFolderId(), selectedFolder.getFolderName());
            }
        });


        titleView = findViewById(R.id.title_view);
        folderButton = findViewById(R.id.btn_folder_edit);


        infoJson = getIntent().getStringExtra("info");
        folder = JsonUtils.fromJson(infoJson, FolderBean.class);
        // If parsing yields null, the title keeps its layout text.
        if (folder != null) {
            titleView.setText(folder.getFolderName());
        }


        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pool task only posts back to the UI thread, so syncFolder and the popup both
                // run on the main thread. Passing false means a mismatch found here is updated in
                // memory but not sent to the cloud.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedFolder = new FolderBean();
                                selectedFolder = syncFolder(false);
                                if (selectedFolder == null) {
                                    SnackbarHelper.getInstance().showNormalSnackbar(FavoriteActivity.this,
                                            getResources().getString(R.string.no_network_connection));
                                } else {
                                    // The popup receives the folder as JSON, and confirming in it
                                    // leads to the delete dialog.
                                    actionPopup = new ActionMenuPopup(FavoriteActivity.this, new Gson().toJson(selectedFolder));
                                    actionPopup.setListener(new ActionMenuPopup.ActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            showDeleteDialog();
                                        }
                                    });
                                    actionPopup.setTargetView(folderButton);
                                    actionPopup.show(folderButton);
                                }
                            }
                        });


                    }
                });


            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        scrollTopView = findViewById(R.id.scroll_top_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_view);

        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);

        // Pull-to-refresh is off, so the list reloads only through refreshFavorites.
        refreshLayout.setEnableRefresh(false);
        adapter = new FavoriteAdapter();
        // The adapter reports when its list runs empty, and that swaps in the empty view.
        adapter.setEmptyListener(new FavoriteAdapter.EmptyListener() {
            @Override
            public void onEmpty() {
                showEmptyView(true);
            }
        });
        adapter.setFolderTag(folder.getFolderId());
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true whenever the list is not at its top. The
                // scroll-to-top view therefore shows only after scrolling down, and it is
                // rechecked on each scroll-state change.
                boolean canScroll = recyclerView.canScrollVertically(-1);
                scrollTopView.setVisibility(canScroll ? View.VISIBLE : View.GONE);
            }
        });


        // Registered before the first load so that coded events reach onTypeEvent and onCodeEvent.
        // onDestroy unregisters.
        registerEventBus();


        refreshFavorites();
    }


    /**
     * 从本地文件读取folder列表，找到当前folder并按当前收藏列表更新，返回folder bean
     *
     * @param isNeedSync 是否需要同步到云端
     * @return 读取失败或找不到当前folder时返回 null
     */
    final FolderBean syncFolder(boolean isNeedSync) {
        // Default result when no entry matches. The id check below decides whether it is usable.
        FolderBean newFolder = new FolderBean();
        FileUtil2.getInstance();
        // Reads the cached folder list from ROLE_DIRS/ROLE_DIRS under the app's files path. When
        // parsing yields null, the method returns null.
        String folderJson = FileUtil2.readFileToString(
                FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
        folderList = new ArrayList<>();
        folderList = JsonUtils.fromJsonType(folderJson, new TypeToken<List<FolderBean>>() {
        }.getType());
        if (folderList == null) {
            return null;
        }

        int size = folderList.size();
        // Linear search by folder id. The match is the bean inside folderList, so the setters
        // below change that parsed entry, not the file.
        for (int i = 0; i < size; i++) {
            if (folderList.get(i).getFolderId().equals(folder.getFolderId())) {
                newFolder = folderList.get(i);
                break;
            }
        }

        if (newFolder == null || TextUtils.isEmpty(newFolder.getFolderId())) {
            return null;
        }

        List<String> old_favorites = newFolder.getFavorites();

        List<String> new_favorites = new ArrayList<>();
        List<String> new_covers = new ArrayList<>();
        if (!CollectionUtil.isEmptyList(favorites)) {
            // Walks favorites backwards, so the ids end up in reverse order: loaded [A, B, C]
            // gives [C, B, A], with the covers in the same order.
            for (int i = favorites.size() - 1; i >= 0; i--) {
                new_favorites.add(favorites.get(i).getProgram_id());
                new_covers.add(favorites.get(i).getFrontPic());
            }
        }

        // A null or empty old list becomes an empty list so equals can compare it. An empty old
        // list with nothing loaded counts as unchanged.
        if (CollectionUtil.isEmptyList(old_favorites)) {
            old_favorites = new ArrayList<>();
        }
        // List.equals is order-sensitive, so the same ids in another order also count as a change.
        // Empty new lists are stored as null.
        if (!old_favorites.equals(new_favorites)) {
            newFolder.setCovers(CollectionUtil.isEmptyList(new_covers) ? null : new_covers);
            newFolder.setFavorites(CollectionUtil.isEmptyList(new_favorites) ? null : new_favorites);
            // Only the cloud copy is pushed here. onModifyDir then re-queries all folders.
            if (isNeedSync) {
                CloudDataManager.getInstance()
                        .modifyDir(context, PrefsUtils.getString2(context, "account_role_id", ""), newFolder.getCovers(), newFolder.getFolderId(), newFolder.getFolderName(), newFolder.getFavorites(), callback);

            }
        }


        // Returns the matched bean whether or not it was changed.
        return newFolder;
    }

    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        Logger.info("type == " + codedValue.getCode());
        // Re-syncs from the local file without pushing anything to the cloud.
        if (codedValue.getCode() == 1054) {
            loadFolderAsync(false);
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        // Codes are matched on the code field, and any other code does nothing. 1057 uses the
        // event's value as the new title.
        switch (codedValue.code) {
            case 1061:
                refreshFavorites();
                break;
            case 1057:
                titleView.setText(codedValue.getValue());
                break;
            case 1053:
                finish();
                break;

        }
    }

    /**
     * 请求收藏列表
     */
    private void fetchFavorites() {
        CloudDataManager.getInstance()
                .queryDirFavorites(context, PrefsUtils.getString2(context, "account_role_id", ""), folder.getFolderId(), callback);
    }


    /**
     * 刷新收藏列表
     */
    private void refreshFavorites() {
        // A customer_id of -1 means no id is stored, so nothing is fetched and the empty view
        // shows. Load-more stays off in both branches. Otherwise a progress dialog is shown, and
        // onDirFavorites dismisses it.
        if (PrefsUtils.getInt2(context, "customer_id", -1) == -1) {
            refreshLayout.setEnableLoadMore(false);
            showEmptyView(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
            DialogHelper.showProgressMessage(this, getString(R.string.loading));
            fetchFavorites();
        }
    }

    /**
     * 云端请求回调
     */
    private DataCallback callback = new DataCallback<Object>() {
        @Override
        public void onDeleteResult(boolean isSuccess, int code) {
            super.onDeleteResult(isSuccess, code);
            // On success the folder list is re-queried without a callback and the screen closes.
            // finish also dismisses the progress dialog from the delete click.
            if (isSuccess) {
                CloudDataManager.getInstance().queryAllDirs(context, null);
                FavoriteActivity.this.finish();
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(FavoriteActivity.this, getResources().getString(R.string.credits_insufficient_message));
            }
        }

        @Override
        public void onModifyDir(boolean isSuccess, int code) {
            super.onModifyDir(isSuccess, code);
            // Runs whatever the outcome, refreshing the cached folders after a sync push.
            CloudDataManager.getInstance().queryAllDirs(context, null);
        }

        @Override
        public void onDirFavorites(boolean isSuccess, int code, int current,
                                     ArrayList<FavoriteBean> datas) {
            super.onDirFavorites(isSuccess, code, current, datas);
            DialogHelper.dismissDialog();
            // favorites becomes an empty list on failure, so a later syncFolder sees nothing
            // loaded.
            favorites = new ArrayList<>();
            if (isSuccess) {
                favorites = datas;
                page = current;
                if (CollectionUtil.isEmptyList(favorites)) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                    adapter.setItems(favorites);
                }

                // The folder sync runs only after a successful load, with cloud sync on, so the
                // stored folder's ids and covers follow what was just loaded.
                loadFolderAsync(true);

            } else {
                showEmptyView(true);
            }
        }
    };

    /**
     * 从本地加载folder
     *
     * @param isNeedSync 是否需要同步到云端
     */
    private void loadFolderAsync(boolean isNeedSync) {
        // LoadFolder runs on the pool and posts ApplyFolder to the UI thread, which sets
        // selectedFolder and the title.
        ThreadPool.getInstance().execute(new LoadFolder(FavoriteActivity.this, isNeedSync));
    }

    private void showDeleteDialog() {
        ResourceDialog mResourceDialog = new ResourceDialog(context);
        mResourceDialog.setTitleRes(R.string.delete_group);
        mResourceDialog.setShowMessage(true);
        mResourceDialog.setShowIcon(true);
        mResourceDialog.setIconRes(R.mipmap.ic_delete_group);
        mResourceDialog.setMessageRes(R.string.delete_group_text);
        mResourceDialog.setPositiveTextRes(R.string.delete);
        mResourceDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no folder has been synced yet, the dialog just closes. Otherwise the delete
                // request carries the loaded favorites and the folder id.
                if (selectedFolder != null) {
                    DialogHelper.showProgressMessage(context, context.getString(R.string.loading));
                    CloudDataManager.getInstance()
                            .deleteDir(context, favorites, PrefsUtils.getString2(context, "account_role_id", ""), selectedFolder.getFolderId(), callback);
                }
                mResourceDialog.dismiss();
            }
        });
        mResourceDialog.show();
    }

    /**
     * The empty view and the list container are always shown one at a time, never together.
     */
    private void showEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
