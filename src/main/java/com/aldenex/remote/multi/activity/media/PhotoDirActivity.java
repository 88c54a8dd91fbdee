/*
 * Opens one album from MediaPhotoManager.imageGroups in a three-column grid. beforeInitView reads
 * the album index and name from the intent extras and picks the photo list. initView then sets the
 * title and passes the list, with its index, to PhotoPushAdapter. A code 2001 type event closes
 * the screen.
 */
package com.aldenex.remote.multi.activity.media;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.coded.IntegerCodedValue;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.ViewUtils;
import app.util.ToastHelper;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import app.media.MediaPhotoManager;
import com.ixsavo.baselibrary.view.CustomTitleView;
import app.ui.decor.TripleColumnSpacingDecoration;
import com.aldenex.remote.multi.R;
import mediapicker.PhotoPushAdapter;
import app.common.StatusBarUtils;
import com.aldenex.remote.multi.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the photos of one album, chosen by its index into MediaPhotoManager.imageGroups.
 */
public class PhotoDirActivity extends BaseActivity {

    private CustomTitleView titleView;
    private int dirPosition = 0;
    private String dirName = "";

    private ArrayList<MediaLocalInfo> dirPhotos = null;

    @Override
    protected void beforeInitView() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            // Missing extras leave index 0 and an empty title. The keys are used exactly as the
            // sender spells them.
            dirPosition=bundle.getInt("POSITIION",0);
            dirName=bundle.getString("NAME","");
        }
        // An index past the end leaves dirPhotos null, and loadDirPhotos then shows a toast
        // instead of a grid.
        if (MediaPhotoManager.imageGroups != null && MediaPhotoManager.imageGroups.size() > dirPosition) {
            dirPhotos = MediaPhotoManager.imageGroups.get(dirPosition);
        }
    }

    @Override
    protected void initView() {
        StatusBarUtils.getInstance().setStatusBarDefault(this);
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_photo_video_dir_loewe);
        } else {
            setContentView(R.layout.activity_photo_video_dir);
        }
        titleView = (CustomTitleView) findViewById(R.id.ll_title);
        titleView.setContentTitle(dirName);
        loadDirPhotos();
    }

    private void loadDirPhotos() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_photo_video);
        // Added without a count check; loadDirPhotos is called only from initView.
        rv.addItemDecoration(new TripleColumnSpacingDecoration(ViewUtils.dpToPx(this, 3.0F)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        if (dirPhotos != null && dirPhotos.size() > 0) {
            PhotoPushAdapter adapter = new PhotoPushAdapter(context, dirPhotos, dirPosition);
            rv.setAdapter(adapter);
        } else {
            // The toast tells a scan still in progress apart from an album with no photos.
            if (MediaPhotoManager.getInstance().scanning) {
                ToastHelper.getInstance().showToastRes(context, R.string.zn_getting_data);
            } else {
                ToastHelper.getInstance().showToastRes(context, R.string.zn_no_data);
            }

        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        // The screen closes instead of reloading, because dirPhotos was taken from imageGroups
        // once in beforeInitView and is never refreshed.
        if (event.getCode() == 2001) {
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
