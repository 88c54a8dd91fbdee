package com.aldenex.remote.multi.adapter;

import android.view.View;

import com.aldenex.remote.multi.R;

import account.ActivityLauncher;

/**
 * The older device search panel's TV list: the current generation's device rows, with an "add a
 * TV" row at the end when the panel asks for it; that row starts the setup of a new TV.
 */
public class DeviceAdapter extends app.list.DeviceAdapter {
    private static final int TYPE_ADD = 1;
    private boolean addVisible;

    public void setAddVisible(boolean visible) {
        addVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (addVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return addVisible && position == super.getItemCount() ? TYPE_ADD : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_ADD ? R.layout.item_add_device : super.getLayoutId(viewType);
    }

    @Override
    public void bindItem(DeviceViewHolder holder, int position, int type) {
        if (type == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openFte11(v.getContext());
                }
            });
            return;
        }
        super.bindItem(holder, position, type);
    }
}
