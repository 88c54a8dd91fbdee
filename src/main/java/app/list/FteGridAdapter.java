/*
 * Shows a single-choice list in which entries whose select value is 0 are hidden, and the rest
 * show a name and a check image. selectedIndex starts at -1 for no choice and is the only
 * selection state. setSelectedIndex stores it and rebinds every row so the old and new check
 * images both update. A tap on a shown row selects it and tells the ItemSelectListener with true.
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

public class FteGridAdapter extends BaseRecyclerAdapter<FteGridAdapter.FteRowHolder, FteMqttBase> {

    private int selectedIndex = -1;
    ItemSelectListener listener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_fte;
    }

    @Override
    public void bindItem(FteRowHolder holder, final int position, int itemType) {

        if (dataList.get(position).getSelect() == 0) {
            // GONE removes the row from the layout, but the position still counts toward the
            // adapter's items.
            holder.rowLayout.setVisibility(View.GONE);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);

            holder.nameView.setText(dataList.get(position).getName());

            if (selectedIndex != position) {
                holder.checkView.setImageResource(R.drawable.button_check);
            } else {
                holder.checkView.setImageResource(R.drawable.button_check_selected);
            }

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The select value is read again at click time, so a row whose value became 0
                    // after binding ignores taps.
                    if (dataList.get(position).getSelect() != 0) {
                        setSelectedIndex(position);
                        if (listener != null) {
                            listener.onSelected(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public FteRowHolder createViewHolder(View view, int itemType) {
        return new FteRowHolder(view);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinding all rows is what moves the selected image from the previous row to the new
        // one.
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public class FteRowHolder extends BaseRecyclerAdapter.BaseViewHolder {

        Context context;
        RelativeLayout rowLayout;
        ImageView checkView;
        TextView nameView;

        public FteRowHolder(View view) {
            super(view);
            context = view.getContext();

            checkView = view.findViewById(R.id.check_view);
            nameView = view.findViewById(R.id.name_view);
            rowLayout = view.findViewById(R.id.row_layout);
        }
    }

    public interface ItemSelectListener {
        void onSelected(boolean isChanged);
    }
}
