/*
 * Shows ImportFteBean entries by their TV name in a recycler. The row at selectedPosition gets a
 * mark, and every row except the last gets a divider. Row clicks only report their position to the
 * registered OnItemClickListener.
 */
package remote.adapters;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;

import base.BaseRecyclerAdapter;

public class ImportFteAdapter extends BaseRecyclerAdapter<ImportFteAdapter.ImportFteViewHolder, ImportFteBean> {
    /**
     * Starts at -1, which matches no row.
     */
    private int selectedPosition = -1;
    private Context context;
    private OnItemClickListener listener; // 声明事件监听器

    public ImportFteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int caseType) {
        return 2131427536;
    }

    @Override
    public void bindItem(final ImportFteViewHolder holder, final int position, int caseType) {
        ImportFteBean entity = dataList.get(position);

        holder.nameText.setText(entity.getTvName());
        holder.icon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // Example: with two items, position 0 shows a divider and position 1 hides it.
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped until setOnItemClickListener has supplied a listener.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ImportFteViewHolder createViewHolder(View convertView, int cacheType) {
        return new ImportFteViewHolder(convertView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 设置监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener, and rows bound from then on report to it.
        this.listener = listener;
    }

    public class ImportFteViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        View divider;
        private ImageView icon;

        public ImportFteViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
