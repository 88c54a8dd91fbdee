/*
 * Shows local media in a three-column grid, asking for storage write permission first when it is
 * missing. Media loads through MediaLocalManager's async callback, and results are handed back to
 * the main thread before the adapter or the empty-state text is touched. A successful permission
 * result triggers a second load.
 */
package com.aldenex.remote.multi.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.PermissionUtils;
import app.util.ToastHelper;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import app.media.MediaPhotoManager;
import app.ui.decor.TripleColumnSpacingDecoration;
import com.aldenex.remote.multi.R;
import mediapicker.MediaGridAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import account.MediaLocalManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDirActivity extends BaseActivity {
    private MediaGridAdapter videoAdapter;
    private TextView emptyText;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1003 is the request code passed in initView. Only the first permission and its first
        // result are checked, and any other outcome shows the denial toast.
        if (requestCode == 1003) {
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else {
                ToastHelper.getInstance().showToastRes(this, R.string.permission_canWrite_denied);
            }

        }
    }

    @Override
    protected void initView() {
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_photo_video_dir_loewe);
        } else {
            setContentView(R.layout.activity_photo_video_dir);
        }
        emptyText = findViewById(R.id.tv_media_nodata);
        // With permission already held, a media scan is started with argument 0L; without it, the
        // request is made and the scan is not started here.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
        } else {
            MediaPhotoManager.getInstance().startScan(0L);
        }
        // The grid must exist before loading, since the load callback writes to videoAdapter.
        initRecyclerView();
        // The load runs whether or not permission was granted yet; after a grant,
        // onRequestPermissionsResult loads again.
        loadVideos();
    }

    private void loadVideos() {
        MediaLocalManager.getInstance().loadLocalMediaAsync(this, new MediaLocalManager.MediaCallback() {
            @Override
            public void onMediaLoaded(List<MediaLocalInfo> videos) {
                // The callback may come from a worker thread, so view updates are posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result shows the no-data text and leaves the adapter's
                        // items as they were.
                        if (CollectionUtil.isEmptyList(videos)) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            videoAdapter.setItems((ArrayList<MediaLocalInfo>) videos);
                        }
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_photo_video);
        // Six is passed to the spacing decoration for the three-column grid built below.
        recyclerView.addItemDecoration(new TripleColumnSpacingDecoration(6));
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        videoAdapter = new MediaGridAdapter(this);
        recyclerView.setAdapter(videoAdapter);

    }

    @Override
    public void finish() {
        super.finish();
    }
}
