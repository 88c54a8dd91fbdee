/*
 * Lists per-app usage rows with an icon, a name, a formatted duration and a read-only SeekBar
 * scaled against a maximum. The maximum starts from the constructor value but is replaced by the
 * first row's use time when position 0 binds. The bars therefore fill in proportion only if the
 * data is sorted with the largest usage first. Every touch on a bar is consumed so the user cannot
 * drag it.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.account.KidsUsageDataDetailBean;

import base.BaseRecyclerAdapter;
import app.common.ImageLoader;

public class KidsUsageAdapter extends BaseRecyclerAdapter<KidsUsageAdapter.KidsUsageViewHolder, KidsUsageDataDetailBean> {
    private Context context;
    /**
     * Shared by all rows and overwritten when position 0 binds; rows bound before that use the
     * earlier value.
     */
    private int maxUseTime;

    public KidsUsageAdapter(Context context, int max) {
        this.context = context;
        this.maxUseTime = max;
    }

    /**
     * Treats duration as seconds and returns "0m" for values at or below 60. Examples: 3900 gives
     * hour 1 and minute 5, so "1h5m"; 7200 gives "2h"; 150 gives "2m"; 30 gives "0m".
     */
    private String formatDuration(int duration) {
        if (duration <= MAX_MINUTE) {
            return 0 + "m";
        }
        int minute = (duration / 60) % 60;
        int hour = duration / 3600;

        if (hour > 0) {
            if (minute > 0) {
                return hour + "h" + minute + "m";
            } else {
                return hour + "h";
            }
        } else {
            if (minute > 0) {
                return minute + "m";
            }
        }
        return 0 + "m";
    }

    private static final int MAX_MINUTE = 60;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_usage_stats_kids;
    }

    /**
     * The position serves as the item id, so ids follow the index rather than the data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindItem(KidsUsageViewHolder holder, final int position, int viewType) {

        // An out-of-range position or a null entry leaves the recycled holder showing its previous
        // content.
        if (dataList!=null&&dataList.size()>position) {
            KidsUsageDataDetailBean data = dataList.get(position);

            if (data != null) {

                String title = data.getName();
                String icon = data.getIcon();
                holder.nameText.setText(title);

                // Type "0" shows a fixed drawable. Any other type loads the icon URL as a rounded
                // image and falls back to the unknown-app drawable.
                if (TextUtils.equals(data.getType(),"0")){
                    holder.iconImage.setImageResource(R.drawable.icon_subtract);
                }else {
                    ImageLoader
                            .getInstance()
                            .loadRoundedImage(
                                    context,
                                    icon,
                                    holder.iconImage,
                                    null,
                                    R.drawable.ic_unknow_app,
                                    R.drawable.ic_unknow_app);
                }

                holder.timeText.setText(formatDuration(data.getUseTime()));
                if (position == 0) {
                    maxUseTime = data.getUseTime();
                }
                holder.usageBar.setMax(maxUseTime);
                holder.usageBar.setProgress(data.getUseTime());
                // Returning true consumes every touch event, so the bar only displays progress.
                holder.usageBar.setOnTouchListener(new View.OnTouchListener(){
                    public boolean onTouch(View v, MotionEvent event){
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public KidsUsageViewHolder createViewHolder(View view, int viewType) {
        return new KidsUsageViewHolder(view);
    }

    public class KidsUsageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView iconImage;
        private TextView nameText;
        private TextView timeText;
        private SeekBar usageBar;

        public KidsUsageViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.kids_icon_image_view);
            nameText = itemView.findViewById(R.id.kids_name_text_view);
            timeText = itemView.findViewById(R.id.kids_time_text_view);
            usageBar = itemView.findViewById(R.id.kids_usage_bar);
        }

    }

}
