/*
 * List popup of strings whose selection event code is fixed by the mode given at construction. A
 * tap on a row other than selectedItem posts that code with the position on the default EventBus,
 * and every tap then dismisses. The width scales at 44dp per item up to 292dp. The popup is placed
 * 16dp from the left edge and 48dp below the anchor's top.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;

import util.coded.IntegerCodedValue;
import org.greenrobot.eventbus.EventBus;
import app.list.OptionListAdapter;
import popupbase.BasePopup;
import app.util.RecyclerUtils;
import app.util.ViewUtils;

import java.util.ArrayList;

public class StringListPopup extends BasePopup {
    private RecyclerView recyclerView;
    private LinearLayout backgroundLayout;
    private OptionListAdapter adapter;
    /**
     * Used only by getWidth().
     */
    private int itemCount;
    /**
     * Read on every tap to choose the event code; a value outside 0 to 2 means taps only dismiss.
     */
    private int mode;
    /**
     * -1 until setItemsWithSelection is called, so every tap posts an event.
     */
    private int selectedItem = -1;

    public StringListPopup(Context context, int itemCount, int mode) {
        super(context);
        this.itemCount = itemCount;
        this.mode = mode;
    }

    @Override
    public int getWidth() {
        // Example at density 3 with 3 items: 396px is under the 876px cap and is returned. With 7
        // items, 924px exceeds the cap, so 876px is returned.
        int maxWidth = ViewUtils.dpToPx(rootView.getContext(), 292);
        int itemWidth = ViewUtils.dpToPx(rootView.getContext(), 44) * itemCount;
        if (itemWidth > 0 && itemWidth <= maxWidth) {
            return itemWidth;
        }
        return maxWidth;
    }

    @Override
    public int getHeight() {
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

        adapter = new OptionListAdapter();
        adapter.setListener(new OptionListAdapter.OnOptionClickListener() {
            @Override
            public void onItemClick(int position) {
                if (selectedItem != position) {
                    // Mode 0 maps to 12015, mode 1 to 12017 and mode 2 to 12016, so the codes do
                    // not rise in step with the mode.
                    switch (mode) {
                        case 0:
                            EventBus.getDefault().post(new IntegerCodedValue(12015, position));
                            break;
                        case 1:
                            EventBus.getDefault().post(new IntegerCodedValue(12017, position));
                            break;
                        case 2:
                            EventBus.getDefault().post(new IntegerCodedValue(12016, position));
                            break;
                    }
                }
                // The popup closes whether or not an event was posted.
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves selectedItem unchanged, so an earlier selection still suppresses the event for that
     * row.
     */
    public void setItems(ArrayList<String> items) {
        adapter.setItems(items);
    }

    /**
     * selectedItem is stored together with the adapter's highlight, so the row shown as selected
     * is also the one whose tap posts nothing.
     */
    public void setItemsWithSelection(ArrayList<String> items, int selectedPosition) {
        adapter.setItems(items);
        this.selectedItem = selectedPosition;
        adapter.setSelectedIndex(selectedItem);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelow(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Same placement as the other list popups: 16dp from the left edge and 48dp below the
            // anchor's top on screen.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, ViewUtils.dpToPx(anchorView.getContext(), 16), location[1] + ViewUtils.dpToPx(anchorView.getContext(), 48));
        }
    }
}
