/*
 * Shows FteBleBeanDataWifiInfo networks by SSID in a recycler, each with a signal icon. The icon
 * comes from one of two sets of five drawables: one set for entries whose security type is 0, the
 * other for all other values. A second icon marks the row at selectedPosition, and a divider
 * follows every row but the last. Clicks are forwarded by position to an OnItemClickListener, and
 * the mark changes only through setSelectedPosition.
 */
package remote.adapters;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanDataWifiInfo;

import base.BaseRecyclerAdapter;

public class WifiInfoAdapter extends BaseRecyclerAdapter<WifiInfoAdapter.WifiInfoViewHolder, FteBleBeanDataWifiInfo> {
    /**
     * Starts at -1, so no row shows the mark until a position is set.
     */
    private int selectedPosition = -1;
    private Context context;
    private OnItemClickListener listener;
    public WifiInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int caseType) {
        return 2131427541;
    }

    @Override
    public void bindItem(final WifiInfoViewHolder holder, final int position, int caseType) {
        // 获取实体类
        FteBleBeanDataWifiInfo entity = dataList.get(position);

        // The SSID is the only text shown for a row.
        holder.nameText.setText(entity.getSSID());

        // Set icon based on signal level
        if (entity.getSecType()==0) {
            // Signal levels 0 to 4 each have their own drawable. Example: level 3 with security
            // type 0 shows the fourth icon of the first set.
            switch (entity.getSignalLevel()) {
                case 0:
                    holder.signalIcon.setImageResource(2131492921);
                    break;
                case 1:
                    holder.signalIcon.setImageResource(2131492922);
                    break;
                case 2:
                    holder.signalIcon.setImageResource(2131492923);
                    break;
                case 3:
                    holder.signalIcon.setImageResource(2131492924);
                    break;
                case 4:
                    holder.signalIcon.setImageResource(2131492925);
                    break;
                // Levels outside 0 to 4, such as -1 or 5, use a drawable that both sets share.
                default:
                    holder.signalIcon.setImageResource(2131492931);
                    break;
            }
        } else {
            // Same level mapping as above, using the second set's five drawables.
            switch (entity.getSignalLevel()) {
                case 0:
                    holder.signalIcon.setImageResource(2131492926);
                    break;
                case 1:
                    holder.signalIcon.setImageResource(2131492927);
                    break;
                case 2:
                    holder.signalIcon.setImageResource(2131492928);
                    break;
                case 3:
                    holder.signalIcon.setImageResource(2131492929);
                    break;
                case 4:
                    holder.signalIcon.setImageResource(2131492930);
                    break;
                default:
                    holder.signalIcon.setImageResource(2131492931);
                    break;
            }
        }

        // Show the icon only on the selected item
        holder.securityIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // Set divider visibility
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener the click is ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public WifiInfoViewHolder createViewHolder(View convertView, int cacheType) {
        return new WifiInfoViewHolder(convertView);
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Only stores the position; the mark moves when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public class WifiInfoViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        View divider;
        private ImageView securityIcon;
        private ImageView signalIcon;
        public WifiInfoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            // securityIcon is bound to R.id.icon, the view that bindItem shows or hides for the
            // selected row.
            securityIcon = itemView.findViewById(R.id.icon);
            signalIcon = itemView.findViewById(R.id.signal_icon);
        }
    }
}
