/*
 * Plays local audio files on the phone or pushes them to a connected TV, and keeps the list marks,
 * the title push icon and the progress bar matched to the active mode. Row taps, the
 * prev/play/next buttons and local completion events pick an index and route it either to
 * playPosition, which drives the local MediaPlayer, or to pushMusic. pushMusic hands the file to
 * PushManager and gets its result back through PushResultCallback and PushResultTask. The TV then
 * reports playback state and volume as event-bus codes, which handleMusicState and updateProgress
 * turn into row checks, progress values and auto-advance. Push mode is tracked twice: by the
 * pushing flag here, and by MediaLocalManager's video-available flag, which is set true only by a
 * push result or a TV play state.
 */
package com.aldenex.remote.multi.activity.media;

import android.Manifest;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.MediaInfo;
import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import com.aldenex.remote.multi.media.U6MusicCustomTitleView;
import com.aldenex.remote.multi.view.U6MusicProgressView;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.ble.scan.PushManager;
import app.common.AppInfo;
import app.device.remote.RemoteKeySender;
import app.dialog.ProgramLinkAltDialog;
import app.dialog.ResourceDialog;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.RecyclerUtils;
import app.util.TimeUtil;
import app.util.ToastHelper;
import app.common.JsonUtils;

import account.ActivityLauncher;
import account.DebouncedClickListener;
import account.MediaLocalManager;
import account.TvStateManager;

import org.greenrobot.eventbus.EventBus;

import dlna.control.DlnaManager;

import mediapicker.MediaListAdapter;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class U6MusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private, like adapter, customTitleView and pushPosition, because PushResultTask
     * reads and writes them directly.
     */
    RecyclerView recyclerView;
    MediaListAdapter adapter;
    U6MusicCustomTitleView customTitleView;
    private U6MusicProgressView progressView;
    private LinearLayout emptyLayout;
    private MediaPlayer mediaPlayer;
    /**
     * Replaced as a whole on each load. It is left unchanged when the loaded list is empty.
     */
    private ArrayList<MediaLocalInfo> mediaList;
    private ProgramLinkAltDialog linkDialog;
    /**
     * Index of the row pushed to the TV, or -1 before any push. PushResultTask sets it on success,
     * and so do pushOrStop, the push button and auto-advance. It is the base index for
     * next/previous while the TV is playing.
     */
    int pushPosition = -1;
    /**
     * The previous pushPosition, saved by pushMusic so that handleMusicState can uncheck that row
     * when the TV reports the new track playing.
     */
    private int lastPosition = -1;

    /**
     * Set when the push button is pressed with nothing selected and no confirmed push. The next
     * local start of an unselected row then rebuilds the player, seeks to the progress bar
     * position and clears the flag.
     */
    private boolean needSeek = false;

    /**
     * Push mode as requested by the user; it is set as soon as a push is asked for.
     * MediaLocalManager's video-available flag instead follows confirmed results.
     */
    private boolean pushing = false;

    /**
     * True only after prepare() returned without throwing. startMedia and releasePlayer check it
     * so that start() and stop() are not called on an unprepared player.
     */
    private boolean prepared = false;


    /**
     * Builds a new player with listeners on first use, or resets the existing one so it accepts a
     * new data source. prepare() runs synchronously, so prepared is true on return only if loading
     * succeeded. Any exception is logged and swallowed, leaving prepared false so a later
     * startMedia does nothing.
     */
    private void prepareMedia(String path) {
        try {
            prepared = false;
            if (mediaPlayer == null) {
                Logger.info("U6MusicActivity", "createMedia1 ==> true");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                initMediaListener();
            } else {
                Logger.info("U6MusicActivity", "createMedia2 ==> true");
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
            progressView.setMediaPlayer(mediaPlayer);
        } catch (IOException e) {
            Logger.error("IOException == " + e.toString());
        } catch (Exception e) {
            Logger.error("e == " + e.toString());
        }
    }

    /**
     * Loads the device's audio list asynchronously. The callback posts its work to the UI thread
     * because it touches views and the adapter. An empty result shows the empty layout and keeps
     * whatever list was shown before.
     */
    private void loadLocalMedia() {
        MediaLocalManager.getInstance().loadMediaListAsync(new MediaLocalManager.MediaCallback() {
            @Override
            public void onMediaLoaded(List<MediaLocalInfo> list) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (CollectionUtil.isEmptyList(list)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            mediaList = (ArrayList<MediaLocalInfo>) list;
                            adapter.setItems(mediaList);
                        }
                    }
                });

            }
        }, U6MusicActivity.this);
    }

    /**
     * Applies a TV playback-state JSON message, but only while push mode is on; live TV and
     * time-shift states are ignored. For DLNA music, start or play checks the pushed row if its
     * display name matches the reported name, and pause flips the play icon. Any other play state
     * counts as a stop that clears the checked row. Non-music states also clear the row, and an
     * empty list just resets.
     */
    private void handleMusicState(String info) {
        Logger.log("info ===== " + info);
        MediaInfo mediaInfo = JsonUtils.fromJson(info, MediaInfo.class);
        if (isPushing()) {
            if (!CollectionUtil.isEmptyList(mediaList)) {
                if (TextUtils.equals(mediaInfo.getStatetype(), "livetv")) {
                    Logger.info("U6MusicActivity", "handleMusicState3 ===>== DLNA == miss livetv state");
                } else if (TextUtils.equals(mediaInfo.getStatetype(), "tshift")) {
                    Logger.info("U6MusicActivity", "handleMusicState4 ===>== DLNA == miss tshift state");
                } else if (TextUtils.equals(mediaInfo.getStatetype(), "mediadlna") && TextUtils.equals("music", mediaInfo.getMediatype())) {
                    if (TextUtils.equals(mediaInfo.getPlaystate(), "start") || TextUtils.equals(mediaInfo.getPlaystate(), "play")) {
                        progressView.setSeekBarEnabled(true);
                        // Reads the row at pushPosition directly, so this path relies on
                        // pushPosition holding a valid index.
                        MediaLocalInfo currentInfo = adapter.getData().get(pushPosition);
                        // Unchecks the previously pushed row before the current one is matched
                        // against the reported name.
                        if (-1 != lastPosition) {
                            adapter.getData().get(lastPosition).setChecked(false);
                            adapter.notifyItemChanged(lastPosition);
                        }
                        // Only a matching name marks the row as playing and updates progress. A
                        // mismatch leaves the row unchecked.
                        if (TextUtils.equals(mediaInfo.getName(), currentInfo.getDisplayName())) {
                            currentInfo.setChecked(true);
                            adapter.notifyDataSetChanged();
                            MediaLocalManager.getInstance().setVideoAvailable(true);
                            customTitleView.setPush(true);
                            progressView.setVisibility(View.VISIBLE);
                            // The image-available flag doubles as the TV's playing/paused flag:
                            // play sets it true, pause sets it false, and onClick reads it to
                            // choose between pauseRender and playRender.
                            MediaLocalManager.getInstance().setImageAvailable(true);

                            progressView.setPlayOrPause(true);
                            updateProgress(mediaInfo);
                        }
                        Logger.log("play");
                    } else if (TextUtils.equals(mediaInfo.getPlaystate(), "pause")) {
                        Logger.log("pause");
                        progressView.setPlayOrPause(false);
                        MediaLocalManager.getInstance().setImageAvailable(false);
                    } else {
                        Logger.log("stop");
                        progressView.setSeekBarEnabled(false);
                        resetPlayState();
                    }
                    Logger.info("U6MusicActivity", "handleMusicState2 ===>== DLNA ==");
                } else {
                    Logger.log("is not music");
                    Logger.info("U6MusicActivity", "handleMusicState1: true");
                    progressView.setSeekBarEnabled(false);
                    resetPlayState();
                    updateProgress(mediaInfo);
                }
            } else {
                Logger.log("music list is null");
                resetPlayState();
            }
        }
    }

    /**
     * Copies the TV's times into the progress view only when the total is non-zero and not below
     * the current time. Times are in seconds, as the *1000 conversion to milliseconds for
     * formatTime shows. For example, total 200 and current 45 give maximum 200, progress 45 and a
     * label formatted from 45000 ms.
     */
    private void updateProgress(MediaInfo mediaInfo) {
        if (progressView != null && mediaInfo != null) {
            if (mediaInfo.getTotaltime() != 0 && mediaInfo.getTotaltime() >= mediaInfo.getCurtime()) {
                progressView.setDuration(TimeUtil.formatTime((int) mediaInfo.getTotaltime() * 1000));
                progressView.setMaxProgress(mediaInfo.getTotaltime());
                progressView.setProgress((int) mediaInfo.getCurtime());
                progressView.setCurrentText(TimeUtil.formatTime((int) mediaInfo.getCurtime() * 1000));
            }
            // Once the current time equals a non-zero total, the track counts as finished on the
            // TV. In the isPeatDisabled mode the same pushPosition is pushed again.
            if (progressView.isPeatDisabled() && mediaInfo.getTotaltime() != 0 && mediaInfo.getCurtime() == mediaInfo.getTotaltime()) {
                pushMusic(pushPosition);
                setPushing(true);
            }
            // In the isPeatEnabled mode the index advances and wraps: with 5 rows, pushPosition 4
            // becomes 0 and 2 becomes 3.
            if (progressView.isPeatEnabled() && mediaInfo.getTotaltime() != 0 && mediaInfo.getCurtime() == mediaInfo.getTotaltime()) {
                if (pushPosition >= adapter.getData().size() - 1) {
                    pushPosition = 0;
                } else {
                    pushPosition = (pushPosition + 1);
                }
                pushMusic(pushPosition);
                setPushing(true);
            }
            // In the isPeatSelected mode a random index in [0, size) is pushed, which can be the
            // track that just ended.
            if (progressView.isPeatSelected() && mediaInfo.getTotaltime() != 0 && mediaInfo.getCurtime() == mediaInfo.getTotaltime()) {
                Random random = new SecureRandom();
                int randomIndex = random.nextInt(adapter.getData().size());
                pushPosition = randomIndex;
                pushMusic(pushPosition);
                setPushing(true);
            }
        }
    }

    /**
     * Only volume_type 2 messages affect this screen: volume_value 1 passes true to setMuteImage,
     * and any other value passes false.
     */
    private void handleVolumeChange(String info) {
        VolumeInfo volumeInfo = TvStateManager.getInstance().parseVolumeInfo(info);
        if (volumeInfo != null) {
            if (volumeInfo.getVolume_type() == 2) {
                progressView.setMuteImage(volumeInfo.getVolume_value() == 1);
            }
        }
    }

    /**
     * Attaches the local player's listeners. Only the completion listener has behaviour: it
     * chooses the next local track by the progress view's mode.
     */
    private void initMediaListener() {
        if (mediaPlayer != null) {
            Logger.info("U6MusicActivity", "initMediaListener_A===> " + needSeek);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });
            //监听媒体播放出现错误
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer go on to call the completion listener, so
                    // a playback error advances like a finished track.
                    return false;
                }
            });
            //监听媒体播放完
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // isPeatDisabled replays the selected row from the start through playAt,
                    // isPeatEnabled moves to the next row in order, and isPeatSelected picks a
                    // random row.
                    if (progressView.isPeatDisabled()) {
                        playAt(adapter.getSelectedPosition());
                    } else if (progressView.isPeatEnabled()) {
                        orderPlay();
                    } else if (progressView.isPeatSelected()) {
                        playRandom();
                    }
                }
            });

        }
    }

    private boolean isMediaPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private boolean isPushing() {
        return pushing;
    }

    private void orderPlay() {
        Logger.info("U6MusicActivity", "orderPlay(): " + adapter.getSelectedPosition());
        playNext();
    }

    /**
     * Pauses rather than releases, so the same prepared player can be resumed later by startMedia,
     * and clears the row's selected mark.
     */
    private void stopItem(int position) {
        if (null != adapter && null != adapter.getData() && position < adapter.getData().size()) {
            MediaLocalInfo info = adapter.getData().get(position);
            pauseMedia();
            info.setSelected(false);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Stops the progress ticker even if the player was already paused. The play/pause icon is left
     * alone while a push is confirmed, because TV state messages set it then.
     */
    private void pauseMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            progressView.stopProgressUpdate();
            if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                progressView.setPlayOrPause(false);
            }
        }
    }

    /**
     * Does nothing until prepareMedia has succeeded, so after a failed load the player and icon
     * stay as they were.
     */
    private void startMedia() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            progressView.startProgressUpdate();
            if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                progressView.setPlayOrPause(true);
            }
        }
    }

    /**
     * Picks the index after the current one and either pushes it or plays it locally. The base is
     * the selected local row, or pushPosition while the TV is confirmed playing. In the
     * isPeatSelected mode any index may be chosen; otherwise it wraps, so with 5 rows, 4 gives 0
     * and -1 gives 0.
     */
    private void playNext() {
        int position = adapter.getSelectedPosition();
        Logger.info("U6MusicActivity", "playNext3: " + adapter.getSelectedPosition());
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            position = pushPosition;
        }
        int pos;
        if (progressView.isPeatSelected()) {
            int totalSongs = adapter.getData().size();
            Random random = new SecureRandom();
            pos = random.nextInt(totalSongs);
        } else if (position >= adapter.getData().size() - 1) {
            pos = 0;
        } else {
            pos = position + 1;
        }
        // In push mode the new index goes to the TV; outside it the track plays on the phone.
        if (isPushing()) {
            pushMusic(pos);
            setPushing(true);
            Logger.info("U6MusicActivity", "playNext: true");
        } else if (isPushing()) {
            ToastHelper.getInstance().showToastResWithGravity(U6MusicActivity.this, R.string.com_no_media, Gravity.BOTTOM);
            PushManager.getInstance().stopRender();
            SdkMqttPublishManager.getInstance().stopPushDlna();
            progressView.setPlayOrPause(false);
            Logger.info("U6MusicActivity", "playNext1: true");
        } else {
            playPosition(pos);
            Logger.info("U6MusicActivity", "playNext3: " + pos);
            Logger.info("U6MusicActivity", "playNext2: false");
        }
    }

    /**
     * Toggles or switches local playback. Tapping the selected row, or any row when none is
     * selected, pauses it if it is marked selected and otherwise starts it. When starting, a
     * pending needSeek rebuilds the player and seeks, no previous selection prepares the file
     * fresh, and the same position reuses the player as it is, which resumes after a pause. A
     * different row is marked, the old one stopped, and the new file prepared and started. Index
     * -1 or out of range does nothing.
     */
    private void playPosition(int position) {
        if (adapter != null) {
            if (adapter.getData() != null) {
                int totalSongs = adapter.getData().size();
                int currentPosition = adapter.getSelectedPosition();
                Logger.info("U6MusicActivity", "currentPosition ===> " + currentPosition);
                Logger.info("U6MusicActivity", "position ===> " + position);
                if (position < totalSongs && position != -1) {
                    MediaLocalInfo info = adapter.getData().get(position);
                    if (position == currentPosition || currentPosition == -1) {
                        if (info.isSelected()) {
                            stopItem(position);
                        } else {
                            if (needSeek) {
                                Logger.info("U6MusicActivity", "playOrPause2 ===> " + needSeek);
                                prepareMedia(info.filePath);
                                initMediaListener();
                                if (prepared) {
                                    // Progress is kept in seconds and scaled to the milliseconds
                                    // that seekTo expects; for example, progress 30 seeks to 30000
                                    // ms.
                                    mediaPlayer.seekTo(progressView.progressBar.getProgress() * 1000);
                                }
                                needSeek = false;
                            } else {
                                if (currentPosition == -1) {
                                    prepareMedia(info.filePath);
                                }
                            }
                            Logger.info("U6MusicActivity", "playOrPause1 ===> " + position);
                            recyclerView.smoothScrollToPosition(position);
                            progressView.setVisibility(View.VISIBLE);
                            startMedia();
                            // This branch runs only for an unselected row, so the flip always
                            // leaves it selected.
                            info.setSelected(!info.isSelected());
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        // Marks the new row first. stopItem then pauses the current player and
                        // clears the old row before prepareMedia loads the new file.
                        info.setSelected(true);
                        stopItem(currentPosition);
                        adapter.notifyItemChanged(position);
                        prepareMedia(info.filePath);
                        recyclerView.smoothScrollToPosition(position);
                        progressView.setVisibility(View.VISIBLE);
                        startMedia();
                    }
                }
            }
        }
    }

    /**
     * Works like playNext but moves backwards: below index 1 it wraps to the last row, so with 5
     * rows, 0 or -1 gives 4 and 3 gives 2. Random mode and the push/local routing behave the same
     * way.
     */
    private void playPrevious() {
        int position = adapter.getSelectedPosition();
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            position = pushPosition;
        }
        int pos;
        if (progressView.isPeatSelected()) {
            int totalSongs = adapter.getData().size();
            Random random = new SecureRandom();
            pos = random.nextInt(totalSongs);
        } else if (position < 1) {
            pos = adapter.getData().size() - 1;
        } else {
            pos = position - 1;
        }
        if (isPushing()) {
            pushMusic(pos);
            setPushing(true);
            Logger.info("U6MusicActivity", "playPre: true");
        } else if (isPushing()) {
            ToastHelper.getInstance().showToastResWithGravity(U6MusicActivity.this, R.string.com_no_media, Gravity.BOTTOM);
            PushManager.getInstance().stopRender();
            SdkMqttPublishManager.getInstance().stopPushDlna();
            progressView.setPlayOrPause(false);
            Logger.info("U6MusicActivity", "playPre1: true");
        } else {
            playPosition(pos);
            Logger.info("U6MusicActivity", "playPre2: false");
        }
    }

    /**
     * Starts an asynchronous push of one row to the TV and ignores out-of-range indexes. Local
     * playback of the selected row is stopped first, and lastPosition keeps the old push index for
     * handleMusicState. A player is also ensured so the progress view has one to bind. This method
     * does not change pushPosition; PushResultTask sets it on success.
     */
    private void pushMusic(int position) {
        if (adapter != null) {
            if (adapter.getData() != null) {
                int totalSongs = adapter.getData().size();
                if (position >= 0 && position < totalSongs) {
                    if (adapter.getSelectedPosition() != -1 && adapter.getSelectedPosition() < totalSongs) {
                        stopItem(adapter.getSelectedPosition());
                    }
                    if (-1 != pushPosition) {
                        lastPosition = pushPosition;
                    }
                    MediaLocalInfo info = adapter.getData().get(position);
                    Logger.info("U6MusicActivity", "pushMusic_A ==> " + needSeek);

                    if (mediaPlayer == null) {
                        Logger.info("U6MusicActivity", "pushMusic_B ==> " + needSeek);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    } else {
                        Logger.info("U6MusicActivity", "pushMusic_C ==> " + needSeek);
                    }
                    progressView.setMediaPlayer(mediaPlayer);
                    // The callback carries the row and index, so the result task can uncheck the
                    // row on failure or record the index on success.
                    PushManager.getInstance().pushLocalFile(info.filePath, new PushResultCallback(this, info, position));
                    ReportHelper.sendPushReport(AppInfo.getInstance().getAppContext(), "music");
                }
            }
        }
    }

    /**
     * Called by the push button outside push mode, and by play/pause in push mode without
     * confirmed TV playback. For the current push row, or when nothing was pushed yet, it toggles:
     * a checked row stops the push, leaves push mode and seeks the local player to the progress
     * bar position, while an unchecked row is pushed. For any other row the check moves from the
     * old push row to the new one and that row is pushed. pushPosition becomes the given index in
     * every branch.
     */
    private void pushOrStop(int position) {
        if (adapter != null && adapter.getData() != null && position < adapter.getData().size()) {
            if (position == pushPosition || pushPosition == -1) {
                MediaLocalInfo needInfo = adapter.getData().get(position);
                Logger.info("U6MusicActivity", "needInfo_A ==>: " + needInfo.isChecked());
                if (needInfo.isChecked()) {
                    Logger.info("U6MusicActivity", "needInfo_B ==> " + needInfo.isChecked());
                    stopPush();
                    stopItem(position);
                    customTitleView.setPush(false);
                    setPushing(false);
                    mediaPlayer.seekTo(progressView.progressBar.getProgress() * 1000);
                    Logger.info("U6MusicActivity", "pushOrStop " + progressView.progressBar.getProgress());
                } else {
                    Logger.info("U6MusicActivity", "needInfo_C ==> " + needInfo.isChecked());
                    pushMusic(position);
                    setPushing(true);
                }
                // The flip runs after the branch, so a stopped row ends unchecked and a newly
                // pushed row ends checked before its result arrives. PushResultTask unchecks it
                // again if the push fails.
                needInfo.setChecked(!needInfo.isChecked());
                Logger.info("U6MusicActivity", "needInfo_D ==> " + needInfo.isChecked());
                adapter.notifyDataSetChanged();
            } else {
                Logger.info("U6MusicActivity", "pushPosition == " + pushPosition + ",position == " + position);
                Logger.log("pushPosition == " + pushPosition + ",position == " + position);
                // Reads the old row at pushPosition directly; here pushPosition is neither -1 nor
                // the given index, and it must still be within the list.
                adapter.getData().get(pushPosition).setChecked(false);
                adapter.getData().get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                pushMusic(position);
                setPushing(true);
            }
            pushPosition = position;
            Logger.info("U6MusicActivity", "pushOrStop_B ==> " + pushPosition);
        }

    }

    /**
     * Plays a random row locally; nextInt(n) returns 0..n-1, so the index is always in range for a
     * non-empty list.
     */
    private void playRandom() {
        if (adapter != null) {
            if (adapter.getData() != null) {
                int totalSongs = adapter.getData().size();
                Random random = new SecureRandom();
                int randomIndex = random.nextInt(totalSongs);
                playPosition(randomIndex);
            }
        }
    }


    /**
     * Releases and drops the reference after stopping, so the next prepareMedia builds a new player
     * with listeners attached.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // MediaPlayer.stop() is only valid once the player has been prepared, while release()
            // is valid in any state.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    /**
     * Restarts the given row from the beginning by reloading its file, without changing selection
     * marks; the isPeatDisabled completion path uses it.
     */
    private void playAt(int position) {
        if (adapter != null) {
            if (adapter.getData() != null) {
                int totalSongs = adapter.getData().size();
                if (position != -1 && position < totalSongs) {
                    MediaLocalInfo info = adapter.getData().get(position);
                    prepareMedia(info.filePath);
                    recyclerView.smoothScrollToPosition(position);
                    startMedia();
                }
            }
        }
    }

    /**
     * Unchecks the first checked row, clears the shared video-available flag, calls
     * customTitleView.setPush(true) and shows the paused icon, then refreshes the whole list. With
     * no checked row only the refresh happens.
     */
    private void resetPlayState() {
        if (adapter != null && adapter.getData() != null) {
            int totalSongs = adapter.getData().size();
            for (int i = 0, index = totalSongs; i < index; i++) {
                MediaLocalInfo info = adapter.getData().get(i);
                if (info.isChecked()) {
                    info.setChecked(false);
                    MediaLocalManager.getInstance().setVideoAvailable(false);
                    Logger.info("U6MusicActivity", "resetState1 ===: ");
                    customTitleView.setPush(true);
                    progressView.setPlayOrPause(false);
                    if (isMediaPlaying()) {
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setPushing(boolean isPushing) {
        pushing = isPushing;
    }

    /**
     * Shown when the push button is pressed with no connected device; its positive button opens
     * the device screen.
     */
    private void showDeviceDialog() {
        ResourceDialog deviceDialog = new ResourceDialog(this);
        deviceDialog.setTitleRes(R.string.unbind_device);
        deviceDialog.setShowMessage(true);
        deviceDialog.setShowIcon(false);
        deviceDialog.setMessageRes(R.string.push_tv_desc);
        deviceDialog.setPositiveTextRes(R.string.unbind_device);
        deviceDialog.setPositiveListener(v -> {
            ActivityLauncher.openDevice(context);
            deviceDialog.dismiss();
        });
        deviceDialog.show();
    }

    /**
     * Shows the link dialog for bus code 1008 and marks the screen as off while it is up. Confirm
     * opens the device screen. Cancelling the dialog restores the screen flag and posts code 1085;
     * the cancel button does the same and also finishes this activity. Any dismissal sets the
     * screen flag back on.
     */
    private void showExitDialog() {
        // The flag is cleared before the already-showing check, so a repeat request still sets it
        // false.
        TvStateManager.getInstance().setScreenOn(false);
        if (linkDialog != null) {
            if (linkDialog.isShowing()) {
                return;
            }
        }
        linkDialog = new ProgramLinkAltDialog(context);
        linkDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnDeviceConfirm:
                        ActivityLauncher.openDevice(context);
                        linkDialog.dismiss();
                        break;
                    case R.id.btnCancel:
                        TvStateManager.getInstance().setScreenOn(true);
                        EventBus.getDefault().post(new IntegerCodedValue(1085));
                        linkDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
        linkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
                EventBus.getDefault().post(new IntegerCodedValue(1085));
            }
        });
        linkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
            }
        });
        linkDialog.show();
    }

    /**
     * Tells the TV to stop rendering only when a device is connected and a push is confirmed. It
     * then always clears the confirmed flag and sets the icon from the local player: if it is
     * playing, the icon shows playing and the progress ticker restarts; otherwise it shows paused.
     */
    private void stopPush() {
        Logger.debug("U6MusicActivity", "stopPush: " + progressView.progressBar.getProgress() + ",aaa == " + MediaLocalManager.getInstance().isVideoAvailable());
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            if (MediaLocalManager.getInstance().isVideoAvailable()) {
                PushManager.getInstance().stopRender();
                SdkMqttPublishManager.getInstance().stopPushDlna();
            }
        }
        MediaLocalManager.getInstance().setVideoAvailable(false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            progressView.setPlayOrPause(true);
            progressView.startProgressUpdate();
        } else {
            progressView.setPlayOrPause(false);
        }
    }

    /**
     * The player is paused and released before stopPush, so stopPush finds no player and sets the
     * icon to paused. The event bus is unregistered first, so state messages no longer reach this
     * activity.
     */
    @Override
    public void finish() {
        super.finish();
        pauseMedia();
        releasePlayer();
        unregisterEventBus();
        stopPush();
    }

    /**
     * Request code 1003 matches the request made in initView. API levels above 32 check
     * READ_MEDIA_AUDIO and older ones WRITE_EXTERNAL_STORAGE. If the permission is held the list
     * is reloaded; otherwise a hint toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1003) {
            if (Build.VERSION.SDK_INT > 32) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.READ_MEDIA_AUDIO)) {
                    loadLocalMedia();
                } else {
                    ToastHelper.getInstance().showToastRes(this, R.string.permission_media_tips);
                }
            } else {
                if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    loadLocalMedia();
                } else {
                    ToastHelper.getInstance().showToastRes(this, R.string.permission_media_tips);
                }
            }
        }
    }

    /**
     * Wires the views, the adapter, row clicks, permissions and the push button; device search
     * starts only when the DLNA service is not already running.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_music);
        registerEventBus();
        if (!DlnaManager.getInstance().isStarted()) {
            DeviceSearchManager.getInstance().startSearch(this);
        }
        recyclerView = findViewById(R.id.mediaListView);
        progressView = findViewById(R.id.progress_view);
        progressView.setVisibility(View.GONE);
        progressView.setListener(this);
        customTitleView = findViewById(R.id.custom_title_view);
        customTitleView.setListener(this);
        emptyLayout = findViewById(R.id.empty_layout);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        adapter = new MediaListAdapter();
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setAdapter(adapter);
        handleMusicState(TvStateManager.getInstance().getStatusInfo());
        // In push mode a tap pushes any row other than the current push row. Otherwise it plays
        // the row unless it is already selected, leaving pause to the play/pause button.
        adapter.setListener(new MediaListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.log("position === " + position);
                if (isPushing()) {
                    if (position != pushPosition) {
                        pushMusic(position);
                        setPushing(true);
                    }
                } else {
                    if (!adapter.getData().get(position).isSelected()) {
                        playPosition(position);
                    }
                }
            }
        });

        // Above API 32 READ_MEDIA_AUDIO is requested as well; WRITE_EXTERNAL_STORAGE is requested
        // on every version.
        String[] permissions;
        if (Build.VERSION.SDK_INT > 32) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (!PermissionUtils.hasAllPermissions(this, permissions)) {
            PermissionUtils.requestPermissions(this, permissions, 1003);
        }

        // Loads at once whatever the permission state; onRequestPermissionsResult loads again
        // after the request is granted.
        loadLocalMedia();
        if (linkDialog != null && linkDialog.isShowing()) {
            linkDialog.dismiss();
        }
        customTitleView.pushImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                Logger.info("U6MusicActivity", "onClick_A ==>true");
                // With no connected device only the dialog is shown.
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showDeviceDialog();
                    return;
                }
                // Without a confirmed push, the push target becomes the selected row, or row 0
                // with needSeek set when nothing is selected. With a confirmed push the progress
                // bar is hidden instead.
                int index = adapter.getSelectedPosition();
                Logger.info("U6MusicActivity", "onClick_B ==>" + index);
                if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                    if (index == -1) {
                        needSeek = true;
                        pushPosition = 0;
                    } else {
                        pushPosition = index;
                    }
                } else {
                    Logger.info("U6MusicActivity", "onClick_C ==>" + index);
                    progressView.setVisibility(View.GONE);
                }
                // In push mode the button stops the push, resets the checked row and hides the
                // progress bar. Otherwise pushOrStop starts or toggles the push for pushPosition.
                if (isPushing()) {
                    stopPush();
                    setPushing(false);
                    resetPlayState();
                    customTitleView.setPush(false);
                    progressView.setVisibility(View.GONE);
                } else {
                    pushOrStop(pushPosition);
                }
            }
        });
    }

    /**
     * Integer bus codes: 1008 opens the link dialog, and 1006 closes it if it is showing.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue value) {
        super.onTypeEvent(value);
        if (value != null) {
            int code = value.getCode();
            switch (code) {
                case 1008:
                    showExitDialog();
                    break;
                case 1006:
                    if (linkDialog != null) {
                        if (linkDialog.isShowing()) {
                            linkDialog.dismiss();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Click handler shared by the progress view and the title view. Prev and next swap by locale:
     * with the domestic locale they go to the previous and next track, otherwise the reverse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_image:
                if (LocaleChannels.isDomesticLocale()) {
                    playPrevious();
                } else {
                    playNext();
                }
                break;
            case R.id.play_or_pause_image:
                // With a confirmed push, play/pause toggles the TV renderer, using the
                // image-available flag as its playing state. In push mode without confirmation it
                // falls back to pushOrStop. Otherwise it toggles local playback of the selected
                // row.
                if (isPushing()) {
                    if (MediaLocalManager.getInstance().isVideoAvailable()) {
                        if (MediaLocalManager.getInstance().isImageAvailable()) {
                            PushManager.getInstance().pauseRender();
                        } else {
                            PushManager.getInstance().playRender();
                        }
                    } else {
                        pushOrStop(pushPosition);
                    }
                } else {
                    playPosition(adapter.getSelectedPosition());
                    Logger.info("U6MusicActivity", "playOrPause: " + mediaPlayer.getCurrentPosition());
                }
                break;
            case R.id.next_image:
                if (LocaleChannels.isDomesticLocale()) {
                    playNext();
                } else {
                    playPrevious();
                }
                break;
            case R.id.mute_image:
                // Mute is sent as a remote key; the icon only changes when the TV reports a
                // volume_type 2 message.
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                break;
        }
    }

    /**
     * String-valued bus events: 1011 carries the TV playback-state JSON for handleMusicState, and
     * 1013 carries volume information.
     */
    @Override
    public void onCodeEvent(StringCodedValue value) {
        super.onCodeEvent(value);
        int code = value.getCode();
        switch (code) {
            case 1011:
                handleMusicState(value.getValue());
                break;
            case 1013:
                handleVolumeChange(value.getValue());
                break;
        }

    }

}
