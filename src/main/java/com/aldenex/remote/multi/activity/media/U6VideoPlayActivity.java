/*
 * Plays a list of local videos in a VideoView and lets the user push the current file to the
 * connected TV, switching the on-screen controls between driving the local player and driving the
 * TV's renderer. initView reads the list index from the "position" extra and loads that entry.
 * From then on the VideoView listeners, the title view's push toggle, the button clicks and
 * EventBus events all work on the shared fields currentIndex, currentLocalMedia, lastPosition and
 * currentStateJson. TV state JSON arriving through onCodeEvent updates the progress bar and, near
 * the end of a pushed video, re-pushes it or pushes the next one. onPause records the seek
 * position in savedProgress and sets resumePending, and the next onPrepared uses them to restore
 * the seek position.
 */
package com.aldenex.remote.multi.activity.media;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.MediaInfo;
import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import com.aldenex.remote.multi.media.U6VideoCustomTitleView;
import com.aldenex.remote.multi.view.U6VideoProgressView;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.ActivityLauncher;
import account.MediaLocalManager;
import account.TvStateManager;

import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.common.AppInfo;
import app.common.ImageLoader;
import app.dialog.ProgramLinkAltDialog;
import app.dialog.ResourceDialog;
import app.common.JsonUtils;
import app.logreport.ReportHelper;
import app.ble.scan.PushManager;
import app.device.remote.RemoteKeySender;
import app.util.CollectionUtil;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.TimeUtil;
import app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Local video player activity that can also push the video to the connected TV.
 */
public class U6VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "U6VideoPlayActivity";

    /**
     * Position of currentLocalMedia in MediaLocalManager's list. It is -1 until initView reads the
     * "position" extra, and resetToNextVideo and resetToPreVideo wrap it around both ends of the
     * list.
     */
    private int currentIndex = -1;
    private VideoView videoView;
    private ImageView thumbnailImage;
    /**
     * Kept so showCastDialog does not open a second dialog while one is showing, and so event 1006
     * and initView can dismiss it.
     */
    private ProgramLinkAltDialog castDialog;
    private U6VideoProgressView progressView;
    /**
     * Entry being played or pushed. Its display name is compared with the name in each TV state
     * report to decide whether the report describes this video.
     */
    private MediaLocalInfo currentLocalMedia;
    private U6VideoCustomTitleView titleView;
    /**
     * Set from LocaleChannels.isDomesticLocale() in initView and read only in onClick, where it
     * picks the direction of the prev and next buttons.
     */
    private boolean pushEnabled = false;
    private LinearLayout containerLayout;
    /**
     * Seek bar progress recorded from TV start and play reports. onPushOn copies it back to the
     * local progress bar, and every push or change of video resets it to zero.
     */
    private int lastPosition = 0;
    /**
     * Latest raw TV state JSON, stored by handleVideoState and parsed again by play_button through
     * parseVideoState.
     */
    private String currentStateJson = "";
    // onPause()时记录的进度，在onPrepared()中恢复
    private boolean resumePending = false;
    /**
     * Seek bar value captured in onPause. onPrepared sets it back to zero once it has been used.
     */
    private int savedProgress = 0;

    /**
     * TV play state as seen from this screen. OTHER_STATE covers JSON that does not parse, any
     * state type other than a DLNA video, a different file name, or an unrecognised playstate.
     */
    private enum PlaybackState {
        START_STATE,
        PLAY_STATE,
        PAUSE_STATE,
        OTHER_STATE
    }

    /**
     * Uses the same matching rules as handleVideoState but only reads the state and changes no UI.
     * For example, a report with statetype mediadlna, mediatype video, the current display name
     * and playstate pause gives PAUSE_STATE, while the same report with another name gives
     * OTHER_STATE.
     */
    private PlaybackState parseVideoState(String json) {
        if (json != null) {
            Logger.debug("currentState ===== " + json);
        }
        MediaInfo mediaInfo = JsonUtils.fromJson(json, MediaInfo.class);
        if (mediaInfo == null) {
            return PlaybackState.OTHER_STATE;
        }

        boolean isDlnaVideo = TextUtils.equals(mediaInfo.getStatetype(), "mediadlna")
                && TextUtils.equals("video", mediaInfo.getMediatype());
        boolean isSameVideo = currentLocalMedia != null
                && TextUtils.equals(currentLocalMedia.getDisplayName(), mediaInfo.getName());

        if (isDlnaVideo && isSameVideo) {
            if (TextUtils.equals(mediaInfo.getPlaystate(), "start")) {
                return PlaybackState.START_STATE;
            } else if (TextUtils.equals(mediaInfo.getPlaystate(), "play")) {
                return PlaybackState.PLAY_STATE;
            } else if (TextUtils.equals(mediaInfo.getPlaystate(), "pause")) {
                return PlaybackState.PAUSE_STATE;
            }
        }

        return PlaybackState.OTHER_STATE;
    }

    // 视频格式常量
    private static final int VIDEO_MP4 = 3001;
    private static final int VIDEO_AVI = 3002;
    private static final int VIDEO_3GP = 3003;
    private static final int VIDEO_UNKNOWN = 3004;
    private static final int VIDEO_MKV = 3005;
    private static final int VIDEO_WEBM = 3006;

    /**
     * Reads the text after the last dot, ignoring case. "clip.MP4" gives VIDEO_MP4, "a.tar.mkv"
     * gives VIDEO_MKV, and "movie" and "movie." give VIDEO_UNKNOWN. A null filename throws
     * NullPointerException at lastIndexOf.
     */
    private int getVideoFormatCode(String filename) {
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex == -1) {
            return VIDEO_UNKNOWN;
        }

        String extension = filename.substring(dotIndex + 1);
        if ("mp4".equalsIgnoreCase(extension)) {
            return VIDEO_MP4;
        } else if ("avi".equalsIgnoreCase(extension)) {
            return VIDEO_AVI;
        } else if ("3gp".equalsIgnoreCase(extension)) {
            return VIDEO_3GP;
        } else if ("mkv".equalsIgnoreCase(extension)) {
            return VIDEO_MKV;
        } else if ("webm".equalsIgnoreCase(extension)) {
            return VIDEO_WEBM;
        }
        return VIDEO_UNKNOWN;
    }

    /**
     * The TV reports times in seconds, so they are multiplied by 1000 for the millisecond-based
     * progress bar. For example, totaltime 120 and curtime 30 set the maximum to 120000 and the
     * progress to 30000.
     */
    private void updateProgress(MediaInfo mediaInfo) {
        if (progressView == null) {
            return;
        }

        int totalTimeMs = (int) mediaInfo.getTotaltime() * 1000;
        int currentTimeMs = (int) mediaInfo.getCurtime() * 1000;
        progressView.setDuration(TimeUtil.formatTime(totalTimeMs));
        progressView.setMaxProgress(mediaInfo.getTotaltime() * 1000);
        progressView.setProgress(currentTimeMs);
        progressView.setCurrentText(TimeUtil.formatTime(currentTimeMs));

        // Both checks exclude a total time of 0, so a report with no known duration never triggers
        // the end-of-video handling. With total 120 and current 120, the difference is 0, so
        // nearEnd and ended are both true.
        boolean nearEnd = mediaInfo.getTotaltime() != 0
                && (mediaInfo.getTotaltime() - mediaInfo.getCurtime()) < 1;
        boolean ended = mediaInfo.getTotaltime() != 0
                && mediaInfo.getCurtime() == mediaInfo.getTotaltime();

        // Single loop pushes the same file again and repeat-off advances and pushes the next one.
        // Repeat-all only shows the paused icon once the current time equals the total time.
        if (progressView.isSingleLoop() && nearEnd) {
            Logger.info(TAG, "pushToTV      " + 1);
            pushToTV();
        } else if (progressView.isRepeatOff() && nearEnd) {
            pushNextVideo();
        } else if (progressView.isRepeatAll() && ended) {
            progressView.setPlayOrPause(false);
        }
    }

    /**
     * Receives TV media state from event 1011. It updates the seek bar, the play icon and
     * MediaLocalManager's availability flag, but only while the title view is in push state.
     */
    private void handleVideoState(String json) {
        if (json != null) {
            Logger.debug("info ===== " + json);
        }
        MediaInfo mediaInfo = JsonUtils.fromJson(json, MediaInfo.class);
        if (mediaInfo == null) {
            Logger.debug("mediaInfo == null");
            return;
        }
        // The raw state is kept before the push-state check, so play_button can read the latest
        // TV state through parseVideoState.
        currentStateJson = json;
        if (!titleView.getTitlePushState()) {
            Logger.debug("info ===== not title push state do nothing");
            return;
        }

        // These three state types are only logged. Their statetype is not mediadlna, so they also
        // reach the final else branch below, which disables the seek bar.
        if (TextUtils.equals(mediaInfo.getStatetype(), "livetv")) {
            Logger.info(TAG, "handleVideoState ===>== DLNA == miss livetv state");
        } else if (TextUtils.equals(mediaInfo.getStatetype(), "tshift")) {
            Logger.info(TAG, "handleVideoState ===>== DLNA == miss tshift state");
        } else if (TextUtils.equals(mediaInfo.getStatetype(), "sourceswitch")) {
            Logger.info(TAG, "handleVideoState ===>== DLNA == miss sourceswitch state");
        }
        boolean isDlnaVideo = TextUtils.equals(mediaInfo.getStatetype(), "mediadlna")
                && TextUtils.equals("video", mediaInfo.getMediatype());
        boolean isSameMedia = currentLocalMedia != null
                && TextUtils.equals(currentLocalMedia.getDisplayName(), mediaInfo.getName());

        // start and play are handled the same way: the video is marked available, the seek bar is
        // enabled and refreshed, the playing icon is shown, and the bar's progress is kept in
        // lastPosition for onPushOn.
        if (isDlnaVideo && isSameMedia) {
            if (TextUtils.equals(mediaInfo.getPlaystate(), "start")) {
                MediaLocalManager.getInstance().setVideoAvailable(true);
                progressView.setSeekBarEnabled(true);
                updateProgress(mediaInfo);
                progressView.setPlayOrPause(true);
                lastPosition = progressView.seekBar.getProgress();
            } else if (TextUtils.equals(mediaInfo.getPlaystate(), "play")) {
                MediaLocalManager.getInstance().setVideoAvailable(true);
                progressView.setSeekBarEnabled(true);
                updateProgress(mediaInfo);
                progressView.setPlayOrPause(true);
                lastPosition = progressView.seekBar.getProgress();
            } else if (TextUtils.equals(mediaInfo.getPlaystate(), "pause")) {
                Logger.info(TAG, "handleVideoState1 ===> " );
                progressView.setPlayOrPause(false);
            } else {
                MediaLocalManager.getInstance().setVideoAvailable(false);
                progressView.setSeekBarEnabled(false);
                Logger.info(TAG, "handleVideoState2 ===> ");
                progressView.setPlayOrPause(false);
            }

        } else {
            MediaLocalManager.getInstance().setVideoAvailable(false);
            progressView.setSeekBarEnabled(false);
            Logger.info(TAG, "handleVideoState3 ===> " );
            progressView.setPlayOrPause(false);
        }
        Logger.debug("progress == " + lastPosition);
    }

    /**
     * Only reports whose volume type is 2 update the mute icon, and setMuteImage receives true
     * when the volume value is 1. A null parse result leaves the icon unchanged.
     */
    private void updateMuteState(String json) {
        VolumeInfo volumeInfo = TvStateManager.getInstance().parseVolumeInfo(json);
        if (volumeInfo != null && volumeInfo.getVolume_type() == 2) {
            progressView.setMuteImage(volumeInfo.getVolume_value() == 1);
        }
    }

    /**
     * onPushOn ends pushing and hands control back to the local player. onPushOff pauses the local
     * player and pushes the current file to the TV.
     */
    private void setupTitleListener() {
        titleView.setListener(new U6VideoCustomTitleView.VideoPushListener() {
            @Override
            public void onPushOn() {
                // stopPush also clears the title's push image and shows the paused icon, so the
                // local player starts out paused.
                stopPush();
                if (isSupportedFormat(currentLocalMedia)) {
                    // A lastPosition of 0 means no TV progress was recorded. It is applied only
                    // for supported formats and only when the file size is larger than it, and it
                    // is cleared after use.
                    if (lastPosition != 0) {
                        Logger.debug("position == " + lastPosition + "," + "video == " + currentLocalMedia.getFileSize());
                        if (currentLocalMedia.getFileSize() > lastPosition) {
                            progressView.setCurrentProgress(lastPosition);
                        }
                        lastPosition = 0;
                    }
                } else {
                    lastPosition = 0;
                }
                Logger.info(TAG, "stopPushVideo: " + titleView.getTitlePushState());
            }

            @Override
            public void onPushOff() {
                Logger.info(TAG, "pushVideo()");
                // The dialog does not stop the push. pushToTV still runs, and its callback shows a
                // toast if no device is connected when it fails.
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDialog();
                }
                // Local playback is paused first so the phone and the TV do not play at the same
                // time.
                pauseLocalMedia();
                titleView.setPushImageState(true);
                pushToTV();
            }
        });
    }

    /**
     * Wires the VideoView so that each prepare, whether after setVideoPath or after onPause,
     * decides whether local playback starts, depending on push state and resumePending.
     */
    private void setupVideoListeners() {
        if (videoView != null) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    int duration = mediaPlayer.getDuration();
                    // This listener returns true, marking every info event from this MediaPlayer
                    // as handled.
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                    Logger.info(TAG, "onPrepared: " + duration);
                    // The progress view is told whether this prepare follows an onPause.
                    progressView.refreshProgress(resumePending);
                    // In local mode, a resume restores the saved position and restarts only if the
                    // progress view still shows playing. A fresh prepare starts playback at once.
                    if (!titleView.getTitlePushState()) {
                        if (resumePending) {
                            progressView.setCurrentProgress(savedProgress);
                            resumePending = false;
                            savedProgress = 0;
                            if (progressView.isPlaying()) {
                                prepareLocalMedia();
                            }
                        } else {
                            prepareLocalMedia();
                        }
                        return;
                    }
                    // 推送到电视时，本地视频保持暂停
                    if (resumePending) {
                        // In push mode, after a resume the player is started and then paused so
                        // progressView is bound to it while the TV keeps playing. If the view was
                        // not playing, only the saved position is restored.
                        resumePending = false;
                        if (progressView.isPlaying()) {
                            if (videoView != null) {
                                videoView.start();
                                progressView.setMediaPlayer(videoView);
                            }
                            pauseLocalMedia();
                        } else {
                            progressView.setCurrentProgress(savedProgress);
                        }
                        savedProgress = 0;
                        return;
                    }

                    // A fresh prepare in push mode also starts and then pauses, so the local video
                    // stays paused while the TV renders the file.
                    if (videoView != null) {
                        videoView.start();
                        progressView.setMediaPlayer(videoView);
                    }
                    pauseLocalMedia();
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            // Returning true marks the error as handled, so the MediaPlayer does not go on to call
            // the completion listener.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    return true;
                }
            });

            // The three mode checks are separate ifs rather than else-ifs, so each mode that
            // reports true runs its action in turn.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (progressView.isSingleLoop()) {
                        repeatPlay();
                    }
                    if (progressView.isRepeatAll()) {
                        singlePlay();
                    }
                    if (progressView.isRepeatOff()) {
                        orderPlay();
                    }
                }
            });
        }
    }

    /**
     * null gives false. Otherwise the result follows the file extension, and play_button sends
     * files that fail this check to an external app.
     */
    private boolean isSupportedFormat(MediaLocalInfo mediaInfo) {
        if (mediaInfo == null) {
            return false;
        }
        
        // The format is read from the extension of filePath.
        int formatCode = getVideoFormatCode(mediaInfo.filePath);
        switch (formatCode) {
            case VIDEO_MP4:
            case VIDEO_AVI:
            case VIDEO_3GP:
            case VIDEO_MKV:
            case VIDEO_WEBM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Looks up the entry through getMediaInfo(index), shows the default thumbnail, then loads a
     * frame of the file over it. setVideoPath starts an asynchronous prepare, and its onPrepared
     * handler decides whether playback begins. A null entry leaves the player and the fields
     * unchanged.
     */
    private void playVideoAt(int index) {
        currentLocalMedia = MediaLocalManager.getInstance().getMediaInfo(index);
        if (currentLocalMedia != null) {
            thumbnailImage.setImageResource(R.drawable.local_default);
            videoView.setVideoPath(currentLocalMedia.filePath);
            ImageLoader.getInstance().loadImageWithSize(this, Uri.fromFile(new File(currentLocalMedia.filePath)), thumbnailImage, R.drawable.local_default, R.drawable.local_default);
        }
    }

    private void orderPlay() {
        Logger.info(TAG, "orderPlay()");
        resetToNextVideo();
    }

    /**
     * Also stops progress updates. It does nothing once releasePlayer has set videoView to null.
     */
    private void pauseLocalMedia() {
        Logger.info(TAG, "pauseLocalMedia()");
        if (videoView != null) {
            videoView.pause();
            progressView.stopProgressUpdates();
            progressView.setPlayOrPause(false);
        }
    }

    /**
     * The VideoView is attached to progressView before progress updates start, so the updates read
     * the current player.
     */
    private void playLocalMedia() {
        Logger.info(TAG, "playLocalMedia()");
        if (videoView != null) {
            videoView.start();
            progressView.setMediaPlayer(videoView);
            progressView.startProgressUpdates();
            progressView.setPlayOrPause(true);
        }
    }

    private void prepareLocalMedia() {
        Logger.info(TAG, "prepareLocalMedia()");
        playLocalMedia();
    }

    /**
     * The order matters: resetToNextVideo sets currentLocalMedia before pushToTV reads it, and the
     * local player is kept paused while the TV plays the new file.
     */
    private void pushNextVideo() {
        Logger.info(TAG, "pushNextVideo()");
        resetToNextVideo();
        pauseLocalMedia();
        pushToTV();
    }

    private void pushPreVideo() {
        Logger.info(TAG, "pushPreVideo()");
        resetToPreVideo();
        pauseLocalMedia();
        pushToTV();
    }

    /**
     * Clears lastPosition and asks PushManager to render the file on the TV. The result callback
     * is moved to the main thread with runOnUiThread before it touches views. On failure the
     * renderer is paused, and the availability flag follows the result either way. The push report
     * is sent as soon as the request is made, before the result is known.
     */
    private void pushToTV() {
        lastPosition = 0;
        if (currentLocalMedia == null) {
            Logger.info(TAG, "pushToTV      " + "mMediaLocalInfo null");
            return;
        }
        Logger.info(TAG, "pushToTV      " + currentLocalMedia.getFilePath());

        PushManager.getInstance().pushLocalFile(currentLocalMedia.getFilePath(), new PushManager.PushCallback() {
            @Override
            public void onResult(boolean success, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            if (SdkManager.getInstance().getConnectedDevice() == null) {
                                ToastHelper.getInstance().showToastResWithGravity(U6VideoPlayActivity.this, R.string.not_connect_device_msg, Gravity.BOTTOM);
                            }
                            PushManager.getInstance().pauseRender();
                        }
                        MediaLocalManager.getInstance().setVideoAvailable(success);
                    }
                });
            }
        });

        ReportHelper.sendPushReport(AppInfo.getInstance().getAppContext(), "video");
    }

    /**
     * Clears the listeners and sets videoView to null. A second call, such as onDestroy running
     * after finish, does nothing, and every other VideoView access checks for null first.
     */
    private void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
            videoView.setOnErrorListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }
    }

    private void repeatPlay() {
        Logger.info(TAG, "repeatPlay()");
        resetToCurVideo();
    }

    /**
     * Reloads the entry at currentIndex, which must be a valid index into the list. The cast
     * requires getLocalMediaList to return an ArrayList, otherwise it throws ClassCastException.
     * An empty list leaves everything unchanged.
     */
    private void resetToCurVideo() {
        Logger.info(TAG, "resetToCurVideo()");
        lastPosition = 0;
        ArrayList<MediaLocalInfo> mMediaLocalInfoList = (ArrayList<MediaLocalInfo>) MediaLocalManager.getInstance().getLocalMediaList();
        if (!CollectionUtil.isEmptyList(mMediaLocalInfoList)) {
            currentLocalMedia = mMediaLocalInfoList.get(currentIndex);
            playVideoAt(currentIndex);
        }
    }

    /**
     * Wraps around the end of the list. With 3 entries, index 2 becomes 0 and index 0 becomes 1.
     */
    private void resetToNextVideo() {
        Logger.info(TAG, "resetToNextVideo()");
        lastPosition = 0;
        ArrayList<MediaLocalInfo> mMediaLocalInfoList = (ArrayList<MediaLocalInfo>) MediaLocalManager.getInstance().getLocalMediaList();
        if (!CollectionUtil.isEmptyList(mMediaLocalInfoList)) {
            if (currentIndex == mMediaLocalInfoList.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            currentLocalMedia = mMediaLocalInfoList.get(currentIndex);
            playVideoAt(currentIndex);
        }
    }

    /**
     * Wraps around the start of the list. With 3 entries, index 0 becomes 2 and index 2 becomes 1.
     */
    private void resetToPreVideo() {
        Logger.info(TAG, "resetToPreVideo()");
        lastPosition = 0;
        ArrayList<MediaLocalInfo> mMediaLocalInfoList = (ArrayList<MediaLocalInfo>) MediaLocalManager.getInstance().getLocalMediaList();
        if (!CollectionUtil.isEmptyList(mMediaLocalInfoList)) {
            if (currentIndex == 0) {
                currentIndex = mMediaLocalInfoList.size() - 1;
            } else {
                currentIndex--;
            }
            currentLocalMedia = mMediaLocalInfoList.get(currentIndex);
            playVideoAt(currentIndex);
        }
    }

    /**
     * The positive button opens the device screen and then closes the dialog.
     */
    private void showConnectDialog() {
        final ResourceDialog dialog = new ResourceDialog(this);
        dialog.setTitleRes(R.string.how_to_connect);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageRes(R.string.connect_first_message);
        dialog.setPositiveTextRes(R.string.how_to_connect);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDevice(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The screen-on flag is cleared before the early return, so it is cleared even when a cast
     * dialog is already showing. Every way of closing the dialog sets it to true again: cancel and
     * the screen-off button set it and post 1085, and the dismiss listener sets it too.
     */
    private void showCastDialog() {
        TvStateManager.getInstance().setScreenOn(false);
        if (this.castDialog != null && this.castDialog.isShowing()) {
            return;
        }
        this.castDialog = new ProgramLinkAltDialog(context);
        this.castDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_pin:
                        ActivityLauncher.openDevice(context);
                        castDialog.dismiss();
                        return;
                    case R.id.tv_screen_off:
                        TvStateManager.getInstance().setScreenOn(true);
                        EventBus.getDefault().post(new IntegerCodedValue(1085));
                        // 12002 is the same code onTypeEvent answers by calling finish().
                        EventBus.getDefault().post(new IntegerCodedValue(12002));
                        castDialog.dismiss();
                        return;
                    default:
                        return;
                }
            }
        });
        this.castDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
                EventBus.getDefault().post(new IntegerCodedValue(1085));
            }
        });
        this.castDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
            }


        });
        this.castDialog.show();
    }

    /**
     * Used when repeat-all playback completes: the video is rewound to the start and left paused.
     */
    private void singlePlay() {
        Logger.info(TAG, "singlePlay()");
        if (videoView != null) {
            lastPosition = 0;
            videoView.seekTo(0);
            progressView.refreshProgress(false);
        }
        pauseLocalMedia();
    }

    /**
     * The authority packageName + ".provider" must match a FileProvider declared for the app,
     * otherwise getUriForFile throws IllegalArgumentException. The grant flags let the receiving
     * app open the content URI.
     */
    private void openWithExternalApp() {
        if (currentLocalMedia != null) {
            String packageName = getApplicationContext().getPackageName();
            Uri videoUri = FileProvider.getUriForFile(this, packageName + ".provider", new File(currentLocalMedia.filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        }
    }

    /**
     * Stop commands are sent only when a device is connected and the video is marked available.
     * The local flag, the title image and the play icon are reset in every case.
     */
    private void stopPush() {
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            if (MediaLocalManager.getInstance().isVideoAvailable()) {
                PushManager.getInstance().stopRender();
                SdkMqttPublishManager.getInstance().stopPushDlna();
            }
        }
        MediaLocalManager.getInstance().setVideoAvailable(false);
        titleView.setPushImageState(false);
        progressView.setPlayOrPause(false);
    }

    /**
     * The player is released after super.finish(). onDestroy calls releasePlayer again, and that
     * second call finds videoView null and does nothing.
     */
    @Override
    public void finish() {
        super.finish();
        releasePlayer();
        unregisterEventBus();
        Logger.info(TAG, "finish: " + "===>");
    }

    /**
     * Routes the control buttons either to the TV renderer or to the local player, according to
     * the title view's push state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Outside the domestic locale (pushEnabled false) the two buttons swap direction, so
            // prev_button moves to the next video and next_button to the previous one.
            case R.id.prev_button: {
                if (pushEnabled) {
                    if (titleView.getTitlePushState()) {
                        pushPreVideo();
                    } else {
                        resetToPreVideo();
                    }
                } else {
                    if (titleView.getTitlePushState()) {
                        pushNextVideo();
                    } else {
                        resetToNextVideo();
                    }
                }
                break;
            }
            case R.id.next_button: {
                if (pushEnabled) {
                    if (titleView.getTitlePushState()) {
                        pushNextVideo();
                    } else {
                        resetToNextVideo();
                    }
                } else {
                    if (titleView.getTitlePushState()) {
                        pushPreVideo();
                    } else {
                        resetToPreVideo();
                    }
                }
                break;
            }
            case R.id.play_button: {
                // In push mode the icon currently shown is compared with the TV's last reported
                // state. For pause, pauseRender is skipped only when the TV already reports
                // paused. For play, a playing TV only gets the icon changed, a paused TV gets
                // playRender, and any other state pushes the file again. A video not marked
                // available is pushed again.
                if (titleView.getTitlePushState()) {
                    if (MediaLocalManager.getInstance().isVideoAvailable()) {
                        PlaybackState playbackState = parseVideoState(currentStateJson);
                        if (progressView.isPlaying()) {
                            if (playbackState == PlaybackState.PLAY_STATE || playbackState == PlaybackState.START_STATE) {
                                progressView.setPlayOrPause(false);
                                PushManager.getInstance().pauseRender();
                                Logger.info(TAG, "image_pause: " + "===>01");
                            } else if (playbackState == PlaybackState.PAUSE_STATE) {
                                progressView.setPlayOrPause(false);
                                Logger.info(TAG, "image_pause: " + "===>02");
                            } else {
                                progressView.setPlayOrPause(false);
                                PushManager.getInstance().pauseRender();
                                Logger.info(TAG, "image_pause: " + "===>03");
                            }
                        } else {
                            if (playbackState == PlaybackState.PLAY_STATE || playbackState == PlaybackState.START_STATE) {
                                progressView.setPlayOrPause(true);
                                Logger.info(TAG, "image_play: " + "===>01");
                            } else if (playbackState == PlaybackState.PAUSE_STATE) {
                                progressView.setPlayOrPause(true);
                                PushManager.getInstance().playRender();
                                Logger.info(TAG, "image_play: " + "===>02");
                            } else {
                                progressView.setPlayOrPause(true);
                                pushToTV();
                                Logger.info(TAG, "image_play: " + "===>03");
                            }
                        }
                    } else {
                        pushToTV();
                    }
                } else {
                    // In local mode, unsupported formats are handed to an external viewer. The
                    // playing icon is set before that check, so it is set for them as well.
                    if (!progressView.isPlaying()) {
                        progressView.setPlayOrPause(true);
                        if (isSupportedFormat(currentLocalMedia)) {
                            if (videoView != null) {
                                videoView.start();
                                progressView.startProgressUpdates();
                            }
                        } else {
                            openWithExternalApp();
                        }
                    } else {
                        pauseLocalMedia();
                    }
                }
                break;
            }
            case R.id.channel_mute_image: {
                // Only the key is sent here. The icon changes later, when the volume report
                // arrives as event 1013 and reaches updateMuteState.
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPush still works after releasePlayer because it uses titleView and progressView, not
        // the VideoView.
        stopPush();
        releasePlayer();
        Logger.info(TAG, "onDestroy ===> ");
        unregisterEventBus();
    }

    @Override
    protected void onPause() {
        // The flag stays set until an onPrepared consumes it. If progressView's seekBar is null, 0
        // is saved.
        resumePending = true;
        ProgressBar seekBar = progressView.seekBar;
        savedProgress = seekBar != null ? seekBar.getProgress() : 0;
        super.onPause();
    }

    /**
     * The order matters. The views must be found before the listeners are set up, and currentIndex
     * must be read before resetToCurVideo loads the video, because the callbacks and that call use
     * them. The VideoView is created in code and added to the container at full size.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_player);
        registerEventBus();

        videoView = new VideoView(this);
        progressView = findViewById(R.id.progress_control);
        progressView.setListener(this);
        containerLayout = findViewById(R.id.container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.addView(videoView, layoutParams);
        thumbnailImage = findViewById(R.id.iv_picture);

        titleView = findViewById(R.id.custom_title_view);
        titleView.setPushImageState(false);
        lastPosition = 0;
        setupTitleListener();
        setupVideoListeners();
        // Asks the TV for its volume, while updateMuteState below shows the cached value straight
        // away.
        SdkMqttPublishManager.getInstance().getVolume();
        currentIndex = getIntent().getIntExtra("position", -1);
        pushEnabled = LocaleChannels.isDomesticLocale();
        updateMuteState(TvStateManager.getInstance().getVolumeJson());
        resetToCurVideo();
        progressView.setPlayOrPause(true);
        progressView.setMediaPlayer(videoView);
        // Closes a cast dialog if one is still showing.
        Dialog dialog = castDialog;
        if (dialog != null && dialog.isShowing()) {
            castDialog.dismiss();
        }
    }

    /**
     * 1006 closes the cast dialog, 1008 ends pushing and opens it, and 12002 finishes the
     * activity.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue integerCodedValue) {
        super.onTypeEvent(integerCodedValue);
        if (integerCodedValue != null) {
            switch (integerCodedValue.getCode()) {
                case 1006:
                    if (castDialog != null && castDialog.isShowing()) {
                        castDialog.dismiss();
                    }
                    break;
                case 1008:
                    stopPush();
                    showCastDialog();
                    break;
                case 12002:
                    finish();
                    break;
            }
        }
    }

    /**
     * 1011 carries TV media state and 1013 carries volume state. Other codes are ignored.
     */
    @Override
    public void onCodeEvent(StringCodedValue stringCodedValue) {
        super.onCodeEvent(stringCodedValue);
        switch (stringCodedValue.getCode()) {
            case 1011:
                handleVideoState(stringCodedValue.getValue());
                break;
            case 1013:
                updateMuteState(stringCodedValue.getValue());
                return;
            default:
                return;
        }
    }

}
