/*
 * Shows ChildrenListDTO rows, each with the item's name and an icon that is visible only for the
 * selected entry. Selection is kept in each DTO's isSelect flag, so the data list itself is the
 * shared state. A tap clears every flag, sets the tapped one, redraws all rows and then tells the
 * optional listener which item and position were chosen.
 */
package com.aldenex.remote.multi.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.payment.StateVO;

import base.BaseRecyclerAdapter;

public class ChildrenListAdapter extends BaseRecyclerAdapter<ChildrenListAdapter.ChildViewHolder, StateVO.PayloadDTO.ChildrenListDTO> {
    private ItemClickListener listener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.payment_children;
    }

    @Override
    public void bindItem(ChildViewHolder itemHolder, final int position, int extra) {

        final StateVO.PayloadDTO.ChildrenListDTO item = this.dataList.get(position);
        itemHolder.nameView.setText(item.name);
        if(item.isSelect){
            itemHolder.icon.setVisibility(View.VISIBLE);
        }else{
            itemHolder.icon.setVisibility(View.GONE);
        }

        // The handler captures this bind's item and position; because selectItem calls
        // notifyDataSetChanged, rows are rebound after every tap and the captured values are
        // refreshed.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
                if (listener != null) {
                    listener.onItemClick(item, position);
                }

            }
        });
    }

    /**
     * Leaves exactly one isSelect set to true, whatever was selected before: tapping position 2 in
     * a list of 4 turns flags 0, 1 and 3 off and flag 2 on.
     */
    private void selectItem(int position) {
        for(StateVO.PayloadDTO.ChildrenListDTO childrenListDTO : getData()){
            childrenListDTO.isSelect = false;
        }
        getData().get(position).isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder createViewHolder(View itemView, int viewType) {
        return new ChildViewHolder(itemView);
    }

    public static class ChildViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView icon;
        TextView nameView;
        View checkMark;
        public ChildViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_thumb);
            nameView = (TextView) itemView.findViewById(R.id.item_title);
            checkMark = itemView.findViewById(R.id.item_selected);
        }

    }

    public interface ItemClickListener {
        void onItemClick(StateVO.PayloadDTO.ChildrenListDTO colorInfo, int position);
    }

    /**
     * With no listener set, taps still change the selection.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
