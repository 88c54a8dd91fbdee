/*
 * Full-screen popup listing the connected and online devices from DeviceSearchManager, followed by
 * one extra "search for more devices" entry. A tap on the background or on any row dismisses it.
 * bindViews creates the adapter, so it must have run before loadDevices.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.devicesearch.DeviceSearchManager;
import app.list.SearchDeviceAdapter;
import popupbase.BasePopup;
import app.util.RecyclerUtils;

import java.util.ArrayList;

public class DevicePopup extends BasePopup {
    RecyclerView recyclerView;
    LinearLayout backgroundLayout;
    SearchDeviceAdapter adapter;

    public DevicePopup(Context context) {
        super(context);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_device;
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

        adapter = new SearchDeviceAdapter();
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap only closes the window here; anything else the row does is up to
                // SearchDeviceAdapter.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    public void loadDevices() {
        // The extra entry is added to the list returned by getConnectedAndOnlineList itself.
        ArrayList<DeviceBean> devices = DeviceSearchManager.getInstance().getConnectedAndOnlineList();
        // The extra entry is marked by its mac string and added last, so it always follows the
        // real devices.
        DeviceBean search = new DeviceBean();
        search.setMac("search_device_for_vidaa");
        search.setTv_name(context.getResources().getString(R.string.search_for_more_devices));
        devices.add(search);
        adapter.setItems(devices);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Opens as a standard drop-down under the anchor, unlike the other popups, which place
     * themselves with absolute coordinates.
     */
    public void showDropDown(View anchorView) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }
}
