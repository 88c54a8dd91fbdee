/*
 * Lists TV input sources with an icon, a name, an optional subtitle and a signal state, and sends
 * a source change when a row is tapped. The icon comes from a chain of name checks against the
 * constant names, then from a remote icon url, then from an HDMI or default drawable. The signal
 * fields are string flags compared with "1". A tap sends the whole SourceInfo, serialized by Gson,
 * through SdkMqttPublishManager.changeSource.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.SourceInfo;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.common.ImageLoader;
import base.BaseRecyclerAdapter;

public class SourceAdapter extends BaseRecyclerAdapter<SourceAdapter.SourceHolder, SourceInfo> {

    /**
     * These are the source names matched in bindItem. All except HD+ and DP must match exactly,
     * including case.
     */
    private final String tvName = "TV";
    private final String tunerName = "Tuner";
    private final String antennaName = "ANT/CABLE";
    private final String avName = "AV";
    private final String compositeName = "COMPOSITE";
    private final String vgaName = "VGA";
    private final String componentName = "COMPONENT";
    private final String mediaName = "Media";
    private final String hdPlusName = "HD+";
    private final String homeName = "Home";
    private final String musicName = "Music Sharing";
    private final String typeCName = "Type-C";
    private final String dpName = "DP";

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_source;
    }

    @Override
    public void bindItem(SourceHolder holder, final int position, int itemType) {
        final SourceInfo sourceInfo = dataList.get(position);
        // Set icon.
        if (TextUtils.equals(sourceInfo.getSourcename(), tvName)) {
            holder.iconView.setImageResource(R.drawable.source_tv);
        } else if (TextUtils.equals(sourceInfo.getSourcename(), antennaName)) {
            holder.iconView.setImageResource(R.drawable.source_tv);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), tunerName)) {
            holder.iconView.setImageResource(R.drawable.source_tv);
        } else if (TextUtils.equals(sourceInfo.getSourcename(), avName)) {
            holder.iconView.setImageResource(R.drawable.source_composite);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), compositeName)) {
            holder.iconView.setImageResource(R.drawable.source_composite);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), componentName)) {
            holder.iconView.setImageResource(R.drawable.source_component);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), vgaName)) {
            holder.iconView.setImageResource(R.drawable.source_vga);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), mediaName)) {
            holder.iconView.setImageResource(R.drawable.source_media_share);
        }  else if(hdPlusName.equalsIgnoreCase(sourceInfo.getSourcename())) {
            holder.iconView.setImageResource(R.drawable.source_hd_plus);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), homeName)) {
            holder.iconView.setImageResource(R.drawable.source_home);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), musicName)) {
            holder.iconView.setImageResource(R.drawable.source_media_server);
        } else if(TextUtils.equals(sourceInfo.getSourcename(), typeCName)) {
            holder.iconView.setImageResource(R.drawable.source_type_c);
        } else if (sourceInfo.getSourcename().contains(dpName)) {
            holder.iconView.setImageResource(R.drawable.source_type_c);
        } else {
            // A server-supplied icon url is used before the HDMI test. Without one, a name
            // containing "HDMI", such as "HDMI 2", gets the HDMI drawable, and any other name gets
            // the default.
            if (TextUtils.isEmpty(sourceInfo.getHttpIcon())) {
                if (sourceInfo.getSourcename().contains("HDMI")) {
                    holder.iconView.setImageResource(R.drawable.source_hdmi);
                } else {
                    holder.iconView.setImageResource(R.drawable.source_default);
                }
            } else {
                ImageLoader.getInstance().loadSquareImage(holder.iconView.getContext(), sourceInfo.getHttpIcon(), holder.iconView, R.drawable.source_default);
            }
        }

        // Set name.
        holder.nameView.setText(dataList.get(position).getDisplayname());

        // Set subtitle.
        String subtitle = dataList.get(position).getDisplayname2();
        // The text is set even when empty so a recycled row does not keep an old subtitle.
        holder.subtitleView.setText(subtitle);
        // GONE removes an empty subtitle from the layout rather than leaving a blank line.
        if (TextUtils.isEmpty(subtitle)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }

        // Set signal.
        if (TextUtils.equals(sourceInfo.getIs_signal(), "1")) {
            holder.signalView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the signal icon's space, so rows line up whether or not the flag is
            // set.
            holder.signalView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(sourceInfo.getHas_signal(), "1")) {
            holder.itemView.setAlpha(1.0f);
            holder.iconView.setAlpha(1.0f);
            holder.nameView.setAlpha(1.0f);
            holder.subtitleView.setAlpha(1.0f);
        } else {
            // View alpha multiplies down the hierarchy, so children of a dimmed row are drawn at
            // about 0.5 × 0.5 = 0.25 opacity.
            holder.itemView.setAlpha(0.5f);
            holder.iconView.setAlpha(0.5f);
            holder.nameView.setAlpha(0.5f);
            holder.subtitleView.setAlpha(0.5f);
        }

        // getColor on a color state list resource returns its default color, so the selector's
        // states are not applied through this call.
        holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.item_title_selector));
        holder.subtitleView.setTextColor(holder.subtitleView.getContext().getResources().getColor(R.color.item_title_selector));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SourceInfo captured at bind time is sent, so a tap uses the data from the
                // last bind.
                SdkMqttPublishManager.getInstance().changeSource(new Gson().toJson(sourceInfo));
            }
        });
    }

    @Override
    public SourceHolder createViewHolder(View view, int itemType) {
        return new SourceHolder(view);
    }

    public class SourceHolder extends BaseViewHolder {

       ImageView signalView,iconView;
       TextView nameView, subtitleView;

        public SourceHolder(View view) {
            super(view);
            signalView = view.findViewById(R.id.signal_view);
            iconView = view.findViewById(R.id.icon_view);
            nameView = view.findViewById(R.id.source_name_view);
            subtitleView = view.findViewById(R.id.source_subtitle_view);
        }
    }
}
