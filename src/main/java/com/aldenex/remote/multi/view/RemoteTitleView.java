/*
 * Title bar of the remote screen with a back button, a power button and the current device name,
 * which opens a device-list popup. Device data comes from DeviceSearchManager. initView fills in
 * the name and the drop-down marker once, and updateDeviceName and updateDeviceIcon are public so
 * callers can refresh them later. The power button either offers a device choice or builds a
 * power-on or power-off dialog.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import com.ixsavo.baselibrary.util.RtlUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multi.manager.AutoConnectSettings;
import com.aldenex.remote.multi.manager.DeviceSelector;
import com.aldenex.remote.multi.manager.PowerDialog;
import app.devicesearch.DeviceSearchManager;
import app.popup.DevicePopup;

public class RemoteTitleView extends RelativeLayout implements View.OnClickListener {

    ImageView backImage;
    ImageView closeImage;
    TextView deviceNameText;
    /**
     * Holds the most recent popup; null until the first name tap and replaced on every tap after
     * that.
     */
    DevicePopup devicePopup;
    boolean loeweTheme = false;
    /**
     * Inflates the layout through initView, as the attribute constructor does.
     */
    public RemoteTitleView(Context context) {
        super(context);
        initView();
    }

    public RemoteTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        loeweTheme = ThemeManager.getInstance().isLoewe;
        View v = LayoutInflater.from(getContext()).inflate(!loeweTheme?R.layout.view_remote:R.layout.view_remote_loewe,this);
        backImage = (ImageView) v.findViewById(R.id.image_back);
        closeImage = (ImageView) v.findViewById(R.id.image_close);
        deviceNameText = (TextView) v.findViewById(R.id.text_device_name);

        boolean rtl = RtlUtils.isRtl();
        // Under right-to-left text the back button uses the right-pointing image.
        int bRId = rtl?(!loeweTheme?R.mipmap.right:R.mipmap.right_loewe):(!loeweTheme?R.mipmap.app_back:R.mipmap.app_back_loewe);
        backImage.setImageResource(bRId);
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        deviceNameText.setOnClickListener(this);

        updateDeviceName();
        updateDeviceIcon();
    }

    public void updateDeviceIcon(){
        // A non-empty device list shows the drop-down marker and enables the name. With no
        // devices, the marker is removed and the name is disabled, so taps cannot open the popup.
        if (!CollectionUtil.isEmptyList(DeviceSearchManager.getInstance().getDeviceList())){
            deviceNameText.setCompoundDrawablesWithIntrinsicBounds(null,null, getContext().getResources().getDrawable(!loeweTheme?R.mipmap.device_bottom:R.mipmap.device_bottom_loewe),null);
            deviceNameText.setEnabled(true);
        }else {
            deviceNameText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            deviceNameText.setEnabled(false);
        }
    }

    public void updateDeviceName(){
        DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        // With no current device the previous text stays in place.
        if (deviceBean != null){
            deviceNameText.setText(deviceBean.getTv_name());
        }
    }

    public boolean isPopupShowing(){
        // False when no popup has been created yet.
        if (devicePopup != null){
            return devicePopup.isShowing();
        }
        return false;
    }

    public void dismissPopup(){
        if (isPopupShowing()){
            devicePopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                // The view's context must be an Activity, or this cast throws.
                Activity activity = (Activity) v.getContext();
                activity.finish();
                break;
            case R.id.image_close:
                DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
                // With no current device, offers a choice from the connected and online list and
                // skips the power dialog.
                if (deviceBean == null){
                    DeviceSelector.getInstance().select(DeviceSearchManager.getInstance().getConnectedAndOnlineList());
                    return;
                }
                // Standby picks the power-on texts, otherwise the power-off texts; the dialog is
                // built with this view's context.
                if (AutoConnectSettings.getInstance().isStandby()){
                    new PowerDialog(getContext(),R.string.vidaa_power_on_info,R.string.vidaa_dev_power_on);
                }else {
                    new PowerDialog(getContext(),R.string.vidaa_power_off_info,R.string.vidaa_turn_off_TV);
                }
                break;
            case R.id.text_device_name:
                // A fresh popup is built on each tap and anchored to the name text.
                devicePopup = new DevicePopup(v.getContext());
                devicePopup.dismiss();
                devicePopup.showDropDown(deviceNameText);
                break;
        }
    }
}
