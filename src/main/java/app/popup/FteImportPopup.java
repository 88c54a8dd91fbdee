/*
 * List popup for import items. A tap on any row other than selectedItem posts an IntegerCodedValue
 * with code 1074 and the position on the default EventBus, and every tap then dismisses. The width
 * scales at 44dp per item, capped at 292dp. The popup is placed 16dp from the left and 48dp below
 * the anchor's top.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;

import remote.adapters.ImportFteAdapter;
import util.coded.IntegerCodedValue;
import org.greenrobot.eventbus.EventBus;
import popupbase.BasePopup;
import app.util.RecyclerUtils;
import app.util.ViewUtils;

import java.util.ArrayList;

public class FteImportPopup extends BasePopup {
    private RecyclerView recyclerView;
    private LinearLayout backgroundLayout;
    private ImportFteAdapter adapter;
    private int itemCount;
    /**
     * Nothing in this class assigns it after construction, so it stays -1 and every row tap posts.
     */
    private int selectedItem = -1;

    public FteImportPopup(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
    }

    @Override
    public int getWidth() {
        int maxWidth = ViewUtils.dpToPx(rootView.getContext(), 292);
        // Example at density 3 with 4 items: 528px fits under the 876px cap and is returned; a
        // count of 0 returns the cap.
        int itemWidth = ViewUtils.dpToPx(rootView.getContext(), 44) * itemCount;
        if (itemWidth > 0 && itemWidth <= maxWidth) {
            return itemWidth;
        }
        return maxWidth;
    }

    @Override
    public int getHeight() {
        // The height is derived from the screen width, minus a 32dp margin.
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

        adapter = new ImportFteAdapter(rootView.getContext());
        adapter.setOnItemClickListener(new ImportFteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same rule as the other list popups: no event is posted when the tapped row
                // equals selectedItem.
                if (selectedItem != position) {
                    EventBus.getDefault().post(new IntegerCodedValue(1074, position));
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
     * Needs bindViews to have run first, since that is where the adapter is created.
     */
    public void setItems(ArrayList<ImportFteBean> items) {
        adapter.setItems(items);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelow(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Uses the same offsets as the other list popups: 16dp in from the left and 48dp below
            // the anchor's top.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, ViewUtils.dpToPx(anchorView.getContext(), 16), location[1] + ViewUtils.dpToPx(anchorView.getContext(), 48));
        }
    }
}
