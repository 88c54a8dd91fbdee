/*
 * Plays a locally stored video picked by its index in MediaLocalManager's shared list. It plays in
 * an embedded VideoView, or in an external app for formats other than mp4/avi/3gp, and it can push
 * the file to a DLNA renderer. initView chooses a layout, builds the VideoView, loads the media,
 * then builds the thumbnail strip and wires the listeners. A scheduled task reads the duration and
 * builds one thumbnail per second on the main thread. Scrolling the strip converts its pixel
 * offset into a second and seeks, and a one-second polling task moves the selection during
 * playback. Event-bus messages update the DLNA control view and mute icons, and dlnaActive gates
 * local controls and DLNA teardown.
 */
package com.aldenex.remote.multi.activity.media;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import util.coded.StringCodedValue;
import app.common.AppInfo;
import app.common.ImageLoader;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util2.TimerUtil;
import app.util.ViewUtils;
import app.util.TimeUtil;
import app.common.JsonUtils;
import com.ixsavo.baselibrary.util.RtlUtils;
import app.util.Logger;
import app.util.ToastHelper;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import com.ixsavo.baselibrary.widget.CenterLayoutManager;
import app.ui.decor.StartSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.media.ThumbnailAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.MediaInfo;
import com.aldenex.remote.multi.bean.VolumeInfo;
import app.ble.scan.PushManager;
import account.MediaLocalManager;
import account.TvStateManager;
import app.devicesearch.DeviceSearchManager;
import com.aldenex.remote.multi.view.VideoBottomView;
import com.aldenex.remote.multi.view.VideoControlView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class VideoPlayActivity extends BaseActivity {

    MediaLocalInfo currentMedia;
    VideoView videoView;
    ImageView videoImage;
    /**
     * Index into localMediaList, seeded from the "position" extra with -1 when absent. playNext
     * and playPrevious wrap it around the list ends, and updateRemoteState can overwrite it.
     */
    private int currentPosition = -1;
    /**
     * Handle of the pending thumbnail load; cancelLoadTask shuts it down before a new one is
     * scheduled, so only the latest media's load is pending.
     */
    ScheduledExecutorService scheduler;
    /**
     * Matches the external player's return in onActivityResult.
     */
    private int externalRequestCode = 1001;
    private boolean rtl = false;
    /**
     * True selects the alternative layout in initView.
     */
    private boolean customLayout = false;
    private VideoBottomView bottomView;
    private VideoControlView controlView;
    private ImageView controlImage;
    private LinearLayout videoContainer;
    /**
     * Set from a push result or from a matching remote "start"/"play" state. While true, the
     * center play image ignores clicks, and stopDlnaSession only acts while it is true.
     */
    private boolean dlnaActive;
    /**
     * Shared between loadThumbsTask and the adapter, and released in onDestroy.
     */
    private MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * A Handler built with no arguments binds to the looper of the thread creating the activity;
     * it is used to post the strip setup back to that thread.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private ThumbnailAdapter thumbAdapter;
    private ImageView spaceImage;
    private CenterLayoutManager centerLayoutManager;

    /**
     * Accumulated horizontal scroll in pixels since the last reset in selectThumbnail(first=true).
     * In RTL the dx is subtracted, so the offset still grows as the strip moves forward.
     */
    private int scrollOffset = 0;
    /**
     * After a reset, the first onScrolled call only updates the label text and leaves the label's
     * visibility unchanged.
     */
    private boolean firstScroll = true;
    private TextView timeText;
    /**
     * Last second reached by scrolling, so callbacks within the same second do not seek again.
     */
    private int lastSecond = 0;

    /**
     * Runs through TimerUtil.schedule and builds the strip for currentMedia. It returns early when
     * the list entry no longer matches or when no duration is available. The caught
     * RuntimeException covers failures from setDataSource and from parseInt.
     */
    Runnable loadThumbsTask = new Runnable() {
        @Override
        public void run() {

            try {
                List<MediaLocalInfo> videos = MediaLocalManager.getInstance().localMediaList;
                // The name check runs only when the list is larger than currentPosition. If the
                // entry at that index has a different display name, the list and currentMedia
                // disagree and the load is dropped.
                if (!CollectionUtil.isEmptyList(videos) && videos.size() > currentPosition) {
                    boolean equals = TextUtils.equals(videos.get(currentPosition).getDisplayName(),
                            currentMedia.getDisplayName());
                    if (!equals) {
                        Logger.debug("aaaaaaaaaaa is not same video");
                        return;
                    }
                }
                retriever.setDataSource(currentMedia.getFilePath());
                String duration = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (TextUtils.isEmpty(duration)) {
                    Logger.debug("iiiiiiii == " + currentMedia.getFilePath() + ",name == " + currentMedia.getDisplayName());
                    return;
                }
                // The duration metadata is a decimal string in milliseconds.
                int length = Integer.parseInt(duration);
                // The frame list and adapter setup touch views, so they run through handler.
                handler.post(new Runnable() {
                    public void run() {
                        List<Integer> temp = new ArrayList<>();
                        // One frame per started second: a length of 3500 gives 0, 1000, 2000 and
                        // 3000, which is four thumbnails, and a length of 0 gives none.
                        for (int i = 0; i < length; i += 1000) {
                            temp.add(i);
                        }
                        thumbAdapter.setFrames(temp);
                        thumbAdapter.setVideoPath(currentMedia.filePath);
                        thumbAdapter.setRetriever(retriever);
                        recyclerView.setAdapter(thumbAdapter);
                        // Resets scroll tracking and selects the first frame without animating.
                        selectThumbnail(0, true);
                    }
                });
            } catch (RuntimeException e) {
                Logger.error("e  === " + e.toString());
            }
        }
    };
    /**
     * While the video plays, this reschedules itself every 1000 ms and moves the strip selection
     * to the current second. It stops rescheduling once playback stops, and startProgressUpdates
     * restarts it.
     */
    private Runnable progressTask;
    private Handler progressHandler = new Handler();

    {
        progressTask = new Runnable() {
            int seconds;

            @Override
            public void run() {
                // Integer division floors, so 2999 ms gives second 2, which matches the thumbnail
                // index since frames are one per second.
                seconds = videoView.getCurrentPosition() / 1000;
                selectThumbnail(seconds, false);
                if (videoView.isPlaying()) {
                    progressHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * Order matters here. The layout must be set before findViewById, and the VideoView must be
     * added before loadMedia sets its path. bottomView and controlView must be found before
     * updateMuteState and loadMedia use them. loadMedia must set currentMedia before
     * initThumbnailList schedules the load that needs it.
     */
    @Override
    protected void initView() {
        customLayout = ThemeManager.getInstance().isLoewe;
        if (customLayout) {
            setContentView(R.layout.activity_video_play_loewe);
        } else {
            setContentView(R.layout.activity_video_play);
        }
        registerEventBus();
        // Created in code and added to the container with MATCH_PARENT in both directions.
        videoView = new VideoView(this);

        controlImage = findViewById(R.id.im_control);
        controlView = findViewById(R.id.view_video_control);

        videoContainer = findViewById(R.id.linear_video);
        videoContainer.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        videoImage = findViewById(R.id.image_video);
        videoContainer = findViewById(R.id.linear_video);
        bottomView = findViewById(R.id.view_bottom_video);

        // Device search stays off while this screen is open; stopDlnaSession restarts it after
        // ending a render.
        DeviceSearchManager.getInstance().stopDlnaSearch();
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("position", -1);
        rtl = RtlUtils.isRtl();

        // Mute icons start from the cached volume JSON, and later changes arrive through
        // onCodeEvent.
        updateMuteState(TvStateManager.getInstance().getVolumeJson());
        loadMedia(currentPosition);
        initThumbnailList();
        bindListeners();
    }

    /**
     * Ends the DLNA render, pending callbacks, playback and player listeners. onDestroy repeats
     * most of this, but videoView is nulled here so onDestroy skips it, and dlnaActive is cleared
     * so the second stopDlnaSession does nothing.
     */
    @Override
    public void finish() {
        super.finish();
        stopDlnaSession();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        unregisterEventBus();
    }

    /**
     * Clears the flag before stopping, so repeated calls from finish, onDestroy or the control
     * view's stop stop the render at most once per session. Stopping the render and restarting the
     * search happen only when a current device exists.
     */
    private void stopDlnaSession() {
        if (dlnaActive) {
            dlnaActive = false;
            if (DeviceSearchManager.getInstance().getCurrentDevice() != null) {
                PushManager.getInstance().stopRender();
                DeviceSearchManager.getInstance().startDlnaSearch();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Acts only while the video is playing. It switches the controls to paused, shows the center
     * play image and stops the progressTask chain.
     */
    private void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            bottomView.setPlaying(false);
            bottomView.setPlayImageState(false);
            controlImage.setVisibility(View.VISIBLE);
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Pushes the current file, and the result is handled on the UI thread through runOnUiThread.
     * dlnaActive takes the result and local playback is paused either way. On success the time
     * label hides and the control view appears; on failure the control view hides and a toast
     * shows at the bottom.
     */
    public void sendToDlna() {
        if (currentMedia == null) {
            return;
        }
        PushManager.getInstance().pushLocalFile(currentMedia.getFilePath(), new PushManager.PushCallback() {
            @Override
            public void onResult(final boolean success, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dlnaActive = success;
                        pausePlayback();
                        if (!success) {
                            controlView.setVisibility(View.GONE);
                            ToastHelper.getInstance().showToastResWithGravity(VideoPlayActivity.this, R.string.vidaa_push_error_notification,
                                    Gravity.BOTTOM);
                        } else {
                            timeText.setVisibility(View.GONE);
                            controlView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * When getMediaInfo returns null, the views and the player keep their previous content.
     * Otherwise it loads a preview image of the file into videoImage, which stays visible until
     * playback or seeking hides it.
     */
    private void loadMedia(int position) {
        currentMedia = MediaLocalManager.getInstance().getMediaInfo(position);
        if (currentMedia != null) {
            bottomView.setInfo(currentMedia);
            videoView.setVideoPath(currentMedia.filePath);
            ImageLoader.getInstance().loadImageWithSize(this, Uri.fromFile(new File(currentMedia.filePath)), videoImage,
                    R.color.app_black_alpha_4d, R.color.app_black_alpha_4d);
        }
    }

    /**
     * Queued callbacks are removed first, so at most one progressTask chain runs.
     */
    private void startProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.post(progressTask);
        }
    }

    /**
     * Shares the file through FileProvider with the authority packageName + ".provider" and grants
     * URI permissions to the receiving app. It starts the app for a result so that
     * onActivityResult can reset the play controls.
     */
    private void openExternalPlayer() {
        if (currentMedia != null) {
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(currentMedia.filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, externalRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controls return to the paused state whatever the result code is.
        if (requestCode == externalRequestCode) {
            bottomView.setPlaying(false);
            bottomView.setPlayImageState(false);
            controlImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the preview and the center button, starts the VideoView, shows the time label and
     * begins progress polling.
     */
    private void startPlayback() {
        bottomView.setPlaying(true);
        bottomView.setPlayImageState(true);
        videoImage.setVisibility(View.GONE);
        controlImage.setVisibility(View.GONE);
        videoView.start();
        timeText.setVisibility(View.VISIBLE);
        startProgressUpdates();
    }

    private void bindListeners() {
        controlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored during a DLNA session. A null or non-mp4/avi/3gp media goes
                // to openExternalPlayer, which itself does nothing for null.
                if (!dlnaActive) {
                    if (isPlayableInApp(currentMedia)) {
                        startPlayback();
                    } else {
                        openExternalPlayer();
                    }
                }
            }
        });
        bottomView.setListener(new VideoBottomView.BottomViewListener() {
            @Override
            public void onPlayClick(boolean playing) {
                // The flag is the state being requested: true plays and false pauses. Pause
                // applies only to in-app formats, since external playback is not controlled from
                // here.
                if (playing) {
                    if (isPlayableInApp(currentMedia)) {
                        startPlayback();
                    } else {
                        openExternalPlayer();
                    }
                } else {
                    if (isPlayableInApp(currentMedia)) {
                        pausePlayback();
                    }
                }
            }

            @Override
            public void onPushClick() {
                sendToDlna();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only the bottom controls reset; the preview image and the center button stay
                // hidden.
                bottomView.setPlaying(false);
                bottomView.setPlayImageState(false);
            }
        });
        controlView.setListener(new VideoControlView.ControlViewListener() {
            @Override
            public void onPrevious() {
                playPrevious();
            }

            @Override
            public void onNext() {
                playNext();
            }

            @Override
            public void onStop() {
                stopDlnaSession();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no default error dialog
        // and the completion listener is not called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                videoView.stopPlayback();
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration();
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Decided by the file-name extension through getMediaType.
     */
    private boolean isPlayableInApp(MediaLocalInfo info) {
        if (info == null) {
            return false;
        }
        int type = getMediaType(info.displayName);
        switch (type) {
            case 3001:
            case 3002:
            case 3003:
                return true;
            default:
                return false;
        }
    }

    /**
     * Steps forward with wrap-around, so with 5 videos index 4 goes to 0. It reloads the path and
     * the preview, reschedules the strip after 150 ms and pushes the new video to the renderer.
     */
    private void playNext() {
        List<MediaLocalInfo> videos = MediaLocalManager.getInstance().localMediaList;
        if (!CollectionUtil.isEmptyList(videos)) {
            if (currentPosition == (videos.size() - 1)) {
                currentPosition = 0;
            } else {
                currentPosition++;
            }
            currentMedia = videos.get(currentPosition);
            videoView.setVideoPath(currentMedia.getFilePath());
            loadMedia(currentPosition);
            scheduleLoad(true);
            sendToDlna();
        }
    }

    private void playPrevious() {
        List<MediaLocalInfo> videos = MediaLocalManager.getInstance().localMediaList;
        if (!CollectionUtil.isEmptyList(videos)) {
            // Wraps backward, so with 5 videos index 0 goes to 4.
            if (currentPosition == 0) {
                currentPosition = videos.size() - 1;
            } else {
                currentPosition--;
            }
            currentMedia = videos.get(currentPosition);
            videoView.setVideoPath(currentMedia.getFilePath());
            loadMedia(currentPosition);
            scheduleLoad(true);
            sendToDlna();
        }
    }

    /**
     * Parses the JSON into MediaInfo. Only statetype "mediadlna" with mediatype "video" and
     * playstate "start" or "play" can show the control view and mark DLNA as active, and only when
     * a local video's display name matches. A "pause" state only switches the control view to
     * paused, and every other state hides it. An empty local list also hides it.
     */
    private void updateRemoteState(String t) {
        Logger.debug("info ===== " + t);
        MediaInfo info = JsonUtils.fromJson(t, MediaInfo.class);
        List<MediaLocalInfo> videos = MediaLocalManager.getInstance().localMediaList;
        if (CollectionUtil.isEmptyList(videos)) {
            controlView.setVisibility(View.GONE);
            return;
        }
        boolean isMediaDlna = TextUtils.equals(info.getStatetype(), "mediadlna");
        if (isMediaDlna) {
            boolean isVideo = TextUtils.equals("video", info.getMediatype());
            if (isVideo) {
                if (TextUtils.equals(info.getPlaystate(), "start") || TextUtils.equals(info
                        .getPlaystate(), "play")) {
                    for (int i = 0; i < videos.size(); i++) {
                        boolean sameName = TextUtils.equals(info.getName(), videos.get(i).getDisplayName());
                        if (sameName) {
                            // With a current media, a name match also needs the same file path, so
                            // same-named files in other folders are skipped. If nothing matches,
                            // the control view is left as it was.
                            if (currentMedia != null) {
                                boolean samePath = TextUtils.equals(currentMedia.getFilePath(),
                                        videos.get(i).getFilePath());
                                if (!samePath) {
                                    continue;
                                }
                            }
                            controlView.setVisibility(View.VISIBLE);
                            dlnaActive = true;
                            // Follows the remote, so next and previous step from the video being
                            // rendered.
                            currentPosition = i;
                            controlView.setPlaying(true);
                            controlView.updateMediaInfo(info);
                            return;
                        }
                    }
                } else if (TextUtils.equals(info.getPlaystate(), "pause")) {
                    controlView.setPlaying(false);
                } else {
                    controlView.setVisibility(View.GONE);
                }
            } else {
                controlView.setVisibility(View.GONE);
            }
        } else {
            controlView.setVisibility(View.GONE);
        }
    }

    // 3001-3003: formats the built-in player handles, 3004: anything else
    private int getMediaType(String pathName) {
        // Uses the last dot and compares case-insensitively, so "clip.final.MP4" gives "MP4" and
        // returns 3001, while a name with no dot returns 3004.
        int start = pathName.lastIndexOf(".");
        if (start == -1) {
            return 3004;
        }
        String suffix = pathName.substring(start + 1);
        if ("mp4".equalsIgnoreCase(suffix)) {
            return 3001;
        } else if ("avi".equalsIgnoreCase(suffix)) {
            return 3002;
        } else if ("3gp".equalsIgnoreCase(suffix)) {
            return 3003;
        } else {
            return 3004;
        }
    }

    /**
     * Only entries with volume type 2 change the icons; a value of 1 shows muted and any other
     * value shows unmuted. A null parse result changes nothing.
     */
    private void updateMuteState(String info) {
        VolumeInfo volumeInfo = TvStateManager.getInstance().parseVolumeInfo(info);
        if (volumeInfo != null) {
            if (volumeInfo.getVolume_type() == 2) {
                boolean mute = volumeInfo.getVolume_value() == 1;
                bottomView.setMuteImage(mute);
                controlView.setMuteImage(mute);
            }
        }
    }


    /**
     * Each value is a JSON string parsed by its handler. Codes other than these two get only the
     * base class handling.
     */
    @Override
    public void onCodeEvent(final StringCodedValue msg) {
        super.onCodeEvent(msg);
        switch (msg.getCode()) {
            case 1011:
                updateRemoteState(msg.getValue());
                break;
            case 1013:
                updateMuteState(msg.getValue());
                break;
        }
    }


    /**
     * Beyond what finish does, this also stops the thumbnail scheduler and releases the retriever,
     * and it logs any exception from release.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDlnaSession();
        cancelLoadTask();
        try {
            retriever.release();
        } catch (Exception e) {
            Logger.error("e  === " + e.toString());
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
        unregisterEventBus();
    }

    /**
     * Cancels any pending load first. A true argument waits 150 ms and is used when switching
     * videos; false runs with no delay. Nothing is scheduled while currentMedia is null, so the
     * strip stays empty.
     */
    private void scheduleLoad(boolean anim) {
        if (currentMedia != null) {
            cancelLoadTask();
            long delay = anim ? 150 : 0;
            scheduler = TimerUtil.schedule(loadThumbsTask, delay);
        }
    }

    private void cancelLoadTask() {
        if (scheduler != null) {
            TimerUtil.shutdown(scheduler);
        }
    }

    private void initThumbnailList() {
        timeText = findViewById(R.id.tv_time);
        recyclerView = findViewById(R.id.rv_photo_push_bottom);
        spaceImage = findViewById(R.id.im_space);
        // Consumes every touch on this view by returning true.
        spaceImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // A horizontal strip; a thumbnail tap goes to seekToSecond with the tapped index.
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(centerLayoutManager);
        recyclerView.setAnimation(null);
        recyclerView.addItemDecoration(new StartSpacingDecoration(ViewUtils.dpToPx(this, 3)));
        thumbAdapter = new ThumbnailAdapter();
        thumbAdapter.setOnItemClickListener(new ThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                seekToSecond(position);
            }
        });
        // Any touch on the strip hides the preview and pauses playback. Returning false lets the
        // RecyclerView still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoImage.setVisibility(View.GONE);
                pausePlayback();
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Without a top context the whole callback is skipped, including the offset update
                // for this dx.
                if (AppInfo.getInstance().getTopContext() == null) {
                    return;
                }
                // Treats each thumbnail as 249 dp wide and reads the second under the screen
                // center. At density 3 on a 1080 px screen, with an offset of 1000 px, that is
                // (1000 + 540) / 747, which gives second 2.
                int middle = ViewUtils.getScreenWidth(AppInfo.getInstance().getTopContext()) / 2;
                int width = ViewUtils.dpToPx(AppInfo.getInstance().getTopContext(), 249);

                scrollOffset = rtl ? scrollOffset - dx : scrollOffset + dx;

                int second = (scrollOffset + middle) / width;
                if (firstScroll) {
                    firstScroll = false;
                } else {
                    timeText.setVisibility(View.VISIBLE);
                }
                timeText.setText(TimeUtil.formatTime(second * 1000));
                // Seeks only when the second changes, the player exists, the preview is hidden and
                // bottomView.isTracking() is false.
                if (lastSecond != second) {
                    lastSecond = second;
                    if (videoView != null && videoImage.getVisibility() == View.GONE && !bottomView.isTracking()) {
                        videoView.seekTo((second * 1000));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);

            }
        });
        scheduleLoad(false);
    }

    /**
     * A tap at index p seeks to p * 1000 ms, so index 3 goes to 3000 ms. It starts the video if it
     * was paused and switches the controls to playing.
     */
    private void seekToSecond(int position) {
        selectThumbnail(position, false);
        if (videoView != null) {
            videoImage.setVisibility(View.GONE);
            videoView.seekTo(position * 1000);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            bottomView.setPlaying(true);
            bottomView.setPlayImageState(true);
            controlImage.setVisibility(View.GONE);
        }
    }

    /**
     * With first=true it resets scroll tracking and selects without scrolling, which is used when
     * a new strip loads. Otherwise it smooth-scrolls to the position, and the resulting onScrolled
     * calls may seek as described there.
     */
    private void selectThumbnail(final int position, boolean first) {
        if (first) {
            firstScroll = true;
            scrollOffset = 0;
            thumbAdapter.setSelectedPosition(position);
        } else {
            thumbAdapter.setSelectedPosition(position);
            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
    }

}
