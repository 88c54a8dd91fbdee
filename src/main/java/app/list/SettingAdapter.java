/*
 * Manages a list of on/off rows with one gate row and a master row. findEnhanceIndex takes the
 * first item whose switchKey is "ACRSettingSwitch" as the gate. If hasSwitch is false or nothing
 * matches, row 0 is the gate. The last row is the master, and no rows are exempt from it.
 * toggleItem applies a tap, redraws, and reports the gate and master states to a SwitchListener. A
 * title tap shows a SimpleMessageDialog with the row's name and content, keeping at most one
 * dialog open at a time.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import base.BaseRecyclerAdapter;
import app.dialog2.SimpleMessageDialog;
import app.util.CollectionUtil;
import app.util.LocaleChannels;

import java.util.ArrayList;

public class SettingAdapter extends BaseRecyclerAdapter<SettingAdapter.SettingViewHolder, FteMqttBase> {

    private Context context;
    /**
     * Position of the gate row, recomputed whenever the list is replaced.
     */
    private int enhanceIndex;
    /**
     * When false, no search is made and the gate is always row 0.
     */
    private boolean hasSwitch;
    private SwitchListener listener;
    /**
     * Kept so the previous dialog can be dismissed before a new one opens.
     */
    private SimpleMessageDialog dialog;

    public SettingAdapter(Context context, boolean hasSwitch) {
        this.context = context;
        this.hasSwitch = hasSwitch;
        // Scans whatever dataList the base class holds at construction; setItems scans again for
        // later lists.
        findEnhanceIndex();
    }

    /** The master row is looked up again for each new list. */
    @Override
    public void setItems(ArrayList<FteMqttBase> dataList) {
        super.setItems(dataList);
        // Must follow super.setItems, because findEnhanceIndex reads dataList.
        findEnhanceIndex();
    }

    @Override
    public int getLayoutId(int viewType) {
        return 2131427540;
    }

    @Override
    public void bindItem(final SettingViewHolder viewHolder, final int position, int viewType) {
        viewHolder.titleText.setText(dataList.get(position).getName());
        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(LocaleChannels.isDomesticLocale() ? context.getResources().getDrawable(2131492935) : null, null, LocaleChannels.isDomesticLocale() ? null : context.getResources().getDrawable(2131492986), null);

        // Only the last row has no divider.
        if (position == dataList.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        if (dataList.get(position).getValue() == 0) {
            viewHolder.icon.setImageBitmap(null);
        } else {
            viewHolder.icon.setImageResource(2131492876);
        }


        // The gate row always uses the first color. Other rows switch to the second color while
        // the gate is 0, so with the gate off every other row shows the second color.
        if (position == enhanceIndex) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131034360));
        } else if (dataList.get(enhanceIndex).getValue() == 0) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131034361));
        } else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131034360));
        }

        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time.
                toggleItem(position);
            }
        });

        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps taps on several titles from stacking dialogs.
                if (dialog != null) {
                    dialog.dismiss();
                }

                dialog = new SimpleMessageDialog(context, dataList.get(position).getName(), dataList.get(position).getContent());
                dialog.show();
            }
        });

    }

    @Override
    public SettingViewHolder createViewHolder(View itemView, int viewType) {
        return new SettingViewHolder(itemView);
    }


    /**
     * Needs at least two rows and a listener. It reports the gate, recomputes the master from
     * every row before it, and reports the master, without redrawing. For example, values
     * [1,0,1,x] set the master to 0.
     */
    public void refreshSwitchState() {
        if (CollectionUtil.isEmptyList(dataList) || dataList.size() <= 1 || listener == null)
            return;

        listener.onSwitchChanged(dataList.get(enhanceIndex).getValue() == 1);
        // the last row is the "all" switch: on only when every other row is on
        int hasTurnFalse = 1;
        for (int i = 0; i < dataList.size() - 1; i++) {
            if (dataList.get(i).getValue() == 0) {
                hasTurnFalse = 0;
                break;
            }
        }
        dataList.get(dataList.size() - 1).setValue(hasTurnFalse);
        listener.onTotalChanged(dataList.get(dataList.size() - 1).getValue() != 0);
    }

    /**
     * The master is checked first, so if the gate is also the last row, a tap on it follows the
     * master branch. The listener is told both states after every tap, even one that changed
     * nothing.
     */
    public void toggleItem(int index) {
        if (index == dataList.size() - 1) {
            // Master branch: flip the master and copy its new value to every row, the gate
            // included.
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);
            int state = dataList.get(index).getValue();
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setValue(state);
            }
            notifyDataSetChanged();
        } else if (index == enhanceIndex) {
            // Gate branch: turning it on changes only the gate; turning it off clears every other
            // row, the master included.
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);
            if (dataList.get(index).getValue() == 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != enhanceIndex) {
                        dataList.get(i).setValue(0);
                    }
                }
            }
            notifyDataSetChanged();
        } else if (dataList.get(enhanceIndex).getValue() == 1) {
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);
            int hasTurnFalse = 1;
            for (int i = 0; i < dataList.size() - 1; i++) {
                if (dataList.get(i).getValue() == 0) {
                    hasTurnFalse = 0;
                    break;
                }
            }
            dataList.get(dataList.size() - 1).setValue(hasTurnFalse);
            notifyDataSetChanged();
        }

        if (listener != null) {
            listener.onSwitchChanged(dataList.get(enhanceIndex).getValue() != 0);
            listener.onTotalChanged(dataList.get(dataList.size() - 1).getValue() != 0);
        }
    }


    /**
     * Resets to 0 first, so an index from an earlier list never carries over. Null items are
     * skipped, and the first match wins.
     */
    private void findEnhanceIndex() {
        enhanceIndex = 0;
        if (hasSwitch) {
            for (int i = 0; i < dataList.size(); i++) {
                FteMqttBase item = dataList.get(i);
                if (item != null && "ACRSettingSwitch".equals(item.getSwitchKey())) {
                    enhanceIndex = i;
                    break;
                }
            }
        }
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * onTotalChanged carries the master row's state and onSwitchChanged the gate row's state.
     */
    public interface SwitchListener {
        void onTotalChanged(boolean state);

        void onSwitchChanged(boolean state);
    }

    /**
     * Non-static inner class; it looks up its three views once.
     */
    public class SettingViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView icon;
        private TextView titleText;
        private RelativeLayout divider;

        public SettingViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }

}
