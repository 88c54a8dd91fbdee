/*
 * Two-button rocker whose behaviour comes from the RemoteVolumeView styleable mode (default 1). In
 * mode 0 it inflates the channel layout, and a press repeats channel down or up every 300 ms,
 * starting at once. In mode 1 it inflates the vertical volume layout, sends one absolute volume
 * step on press, then after 500 ms repeats steps every 30 or 100 ms while held. The repeat rate is
 * fixed at construction from the external storage size. Each press and each release also posts a
 * coded value on EventBus.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import util.coded.IntegerCodedValue;

import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

import account.VibratorManager;

import app.device.remote.RemoteKeySender;

import app.util2.TimerUtil;

public class U6RemoteVolumeView extends RelativeLayout implements OnClickListener, OnTouchListener {

    private LinearLayout volumeUpButton;
    private LinearLayout volumeDownButton;
    private ScheduledExecutorService channelExecutor;
    private ScheduledExecutorService volumeExecutor;
    /**
     * volume is the value stepped and sent during a press; targetVolume is the latest value
     * supplied through setVolume.
     */
    private int volume;
    private int targetVolume;
    /**
     * pressed is set by onTouch and read by the volume repeat task, with both sides holding the
     * view's monitor.
     */
    private boolean pressed = false;
    private boolean ampEnabled = false;
    private boolean hasLargeStorage = false;
    private int mode;

    public U6RemoteVolumeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
        // Storage is measured before initViews, so the volume repeat rate stays fixed for the
        // view's lifetime.
        getSDTotalSize();
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.RemoteVolumeView);
            // Reads styleable index 0 with default 1. If attrs is null, mode keeps its field
            // default of 0.
            mode = types.getInt(0, 1);
            types.recycle();
        }
    }

    public U6RemoteVolumeView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
    }

    private void handleKeyPress(boolean down) {
        VibratorManager.getInstance().vibrate();
        // Mode 0 sends nothing directly here: the channel repeat's zero initial delay fires the
        // first key at once.
        if (mode == 0) {
            startChannelRepeat(down);
        } else {
            changeVolume(down);
            startVolumeRepeat(down);
        }
    }

    private void changeVolume(boolean down) {
        // With no connected device this returns silently, and the volume repeat keeps ticking
        // without sending anything.
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            return;
        }
        // Clamps the stored value into 0..100 before stepping.
        if (this.volume < 0) {
            this.volume = 0;
        } else if (this.volume > 100) {
            this.volume = 100;
        }
        // The pre-decrement or pre-increment both sends and stores the new value; for example
        // volume 40 with down=true sends 39 and leaves volume at 39. The call also passes the
        // device's transport protocol, the amp flag and the direction.
        SdkMqttPublishManager.getInstance().changeVolume(SdkManager.getInstance().getConnectedDevice().getTransport_protocol(), down ? --this.volume : ++this.volume, isAmpEnabled(), down);
    }

    private boolean isAmpEnabled() {
        return ampEnabled;
    }

    private void startChannelRepeat(final boolean down) {
        cancelChannelRepeat();
        // First run at 0 ms, then every 300 ms until cancelChannelRepeat on release.
        channelExecutor = TimerUtil.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                RemoteKeySender.getInstance().sendKey2(down ? "KEY_CHANNELDOWN" : "KEY_CHANNELUP");
            }
        }, 0L, 300L);
    }

    private void startVolumeRepeat(final boolean down) {
        cancelVolumeRepeat();
        volumeExecutor = TimerUtil.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Locking the same monitor as the release block means a tick either finishes its
                // step before volume is reset to targetVolume, or sees pressed false and does
                // nothing.
                synchronized (U6RemoteVolumeView.this) {
                    if (pressed) {
                        changeVolume(down);
                    }
                }
            }
        }, 500L, hasLargeStorage ? 30L : 100L);
    }

    private void cancelChannelRepeat() {
        if (channelExecutor != null) {
            TimerUtil.cancel(channelExecutor);
        }
    }

    private void cancelVolumeRepeat() {
        if (volumeExecutor != null) {
            TimerUtil.cancel(volumeExecutor);
        }
    }

    private void initViews() {
        // mode 1 picks the vertical volume layout; any other mode uses the channel layout. Both
        // layouts must provide remote_vol_up and remote_vol_down.
        View rootView = LayoutInflater.from(getContext()).inflate(mode == 1 ? R.layout.remote_nike_volume_vertical : R.layout.remote_nike_channel, this);
        volumeUpButton = rootView.findViewById(R.id.remote_vol_up);
        volumeDownButton = rootView.findViewById(R.id.remote_vol_down);

        volumeUpButton.setOnTouchListener(this);
        volumeDownButton.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Logger.info("event.action === " + event.getActionMasked());
                this.pressed = true;
                if (mode == 0) {
                    // In mode 0, remote_vol_down maps to down=true and therefore KEY_CHANNELDOWN;
                    // each branch posts its own coded value before handling the key.
                    if (v.getId() == R.id.remote_vol_down) {
                        EventBus.getDefault().post(new IntegerCodedValue(10011));
                        handleKeyPress(true);
                    } else if (v.getId() == R.id.remote_vol_up) {
                        EventBus.getDefault().post(new IntegerCodedValue(10010));
                        handleKeyPress(false);
                    }
                } else {
                    if (v.getId() == R.id.remote_vol_down) {
                        EventBus.getDefault().post(new IntegerCodedValue(10009));
                        handleKeyPress(true);
                    } else if (v.getId() == R.id.remote_vol_up) {
                        EventBus.getDefault().post(new IntegerCodedValue(10008));
                        handleKeyPress(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Logger.info("event.action === " + event.getActionMasked());
                // The same coded value is posted on every release or cancel, whatever the button
                // or mode.
                EventBus.getDefault().post(new IntegerCodedValue(10012));
                synchronized (this) {
                    this.pressed = false;
                    // Resyncing means the next press steps from the last value supplied through
                    // setVolume rather than the locally stepped one.
                    volume = targetVolume;
                }
                if (mode == 0) {
                    cancelChannelRepeat();
                } else {
                    cancelVolumeRepeat();
                }
                break;
            }
        }
        return true;
    }

    public void setVolume(int volume) {
        // While a button is held, incoming values are only remembered, so the stepped value does
        // not jump mid-press; the release block applies them.
        this.targetVolume = volume;
        if (!this.pressed) {
            this.volume = volume;
        }
    }

    public void setAMP(boolean isAmpEnabled) {
        this.ampEnabled = isAmpEnabled;
    }

    // Storage above 64 GB selects the faster volume repeat rate.
    private void getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long size = blockSize * totalBlocks;
        // Integer division by 2^30 truncates, so for example 64.9 GiB gives 64, which is not above
        // 64 and selects the slower rate.
        long capacity = size / (1024 * 1024 * 1024);
        if (capacity > 64) {
            hasLargeStorage = true;
        } else {
            hasLargeStorage = false;
        }
    }
}
