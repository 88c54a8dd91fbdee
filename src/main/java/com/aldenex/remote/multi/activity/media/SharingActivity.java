/*
 * Media hub screen offering music, photo and video entries, with a layout picked by the theme
 * flag. Each tap records a usage report under the media category and opens the matching screen.
 */
package com.aldenex.remote.multi.activity.media;

import android.view.View;
import android.widget.LinearLayout;

import app.common.AppInfo;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.logreport.ReportHelper;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import account.ActivityLauncher;

public class SharingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout musicLayout;
    private LinearLayout photoLayout;
    private LinearLayout videoLayout;

    @Override
    protected void initView() {
        // The alternate theme has its own layout, which must declare the same three view ids or
        // findViewById returns null.
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_sharing_loewe);
        } else {
            setContentView(R.layout.activity_sharing);
        }
        musicLayout = findViewById(R.id.linear_music);
        photoLayout = findViewById(R.id.linear_photo);
        videoLayout = findViewById(R.id.linear_video);

        musicLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_music:
                // The report is sent before the screen opens, using string resources as the
                // category and item labels.
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.vidaa_media, R.string.vidaa_music);
                ActivityLauncher.openMusic(this);
                break;
            case R.id.linear_photo:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.vidaa_media, R.string.u4_tv_content_photo);
                ActivityLauncher.openPhotoAll(this);
                break;
            case R.id.linear_video:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.vidaa_media, R.string.u4_tv_content_video);
                ActivityLauncher.openVideoDir(this);
                break;
        }
    }
}
