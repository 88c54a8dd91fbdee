/*
 * Saves a TV's network hardware addresses and, after each save, restarts one pending delayed task
 * that starts a device search. reportDeviceMac chooses the addresses on ThreadPool, and
 * rescheduleWakeUp keeps the single shared timer so only the latest report's task stays scheduled.
 */
package account;

import android.text.TextUtils;

import app.devicesearch.DeviceSearchManager;
import app.util.Logger;
import app.util2.MacStore;
import app.util2.ThreadPool;
import app.util2.TimerUtil;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import java.util.concurrent.ScheduledExecutorService;

public class WakeUpManager {
    private ScheduledExecutorService timer;


    public WakeUpManager() {
        this.timer = null;
    }


    private static class WakeUpHolder {
        private static final WakeUpManager instance = new WakeUpManager();
    }


    public static WakeUpManager getInstance() {
        return WakeUpHolder.instance;
    }

    /**
     * An empty or all-zero address counts as absent. With both present both are saved; with only
     * wlan0, the device mac fills the second slot when it differs from wlan0, so wlan0 "A" and mac
     * "B" save ("A","B") while mac "A" saves ("A",""). With neither present, nothing is saved or
     * scheduled.
     */
    public void reportDeviceMac(final DeviceBean deviceBean) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String wlan0 = deviceBean.getWlan0();
                String eth0 = deviceBean.getEth0();
                String macId = deviceBean.getMac();
                boolean flag = macId.equals(wlan0);
                boolean isHasWlan0 = (TextUtils.isEmpty(wlan0) || wlan0.equals("00:00:00:00:00:00")) ? false : true;
                boolean isHasEth0 = (TextUtils.isEmpty(eth0) || eth0.equals("00:00:00:00:00:00")) ? false : true;
                if (isHasWlan0 && isHasEth0) {
                    WakeUpManager.getInstance().rescheduleWakeUp(wlan0, eth0);
                } else if (isHasWlan0 && !isHasEth0) {
                    WakeUpManager.getInstance().rescheduleWakeUp(wlan0, flag ? "" : macId);
                } else if (!isHasWlan0 && isHasEth0) {
                    WakeUpManager.getInstance().rescheduleWakeUp(!flag ? "" : macId, eth0);
                }
            }
        });
    }

    /**
     * Cancels the previous timer before scheduling, so repeated reports leave only one search
     * pending, run after the delay of 2000 passed to TimerUtil.
     */
    private void rescheduleWakeUp(String wlan0, String eth0) {
        MacStore.save(wlan0, eth0);
        TimerUtil.cancel(this.timer);
        this.timer = TimerUtil.schedule(new Runnable() {
            @Override
            public void run() {
                DeviceSearchManager.getInstance().startSearch();
                Logger.debug("wakeup timerWakeUpEarlier");
            }
        }, 2000);
    }
}
