/*
 * Lists devices found by a search and marks the SDK's connected device with a selected background
 * and a check icon. Tapping the row whose MAC is the "search_device_for_vidaa" marker opens the
 * device screen; tapping any other row connects to it, unless it is already the connected device
 * or the confirm-dialog feature check shows an exit dialog instead. The listener set through
 * setListener is notified after each tap except when that feature check returns early. The last
 * row hides its divider and uses its own background.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import account.ActivityLauncher;
import account.ConfirmDialogManager;
import base.BaseRecyclerAdapter;

public class SearchDeviceAdapter extends BaseRecyclerAdapter<SearchDeviceAdapter.SearchDeviceViewHolder, DeviceBean> {
    /**
     * Optional; null means taps only open or connect.
     */
    private View.OnClickListener clickListener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_device;
    }

    @Override
    public void bindItem(SearchDeviceViewHolder holder, int position, int type) {
        final DeviceBean device = dataList.get(position);
        holder.nameText.setText(dataList.get(position).getTv_name());
        // The divider separates rows, so the last row has none.
        holder.divider.setVisibility(position == dataList.size() - 1
                ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker check reads the list at the bound position at click time, while the
                // connect path uses the bean captured at bind.
                if (dataList.get(position).getMac().equals("search_device_for_vidaa")) {
                    ActivityLauncher.openDevice(v.getContext());
                } else {
                    // check current device
                    DeviceBean currentDevice = SdkManager.getInstance().getConnectedDevice();
                    boolean isSelect = false;
                    // The connected device is read again at click time, so tapping a row that
                    // became connected after its bind does not connect it a second time.
                    if (currentDevice != null && TextUtils.equals(device.getMac(), currentDevice.getMac())) {
                        isSelect = true;
                    }
                    if (!isSelect) {
                        // connect to the device
                        if (ConfirmDialogManager.getInstance().checkFeature(device.getTransport_protocol())) {
                            ConfirmDialogManager.getInstance().showExitDialog(v.getContext());
                            return;
                        }
                        SdkConnectManager.getInstance().connectTv(device);
                    }
                }
                // Reached after opening the device screen, after connecting, or when the row was
                // already selected.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // The selected look reflects the connected device at bind time and changes only when the
        // row is rebound.
        DeviceBean currentDevice = SdkManager.getInstance().getConnectedDevice();
        if (currentDevice != null && TextUtils.equals(device.getMac(), currentDevice.getMac())) {
            holder.selectedIcon.setImageResource(R.mipmap.bg_item_selected);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setImageResource(R.mipmap.bg_item_normal);
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The last-row background replaces both normal and selected backgrounds, though the check
        // icon still shows for a connected last row.
        if (position == dataList.size() - 1) {
            holder.selectedIcon.setImageResource(R.mipmap.bg_item_last);
        }
    }

    @Override
    public SearchDeviceViewHolder createViewHolder(View view, int viewType) {
        return new SearchDeviceViewHolder(view);
    }

    public class SearchDeviceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        ImageView checkIcon;
        ImageView selectedIcon;
        View divider;

        public SearchDeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            divider = itemView.findViewById(R.id.divider);
            checkIcon = (ImageView) itemView.findViewById(R.id.bg_bottom);
            selectedIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
