/*
 * Shows FteMqttBase items by name in a recycler, with a mark on one selected row and a divider
 * under every row except the last. Clicks are not handled here: each row only forwards its
 * position to an OnItemClickListener. The mark moves only after setSelectedPosition is called and
 * the rows are bound again.
 */
package remote.adapters;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import base.BaseRecyclerAdapter;

public class FteMqttAdapter extends BaseRecyclerAdapter<FteMqttAdapter.FteMqttViewHolder, FteMqttBase> {
    /**
     * Starts at -1, which matches no row, so no mark shows until a position is set.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener; // 声明事件监听器

    @Override
    public int getLayoutId(int caseType) {
        // Returns the same layout resource id for every caseType.
        return 2131427538;
    }

    @Override
    public void bindItem(final FteMqttViewHolder holder, final int position, int caseType) {
        FteMqttBase entity = dataList.get(position);

        holder.nameText.setText(entity.getName());
        holder.icon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // Example: with three items, positions 0 and 1 show a divider and position 2 hides it.
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until setOnItemClickListener supplies a listener, row clicks are ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public FteMqttViewHolder createViewHolder(View convertView, int cacheType) {
        return new FteMqttViewHolder(convertView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    // 设置选中项位置
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows reflect it when they are next bound.
        this.selectedPosition = selectedPosition;
    }

    // 设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class FteMqttViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        View divider;
        private ImageView icon;

        public FteMqttViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
