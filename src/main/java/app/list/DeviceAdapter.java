/*
 * Shows saved TV devices as swipeable rows, each with a connect button handled by
 * ConnectClickListener and ConnectCountDownTimer, which share this adapter's timer and flags, and
 * a delete button revealed by swiping. Each bind picks one of four looks (offline, idle,
 * connecting with a spinning arrow, or connected) from the bean's online flag, the SDK's wanted
 * device and the MQTT handler's connected check. Deleting removes the device from this list, from
 * the search manager's connected list and from local storage, disconnects it if it was connected,
 * and posts an event once the list is empty. Swipe-open state is held by a ViewBinderHelper keyed
 * by MAC plus name.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import java.util.ArrayList;

import app.device.remote.MqttCallbackHandler;
import app.dialog.MessageDialog;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.repository.LocalDataStore;
import app.util.Logger;
import app.util.ViewUtils;
import account.ActivityLauncher;
import util.coded.IntegerCodedValue;
import org.greenrobot.eventbus.EventBus;
import base.BaseRecyclerAdapter;

public class DeviceAdapter extends BaseRecyclerAdapter<DeviceAdapter.DeviceViewHolder, DeviceBean> {
    /**
     * At most one countdown at a time: set by ConnectClickListener and nulled by the timer's own
     * callbacks.
     */
    CountDownTimer timer;
    /**
     * Chooses what a finished countdown does: disconnect and show a snackbar when true, redraw the
     * row when false.
     */
    public boolean autoConnect = true;
    /**
     * While true, the running timer's next tick returns the row to idle and cancels the countdown.
     */
    public boolean isWaitingConnect = false;
    public boolean isTimedOut = false;
    /**
     * Loaded lazily on the first connecting row, then shared by every row that shows the
     * connecting state.
     */
    private Animation animation;
    private com.chauthai.swipereveallayout.ViewBinderHelper swipeHelper = new com.chauthai.swipereveallayout.ViewBinderHelper();
    /**
     * Key of the row the user last touched; on bind every row with a different key is closed, and
     * an empty value closes them all.
     */
    private String lastBoundKey = "";

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_connect_device;
    }

    @Override
    public void bindItem(DeviceViewHolder holder, int position, int type) {
        // extra bottom margin for the last item

        if (dataList.size() - 1 == position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ViewUtils.dpToPx(holder.container.getContext(), 80f));
            holder.container.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.container.setLayoutParams(layoutParams);
        }

        DeviceBean device = dataList.get(position);
        String mac = "";
        // A null bean yields an empty MAC and name here, and updateItemState treats it as offline.
        if (device != null) {
            mac = device.getMac();
        }
        String name = "";
        if (device != null) {
            name = device.getTv_name();
        }
        holder.title.setText(name);
        holder.connectButton.setOnClickListener(new ConnectClickListener(this, device, holder));
        // Empty parts are replaced by placeholders: MAC "AA" with name "TV" gives "AATV", while an
        // empty MAC with name "TV" gives "macTV". Two devices with equal MAC and name share one
        // swipe state.
        String key = (TextUtils.isEmpty(mac) ? "mac" : mac) + (TextUtils.isEmpty(name) ? "name" : name);
        swipeHelper.bind(holder.swipeLayout, key);
        holder.swipeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 记录上一次绑定
                lastBoundKey = key;
                // Returning false lets the swipe layout still receive and handle the touch after
                // the key is recorded.
                return false;
            }
        });
        // close the row unless it is the one touched last
        if (TextUtils.isEmpty(lastBoundKey) || !lastBoundKey.equals(key)) {
            holder.swipeLayout.close(true);
        }
        holder.deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The delete runs on ACTION_DOWN, and returning true consumes every event, so the
                // button never gets a normal click.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int nowId = view.getId();
                        if (nowId == R.id.delete_view) {
                            Logger.info("U6DeviceAdapter","onClick delete: true");
                            // position is the one captured at bind; notifyItemRangeChanged rebinds
                            // the rows after it so their listeners capture their new positions.
                            dataList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());

                            ArrayList<DeviceBean> connectedList = DeviceSearchManager.getInstance().getConnectedList();
                            if (connectedList != null && connectedList.size() > 0) {
                                // Only the first entry with a matching MAC is removed; the loop
                                // stops right away, so removing during indexing shifts nothing it
                                // still reads.
                                for (int i = 0, size = connectedList.size(); i < size; i++) {
                                    DeviceBean connectedItem = connectedList.get(i);
                                    if (connectedItem.getMac().equals(device.getMac())) {
                                        connectedList.remove(i);
                                        break;
                                    }
                                }
                                DeviceSearchManager.getInstance().setConnectedList(connectedList);
                            }
                            // A deleted device that was connected is dropped from the SDK and the
                            // search manager before its stored record is removed.
                            if (MqttCallbackHandler.getInstance().isConnectedDevice(device)) {
                                SdkManager.getInstance().clearConnectedDevice();
                                SdkConnectManager.getInstance().disConnect(device);
                                DeviceSearchManager.getInstance().setCurrentDevice(null);
                            }
                            LocalDataStore.getInstance().deleteDevice(device.getMac());

                            // leftList is dataList itself, so the check sees the list after the
                            // removal above.
                            ArrayList<DeviceBean> leftList = dataList;
                            if (leftList != null && leftList.size() <= 0) {
                                EventBus.getDefault().post(new IntegerCodedValue(1097));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 触摸时取消
                        holder.swipeLayout.close(true);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        updateItemState(holder, device);
    }

    /**
     * Redraws a row from current state and is also called by the countdown timer on timeout.
     * Whenever the bound device is the connected one, an event is posted, so every rebind of that
     * row posts it again.
     */
    final void updateItemState(DeviceViewHolder holder, DeviceBean device) {
        Context context = holder.title.getContext();
        boolean isOnline = device != null && device.isOnLine();
        if (isOnline) {
            updateConnectState(holder, context, device);
        } else {
            showOfflineState(holder, context);
        }

        if (MqttCallbackHandler.getInstance().isConnectedDevice(device)) {
            EventBus.getDefault().post(new IntegerCodedValue(10002));
        }
    }


    private void updateConnectState(DeviceViewHolder holder, Context context, DeviceBean device) {
        // show online state
        holder.itemView.setAlpha(1f);
        // A pending wanted device takes precedence: while one exists no row shows connected; only
        // the wanted row shows connecting and every other row shows idle.
        if (SdkManager.getInstance().getWantConnectDevice() != null) {
            if (isWantConnectDevice(device)) {
                showConnectingState(holder, context);
            } else {
                showIdleState(holder, context);
            }
        } else {
            if (MqttCallbackHandler.getInstance().isConnectedDevice(device)) {
                showConnectedState(holder, context);
            } else {
                showIdleState(holder, context);
            }
        }
    }

    final boolean isWantConnectDevice(DeviceBean device) {
        DeviceBean wantDevice = SdkManager.getInstance().getWantConnectDevice();
        // Matching is by MAC only, and device must not be null because its MAC is read.
        boolean isWant = wantDevice != null && TextUtils.equals(wantDevice.getMac(), device.getMac());
        return isWant;
    }

    private void showConnectedState(DeviceViewHolder holder, Context context) {
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.mipmap.ic_tv_green);
        // stopAnimation
        holder.arrowIcon.clearAnimation();
        holder.statusText.setText(R.string.App_Connected);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.remote123_tv_green));
        holder.badge.setVisibility(View.VISIBLE);
        holder.badge.setImageResource(R.mipmap.ic_tv_connected);
        holder.leftIcon.setVisibility(View.VISIBLE);
        holder.offlineIcon.setVisibility(View.GONE);
        // Drag is locked in the connected, idle and connecting states, so only offline rows can be
        // swiped open to delete.
        holder.swipeLayout.setLockDrag(true);
        holder.arrowIcon.setVisibility(View.GONE);
    }

    final void showIdleState(DeviceViewHolder holder, Context context) {
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.mipmap.ic_tv_grey);
        holder.leftIcon.setVisibility(View.GONE);
        holder.offlineIcon.setVisibility(View.GONE);
        holder.swipeLayout.setLockDrag(true);
        holder.arrowIcon.clearAnimation();
        holder.arrowIcon.setVisibility(View.GONE);
        holder.statusText.setText(R.string.App_Connect);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.remote123_green));
        holder.badge.setVisibility(View.VISIBLE);
        holder.badge.setImageResource(R.mipmap.ic_tv_bottom_connect);
    }

    private void showConnectingState(DeviceViewHolder holder, Context context) {
        // The shared animation is loaded with the first connecting row's context and restarted
        // each time a row enters this state.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.circle_rotate);
        }
        holder.arrowIcon.setAnimation(animation);
        animation.start();

        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.mipmap.ic_tv_grey);
        holder.statusText.setText(R.string.App_Connecting);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.remote123_grey));
        holder.badge.setVisibility(View.GONE);
        holder.badge.setImageResource(R.mipmap.ic_tv_bottom_connect);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        holder.leftIcon.setVisibility(View.GONE);
        holder.offlineIcon.setVisibility(View.GONE);
        holder.swipeLayout.setLockDrag(true);
    }

    final void showOfflineState(DeviceViewHolder holder, Context context) {
        holder.icon.setImageResource(R.mipmap.ic_tv_grey);
        // Offline is the only state that hides the status area and unlocks dragging, which exposes
        // the delete button.
        holder.statusLayout.setVisibility(View.GONE);
        holder.arrowIcon.clearAnimation();
        holder.arrowIcon.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);
        holder.offlineIcon.setVisibility(View.VISIBLE);
        holder.swipeLayout.setLockDrag(false);
    }

    @Override
    public DeviceViewHolder createViewHolder(View view, int viewType) {
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        /**
         * Package-visible because the listener and the timer take their Context from this view.
         */
        TextView title;
        private ImageView icon;
        private LinearLayout statusLayout;
        private TextView statusText;
        private ImageView badge;
        private ImageView arrowIcon;
        private LinearLayout container;
        private ImageView leftIcon;
        private ImageView offlineIcon;
        private SwipeRevealLayout swipeLayout;
        private View connectButton;
        private View deleteButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_label);
            icon = itemView.findViewById(R.id.item_icon);
            statusLayout = itemView.findViewById(R.id.item_connect);
            statusText = itemView.findViewById(R.id.tv_connect_status);
            badge = itemView.findViewById(R.id.iv_device_badge);
            container = itemView.findViewById(R.id.item_container);
            leftIcon = itemView.findViewById(R.id.item_left_icon);
            offlineIcon = itemView.findViewById(R.id.item_offline_icon);
            arrowIcon = itemView.findViewById(R.id.item_arrow);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            connectButton = itemView.findViewById(R.id.item_connect_view);
            deleteButton = itemView.findViewById(R.id.delete_view);
        }
    }

    /**
     * Shown by ConnectClickListener for an online device that does not qualify; its one button
     * opens the help screen and dismisses the dialog, and every showing also sends a report with
     * the values "-1" and "8".
     */
    void showConfirmDialog(View v) {
        MessageDialog dialog = new MessageDialog(v.getContext());
        dialog.setContentDefaultIcon(v.getContext().getResources().getString(R.string.device_not_support),
                v.getContext().getResources().getString(R.string.network_not_available_nonno),
                v.getContext().getResources().getString(R.string.go_to_setup), "");

        dialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openNeedHelp(v.getContext());
                dialog.dismiss();
            }
        });
        dialog.show();
        ReportHelper.sendPaymentReport(v.getContext(), "-1", "8");
    }

    /**
     * After this, the next bind of each row closes it, since no row's key matches an empty value.
     */
    public void clearLastBoundKey() {
        lastBoundKey = "";
    }
}
