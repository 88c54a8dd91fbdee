/*
 * Lists local music files, plays them on the phone with one MediaPlayer, and can push a chosen
 * track to a connected device through PushManager. The adapter's items carry two marks at once:
 * "selected" for the track playing locally and "checked" for the pushed track, whose index is kept
 * in pushPosition. MediaLocalManager's video-available flag switches between the two modes. The
 * transport buttons, the completion listener and the progress view all read it to decide whether
 * to drive the local player or the remote render. Remote play-state JSON arrives as code events
 * and is matched against the pushed row in handlePlayState.
 */
package com.aldenex.remote.multi.activity.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevik.multiscreen.dlna.enums.DLNAMediaType;
import util.coded.StringCodedValue;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;
import app.common.JsonUtils;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.RecyclerUtils;
import app.util.TimeUtil;
import app.util.ToastHelper;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import app.ui.decor.StartSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.media.MusicListAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.MediaInfo;
import com.aldenex.remote.multi.manager.AutoConnectSettings;
import app.ble.scan.PushManager;
import account.MediaLocalManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multi.view.MusicProgressView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView musicRecycler;
    MusicListAdapter musicAdapter;
    private MediaPlayer mediaPlayer;
    ArrayList<MediaLocalInfo> localMusicList;
    private MusicProgressView progressView;
    private boolean repeatMode = false;
    /**
     * Index of the row last pushed, or -1 before any push. pushItem sets it on every call, and
     * startPush sets it again when a push succeeds.
     */
    private int pushPosition = -1;
    /**
     * Set by startPush before a new push, so handlePlayState can uncheck the old row once the
     * remote reports the new track.
     */
    private int previousPushPosition = -1; // 用来保存上一次投屏的item


    @Override
    protected void initView() {
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_music_loewe);
        } else {
            setContentView(R.layout.activity_music);
        }
        // Needed so onCodeEvent receives the remote play-state. It is unregistered in finish.
        registerEventBus();

        musicRecycler = (RecyclerView) findViewById(R.id.recycler_device);

        progressView = (MusicProgressView) findViewById(R.id.relative_music);
        progressView.setListener(this);
        RecyclerUtils.createLinearLayoutManager(musicRecycler, 1);

        musicRecycler.addItemDecoration(new StartSpacingDecoration(ViewUtils.dpToPx(this, 25.0F)));
        //设置适配器
        musicAdapter = new MusicListAdapter();
        // Zero change duration lets the frequent notifyItemChanged calls redraw rows without the
        // default crossfade.
        musicRecycler.getItemAnimator().setChangeDuration(0L);
        musicRecycler.setAdapter(musicAdapter);
        // Runs before loadMusicList has assigned localMusicList, so it sees no local tracks yet.
        handlePlayState(AutoConnectSettings.getInstance().getLastPlayInfo());
        musicAdapter.setListener(new MusicListAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                Logger.debug("position === " + pos);
                toggleItem(pos);
            }

            @Override
            public void onPushClick(int pos) {
                Logger.debug("push posiiton == " + pos);
                pushItem(pos);
            }

        });

        // Without permission, the list is loaded only from onRequestPermissionsResult after a
        // grant. Below API 16 no request is made and loadMusicList is not called.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= 16) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
            }
        } else {
            loadMusicList();
        }
    }


    /**
     * Matches the remote player's reported state against the list, and only while a push is
     * active. A music play or start report whose name equals the pushed row's display name checks
     * that row, shows the progress view and copies the remote times. A pause report only flips the
     * button. Any other state, a non-music report or an empty list clears the checked row.
     */
    private void handlePlayState(String lastInfo) {
        Logger.debug("info ===== " + lastInfo);
        MediaInfo info = JsonUtils.fromJson(lastInfo, MediaInfo.class);
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            if (!CollectionUtil.isEmptyList(localMusicList)) {
                if (TextUtils.equals(info.getStatetype(), "mediadlna") && TextUtils.equals("music", info.getMediatype())) {
                    //state 为start或者play
                    if (TextUtils.equals(info.getPlaystate(), "start") || TextUtils.equals(info.getPlaystate(), "play")) {
                        // music play 或者start 都会进入这里 ，所以判断列表是否有 push state ，否则 界面不操作
                        MediaLocalInfo info1 = musicAdapter.getData().get(pushPosition);  //取上次推送的posiiton
                        // The old row is unchecked only when a different track took over, so
                        // repeated reports for the same track leave it alone.
                        if (-1 != previousPushPosition && previousPushPosition != pushPosition) {
                            musicAdapter.getData().get(previousPushPosition).setChecked(false);
                            musicAdapter.notifyItemChanged(previousPushPosition);
                        }
                        //如果是 push track name= local music name === music name
                        if (TextUtils.equals(info.getName(), info1.getDisplayName())) {
                            info1.setChecked(true);
                            musicAdapter.notifyDataSetChanged();
                            // Video-available keeps the screen in push mode. Image-available
                            // records that the remote is playing, and onClick reads it to choose
                            // between pause and play.
                            MediaLocalManager.getInstance().setVideoAvailable(true);
                            progressView.setPush(true);
                            progressView.setVisibility(View.VISIBLE);
                            MediaLocalManager.getInstance().setImageAvailable(true);
                            progressView.setPlayOrPause(true);
                            updateProgress(info);
                        }


                        Logger.debug("play");
                    } else if (TextUtils.equals(info.getPlaystate(), "pause")) {
                        Logger.debug("pause");
                        progressView.setPlayOrPause(false);
                        // Clearing image-available makes the next play/pause tap send playRender
                        // instead of pauseRender.
                        MediaLocalManager.getInstance().setImageAvailable(false);
                    } else {
                        clearPushState();
                    }
                } else {
                    Logger.debug("is not music");
                    clearPushState();
                }
            } else {
                Logger.debug("music list is null");
                clearPushState();
            }
        }
    }

    /**
     * Unchecks the first checked row and leaves push mode. The loop stops at that first row. The
     * adapter is refreshed even when no row was checked.
     */
    private void clearPushState() {
        for (int i = 0; i < musicAdapter.getData().size(); i++) {
            MediaLocalInfo info = musicAdapter.getData().get(i);
            if (info.isChecked()) {
                info.setChecked(false);
                MediaLocalManager.getInstance().setVideoAvailable(false);
                progressView.setPush(false);
                progressView.setPlayOrPause(false);
                isPlaying();
                break;
            }
        }
        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles pushing for a row. If the row is the push target, or nothing was pushed yet, a
     * checked row stops the remote render and an unchecked row starts a push. Any other row moves
     * the check there and is pushed. Example: with pushPosition 2, tapping checked row 2 stops it;
     * tapping row 4 then unchecks 2, checks 4 and pushes 4.
     */
    private void pushItem(int pos) {
        if (pos >= musicAdapter.getData().size()) {
            return;
        }
        if (pos == pushPosition || pushPosition == -1) {
            MediaLocalInfo pushInfo = musicAdapter.getData().get(pos);
            if (pushInfo.isChecked()) {
                MediaLocalManager.getInstance().setVideoAvailable(false);
                // Back in local mode, the button mirrors the phone's own player and resumes its
                // progress updates if it is still running.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    progressView.setPlayOrPause(true);
                    progressView.startUpdates();
                } else {
                    progressView.setPlayOrPause(false);
                }

                // Stop commands go out only while a device is connected.
                if (SdkManager.getInstance().getConnectedDevice() != null) {
                    PushManager.getInstance().stopRender();
                    SdkMqttPublishManager.getInstance().stopPushDlna();
                }

                progressView.setPush(false);
            } else {
                startPush(pos);
            }
            // The flip comes after the branch, so the row ends checked after a push starts and
            // unchecked after a stop. A failed push is unchecked again in startPush's callback.
            pushInfo.setChecked(!pushInfo.isChecked());
            musicAdapter.notifyDataSetChanged();
        } else {
            Logger.debug("pushPosition == " + pushPosition + ",position == " + pos);
            musicAdapter.getData().get(pushPosition).setChecked(false);
            musicAdapter.getData().get(pos).setChecked(true);
            musicAdapter.notifyDataSetChanged();
            startPush(pos);
        }
        // Stored before the push is confirmed, so the next tap on the same row is treated as a
        // toggle.
        pushPosition = pos;
    }

    /**
     * Pushes one file to the connected device. Local playback of the selected row is paused first,
     * so the phone and the remote don't play at once. The result is applied on the UI thread. On
     * failure it shows a toast and unchecks the row; on success it records pos as pushPosition. In
     * both cases the push flag and the progress view take the result.
     */
    private void startPush(int pos) {
        if (pos < 0 || pos >= musicAdapter.getData().size()) {
            return;
        }
        if (musicAdapter.getSelectedPosition() != -1 && musicAdapter.getSelectedPosition() < musicAdapter.getData().size()) {
            unselectItem(musicAdapter.getSelectedPosition());
        }

        // Keeps the outgoing push index, but only when one exists.
        if (-1 != pushPosition) {
            previousPushPosition = pushPosition;
        }
        MediaLocalInfo mediaInfo = musicAdapter.getData().get(pos);
        PushManager.getInstance().pushLocalFile(mediaInfo.filePath, new PushManager.PushCallback() {
            @Override
            public void onResult(boolean root, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!root) {
                            ToastHelper.getInstance().showToastResWithGravity(MusicActivity.this, R.string.vidaa_push_error_notification, Gravity.BOTTOM);
                            mediaInfo.setChecked(false);
                            musicAdapter.notifyDataSetChanged();
                        } else {
                            pushPosition = pos;
                        }
                        MediaLocalManager.getInstance().setVideoAvailable(root);
                        progressView.setPush(root);
                    }
                });

            }
        });
    }

    /**
     * Prepares and starts the row's file without touching the selection flags. The completion
     * listener uses it to replay the selected track.
     */
    private void playItem(int pos) {
        if (pos == -1 || pos >= musicAdapter.getData().size()) {
            return;
        }
        MediaLocalInfo selectedObj = musicAdapter.getData().get(pos);
        preparePlayer(selectedObj.filePath);
        musicRecycler.scrollToPosition(pos);
        startPlayback();
    }

    /**
     * Pauses the shared player and clears the row's selected flag. The player keeps its data
     * source, so playing the same row again resumes it.
     */
    private void unselectItem(int pos) {
        if (pos >= musicAdapter.getData().size()) {
            return;
        }
        MediaLocalInfo selectedObj = musicAdapter.getData().get(pos);
        pausePlayback();
        selectedObj.setSelected(false);
        musicAdapter.notifyItemChanged(pos);
    }

    /**
     * Handles a row tap. A row other than the selected one takes the selection and plays from the
     * start. Tapping the selected row pauses it. With nothing selected, the file is prepared and
     * played. The row's selection is undone if preparing failed.
     */
    private void toggleItem(int pos) {
        int currentPos = musicAdapter.getSelectedPosition();
        // currentPos is read before this check. -1 comes from play/pause when nothing is selected.
        if (pos >= musicAdapter.getData().size() || pos == -1) {
            return;
        }
        MediaLocalInfo selectedObj = musicAdapter.getData().get(pos);
        if (pos != currentPos && currentPos != -1) {
            selectedObj.setSelected(true);
            unselectItem(currentPos);
            musicAdapter.notifyItemChanged(pos);
            preparePlayer(selectedObj.filePath);
            // preparePlayer discards the player on error, so null here means the file could not be
            // prepared.
            if (mediaPlayer == null) {
                selectedObj.setSelected(false);
                musicAdapter.notifyItemChanged(pos);
                return;
            }
            musicRecycler.scrollToPosition(pos);
            startPlayback();
        } else {
            if (selectedObj.isSelected()) {
                unselectItem(pos);
            } else {
                // With a selected position but the row not flagged as selected, no new file is
                // prepared and startPlayback resumes the existing player.
                if (currentPos == -1) {
                    preparePlayer(selectedObj.filePath);
                    if (mediaPlayer == null) {
                        return;
                    }
                }
                musicRecycler.scrollToPosition(pos);
                progressView.setVisibility(View.VISIBLE);
                startPlayback();
                selectedObj.setSelected(!selectedObj.isSelected());
                musicAdapter.notifyItemChanged(pos);
            }
        }
    }


    /**
     * Cleanup runs after super.finish(). Local playback is paused and released, events stop, and
     * any remote render is stopped. The player is already released by then, so stopCasting leaves
     * the button paused.
     */
    @Override
    public void finish() {
        super.finish();
        pausePlayback();
        releasePlayer();
        unregisterEventBus();
        stopCasting();
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        // Only code 1011 is handled. Its value is the JSON play-state string parsed by
        // handlePlayState.
        if (event.getCode() == 1011) {
            handlePlayState(event.getValue());
        }
    }

    /**
     * Full teardown for leaving the screen: the player is stopped before it is released.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Used after a failed prepare. It releases without calling stop, since the player may never
     * have reached a prepared state. It also clears the progress view's reference so the view
     * stops reading the released player.
     */
    private void discardPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            progressView.setMediaPlayer(null);
        }
    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1003) {
            // Only the first entry is checked, matching the single permission requested in
            // initView.
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMusicList();
            } else {
                ToastHelper.getInstance().showToastRes(this, R.string.permission_canWrite_denied);
            }
        }
    }

    /**
     * Leaves push mode and stops the remote render when a device is connected. Unlike pushItem, it
     * does not touch the row flags.
     */
    private void stopCasting() {
        MediaLocalManager.getInstance().setVideoAvailable(false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            progressView.setPlayOrPause(true);
            progressView.startUpdates();
        } else {
            progressView.setPlayOrPause(false);
        }
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            PushManager.getInstance().stopRender();
            SdkMqttPublishManager.getInstance().stopPushDlna();
        }
    }

    /**
     * Copies the remote times into the progress view. Each time is cast to int and multiplied by
     * 1000 before formatting, so a totaltime of 185 becomes 185000. If a push is active and
     * curtime equals a non-zero totaltime, say 240 of 240, pushPosition is pushed again and the
     * finished track restarts.
     */
    private void updateProgress(MediaInfo info) {
        if (progressView != null) {
            progressView.setDuration(TimeUtil.formatTime((int) info.getTotaltime() * 1000));
            progressView.setMaxProgress(info.getTotaltime());
            progressView.setProgress((int) info.getCurtime());
            progressView.setCurrentText(TimeUtil.formatTime((int) info.getCurtime() * 1000));
            if (MediaLocalManager.getInstance().isVideoAvailable() && info.getTotaltime() != 0 && info.getCurtime() == info.getTotaltime()) {
                startPush(pushPosition);
            }
        }
    }

    /**
     * The list arrives asynchronously and is applied on the UI thread, because it replaces the
     * adapter's data.
     */
    public void loadMusicList() {
        MediaLocalManager.getInstance().loadMediaListAsync(new MediaLocalManager.MediaCallback() {
            @Override
            public void onMediaLoaded(List<MediaLocalInfo> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        localMusicList = (ArrayList<MediaLocalInfo>) list;
                        musicAdapter.setItems(localMusicList);

                    }
                });
            }
        }, this);
    }

    /**
     * Creates the player once and resets it for later tracks. prepare() is synchronous, so the
     * track is ready when this returns. Errors are logged, not rethrown, and the player is released.
     */
    private void preparePlayer(String url) {
        try {
            // Listeners are attached only when the player is created. Later tracks go through
            // reset(), which returns the player to the idle state that setDataSource requires.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                setPlayerListeners();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            // The progress view receives the player only after prepare() has returned.
            progressView.setMediaPlayer(mediaPlayer);
        } catch (IOException e) {
            Logger.error("IOException == " + e.toString());
            discardPlayer();
        } catch (Exception e) {
            Logger.error("e == " + e.toString());
            discardPlayer();
        }
    }


    /**
     * In push mode the play/pause button shows the remote state, so it is switched here only when
     * no push is active.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            progressView.startUpdates();
            if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                progressView.setPlayOrPause(true);
            }
        }
    }

    /**
     * Same rule as startPlayback: the button is left alone while a push is active.
     */
    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            progressView.stopUpdates();
            if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                progressView.setPlayOrPause(false);
            }
        }
    }


    /**
     * The prepared and error listeners do nothing. Because onError returns false, MediaPlayer goes
     * on to call the completion listener after an error.
     */
    private void setPlayerListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // In push mode the finished local track plays again from the start. Otherwise
                    // the selection is cleared and the progress display is reset to zero.
                    if (MediaLocalManager.getInstance().isVideoAvailable()) {
                        playItem(musicAdapter.getSelectedPosition());
                    } else {
                        musicAdapter.getData().get(musicAdapter.getSelectedPosition()).setSelected(false);
                        musicAdapter.notifyItemChanged(musicAdapter.getSelectedPosition());
                        progressView.setPlayOrPause(false);
                        progressView.setProgress(0);
                        progressView.setCurrentText("00:00");
                    }
                }
            });
        }
    }

    /**
     * Steps back one row with wrap-around. It starts from pushPosition in push mode and from the
     * selected row otherwise. With 5 rows, position 0 or -1 goes to 4 and position 3 goes to 2. In
     * push mode the row is pushed; otherwise it plays through toggleItem.
     */
    private void playPrevious() {
        int pos = musicAdapter.getSelectedPosition();
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            pos = pushPosition;
        }
        if (pos < 1) {
            pos = musicAdapter.getData().size() - 1;
        } else {
            --pos;
        }
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            startPush(pos);
        } else {
            toggleItem(pos);
        }
    }

    /**
     * Mirror of playPrevious: with 5 rows, 4 wraps to 0, and -1 becomes 0 through the increment.
     */
    private void playNext() {
        int pos = musicAdapter.getSelectedPosition();
        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            pos = pushPosition;
        }
        if (pos >= musicAdapter.getData().size() - 1) {
            pos = 0;
        } else {
            ++pos;
        }

        if (MediaLocalManager.getInstance().isVideoAvailable()) {
            startPush(pos);
        } else {
            toggleItem(pos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_next:
                playNext();
                break;
            case R.id.image_play_pause:
                // In push mode the button drives the remote render. Image-available, set on remote
                // play and cleared on pause, picks pause or play.
                if (MediaLocalManager.getInstance().isVideoAvailable()) {
                    if (MediaLocalManager.getInstance().isImageAvailable()) {
                        PushManager.getInstance().pauseRender();
                    } else {
                        PushManager.getInstance().playRender();
                    }
                } else {
                    toggleItem(musicAdapter.getSelectedPosition());
                }

                break;
            case R.id.image_prev:
                playPrevious();
                break;
            case R.id.image_peat:
                repeatMode = !repeatMode;
                break;
            case R.id.image_push:
                // Outside push mode, the target is the selected row, or row 0 when nothing is
                // selected. In push mode pushPosition is kept, so pushItem finds the checked row
                // and stops the push.
                int pos = musicAdapter.getSelectedPosition();
                if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                    if (pos == -1) {
                        pushPosition = 0;
                    } else {
                        pushPosition = pos;
                    }
                }
                pushItem(pushPosition);
                break;
        }
    }


}
