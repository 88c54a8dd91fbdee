/*
 * Lists area entries with a flag image and a number prefix, and marks the row whose flag url
 * matches the one held by SmsInfoHolder. A tap stores that entry as the selected SMS in
 * SmsInfoHolder and then forwards the click to the listener set through setListener. Without a
 * listener the tap does nothing, and the entry is not stored either.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.account.U6SmsBean;

import account.SmsInfoHolder;
import app.common.ImageLoader;
import base.BaseRecyclerAdapter;

public class AreaFlagAdapter extends BaseRecyclerAdapter<AreaFlagAdapter.AreaFlagHolder, U6SmsBean.SmsListBean> {

    private View.OnClickListener listener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_area_flag;
    }

    @Override
    public void bindItem(AreaFlagHolder holder, final int position, int itemType) {

        final U6SmsBean.SmsListBean sms = dataList.get(position);

        // Rows with no flag url show the placeholder directly rather than passing an empty url to
        // ImageLoader.
        if (TextUtils.isEmpty(dataList.get(position).getAreaFlagUrl())) {
            holder.flagView.setImageResource(R.drawable.flag_place_holder);
        } else {
            ImageLoader.getInstance().loadSquareImage(holder.flagView.getContext(), dataList.get(position).getAreaFlagUrl(), holder.flagView, R.drawable.flag_place_holder);
        }

        // The check mark is decided by comparing flag urls, so two rows that share a url are both
        // checked.
        if (SmsInfoHolder.getInstance().getAreaFlagUrl().equals(dataList.get(position).getAreaFlagUrl())) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        holder.badgeView.setVisibility(View.GONE);

        holder.prefixView.setText(dataList.get(position).getPrefix());

        // Only the last row hides its divider: with three rows, position 2 equals size - 1 and
        // gets GONE.
        holder.divider.setVisibility(position == (dataList.size() - 1) ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked first, so the selection is recorded only when a listener
                // will act on the click.
                if (listener != null) {
                    SmsInfoHolder.getInstance().setSelectedSms(sms);
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public AreaFlagHolder createViewHolder(View view, int itemType) {
        return new AreaFlagHolder(view);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public class AreaFlagHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView flagView, checkView;
        TextView badgeView, prefixView;
        View divider;

        public AreaFlagHolder(View view) {
            super(view);
            flagView = view.findViewById(R.id.flag_view);
            badgeView = view.findViewById(R.id.area_badge_view);
            prefixView = view.findViewById(R.id.prefix_view);
            divider = view.findViewById(R.id.divider_view);
            checkView = view.findViewById(R.id.selected_view);
        }
    }
}
