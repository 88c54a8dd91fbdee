/*
 * Shows a fixed list of three duration choices, 5s, 10s and 15s, with a check mark on the row
 * whose index was given to the constructor. A tap only passes the row index to the
 * DurationListener set through setOnClickListener, and the adapter never moves its own check mark.
 */
package mediapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;

import java.util.ArrayList;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationHolder> {
    private int selectedPosition = 0;
    private ArrayList<String> labels = new ArrayList<>();
    private Context context;
    private DurationListener listener;

    /**
     * position is the index of the checked row, 0 to 2 for the three labels, and no method here
     * changes it afterwards.
     */
    public DurationAdapter(Context context, int position) {
        labels.add("5s");
        labels.add("10s");
        labels.add("15s");
        this.context = context;
        selectedPosition = position;
    }

    public class DurationHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        public ImageView check;
        public TextView label, duration;

        DurationHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            check = itemView.findViewById(R.id.img_check);
            label = itemView.findViewById(R.id.tv_label);
            duration = itemView.findViewById(R.id.tv_duration_tip);
        }
    }

    @Override
    public void onBindViewHolder(DurationHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.label.setText(labels.get(position));
        // Both branches give the label the same color and size, so only the check mark's
        // visibility tells the chosen row apart.
        if (position == selectedPosition) {
            holder.check.setVisibility(View.VISIBLE);
            holder.label.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.label.setTextSize(14);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.label.setTextSize(14);
        }

        // The third row, 15s, hides its duration tip text.
        if (position == 2) {
            holder.duration.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public DurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_image_duration, parent, false);
        return new DurationHolder(view);
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    /**
     * Each row gets a view type equal to its position, so RecyclerView reuses a holder only for
     * the row it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setOnClickListener(DurationListener listener) {
        this.listener = listener;
    }

    public interface DurationListener {
        void onItemClick(int position);
    }
}
