/*
 * A dismissible banner that shows which device the SDK reports as connected. It inflates its
 * layout, fills the name text from SdkManager once at construction, and hides itself when the
 * close button is tapped. Callers call updateDeviceName again to refresh the text after the
 * connection changes.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

public class U6RemoteConnectToastView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;
    TextView deviceNameText;
    private ImageView iconImage;
    private String prefix = "Connected to ";

    /**
     * Skips inflation, so updateDeviceName cannot be used on this instance: it needs the views
     * that initViews looks up.
     */
    public U6RemoteConnectToastView(Context context) {
        super(context);
    }

    public U6RemoteConnectToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(2131427558, this);

        this.closeButton = rootView.findViewById(R.id.close_button);
        this.deviceNameText = rootView.findViewById(R.id.device_name_text);
        this.closeButton = rootView.findViewById(R.id.close_button);
        this.iconImage = rootView.findViewById(R.id.device_icon_image);
        closeButton.setOnClickListener(this);

        updateDeviceName();

    }

    public void updateDeviceName() {
        DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
        if (connectedDevice != null) {
            // The prefix is joined with the device's TV name; with no connected device, a string
            // resource is shown instead.
            StringBuilder sb = new StringBuilder(prefix);
            deviceNameText.setText(sb.append(connectedDevice.getTv_name()));
        } else {
            deviceNameText.setText(2131624798);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                // GONE also removes the banner from layout, and nothing in this class makes it
                // visible again.
                setVisibility(GONE);
                break;

        }
    }
}
