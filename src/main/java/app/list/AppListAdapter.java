/*
 * Shows apps as a grid of icon tiles, each sized in the constructor from the screen width and the
 * connected device. The view holder applies that size to its icon when it is created. Binding sets
 * the name and picks an icon source: a fixed image for the "defaultmedia" entry, the app icon
 * cache for local apps, or the image loader otherwise. A tap publishes the app, serialised to
 * JSON, through the MQTT publish manager.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.AppPushBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.common.ImageLoader;
import app.util.ViewUtils;
import app.util2.DeviceProfile;
import account.AppIconCache;
import base.BaseRecyclerAdapter;

public class AppListAdapter extends BaseRecyclerAdapter<AppListAdapter.AppViewHolder, AppBean>{

    private Context context;
    private String pageName;
    private int itemWidth;
    private int itemHeight;

    /**
     * Sizes are worked out once here; with no connected device itemWidth and itemHeight stay 0 and
     * each icon is laid out at that size.
     */
    public AppListAdapter(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
        DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
        if (connectedDevice != null) {
            if (DeviceProfile.getInstance().isModelAtLeast60(connectedDevice.getTransport_protocol())) {
                // Four columns after a 56 dp margin: a 1080 px screen at density 3 gives (1080 -
                // 168) / 4 = 228 px, and the height is set to the same value so the tile is
                // square.
                itemWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56.0F)) / 4;
                itemHeight = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56.0F)) / 4;
            } else {
                itemWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 56.0F)) / 4;
                // For devices that fail the model check, the width follows the same four-column
                // rule but the height is fixed at 42 dp.
                itemHeight = ViewUtils.dpToPx(context, 42.0F);
            }
        }
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_app;
    }

    @Override
    public void bindItem(AppViewHolder holder, int position, int viewType) {
        final AppBean app = dataList.get(position);
        holder.nameView.setText(app.getName());
        // The "defaultmedia" entry shows only a fixed image and hides its name.
        if (TextUtils.equals("defaultmedia", app.getUrl())) {
            holder.iconView.setImageResource(2131492866);
            holder.nameView.setVisibility(View.GONE);
        } else {
            // The fixed image is set first so a reused row does not keep the previous app's icon
            // until a load replaces it; a local app with an empty icon keeps this image.
            holder.iconView.setImageResource(2131034350);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setGravity(Gravity.CENTER);
            if (app.isLocal()) {
                if (!TextUtils.isEmpty(app.getIcon())) {
                    AppIconCache.getInstance().loadAppIcon(holder.nameView.getContext(), pageName, app, holder.iconView, holder.nameView);
                }
            } else {
                ImageLoader.getInstance().loadRoundedImage(holder.nameView.getContext(), app.getIcon(), holder.iconView, holder.nameView, 2131034141, 2131034141);
            }
        }
        // The listener captures the app bound here, so a tap publishes that app's url, name,
        // types, app id, detail flag and provider.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPushBean appPushBean = new AppPushBean(app.getUrl(), app.getName(), app.getUrlType(), app.getStoreType(), app.getAppId(),
                        app.getHas_detail_page(), app.getProvider());
                SdkMqttPublishManager.getInstance().pushApp(new Gson().toJson(appPushBean));
            }
        });
    }

    @Override
    public AppViewHolder createViewHolder(View itemView, int viewType) {
        return new AppViewHolder(itemView);
    }

    public class AppViewHolder extends BaseViewHolder {

        ImageView iconView;
        TextView nameView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);

            // The size comes from fields of the outer adapter, so each holder uses the values
            // computed when the adapter was built.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only affects binds made later, where the name is passed to the app icon cache.
     */
    public void setPageName(String name) {
        pageName = name;
    }
}
