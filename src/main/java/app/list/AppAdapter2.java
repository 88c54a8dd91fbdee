/*
 * Shows a grid of app tiles in which only the item at highlightIndex is drawn and clickable, and
 * every other position is blanked. The constructor computes one square cell size from the screen
 * width. AppHolder applies that size to each icon view when a holder is created, so it stays fixed
 * for the adapter's lifetime. Binding the highlighted item picks a bundled image, an icon through
 * AppIconCache, or an icon loaded by ImageLoader. Tapping it publishes the app as JSON through
 * SdkMqttPublishManager.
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

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.AppPushBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.AppIconCache;
import app.common.ImageLoader;
import app.util.ViewUtils;
import base.BaseRecyclerAdapter;

public class AppAdapter2 extends BaseRecyclerAdapter<AppAdapter2.AppHolder, AppBean> {

    private Context context;
    private int itemWidth;
    private int itemHeight;
    private String sourceTag;
    private int highlightIndex;

    public AppAdapter2(Context context, String sourceTag, int highlightIndex) {
        this.context = context;
        this.sourceTag = sourceTag;
        this.highlightIndex = highlightIndex;
        int screenWidth = ViewUtils.getScreenWidth(context);
        // Four cells share the width left after a 56 dp allowance. For example, a 1080 px screen
        // where dpToPx gives 168 px yields (1080 - 168) / 4 = 228 px, and integer division drops
        // any remainder.
        itemWidth = (screenWidth - ViewUtils.dpToPx(context, 56.0F)) / 4;
        itemHeight = itemWidth;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_app2;
    }

    @Override
    public void bindItem(AppHolder holder, final int position, int itemType) {

        // Non-highlighted positions go to the else branch, which clears the icon, the text and the
        // click listener so a recycled holder shows nothing from its earlier item.
        if (position == highlightIndex) {

            final AppBean appBean = dataList.get(position);

            holder.nameView.setText(appBean.getName());

          // A url of "defaultmedia" selects a bundled drawable with no caption instead of a loaded
          // icon.
          if (TextUtils.equals("defaultmedia", appBean.getUrl())) {
             holder.iconView.setImageResource(R.drawable.default_media_circle);
              holder.nameView.setVisibility(View.GONE);
          } else {
              holder.iconView.setImageResource(R.drawable.place_holder);
              // INVISIBLE keeps the caption's space in the layout while the icon is loaded, and
              // both loaders below receive nameView along with the icon view.
              holder.nameView.setVisibility(View.INVISIBLE);
              holder.nameView.setGravity(Gravity.CENTER);
              // Local apps with an empty icon value keep the placeholder, because no load is
              // started for them.
              if (appBean.isLocal()) {
                  if (!TextUtils.isEmpty(appBean.getIcon())) {
                      AppIconCache.getInstance().loadAppIcon(holder.nameView.getContext(), sourceTag, appBean, holder.iconView, holder.nameView);
                  }
              } else {
                  ImageLoader.getInstance().loadRoundedImage(holder.nameView.getContext(), appBean.getIcon(), holder.iconView, holder.nameView, R.drawable.place_holder, R.drawable.place_holder);
              }
          }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SdkMqttPublishManager.getInstance().pushApp(new Gson().toJson(new AppPushBean(appBean.getUrl(), appBean.getName(), appBean.getUrlType(), appBean.getStoreType(), appBean.getAppId(), appBean.getHas_detail_page(), appBean.getProvider())));
                }
            });
        } else {
            holder.iconView.setImageResource(R.color.white);
            holder.nameView.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public AppHolder createViewHolder(View view, int itemType) {
        return new AppHolder(view);
    }

    public class AppHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView iconView;
        private TextView nameView;

        public AppHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.cover_view);
            nameView = view.findViewById(R.id.title_view);

            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            iconView.setLayoutParams(layoutParams);
        }
    }
}
