/*
 * Drives a list of on/off rows built from FteMqttBase items. The first two rows gate the middle
 * rows, and the last row acts as a master for every row whose id is not "pn8_advertisement".
 * toggleItem applies each tap to dataList by position, keeps the last row consistent, redraws, and
 * reports to an AacrListener whether rows 0 and 1 are both on and whether the last row is on. The
 * "pn4_enhance" row also copies its value into a side store: the "settingItem" entries of beans,
 * or the four-entry selected list. refreshData compares incoming data with that row and replays a
 * toggle without the copy when they differ.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import base.BaseRecyclerAdapter;
import app.util.CollectionUtil;
import app.util.LocaleChannels;
import app.util.Logger;

import java.util.ArrayList;

public class AacrAdapter extends BaseRecyclerAdapter<AacrAdapter.AacrViewHolder, FteMqttBase> {

    private Context context;
    /**
     * Side store for the enhance value, used instead of selected when it was non-empty at
     * construction.
     */
    private ArrayList<FteAacrBean> beans;
    private ArrayList<Integer> selected = new ArrayList<>();
    private AacrListener listener;
    /**
     * Set only by the constructor, so replacing beans in refreshData does not change which side
     * store applyEnhanceValue writes to.
     */
    private boolean hasBeans = false;

    public AacrAdapter(Context context, ArrayList<Integer> selected, ArrayList<FteAacrBean> beans) {
        this.context = context;
        this.selected = selected;
        this.beans = beans;
        if (beans != null && beans.size() > 0) {
            hasBeans = true;
        }
    }

    /**
     * Writes the value into every bean of type "settingItem", or else into every entry of
     * selected. The selected path only runs when the list holds exactly four entries, so a null,
     * empty or other-sized list is left untouched; for example [1,0,1,1] with value 0 becomes
     * [0,0,0,0].
     */
    private void applyEnhanceValue(int value) {
        if (hasBeans) {
            for (int i = 0; i < beans.size(); i++) {
                FteAacrBean bean = beans.get(i);
                if ("settingItem".equals(bean.getType())) {
                    bean.setValue(value);
                    // Stores the same object back at i; the value was already changed through
                    // setValue.
                    beans.set(i, bean);
                }
            }
        } else {
            if (CollectionUtil.isEmptyList(selected) || selected.size() != 4)
                return;

            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, value);
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return 2131427540;
    }

    @Override
    public void bindItem(final AacrViewHolder viewHolder, final int position, int viewType) {
        viewHolder.titleText.setText(dataList.get(position).getName());
        // Only one side gets a drawable: the start side for the domestic locale, the end side
        // otherwise.
        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(LocaleChannels.isDomesticLocale() ? context.getResources().getDrawable(2131492935) : null, null, LocaleChannels.isDomesticLocale() ? null : context.getResources().getDrawable(2131492986), null);

        // The last row and any advertisement row get no divider below them.
        if (position == dataList.size() - 1 || dataList.get(position).getId().equals("pn8_advertisement")) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A value of 0 clears the icon; any other value shows the fixed image.
        if (dataList.get(position).getValue() == 0) {
            viewHolder.icon.setImageBitmap(null);
        } else {
            viewHolder.icon.setImageResource(2131492876);
        }


        // The first two rows and the last row always use the first color; a middle row uses it
        // only while rows 0 and 1 are both 1. For example, row 0 = 1 and row 1 = 0 gives every
        // middle row the second color.
        if (position == dataList.size() - 1 || position == 0 || position == 1) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(2131034360));
        } else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(dataList.get(0).getValue() == 1 && dataList.get(1).getValue() == 1 ? 2131034360 : 2131034361));
        }

        // The position is captured at bind time, and true lets toggleItem copy an enhance change
        // into the side store.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(position, true);
            }
        });

        // A title tap only forwards the row's url and id and changes no switch state.
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(dataList.get(position).getUrl(), dataList.get(position).getId());
                } else {
                    Logger.info("fte ula listener is null");
                }
            }
        });
    }

    public ArrayList<FteAacrBean> getBeans() {
        return beans;
    }

    public ArrayList<Integer> getSelected() {
        return selected;
    }

    @Override
    public AacrViewHolder createViewHolder(View itemView, int viewType) {
        return new AacrViewHolder(itemView);
    }

    /**
     * Needs at least two rows and a listener. It reports the gate state, then recomputes the last
     * row from all rows before it, skipping advertisement rows, and reports that too. It does not
     * redraw, so the new last-row value shows on the next bind. For example, values
     * [1,1,0(ad),1,x] set the last row to 1.
     */
    public void updateTotalState() {
        if (CollectionUtil.isEmptyList(dataList) || dataList.size() <= 1 || listener == null)
            return;

        listener.onTotalSwitchChanged(dataList.get(0).getValue() == 1 && dataList.get(1).getValue() == 1);
        // the last row is the "all" switch; advertisement rows do not count
        int hasTurnFalse = 1;
        for (int i = 0; i < dataList.size() - 1; i++) {
            if (dataList.get(i).getValue() == 0 && !dataList.get(i).getId().equals("pn8_advertisement")) {
                hasTurnFalse = 0;
                break;
            }
        }
        dataList.get(dataList.size() - 1).setValue(hasTurnFalse);
        listener.onSubSwitchChanged(dataList.get(dataList.size() - 1).getValue() == 1);
    }

    /**
     * The branch depends on the tapped position, and the listener is told both states after every
     * branch, including a tap that changed nothing. active is false when refreshData replays an
     * incoming change, so the side store is not written back.
     */
    public void toggleItem(int index, boolean active) {
        // Master row: flip it, then copy the new value to every non-advertisement row, the master
        // itself included.
        if (index == dataList.size() - 1) {
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);
            int state = dataList.get(index).getValue();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId().equals("pn8_advertisement")) {
                    continue;
                }

                // Copies into the side store once for each enhance row met during the loop.
                if (active && dataList.get(i).getId().equals("pn4_enhance")) {
                    applyEnhanceValue(state);
                }

                dataList.get(i).setValue(state);

            }
            notifyDataSetChanged();
        } else if (index == 0 || index == 1) {
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);
            if (dataList.get(index).getValue() == 0) {
                for (int i = 2; i < dataList.size(); i++) {
                    if (dataList.get(i).getId().equals("pn8_advertisement")) {
                        continue;
                    }
                    dataList.get(i).setValue(0);

                    if (active && dataList.get(i).getId().equals("pn4_enhance")) {
                        applyEnhanceValue(0);
                    }

                }
            }
            notifyDataSetChanged();
        } else if (dataList.get(0).getValue() == 1 && dataList.get(1).getValue() == 1) {
            dataList.get(index).setValue(dataList.get(index).getValue() == 0 ? 1 : 0);

            if (active && dataList.get(index).getId().equals("pn4_enhance")) {
                applyEnhanceValue(dataList.get(index).getValue());
            }

            // Recomputes the master the same way updateTotalState does, so it is 1 only if no
            // non-advertisement row before it is 0.
            int hasTurnFalse = 1;
            for (int i = 0; i < dataList.size() - 1; i++) {
                if (dataList.get(i).getValue() == 0 && !dataList.get(i).getId().equals("pn8_advertisement")) {
                    hasTurnFalse = 0;
                    break;
                }
            }
            dataList.get(dataList.size() - 1).setValue(hasTurnFalse);
            notifyDataSetChanged();
        }

        // Sent even when no branch ran, so listeners always get the current gate and master
        // states.
        if (listener != null) {
            listener.onTotalSwitchChanged(dataList.get(0).getValue() == 1 && dataList.get(1).getValue() == 1);
            listener.onSubSwitchChanged(dataList.get(dataList.size() - 1).getValue() == 1);
        }
    }

    /**
     * With non-empty beans, the enhance value comes from the first bean whose switchKey is
     * "ACRSettingSwitch" (0 when none has it), and the first "pn4_enhance" row holding a different
     * value is chosen. Otherwise selected is stored and only the first "pn4_enhance" row is
     * compared with selected.get(0), and no comparison is made when selected is empty.
     */
    public void refreshData(ArrayList<Integer> selected, ArrayList<FteAacrBean> beans) {
        // index of the enhance row whose value is out of sync, 0 when none
        int changedIndex = 0;
        if (beans != null && beans.size() > 0) {
            ArrayList<FteAacrBean> tmpBeans = new ArrayList<>();
            this.beans = beans;
            if (beans.size() > 0) {
                int enhance = 0;
                for (int i = 0; i < beans.size(); i++) {
                    FteAacrBean bean = beans.get(i);
                    if ("ACRSettingSwitch".equals(bean.getSwitchKey())) {
                        enhance = bean.getValue();
                        break;
                    }
                }
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getId().equals("pn4_enhance")) {
                        if (dataList.get(i).getValue() != enhance) {
                            changedIndex = i;
                            break;
                        }
                    }
                }
            }
        } else {
            ArrayList<Integer> tmpSelected = new ArrayList<>();
            this.selected = selected;
            int length = dataList.size();
            if (!CollectionUtil.isEmptyList(this.selected)) {
                for (int i = 0; i < length; i++) {
                    if (dataList.get(i).getId().equals("pn4_enhance")) {
                        if (dataList.get(i).getValue() != this.selected.get(0)) {
                            changedIndex = i;
                        }
                        break;
                    }
                }
            }
        }

        Logger.info("MFTE_INFO_MQTT_INFO", "FTE_AACR_TOTAL_SWITCH index:" + changedIndex);

        if (changedIndex != 0) {
            // Values are 0 or 1, so one toggle brings a differing row to the incoming value when
            // toggleItem's branch rules let it flip. For example, a row at 1 with incoming 0 flips
            // to 0. false skips applyEnhanceValue because the side store already holds the new
            // value.
            toggleItem(changedIndex, false);
        }
    }


    public void setListener(AacrListener listener) {
        this.listener = listener;
    }

    /**
     * onTotalSwitchChanged gets whether rows 0 and 1 are both on, onSubSwitchChanged gets the last
     * row's state, and onItemClicked gets the tapped row's url and id.
     */
    public interface AacrListener {
        void onTotalSwitchChanged(boolean state);

        void onSubSwitchChanged(boolean state);

        void onItemClicked(String url, String id);
    }

    /**
     * Non-static so it can live inside the adapter; it looks up its three views once when created.
     */
    public class AacrViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView icon;
        private TextView titleText;
        private RelativeLayout divider;

        public AacrViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
