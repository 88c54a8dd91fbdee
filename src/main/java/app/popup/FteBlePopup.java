/*
 * List popup for Wi-Fi info items. A tap on a row that is not the preselected one posts an
 * IntegerCodedValue with code 1063 and the row position on the default EventBus. Every tap then
 * dismisses the popup. The width grows with the item count up to a cap. The popup is shown 16dp
 * from the left edge and 48dp below the anchor's top.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanDataWifiInfo;

import remote.adapters.WifiInfoAdapter;
import util.coded.IntegerCodedValue;
import org.greenrobot.eventbus.EventBus;
import popupbase.BasePopup;
import app.util.RecyclerUtils;
import app.util.ViewUtils;

import java.util.ArrayList;

public class FteBlePopup extends BasePopup {
    private RecyclerView recyclerView;
    private LinearLayout backgroundLayout;
    private WifiInfoAdapter adapter;
    /**
     * Fixed at construction and used only to size getWidth().
     */
    private int itemCount;
    /**
     * -1 means nothing is preselected, so any tap posts an event until setItemsWithSelection sets
     * a position.
     */
    private int selectedItem = -1;

    public FteBlePopup(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
    }

    @Override
    public int getWidth() {
        // Allows 44dp per item, capped at 292dp. At density 2 with 5 items: 440px against a cap of
        // 584px, so 440 is returned. Zero items, or any product over the cap, returns the cap.
        int maxWidth = ViewUtils.dpToPx(rootView.getContext(), 292);
        int itemWidth = ViewUtils.dpToPx(rootView.getContext(), 44) * itemCount;
        if (itemWidth > 0 && itemWidth <= maxWidth) {
            return itemWidth;
        }
        return maxWidth;
    }

    @Override
    public int getHeight() {
        // Screen width minus 32dp; for example 1080 - 96 = 984px at density 3.
        return ViewUtils.getScreenWidth(rootView.getContext()) - ViewUtils.dpToPx(rootView.getContext(), 32);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_string_list;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        backgroundLayout = rootView.findViewById(R.id.background_layout);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adapter = new WifiInfoAdapter(rootView.getContext());
        adapter.setOnItemClickListener(new WifiInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the row that is already selected posts nothing and only dismisses.
                if (selectedItem != position) {
                    EventBus.getDefault().post(new IntegerCodedValue(1063, position));
                }
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves selectedItem as it was, so the comparison in the click handler still uses the last
     * selection that was set.
     */
    public void setItems(ArrayList<FteBleBeanDataWifiInfo> items) {
        adapter.setItems(items);
    }

    public void setItemsWithSelection(ArrayList<FteBleBeanDataWifiInfo> items, int selectedPosition) {
        adapter.setItems(items);
        this.selectedItem = selectedPosition;
        adapter.setSelectedPosition(selectedPosition);
    }


    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelow(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // x is fixed at 16dp; y is 48dp below the anchor's top on screen.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, ViewUtils.dpToPx(anchorView.getContext(), 16), location[1] + ViewUtils.dpToPx(anchorView.getContext(), 48));
        }
    }
}
