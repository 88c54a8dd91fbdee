/*
 * Binds FteMqttBase items into carousel cards and picks a tablet or phone card layout from the
 * measured screen size. One entry is hidden: position 0 under the domestic locale, or the last
 * position otherwise. Every other card is visible, with the selected card's image fully opaque and
 * the rest dimmed to 0.3 alpha. setSelectedPosition checks and stores the index, then redraws all
 * cards. Binding the selected card tells OnSelectedChangeListener whether that card is the one
 * next to the hidden entry.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import base.BaseRecyclerAdapter;
import app.common.ImageLoader;
import app.util.CollectionUtil;
import app.util.LocaleChannels;
import app.util.ViewUtils;

public class CarouselAdapter extends BaseRecyclerAdapter<CarouselAdapter.CarouselViewHolder, FteMqttBase> {

    private OnCarouselSelectListener selectListener;
    /**
     * -1 matches no bound position, so every visible card stays dimmed and the change listener
     * never fires until setSelectedPosition stores a valid index.
     */
    private int selectedPosition = -1;
    private OnSelectedChangeListener selectedChangeListener;
    /**
     * Read by isTablet on every getLayoutId call; a null context always yields the phone layout.
     */
    private Context context;

    public CarouselAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int position) {
        return isTablet(context) ? R.layout.item_carousel_tablet : R.layout.item_carousel_phone;
    }

    @Override
    public void bindItem(CarouselViewHolder holder, int layoutPosition, int viewType) {

            // The locale decides which end of the list holds the hidden entry: index 0 in this
            // branch, the final index in the else branch.
            if (LocaleChannels.isDomesticLocale()) {
                if (layoutPosition == 0) {
                    holder.itemLayout.setVisibility(View.GONE);
                } else {
                    if (selectedPosition == layoutPosition) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.itemImage.setVisibility(View.VISIBLE);
                        holder.itemImage.setAlpha(1.0f);
                    } else {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.itemImage.setVisibility(View.VISIBLE);
                        holder.itemImage.setAlpha(0.3f);
                    }
                }
                // The listener fires during binding, so it hears the selection again each time the
                // selected card is rebound, for example after setSelectedPosition's full refresh.
                // Under this locale, selecting 1 reports true and selecting 3 reports false.
                if (layoutPosition == selectedPosition) {
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onSelectedChanged(layoutPosition == 1);
                    }
                }
            } else {
                // Example with 5 items: index 4 is hidden, and index 3 (size minus 2) is the card
                // that reports true when selected.
                if (layoutPosition == dataList.size() - 1) {
                    holder.itemLayout.setVisibility(View.GONE);
                } else {
                    if (selectedPosition == layoutPosition) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.itemImage.setVisibility(View.VISIBLE);
                        holder.itemImage.setAlpha(1.0f);
                    } else {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        holder.itemImage.setVisibility(View.VISIBLE);
                        holder.itemImage.setAlpha(0.3f);
                    }
                }
                if (layoutPosition == selectedPosition) {
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onSelectedChanged(layoutPosition == dataList.size() - 2);
                    }

                }
            }

        // Image and text are bound even for the hidden entry, whose layout is GONE.
        FteMqttBase data = dataList.get(layoutPosition);
        // A flag of 1 shows the default placeholder at once without a network load. Any other
        // value loads the front picture URL and passes both placeholder drawables to the loader.
        if (data.getIsDefaultPic() == 1){
            holder.itemImage.setImageResource(R.drawable.default_placeholder);
        }else {
            ImageLoader
                    .getInstance()
                    .loadUrlImage(
                            holder.itemImage.getContext(),
                            data.getFrontPic(),
                            holder.itemImage,
                            R.drawable.channel_placeholder,
                            R.drawable.default_placeholder);
        }
        holder.titleText.setText(data.getTitle());
        holder.subtitleText.setText(data.getShortDesc());
    }

    @Override
    public CarouselViewHolder createViewHolder(View view, int viewType) {
        return new CarouselViewHolder(view);
    }

    public void setSelectListener(OnCarouselSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }


    /**
     * An empty list or an out-of-range position is ignored and nothing is redrawn. The domestic
     * locale accepts 1 to size-1 because index 0 is hidden; otherwise 0 to size-2 is accepted
     * because the last index is hidden. Example with 5 items: domestic accepts 1-4 and rejects 0
     * and 5; otherwise 0-3 is accepted and 4 is rejected.
     */
    public void setSelectedPosition(int position) {
        if (CollectionUtil.isEmptyList(dataList)) {
            return;
        }

        int endPosition = dataList.size();
        if (LocaleChannels.isDomesticLocale()) {
            if (endPosition <= position || position <= 0) {
                return;
            }
            this.selectedPosition = position;
        } else {
            endPosition -= 1;
            if (endPosition <= position || position < 0) {
                return;
            }
            this.selectedPosition = position;
        }
        // Both the previously selected card and the new one change alpha, so every row is rebound.
        // This rebinding also triggers the change listener.
        notifyDataSetChanged();
    }

    public interface OnCarouselSelectListener {
    }

    /**
     * isDefaultBtn is true when the selected card sits next to the hidden entry: position 1 under
     * the domestic locale, or size minus 2 otherwise.
     */
    public interface OnSelectedChangeListener {
        void onSelectedChanged(boolean isDefaultBtn);
    }

    public class CarouselViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private LinearLayout itemLayout;
        private ImageView itemImage;
        private TextView titleText;
        private TextView subtitleText;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cv_item);
            itemImage = itemView.findViewById(R.id.iv_item);
            titleText = itemView.findViewById(R.id.tv_date_long);
            subtitleText = itemView.findViewById(R.id.tv_date_day);
        }

    }

    /**
     * Returns true only when ViewUtils reports a screen height above 892 and the diagonal is at
     * least 7 inches. The diagonal is computed from pixels divided by dpi on each axis. Example:
     * 1200x1920 pixels at 240 dpi on both axes gives 5 by 8 inches, sqrt(25+64) ≈ 9.43, so the
     * device counts as a tablet.
     */
    private boolean isTablet(Context context) {
        boolean isTable = false;
        if (context != null) {

            // 使用WindowManager来获取显示信息
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                float xdpi = displayMetrics.xdpi;
                float ydpi = displayMetrics.ydpi;

                int height = ViewUtils.getScreenHeight(context);
                // A zero dpi on either axis would make the inch values infinite, so such displays
                // stay on the phone layout.
                if (xdpi != 0 && ydpi != 0) {
                    if (height > 892) {
                        double x = Math.pow(displayMetrics.widthPixels / xdpi, 2);
                        double y = Math.pow(displayMetrics.heightPixels / ydpi, 2);
                        // 屏幕尺寸
                        double screenInches = Math.sqrt(x + y); // 勾股定理计算
                        //  屏幕尺寸小于 7.0寸 认为是手机 其他是平板
                        isTable = (screenInches >= 7.0);
                    }
                }
            }
        }
        return isTable;
    }
}
