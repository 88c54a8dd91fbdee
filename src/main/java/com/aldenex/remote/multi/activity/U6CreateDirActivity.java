/*
 * Lets the user enter a folder name, rejects names already present in a locally cached folder
 * list, and creates the folder through CloudDataManager. If the activity was started with a JSON
 * "info" extra describing a favorite, a successful folder upload goes on to upload that favorite
 * into the new folder and then modify the folder to reference it. Each step is started from a
 * handler in the shared callback field, and all of them reuse the id generated at click time. The
 * progress dialog shown on click is dismissed on any failure.
 */
package com.aldenex.remote.multi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import app.common.AppInfo;
import app.common.JsonUtils;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ViewUtils;
import app.util2.ThreadPool;

import account.ActivityLauncher;
import account.CloudDataManager;

import org.greenrobot.eventbus.EventBus;

import callback.DataCallback;

import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class U6CreateDirActivity extends BaseActivity {

    private EditText name1;
    private Button button;
    /**
     * Millisecond timestamp string set when confirm is clicked; uploadDir, uploadFav and modifyDir
     * all receive it, so they refer to the same folder.
     */
    private String id;
    private String json = "";
    /**
     * Parsed from the "info" extra and left null when that extra is empty; whether it is null
     * decides if folder creation continues with a favorite upload.
     */
    private FavoriteBean Favorite;
    /**
     * Folder list read from the ROLE_DIRS file by loadFolders and used only for the duplicate-name
     * check on confirm.
     */
    private ArrayList<FolderBean> dirs;

    private void initInput(String content) {
        addTextWatcher();
    }

    private void addTextWatcher() {
        name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 根据编辑框里面的变化来判断确定按钮是否可用
                setConfirmEnabled(!TextUtils.isEmpty(name1.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only clickability and opacity change, so a disabled button still looks present: empty text
     * gives alpha 0.3 and ignores taps, any text gives alpha 1.0.
     */
    private void setConfirmEnabled(boolean isEnable) {
        button.setClickable(isEnable);
        button.setAlpha(isEnable ? 1.0f : 0.3f);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_dir);
        button = (Button) findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The duplicate check is an exact, case-sensitive equals, so "Work" and "work"
                // both pass; entries that are null or have an empty name are skipped.
                String name = name1.getText().toString();
                boolean isexist = false;
                if (!CollectionUtil.isEmptyList(dirs)) {
                    for (int i = 0; i < dirs.size(); i++) {
                        if (dirs.get(i) != null && !TextUtils.isEmpty(dirs.get(i).getFolderName())
                                && dirs.get(i).getFolderName().equals(name)) {
                            isexist = true;
                            break;
                        }
                    }
                }
                if (isexist) {
                    //重名
                    SnackbarHelper.getInstance().showErrorSnackbar(U6CreateDirActivity.this, getResources().getString(R.string.folder_name_repetition));
                } else {
                    DialogHelper.showProgressMessage(context, getString(R.string.creating));
                    // The current time in milliseconds as a decimal string becomes the new
                    // folder's id.
                    id = System.currentTimeMillis() + "";
                    // The role id comes from preferences with "" as default; the result arrives in
                    // callback.onUploadDir.
                    CloudDataManager.getInstance().uploadDir(U6CreateDirActivity.this,
                            PrefsUtils.getString2(U6CreateDirActivity.this, "account_role_id", ""), null,
                            id, name1.getText().toString(), null, callback);
                }

            }
        });
        name1 = (EditText) findViewById(R.id.name_input);
        // TextUtils.isEmpty treats both a missing extra (null) and "" as no favorite.
        json = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(json)) {
            Favorite = JsonUtils.fromJson(json, FavoriteBean.class);
        }

        initInput("");

        // Sets the button state once before any typing, because the watcher only fires on later
        // text changes.
        setConfirmEnabled(!TextUtils.isEmpty(name1.getText()));
        // Paired with unregisterEventBus in onDestroy.
        registerEventBus();

        name1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME done action and a hardware Enter key-down only hide the keyboard
                // and consume the event; neither submits the name.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ViewUtils.hideKeyboard(name1.getContext(), name1);
                    return true;
                }
                return false;
            }
        });
        loadFolders();
    }


    /**
     * Each handler either starts the next request with this same callback or ends the flow with an
     * error snackbar or finish.
     */
    DataCallback callback = new DataCallback() {

        @Override
        public void onModifyDir(boolean isok, int code) {
            super.onModifyDir(isok, code);
            // Code 1061 is posted on every modifyDir result, success or failure.
            EventBus.getDefault().post(new StringCodedValue(1061));
            if (isok) {
                CloudDataManager.getInstance().queryAllDirs(context, null);
                // On success the folder list is refreshed and the activity finishes with result
                // key "ADD_FAV_RESULT", code 10001 and value true.
                ActivityLauncher.setResultAndFinish(U6CreateDirActivity.this, getIntent(), "ADD_FAV_RESULT", 10001, true);
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6CreateDirActivity.this, context.getResources().getString(R.string.error_add_network));
            }
        }

        @Override
        public void onUploadDir(boolean isok, int code) {
            super.onUploadDir(isok, code);
            if (isok) {
                // With a favorite, the folder is only the first step; without one, creation is
                // complete and the activity finishes without setting a result.
                if (Favorite != null) {
                    CloudDataManager.getInstance().uploadFav(context, PrefsUtils.getString2(context, "account_role_id", ""), id, Favorite, callback);
                } else {
                    CloudDataManager.getInstance().queryAllDirs(context, null);
                    finish();
                }

            } else {
                DialogHelper.dismissDialog();
                // The message depends on whether a favorite was being added or only a folder
                // created.
                if (Favorite != null) {
                    SnackbarHelper.getInstance().showErrorSnackbar(U6CreateDirActivity.this, context.getResources().getString(R.string.error_add_network));
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar(U6CreateDirActivity.this, context.getResources().getString(R.string.error_create_network));
                }
            }
        }

        @Override
        public void onUploadFav(boolean isok, int code) {
            super.onUploadFav(isok, code);
            if (isok) {
                // Builds one-element lists of the favorite's front picture and program id for
                // modifyDir; Favorite is non-null here because uploadFav is only started when it
                // is.
                List<String> fid = new ArrayList<>();
                if (CollectionUtil.isEmptyList(fid)) {
                    fid = new ArrayList<>();
                }
                fid.add(Favorite.getFrontPic());
                List<String> fileName = new ArrayList<>();
                if (CollectionUtil.isEmptyList(fileName)) {
                    fileName = new ArrayList<>();
                }
                fileName.add(Favorite.getProgram_id());
                // The folder name is read again from the input field rather than saved at click
                // time.
                CloudDataManager.getInstance().modifyDir(U6CreateDirActivity.this, PrefsUtils.getString2(U6CreateDirActivity.this, "account_role_id", ""), fid, id, name1.getText().toString(), fileName, callback);
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6CreateDirActivity.this, context.getResources().getString(R.string.error_add_network));
            }
        }
    };

    /**
     * The work is queued on the thread pool but immediately posted back to the UI thread, so the
     * file read, the JSON parse and the assignment to dirs all happen on the main thread, the same
     * thread the click handler reads dirs from.
     */
    public void loadFolders() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil2.getInstance();
                        String fileContent = FileUtil2.readFileToString(FileUtil2.getFilesFilePath(AppInfo.getInstance().getAppContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
                        dirs = new ArrayList<>();
                        // Replaces the list created on the previous line with whatever the parse
                        // of the file content returns.
                        dirs = (ArrayList<FolderBean>) JsonUtils.fromJsonType(fileContent, new TypeToken<List<FolderBean>>() {
                        }.getType());
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base class cleanup, matching the registration made in initView.
        unregisterEventBus();
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        int code = codedValue.code;
    }
}
