/*
 * Turns presses on the up and down areas of a volume control into remote volume commands sent
 * through SdkMqttPublishManager. A press starts one of two timers, chosen by mode, and release or
 * cancel stops it. Mode 0 sends volume key codes repeatedly, while any other mode steps a local 0
 * to 100 volume and publishes each new value. The touching flag and pendingVolume hold back volume
 * updates that arrive from outside while a finger is down.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.logreport.ReportHelper;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.Logger;
import app.util2.TimerUtil;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.constant.KeyCode;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.util.concurrent.ScheduledExecutorService;

public class RemoteVolumeView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    LinearLayout upLayout;
    LinearLayout downLayout;
    /**
     * Mode 0 picks the key-sending path and any other value the stepping path; the attribute at
     * index 0 defaults to 1, but without attrs the field stays at 0.
     */
    int mode;
    private boolean touching = false;
    private boolean amp = false;
    private int volume;
    /**
     * Holds the latest value from setVolume while touching, so an outside update cannot jump the
     * volume mid-press; it is applied on release.
     */
    private int pendingVolume;
    ScheduledExecutorService stepExecutor;
    ScheduledExecutorService pressExecutor;

    // 判断SD卡总大小
    private long largeStorageGb = 64;
    private boolean largeStorage = false;

    /**
     * Total bytes are block size times block count, divided by 2^30 to give whole GB; 128 GB sets
     * largeStorage, while exactly 64 GB does not because the test is strictly greater.
     */
    public void getSDTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long sdSizeInBytes = blockSize * totalBlocks;
        long sdSizeInGb = sdSizeInBytes / (1024 * 1024 * 1024);
        if (sdSizeInGb > largeStorageGb) {
            largeStorage = true;
        } else {
            largeStorage = false;
        }
    }

    public boolean isAmp() {
        return amp;
    }

    public void setAMP(boolean is) {
        this.amp = is;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.pendingVolume = volume;
        if (!touching) {
            this.volume = this.pendingVolume;
        }
    }

    public RemoteVolumeView(Context context) {
        super(context);
        readAttributes(null);
        getSDTotalSize();
        initViews();
    }

    public RemoteVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        getSDTotalSize();
        readAttributes(attrs);
    }

    private void stopRepeat() {
        if (stepExecutor != null) {
            TimerUtil.cancel(stepExecutor);
        }
    }

    /**
     * Cancels any running step timer first, so a new press never leaves two timers changing the
     * volume together.
     */
    private void startRepeat(final boolean down) {
        stopRepeat();
        stepExecutor = TimerUtil.schedule(new Runnable() {
            @Override
            public void run() {
                adjustVolume(down);
            }
        }, 500L, largeStorage ? 30L : 100L);
    }

    /**
     * Sends the usage report for every step; in amp mode only fixed codes are published, and the
     * local volume is left unchanged.
     */
    private void adjustVolume(boolean down) {
        if (down) {
            ReportHelper.sendRemoteReport(getContext(), KeyCode.STAT_VOLUME_DOWN);
        } else {
            ReportHelper.sendRemoteReport(getContext(), KeyCode.STAT_VOLUME_UP);
        }
        if (isAmp()) {
            if (down) {
                SdkMqttPublishManager.getInstance().changeVolume("101");// 减小音量
            } else {
                SdkMqttPublishManager.getInstance().changeVolume("102");// 增大音量
            }
        } else {
            if (down) {
                volume--;
                // Clamps at the ends and stops repeating; for example, up from 100 gives 101,
                // which is reset to 100 and ends the timer.
                if (volume <= 0) {
                    stopRepeat();
                    volume = 0;
                }
            } else {
                volume++;
                if (volume >= 100) {
                    stopRepeat();
                    volume = 100;
                }
            }
            // Keeps pendingVolume in step, so release does not roll back to an older value unless
            // setVolume arrived after this step.
            pendingVolume = volume;
            SdkMqttPublishManager.getInstance().changeVolume(String.valueOf(volume));
        }
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(ThemeManager.getInstance().isLoewe ?
                R.layout.view_volume_loewe :
                R.layout.view_volume, this);
        upLayout = (LinearLayout) root.findViewById(R.id.linear_up);
        downLayout = (LinearLayout) root.findViewById(R.id.linear_down);
        upLayout.setOnTouchListener(this);
        downLayout.setOnTouchListener(this);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RemoteVolumeView);
            mode = arr.getInt(0, 1);
            arr.recycle();
        }
    }

    /**
     * In stepping mode the first step runs at once on touch, and the timer then adds the repeats.
     */
    private void handlePress(final boolean down) {
        if (mode == 0) {
            startPress(down);
        } else {
            adjustVolume(down);
            startRepeat(down);
        }
    }

    private void stopPress() {
        if (pressExecutor != null) {
            TimerUtil.cancel(pressExecutor);
        }
    }

    /**
     * Stops both timers before scheduling, so switching paths or pressing again leaves only this
     * key sender running.
     */
    private void startPress(final boolean down) {
        stopRepeat();
        stopPress();
        pressExecutor = TimerUtil.schedule(new Runnable() {
            @Override
            public void run() {
                SdkMqttPublishManager.getInstance().sendKey(down ? KeyCode.KEY_VOLUME_DOWN : KeyCode.KEY_VOLUME_UP);
            }
        }, 0L, 300L);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("event.action === " + event.getActionMasked());
                touching = true;
                // Down is matched before up, and a touch on any other view starts no timer but
                // still sets touching.
                if (v.getId() == R.id.linear_down) {
                    handlePress(true);
                } else if (v.getId() == R.id.linear_up) {
                    handlePress(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("event.action === " + event.getActionMasked());
                touching = false;
                // Applies any volume that setVolume stored during the press.
                volume = pendingVolume;
                if (mode == 0) {
                    stopPress();
                } else {
                    stopRepeat();
                }
                break;
        }
        // Consuming every event keeps the later UP or CANCEL coming to this listener, which the
        // timers need in order to be stopped.
        return true;
    }
}
