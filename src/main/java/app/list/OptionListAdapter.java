/*
 * Shows strings as options, with a check mark on the chosen index and dividers between rows. A
 * click reports only the row's position to OnOptionClickListener. The adapter never changes the
 * selection itself; the caller must call setSelectedIndex and refresh the list for the check to
 * move.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;

public class OptionListAdapter extends BaseRecyclerAdapter<OptionListAdapter.OptionViewHolder, String> {

    private OnOptionClickListener listener;
    /**
     * -1 matches no row, so no check mark shows until a valid index is set.
     */
    private int selectedIndex = -1;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_option_layout;
    }

    @Override
    public void bindItem(OptionViewHolder holder, final int position, int viewType) {
        holder.arrowIcon.setVisibility(View.GONE);
        String title = dataList.get(position);
        holder.textView.setText(title);
        holder.checkIcon.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        // The divider is hidden only on the last row, so dividers appear only between rows.
        holder.divider.setVisibility(position != dataList.size() - 1 ? View.VISIBLE : View.GONE);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position reported is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public OptionViewHolder createViewHolder(View view, int viewType) {
        return new OptionViewHolder(view);
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; visible rows keep their old check mark until they are rebound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public interface OnOptionClickListener {
        void onItemClick(int pos);
    }

    public class OptionViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView arrowIcon;
        private ImageView checkIcon;
        private View divider;
        private TextView textView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            divider = itemView.findViewById(R.id.divider);
            checkIcon = itemView.findViewById(R.id.icon_check);
            arrowIcon = itemView.findViewById(R.id.icon_arrow);
        }

    }

}
