/*
 * Times a connection attempt started by ConnectClickListener, acting on the listener's adapter
 * flags and row holder. Each tick clears the adapter's timed-out flag and, while the adapter is
 * flagged as waiting to connect, returns the row to idle, disconnects if the SDK has no connected
 * device, and cancels itself. On finish it sets the timed-out flag and, only if the SDK's wanted
 * device is still this bean, restores the row and then either rebinds its state or, with
 * auto-connect on, disconnects and shows a timeout snackbar. Both paths null the adapter's timer
 * field so the next click starts fresh.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.app.Activity;
import android.os.CountDownTimer;

import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.util.Logger;
import app.util.SnackbarHelper;

class ConnectCountDownTimer extends CountDownTimer{
    final ConnectClickListener listener;

    ConnectCountDownTimer(ConnectClickListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long l) {
        Logger.info("U6DeviceAdapter","onFinish1: false");
        Logger.info("isStartCountDownTimer_1 ===> " + listener.adapter.autoConnect);
        // Cleared on every tick, so the flag reads true only after a countdown has run to its end.
        listener.adapter.isTimedOut = false;
        Logger.info("U6DeviceAdapter","onFinish18: " + listener.adapter.isTimedOut);
        if (listener.adapter.isWaitingConnect) {
            Logger.info("isStartCountDownTimer_3 ===> " + listener.adapter.autoConnect);
            Logger.info("U6DeviceAdapter","onFinish11: true");
            listener.adapter.showIdleState(listener.holder, listener.holder.title.getContext());
            // The waiting flag is cleared only here, after a disconnect; if a device is already
            // connected the flag stays set.
            if (SdkManager.getInstance().getConnectedDevice() == null) {
                SdkConnectManager.getInstance().disConnect();
                listener.adapter.isWaitingConnect = false;
            }
            // Cancelling from inside onTick stops later ticks and also keeps onFinish from running
            // for this countdown.
            if (listener.adapter.timer != null) {
                listener.adapter.timer.cancel();
                listener.adapter.timer = null;
                Logger.info("U6DeviceAdapter","onFinish10: true");
            }
        }
    }

    @Override
    public void onFinish() {
        listener.adapter.isTimedOut = true;
        // If the SDK's wanted device is another device or none, the row is left as it is and only
        // the timed-out flag changes.
        if (listener.adapter.isWantConnectDevice(listener.bean)) {
            if (listener.bean.isOnLine()) {
                listener.adapter.showIdleState(listener.holder, listener.holder.title.getContext());
            } else {
                listener.adapter.showOfflineState(listener.holder, listener.holder.title.getContext());
            }
            Logger.info("isStartCountDownTimer_2 ===> " + listener.adapter.autoConnect);
            // With auto-connect off the row is redrawn from the current SDK and MQTT state; with
            // it on the attempt is dropped and the user is told to search instead.
            if (!listener.adapter.autoConnect) {
                Logger.info("isStartCountDownTimer_3 ===> " + listener.adapter.autoConnect);
                listener.adapter.updateItemState(listener.holder, listener.bean);
                Logger.info("U6DeviceAdapter","onFinish13: true");
            } else {
                SdkConnectManager.getInstance().disConnect();
                // The cast requires the row's context to be an Activity.
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) listener.holder.title.getContext(), listener.holder.title.getContext().getResources().getString(R.string.Connection_timed_out_use_the_Search_button));
                Logger.info("U6DeviceAdapter","onFinish5: true");
            }
            Logger.info("U6DeviceAdapter","onFinish2: true");
            // Clearing the field lets ConnectClickListener's null check skip cancelling a timer
            // that has already finished.
            if (listener.adapter.timer != null) {
                listener.adapter.timer.cancel();
                listener.adapter.timer = null;
                Logger.info("U6DeviceAdapter","onFinish3: true");
            }
        }
        Logger.info("U6DeviceAdapter","onFinish7: true");
    }
}
