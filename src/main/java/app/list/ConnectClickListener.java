/*
 * Handles a tap on a device row's connect button and does nothing when the MQTT handler already
 * reports the device as connected. An offline device gets a wake-up: screen-on is set and its MAC
 * is reported. An online device that qualifies (vidaa support "1", or protocol "1140" on a
 * platform other than "2") is reset to status 0 and connected through the SDK, with a
 * ConnectCountDownTimer stored on the adapter; any other online device gets the adapter's
 * unsupported-device dialog. The timer reads this listener's adapter, bean and holder back through
 * its fields.
 */
package app.list;

import android.text.TextUtils;
import android.view.View;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;

import app.device.remote.MqttCallbackHandler;
import app.util.Logger;
import account.ConfirmDialogManager;
import account.TvStateManager;
import account.WakeUpManager;
import app.util2.DeviceProfile;

class ConnectClickListener implements View.OnClickListener {
    /**
     * Package-visible so ConnectCountDownTimer can reach the adapter's flags, the bean and the row
     * holder through the listener.
     */
    final DeviceAdapter adapter;
    final DeviceBean bean;
    final DeviceAdapter.DeviceViewHolder holder;
    ConnectClickListener(DeviceAdapter adapter, DeviceBean bean, DeviceAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!MqttCallbackHandler.getInstance().isConnectedDevice(bean)) {
            if (bean.isOnLine()) {
                // vidaa supported, or protocol 1140 on a platform other than "2"
                if (TextUtils.equals(bean.getVidaa_support(), "1") || (TextUtils.equals(bean.getTransport_protocol(), "1140") && !TextUtils.equals(bean.getPlatform(), "2"))) {
                    // Status is reset and all rows redrawn before the feature check, so the reset
                    // stays even when the check below stops the connect.
                    bean.setStatus(0);
                    adapter.notifyDataSetChanged();
                    // When the protocol matches the feature check, an exit dialog is shown
                    // instead, and neither a connection nor a timer is started.
                    if (ConfirmDialogManager.getInstance().checkFeature(bean.getTransport_protocol())) {
                        ConfirmDialogManager.getInstance().showExitDialog(v.getContext());
                        return;
                    }
                    SdkConnectManager.getInstance().connectTv(bean);
                    Logger.info("U6DeviceAdapter","onFinish4: true");
                    boolean isProtocol31 = DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol());
                    // The wait is 20 000 ms when DeviceProfile reports protocol 31 or higher,
                    // otherwise 10 000 ms, ticking every 1000 ms, so 20 or 10 ticks at most.
                    long millisInFuture = isProtocol31 ? 20 * 1000 : 10 * 1000;
                    long countDownInterval = 1000;
                    // Only one timer lives on the adapter; cancelling the old one keeps its
                    // onFinish from acting on an earlier row after this click.
                    if (adapter.timer != null) {
                        adapter.timer.cancel();
                    }
                    adapter.timer = new ConnectCountDownTimer(this, millisInFuture, countDownInterval).start();
                } else {
                    adapter.showConfirmDialog(v);
                }
            } else {
                // wake up device
                Logger.info("U6DeviceAdapter","onFinish15: true");
                TvStateManager.getInstance().setScreenOn(true);
                WakeUpManager.getInstance().reportDeviceMac(bean);
            }
        }
    }
    }
