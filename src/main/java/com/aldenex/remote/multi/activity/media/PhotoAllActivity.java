package com.aldenex.remote.multi.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.manager.EventBusRegistry;
import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DensityUtils;
import com.ixsavo.baselibrary.util.DialogFactory;
import app.util.PermissionUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.ixsavo.baselibrary.media.MediaLocalManager;
import app.ui.decor.GridSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.media.PhotoListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;

/**
 * Two-column grid of local photo albums taken from MediaLocalManager. Loading runs apart from this
 * screen, and event 2001 rebuilds the grid.
 */
public class PhotoAllActivity extends BaseActivity {
    private TextView emptyView;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1003) {
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After the grant, loading starts and the spinner shows; the grid is filled when
                // event 2001 arrives. A denial closes the screen.
                MediaLocalManager.getInstance().loadMedia(0L);
                emptyView.setVisibility(View.INVISIBLE);
                DialogFactory.showLoading(this, getString(R.string.vidaa_loading));
            } else {
                ToastUtils.getInstance()  .show(this, R.string.permission_canWrite_denied);
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        // Registered before loading starts, so event 2001 can reach onIntEvent.
        EventBusRegistry.getInstance().register(this);
        setupTitleBar();
        if (ThemeManager.getInstance().loewe) {
            setContentView(R.layout.activity_photo_all_loewe);
        } else {
            setContentView(R.layout.activity_photo_all);
        }
        emptyView = (TextView) findViewById(R.id.tvNodata);

        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
        } else {
            MediaLocalManager.getInstance().loadMedia(0L);
        }
        // Runs whether or not permission is granted. It shows the spinner while loading is set,
        // and otherwise the current albumList or the empty view.
        loadAllPhotos();
    }

    private void loadAllPhotos() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_photo_video);
        rv.a(new GridSpacingDecoration(DensityUtils.dp2px(this, 3.0F)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.b(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        if (MediaLocalManager.getInstance().loading) {
            DialogFactory.showLoading(this, getString(R.string.vidaa_loading));
        } else {
            DialogFactory.dismissLoading();
            if (CollectionUtils.isEmpty(MediaLocalManager.albumList)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                PhotoListAdapter adapter = new PhotoListAdapter(MediaLocalManager.albumList, MediaLocalManager.photoList, context);
                rv.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onIntEvent(BaseIntMsg event) {
        if (event.getType() == 2001) {
            loadAllPhotos();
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
