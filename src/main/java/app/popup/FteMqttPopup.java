/*
 * List popup for MQTT items whose selection event depends on a mode given through setItems. Mode 1
 * posts code 1051, mode 2 posts 1052, and any other mode posts nothing; every tap then dismisses.
 * Unlike the other list popups, it posts even when the tapped row is already selected. The width
 * is a fixed 292dp.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import remote.adapters.FteMqttAdapter;
import util.coded.IntegerCodedValue;
import org.greenrobot.eventbus.EventBus;
import popupbase.BasePopup;
import app.util.RecyclerUtils;
import app.util.ViewUtils;

import java.util.ArrayList;

public class FteMqttPopup extends BasePopup {
    private RecyclerView recyclerView;
    private LinearLayout backgroundLayout;
    private FteMqttAdapter adapter;
    /**
     * Stays 0 until setItems is called, and in mode 0 a tap posts no event.
     */
    private int mode = 0;
    /**
     * Only recorded here; the click handler never compares against it.
     */
    private int selectedItem = -1;

    public FteMqttPopup(Context context) {
        super(context);
    }

    @Override
    public int getWidth() {
        return ViewUtils.dpToPx(rootView.getContext(), 292);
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

        adapter = new FteMqttAdapter();
        adapter.setOnItemClickListener(new FteMqttAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the tapped row so selectedItem reflects the last tap until the next
                // setItems call overwrites it.
                selectedItem = position;
                if (mode == 1) {
                    EventBus.getDefault().post(new IntegerCodedValue(1051, position));
                } else if (mode == 2) {
                    EventBus.getDefault().post(new IntegerCodedValue(1052, position));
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
     * Must be called after bindViews because it touches the adapter. Mode and selection are stored
     * before the items, so they are in place before any tap.
     */
    public void setItems(ArrayList<FteMqttBase> items, int selectedItem, int mode) {
        this.selectedItem = selectedItem;
        this.mode = mode;
        adapter.setItems(items);
        adapter.setSelectedPosition(selectedItem);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showBelow(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Placed 16dp from the left edge and 48dp below the anchor's top on screen.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, ViewUtils.dpToPx(anchorView.getContext(), 16), location[1] + ViewUtils.dpToPx(anchorView.getContext(), 48));
        }
    }
}
