/*
 * Shows the device's photo albums in a two-column grid built from MediaPhotoManager's shared
 * imageGroups and dirList. The scan starts once storage permission is granted, and a loading
 * dialog shows while it runs. A code 2001 type event calls loadAllPhotos again, which dismisses
 * the dialog and shows either the albums or the empty view.
 */
package com.aldenex.remote.multi.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.coded.IntegerCodedValue;
import app.common.StatusBarUtils;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;
import app.util.DialogHelper;
import app.util.PermissionUtils;
import app.util.ToastHelper;
import app.media.MediaPhotoManager;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import mediapicker.PhotoDirAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;

public class PhotoAllActivity extends BaseActivity {
    private TextView emptyView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1003 matches the request in initView. On a grant the scan starts and the
        // loading dialog appears. On denial the screen closes.
        if (requestCode == 1003) {
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaPhotoManager.getInstance().startScan(0L);
                emptyView.setVisibility(View.INVISIBLE);
                DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
            } else {
                ToastHelper.getInstance().showToastRes(this, R.string.permission_canWrite_denied);
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        registerEventBus();
        StatusBarUtils.getInstance().setStatusBarDefault(this);
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_photo_all_loewe);
        } else {
            setContentView(R.layout.activity_photo_all);
        }
        emptyView = (TextView) findViewById(R.id.tvNodata);

        // Without permission, the scan waits for onRequestPermissionsResult.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
        } else {
            MediaPhotoManager.getInstance().startScan(0L);
        }
        // Runs whether or not a scan was started. During a scan it only shows the loading dialog;
        // the finished list arrives through the 2001 event.
        loadAllPhotos();
    }

    private void loadAllPhotos() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_photo_video);
        // loadAllPhotos runs again on each 2001 event, so the spacing decoration is added only
        // once; a second one would double the gaps.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new GridSpacingDecoration(ViewUtils.dpToPx(this, 3.0F), 2));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        if (MediaPhotoManager.getInstance().scanning) {
            DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
        } else {
            DialogHelper.dismissDialog();
            if (CollectionUtil.isEmptyList(MediaPhotoManager.imageGroups)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                // Each call builds a new adapter from the manager's static lists.
                PhotoDirAdapter adapter = new PhotoDirAdapter(MediaPhotoManager.imageGroups, MediaPhotoManager.dirList, context);
                rv.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        if (event.getCode() == 2001) {
            loadAllPhotos();
        }
    }


    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    /**
     * The bus is unregistered both here and in finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
