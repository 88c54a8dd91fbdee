/*
 * Shows the user's collection folders by switching between a sign-in panel, an empty hint and a
 * vertical list. refreshSignInState checks the stored account token. Without one it shows the
 * sign-in panel; with one it hides the panel and loads the folder list from a local ROLE_DIRS
 * file. When a customer id and role id are stored, fetchFolders also asks CloudDataManager for the
 * list, and folderCallback shows whatever comes back. The add button opens folder creation only
 * while fewer than 30 folders are known.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import account.ActivityLauncher;
import account.CloudDataManager;
import account.StateHolder;
import app.common.AppInfo;
import app.list.FolderAdapter;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.PrefsUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import base.BaseFragment;
import callback.DataCallback;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class FolderListFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout emptyHint;
    private LinearLayout signInPanel;
    private Button signInButton;

    private FolderAdapter folderAdapter;
    private RecyclerView folderList;
    private FrameLayout addButton;


    /**
     * Holds the last list from either the local file or the cloud callback. It can be null when
     * either source yields null, and the add button's limit check reads it.
     */
    private ArrayList<FolderBean> folders;

    /**
     * 存在用户 ID 时刷新收藏夹列表
     */
    private void refreshFoldersIfLoggedIn() {
        // A stored customer_id of -1, the default when the key is absent, means no user, so no
        // request is made.
        Context ctx = rootView.getContext();
        int id = PrefsUtils.getInt2(ctx, "customer_id", -1);
        if (id != -1) {
            fetchFolders();
        }
    }

    /**
     * 请求收藏夹目录数据
     */
    private void fetchFolders() {
        // Without a stored role id nothing is requested and no progress dialog appears.
        String currentRoleID = PrefsUtils.getString2(getContext(), "account_role_id", "");
        if (TextUtils.isEmpty(currentRoleID)) {
            return;
        }
        // Each dismissal of this progress dialog is guarded by the same StateHolder condition, so
        // it is shown and closed under matching rules.
        if (!StateHolder.getInstance().isEnabled()) {
            DialogHelper.showProgressMessage(getContext(), getContext().getString(R.string.cos_text_wait));
        }
        CloudDataManager.getInstance().queryAllDirs(getContext(), folderCallback);
    }

    /**
     * 从本地文件读取收藏夹数据并显示
     */
    private void loadLocalFolders() {
        // Reads the saved folder list and shows it; both the file read and the display run inside
        // the runnable posted to the UI thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil2.getInstance();
                        String collectPath = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS");
                        String fileName = "ROLE_DIRS";
                        // The file path is the directory returned for the ROLE_DIRS key, joined
                        // with a file also named ROLE_DIRS.
                        String filePath = new StringBuffer().append(collectPath).append("/").append(fileName).toString();
                        String fileContent = FileUtil2.readFileToString(filePath);
                        folders = new ArrayList<>();
                        ArrayList<FolderBean> folderList = (ArrayList<FolderBean>) JsonUtils.fromJsonType(fileContent, new TypeToken<List<FolderBean>>() {
                        }.getType());
                        folders = folderList;
                        showFolders(folders);
                    }
                });
            }
        });

    }

    /**
     * 根据数据列表显示空状态或列表
     *
     * @param list 收藏夹数据
     */
    private void showFolders(ArrayList<FolderBean> list) {
        // A null or empty list shows only the empty hint. Otherwise the list is shown and its
        // adapter items are replaced.
        if (CollectionUtil.isEmptyList(list)) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            // A single folder without covers brings the empty hint back on top of the list, which
            // stays visible.
            if (list.size() == 1) {
                if (CollectionUtil.isEmptyList(list.get(0).getCovers())) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }
            folderAdapter.setItems(list);
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示登录面板
     */
    private void showSignInPanel() {
        // Does nothing before the view exists; otherwise it also closes any progress dialog under
        // the same StateHolder rule.
        if (signInPanel != null) {
            signInPanel.setVisibility(View.VISIBLE);
            if (!StateHolder.getInstance().isEnabled()) {
                DialogHelper.dismissDialog();
            }
        }
    }

    /**
     * 控制空提示和列表的可见性
     *
     * @param emptyVisible true显示空提示，false显示列表
     */
    private void setEmptyState(boolean emptyVisible) {
        if (emptyHint != null) {
            emptyHint.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
        }
        if (folderList != null) {
            folderList.setVisibility(emptyVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏登录面板并加载本地收藏夹
     */
    private void hideSignInPanel() {
        // The local folder file is loaded only when the panel view exists, that is, after
        // initViews.
        if (signInPanel != null) {
            signInPanel.setVisibility(View.GONE);
            if (!StateHolder.getInstance().isEnabled()) {
                DialogHelper.dismissDialog();
            }
            loadLocalFolders();
        }
    }

    /**
     * Does nothing until rootView exists. HomePagerFragment also calls this each time the folder
     * page is selected.
     */
    public void refreshSignInState() {
        if (rootView == null) {
            return;
        }
        Context ctx = rootView.getContext();
        String token = PrefsUtils.getString2(ctx, "account_token", "");
        if (TextUtils.isEmpty(token)) {
            showSignInPanel();
        } else {
            hideSignInPanel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_folder_list;
    }

    @Override
    protected void initViews(View view) {
        emptyHint = view.findViewById(R.id.svg_layout);
        signInPanel = (LinearLayout) view.findViewById(R.id.sync_bg_first_layout);
        signInPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，仅用于拦截点击事件
            }
        });
        signInButton = (Button) view.findViewById(R.id.btn_sign);
        signInButton.setOnClickListener(this);
        addButton = (FrameLayout) view.findViewById(R.id.fl_add);
        addButton.setOnClickListener(this);
        // Runs before folderList is found, so only the empty hint is shown here; setEmptyState's
        // null checks allow the early call.
        setEmptyState(true);
        folderList = (RecyclerView) view.findViewById(R.id.rcv_folder);
        RecyclerUtils.createLinearLayoutManager(folderList, RecyclerView.VERTICAL);
        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);
        // The local file is read first; the cloud request follows only when a customer id is
        // stored.
        refreshSignInState();
        refreshFoldersIfLoggedIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_add:
                ReportHelper.sendPaymentReport(rootView.getContext(), "create new collection", "2");
                // A null or empty list, or fewer than 30 folders, opens the create screen. For
                // example, 29 folders is allowed, while 30 shows the over-limit warning.
                if (CollectionUtil.isEmptyList(folders) || folders.size() < 30) {
                    ActivityLauncher.openCreateDir(rootView.getContext(), "");
                } else {
                    SnackbarHelper.getInstance().showWarnSnackbar((Activity) getContext(), getResources().getString(R.string.folder_list_overage));
                }
                break;
            case R.id.btn_sign:
                // The event is posted before the login screen is opened.
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1053));
                ActivityLauncher.openLoginWithPassInfo(rootView.getContext(), false);
                break;
            default:
                break;
        }
    }

    /**
     * folders is replaced by dataList whether or not the request succeeded. On failure only the
     * empty hint is shown.
     */
    private DataCallback folderCallback = new DataCallback<Object>() {
        @Override
        public void onDirList(boolean isSuccess, int totalCount, int pageNo, ArrayList<FolderBean> dataList) {
            super.onDirList(isSuccess, totalCount, pageNo, dataList);
            if (!StateHolder.getInstance().isEnabled()) {
                DialogHelper.dismissDialog();
            }
            folders = new ArrayList<>();
            folders = dataList;
            if (isSuccess) {
                showFolders(folders);
            } else {
                setEmptyState(true);
            }
        }
    };
}
