/*
 * Renames one favorites folder. The folder arrives as JSON in the "info" intent extra and prefills
 * the name field. The confirm button stays disabled while the field is empty. Before sending, the
 * typed name is checked against the folder list read from the ROLE_DIRS file. A cloud modifyDir
 * request follows, and its callback either refreshes the folder list, posts event 1057 and closes
 * the screen, or shows a retry error.
 */
package com.aldenex.remote.multi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import app.common.AppInfo;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;

import account.CloudDataManager;

import org.greenrobot.eventbus.EventBus;

import callback.DataCallback;

import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class U6FavDirRenameActivity extends BaseActivity {
    private ImageView clearButton;
    private Button confirmButton;
    private EditText nameInput;
    private FolderBean folder;
    /**
     * Starts as the folder's current name, but the confirm click overwrites it with the typed
     * text. The success callback posts that text as the new name.
     */
    private String originalName = "";
    private String infoJson;
    /**
     * Stays null until loadFolders has run. While it is null or empty, the duplicate check finds
     * nothing and any name is sent.
     */
    private ArrayList<FolderBean> folders;

    /**
     * On success it re-queries all folders, posts code 1057 with the new name and finishes the
     * screen. On failure it closes the progress dialog and keeps the screen open, so the user can
     * retry.
     */
    private DataCallback renameCallback = new DataCallback() {
        @Override
        public void onModifyDir(boolean success, int errorCode) {
            super.onModifyDir(success, errorCode);

            if (success) {
                CloudDataManager.getInstance().queryAllDirs(context, null);
                EventBus.getDefault().post(new StringCodedValue(1057, originalName));
                finish();
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6FavDirRenameActivity.this, getResources().getString(R.string.common_Timeout_Action_Retry));
            }
        }
    };

    /**
     * The pool task immediately posts back to the UI thread, so the file read and JSON parse run
     * on the main thread. folders is then assigned there, with no cross-thread access.
     */
    private void loadFolders() {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String filesFilePath = FileUtil2.getInstance().getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS");
                        String dirsJson = FileUtil2.readFileToString(filesFilePath + "/" + "ROLE_DIRS");
                        folders = new ArrayList();
                        folders = (ArrayList<FolderBean>) JsonUtils.fromJsonType(dirsJson, new TypeToken<List<FolderBean>>(){}.getType());
                    }
                });
            }
        });
    }

    /**
     * Disabling makes the button unclickable and dims it to 30% opacity, rather than hiding it.
     */
    private void setConfirmEnabled(boolean enable) {
        confirmButton.setClickable(enable);
        confirmButton.setAlpha(enable ? 1.0f : 0.3f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_fav_dir_rename);
        clearButton = (ImageView) findViewById(R.id.clear_text);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at click time, so later edits before the callback returns have
                // no effect on what is sent.
                originalName = nameInput.getText().toString();

                boolean isExists = false;
                if (!CollectionUtil.isEmptyList(folders)) {
                    int size = folders.size();
                    for (int i = 0; i < size; i++) {
                        // The comparison is exact and case-sensitive. "Work" and "work" are both
                        // allowed. Confirming an unchanged name matches the folder's own entry if
                        // that folder is in the list.
                        if (folders.get(i) != null && !TextUtils.isEmpty(folders.get(i).getFolderName()) && folders.get(i).getFolderName().equals(originalName)) {
                            isExists = true;
                            break;
                        }
                    }
                }

                if (isExists) {
                    SnackbarHelper.getInstance().showErrorSnackbar(U6FavDirRenameActivity.this, getResources().getString(R.string.mobile_favorite_duplicate));
                } else {
                    DialogHelper.showProgressMessage(context, getString(R.string.note_waiting));
                    // The request reuses the folder's id, covers and favorites with only the name
                    // replaced. The role id comes from preferences and defaults to "".
                    CloudDataManager.getInstance().modifyDir(context, PrefsUtils.getString2(context, "account_role_id", ""), folder.getCovers(), folder.getFolderId(), originalName, folder.getFavorites(), renameCallback);
                }
            }
        });
        nameInput = (EditText) findViewById(R.id.name_input);
        infoJson = getIntent().getStringExtra("info");
        // If parsing yields null, the field stays empty and confirm stays disabled.
        folder = JsonUtils.fromJson(infoJson, FolderBean.class);

        if (folder != null) {
            originalName = folder.getFolderName();
            nameInput.setText(originalName);
        }

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables confirm, including text that is only spaces.
                setConfirmEnabled(!TextUtils.isEmpty(nameInput.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The prefill above happened before the watcher was added, so the initial button state has
        // to be set by hand.
        setConfirmEnabled(!TextUtils.isEmpty(nameInput.getText().toString()));

        registerEventBus();
        // Folders load after the view is set up. A confirm tap before they arrive skips the
        // duplicate check.
        loadFolders();
    }

    @Override
    public void onCodeEvent(StringCodedValue value) {
        super.onCodeEvent(value);
        int code = value.code;
    }
}
