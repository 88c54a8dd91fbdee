/*
 * Title bar for the remote screen, showing the connected device's name and status icon, a back
 * button, a close/power button and a cast button. updateDeviceName and updateDeviceIcon read
 * SdkManager's connected device each time they run. initViews calls them once, so callers must
 * call them again after the connection changes. castController holds the most recently created
 * device popup, and isCasting, stopCasting and updateCastIcon all consult it.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.device.remote.RemoteKeySender;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.popup.DevicePopup;
import app.util.Logger;

import account.TvStateManager;
import account.VibratorManager;
import account.WakeUpManager;

public class U6RemoteTitleView extends RelativeLayout implements OnClickListener {

    TextView deviceName;
    ImageView deviceIcon;
    ImageView backButton;
    ImageView disconnectButton;
    public ImageView castButton;
    /**
     * castController is null until the first cast click, and each later click replaces it with a
     * new popup; isCasting treats null as not casting.
     */
    DevicePopup castController;

    public U6RemoteTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public U6RemoteTitleView(Context context) {
        super(context);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.remote_nike_title, this);
        backButton = (ImageView) view.findViewById(R.id.back_btn);
        disconnectButton = (ImageView) view.findViewById(R.id.close_btn);
        deviceName = (TextView) view.findViewById(R.id.tv_device_name);
        deviceIcon = (ImageView) view.findViewById(R.id.device_img);
        castButton = (ImageView) view.findViewById(R.id.cast_btn);

        backButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        castButton.setOnClickListener(this);

        updateDeviceName();
        updateDeviceIcon();
    }

    public boolean isCasting() {
        // "Casting" here means only that the popup exists and is currently showing.
        return castController != null && castController.isShowing();
    }

    public void stopCasting() {
        if (isCasting()) {
            // Acts only while the popup is showing, and then just asks it to reload its device
            // list; the popup is not dismissed.
            castController.loadDevices();
        }
    }

    public void updateDeviceIcon() {
        DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
        if (connectedDevice != null) {
            deviceIcon.setImageResource(R.drawable.ic_connect);
        } else {
            deviceIcon.setImageResource(R.drawable.ic_disconnected);
        }
    }

    public void updateCastIcon() {
        if (isCasting()) {
            castButton.setImageResource(R.drawable.ic_cast_connected_white);
        } else {
            castButton.setImageResource(R.drawable.ic_cast_white);
        }
    }

    public void updateDeviceName() {
        DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
        if (bean != null) {
            deviceName.setText(bean.getTv_name());
            disconnectButton.setVisibility(View.VISIBLE);
        } else {
            deviceName.setText(R.string.unconnected);
            // With no device, the close button is removed from the layout, so the close_btn branch
            // in onClick can only be reached while a device was connected at the last
            // updateDeviceName call.
            disconnectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.cast_btn == v.getId()) {
            castController = new DevicePopup(v.getContext());
            castController.loadDevices();
            castController.showDropDown(deviceName);
            // The icon switches to connected as soon as the popup opens. Reverting it depends on a
            // caller invoking updateCastIcon after the popup closes.
            castButton.setImageResource(R.drawable.ic_cast_connected_white);
        } else if (R.id.back_btn == v.getId()) {
            ((Activity) v.getContext()).finish();
        } else if (R.id.close_btn == v.getId()) {
            VibratorManager.getInstance().vibrate();
            // The report is sent before the branch, so it goes out whether or not a device is
            // connected.
            ReportHelper.sendRemoteReport(getContext(), "close tv");
            // With no connected device, the press refreshes the current device from
            // DeviceSearchManager and hands it to WakeUpManager.reportDeviceMac. With a connected
            // device it sends the power key instead.
            if (SdkManager.getInstance().getConnectedDevice() == null) {
                WakeUpManager.getInstance().reportDeviceMac(DeviceSearchManager.getInstance().refreshCurrentDevice());
            } else {
                RemoteKeySender.getInstance().sendPower2();
                // Logs the fake-sleep state only for diagnosis; the power key has already been
                // sent.
                Logger.info(U6RemoteTitleView.class.getSimpleName(), "isFakeSleep():  " + TvStateManager.getInstance().isFakeSleep());
            }
        }
    }
}
