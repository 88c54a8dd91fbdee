/*
 * Shows every item as a named row with a check image, and tracks one selected position in
 * selectedIndex (-1 for none). bindItem writes the selection back into the items: the selected
 * row's select value becomes 0 and every other bound row's becomes 1. Tapping the row or its check
 * image selects that position, rebinds all rows and calls ItemSelectListener with true.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import base.BaseRecyclerAdapter;

public class FteListAdapter extends BaseRecyclerAdapter<FteListAdapter.FteHolder, FteMqttBase> {

    private int selectedIndex = -1;
    ItemSelectListener listener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_fte;
    }

    @Override
    public void bindItem(FteHolder holder, final int position, int itemType) {
        holder.nameView.setText(dataList.get(position).getName());

        final View itemView = holder.itemView;
        // The check image forwards its taps to the row, so both reach the same selection handler.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemView.performClick();
            }
        });

        // Clickability is decided from the select value before the lines below rewrite it, so it
        // reflects the previous bind. For example, a row bound as selected gets 0, and on the next
        // bind its check image is set not clickable.
        if (dataList.get(position).getSelect() == 0) {
            holder.checkView.setClickable(false);
        } else {
            holder.checkView.setClickable(true);
        }

        if (selectedIndex != position) {
            dataList.get(position).setSelect(1);
            holder.checkView.setImageResource(R.drawable.button_check);
        } else {
            dataList.get(position).setSelect(0);
            holder.checkView.setImageResource(R.drawable.button_check_selected);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onSelected(true);
                }
            }
        });
    }

    @Override
    public FteHolder createViewHolder(View view, int itemType) {
        return new FteHolder(view);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // notifyDataSetChanged rebinds all rows, and that rebind is when the select values are
        // rewritten.
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public class FteHolder extends BaseRecyclerAdapter.BaseViewHolder {

        Context context;
        ImageView checkView;
        TextView nameView;

        public FteHolder(View view) {
            super(view);
            context = view.getContext();

            checkView = view.findViewById(R.id.check_view);
            nameView = view.findViewById(R.id.name_view);
        }
    }

    public interface ItemSelectListener {
        void onSelected(boolean isChanged);
    }
}
