package com.aldenex.remote.multi.activity.media;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.DensityUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.media.MediaLocalManager;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.ixsavo.baselibrary.widget.decoration.DirSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.media.PhotoDirAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the photos of one album, chosen by its index into MediaLocalManager.albumList.
 */
public class PhotoDirActivity extends BaseActivity {

    private CustomTitleView titleView;
    private int dirPosition = 0;
    private String dirName = "";

    private ArrayList<MediaLocalInfo> dirPhotos = null;

    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            // The key spelling "POSITIION" must match the sender exactly. Missing extras leave
            // index 0 and an empty name.
            dirPosition=bundle.getInt("POSITIION",0);
            dirName=bundle.getString("NAME","");
        }
        // A null list or an index past its end leaves dirPhotos null, which shows a toast instead
        // of the grid.
        if (MediaLocalManager.albumList != null && MediaLocalManager.albumList.size() > dirPosition) {
            dirPhotos = MediaLocalManager.albumList.get(dirPosition);
        }
    }

    @Override
    protected void initView() {
        setupTitleBar();
        if (ThemeManager.getInstance().loewe) {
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
        rv.a(new DirSpacingDecoration(DensityUtils.dp2px(this, 3.0F)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.b(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        if (dirPhotos != null && dirPhotos.size() > 0) {
            PhotoDirAdapter adapter = new PhotoDirAdapter(context, dirPhotos, dirPosition);
            rv.setAdapter(adapter);
        } else {
            // The toast tells "still loading" apart from "no photos".
            if (MediaLocalManager.getInstance().loading) {
                ToastUtils.getInstance().show(context, R.string.zn_getting_data);
            } else {
                ToastUtils.getInstance().show(context, R.string.zn_no_data);
            }

        }
    }

    @Override
    public void onIntEvent(BaseIntMsg event) {
        // dirPhotos and dirPosition were taken from the album list before this event, so the
        // screen closes rather than refreshing.
        if (event.getType() == 2001) {
            finish();
        }
    }


    /**
     * releaseResources runs here and again in onDestroy, so it must tolerate a second call.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }
}
