/*
 * Lists local media as numbered rows that show each item's displayName and artistName, tinted
 * crimson when the item reports itself selected or checked. selectedPosition is updated both while
 * highlighted rows are bound and when a row is clicked, and callers read it through
 * getSelectedPosition. Clicks are forwarded to the ItemClickListener.
 */
package mediapicker;

import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import base.BaseRecyclerAdapter;

public class MediaListAdapter extends BaseRecyclerAdapter<MediaListAdapter.ListHolder, MediaLocalInfo> {
    /**
     * -1 means no row has been highlighted or clicked yet.
     */
    private int selectedPosition = -1;
    ItemClickListener listener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.holder_multi_video;
    }

    @Override
    public void bindItem(ListHolder viewHolder, final int position, int viewType) {
        MediaLocalInfo media = dataList.get(position);
        viewHolder.nameText.setText(media.displayName);
        viewHolder.sizeText.setText(media.artistName);
        // Numbering starts at 1, so position 0 shows "1".
        viewHolder.indexText.setText(String.valueOf(position + 1));
        if (media.isSelected()) {
            viewHolder.indexText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            viewHolder.nameText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            viewHolder.sizeText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            // If several items are selected, this records whichever of them was bound last.
            selectedPosition = position;
        } else {
            // Plain rows set all three colors again, so a recycled holder does not keep the
            // crimson tint of an earlier item.
            viewHolder.nameText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.main_color));
            viewHolder.sizeText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_717171));
            viewHolder.indexText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.main_color));

        }

        // The checked test runs after the selected test and applies the same crimson tint, so a
        // row that is checked but not selected is still highlighted.
        if (media.isChecked()) {
            viewHolder.indexText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            viewHolder.nameText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            viewHolder.sizeText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colour_crimson));
            selectedPosition = position;
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedPosition changes, so a call to
                // getSelectedPosition inside it still returns the previous row.
                if (listener != null)
                    listener.onItemClick(position);
                selectedPosition = position;
            }
        });
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public ListHolder createViewHolder(View itemView, int viewType) {
        return new ListHolder(itemView);
    }

    public class ListHolder extends BaseViewHolder {
        private TextView indexText;
        private TextView nameText;
        private TextView sizeText;
        private TextView durationText;

        public ListHolder(View view) {
            super(view);
            indexText = view.findViewById(R.id.tv_index);
            nameText = view.findViewById(R.id.tv_name);
            sizeText = view.findViewById(R.id.tv_progress);
            durationText = view.findViewById(R.id.tv_duration);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
