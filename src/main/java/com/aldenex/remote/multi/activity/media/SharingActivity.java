package com.aldenex.remote.multi.activity.media;

import android.view.View;
import android.widget.LinearLayout;

import com.ixsavo.baselibrary.common.ContextProvider;
import com.ixsavo.baselibrary.common.ThemeManager;
import com.ixsavo.baselibrary.common.analytics.StatsReporter;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.manager.Navigator;

/**
 * Media entry screen. Each tile reports an analytics event under the media category, then opens
 * the matching music, photo or video browser.
 */
public class SharingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout musicLayout;
    private LinearLayout photoLayout;
    private LinearLayout videoLayout;

    @Override
    protected void initView() {
        // Both layouts must define the three tile ids looked up below, or the lookups return null.
        if (ThemeManager.getInstance().altLayout) {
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
                // The event is reported before navigating, so it is recorded even if the target
                // screen fails to open.
                StatsReporter.reportEvent(ContextProvider.getInstance().getContext(), R.string.vidaa_media, R.string.vidaa_music);
                Navigator.toMusic(this);
                break;
            case R.id.linear_photo:
                StatsReporter.reportEvent(ContextProvider.getInstance().getContext(), R.string.vidaa_media, R.string.u4_tv_content_photo);
                Navigator.toPhoto(this);
                break;
            case R.id.linear_video:
                StatsReporter.reportEvent(ContextProvider.getInstance().getContext(), R.string.vidaa_media, R.string.u4_tv_content_video);
                Navigator.toVideo(this);
                break;
        }
    }
}
