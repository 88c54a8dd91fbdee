/*
 * Shows app tiles with a cover, a title and a detail line, and offers three actions per tile:
 * pushing the tile's app through MQTT, requesting an install, or opening the detail screen. A tile
 * with an AppBean shows the badge and the action button. Otherwise it shows the install button or
 * a progress bar, depending on whether SearchAppManager's tile map has an entry for the position.
 * Install requests are sent to the Handler given to the constructor as a message carrying the
 * position. Opening details first caches the tile in SearchAppManager.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.AppPushBean;
import com.ixsavo.baselibrary.bean.structure.AppInfoBean;
import com.ixsavo.baselibrary.bean.structure.ShowInfoBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.util.ArrayList;
import java.util.List;

import account.ActivityLauncher;
import account.SearchAppManager;
import app.common.ImageLoader;
import app.session.SessionState;
import app.util.SnackbarHelper;
import base.BaseRecyclerAdapter;

public class TileAdapter2 extends BaseRecyclerAdapter<TileAdapter2.TileHolder, TileBean> {

    private Context context;
    private Handler handler;

    public TileAdapter2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_tile2;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id identifies a slot rather than a particular tile.
        return position;
    }

    @Override
    public void bindItem(TileHolder holder, int position, int itemType) {
        // Out-of-range positions and null tiles return early, leaving the recycled holder
        // unchanged.
        if (dataList == null || dataList.size() <= position) {
            return;
        }

        final TileBean tile = dataList.get(position);

        if (tile == null) {
            return;
        }

        // The title and cover default to empty strings when the tile has no show info.
        String title = "";
        String coverUrl = "";
        ShowInfoBean showInfo = tile.getShowInfo();
        if (showInfo != null) {
            title = tile.getShowInfo().getTitle();
            coverUrl = tile.getShowInfo().getFrontPic();
        }

        AppBean appBean = tile.getAppBean();
        if (appBean != null) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
            holder.actionButton.setVisibility(View.INVISIBLE);
            // The tile map is keyed by position, so a pending request is recognised by slot, and
            // the row shows the progress bar instead of the button on rebind.
            if (SearchAppManager.getInstance().getTileMap().containsKey(position)) {
                holder.installButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.installButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        holder.titleView.setText(title);

        String subtitle = "";
        List<String> detailList = new ArrayList<>();
        AppInfoBean appInfo = tile.getAppInfo();
        if (appInfo != null) {
            String category = appInfo.getCategoryName();
            if (!TextUtils.isEmpty(category)) {
                detailList.add(category);
            }

            // A fee of -1 leaves the price out of the detail line. A fee of 0 adds the free
            // string, and any other value adds the paid string.
            int free = appInfo.getFee();
            if (free != -1) {
                if (free == 0) {
                    detailList.add(context.getResources().getString(R.string.free));
                } else {
                    detailList.add(context.getResources().getString(R.string.paid));
                }
            }

            String rating = appInfo.getRating();
            if (!TextUtils.isEmpty(rating)) {
                detailList.add(rating);
            }
        }

        int size = detailList.size();

        // Parts are joined with " | " between them. Category "Games", fee 0 and rating "4.5" give
        // "Games | " + free string + " | 4.5", and with no parts the line is empty.
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                subtitle = subtitle + " | ";
            }
            subtitle = subtitle + detailList.get(i);
        }

        holder.subtitleView.setText(subtitle);

        ImageLoader.getInstance().loadRoundedImage(context, coverUrl, holder.coverView, null, R.drawable.bg_tile, R.drawable.bg_tile);

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is made visible only in the branch where appBean is non-null.
                SdkMqttPublishManager.getInstance().pushApp(new Gson().toJson(new AppPushBean(appBean.getUrl(), appBean.getName(), appBean.getUrlType(), appBean.getStoreType(), appBean.getAppId(), appBean.getHas_detail_page(), appBean.getProvider())));
            }
        });

        holder.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // States below 50 take the install path. The button is swapped for the progress
                // bar immediately, before the handler receives the message.
                if (SessionState.getInstance().getState() < 50) {
                    holder.installButton.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (handler != null) {
                        Message message = new Message();
                        // The message carries what = 1 and the tile position in arg1; this adapter
                        // itself starts no install.
                        message.what = 1;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    }
                } else {
                    // The cast requires the adapter's context to be an Activity.
                    SnackbarHelper.getInstance().showWarnActionSnackbar((Activity) context, context.getString(R.string.connect_tv_first), "default_type_goto_home_only");
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A one-element list is cached so the detail screen can read this tile from
                // SearchAppManager.
                ArrayList<TileBean> tileBeans = new ArrayList<>();
                tileBeans.add(tile);
                SearchAppManager.getInstance().setCachedTiles(tileBeans);
                ActivityLauncher.openAppDetail(context);
            }
        });
    }

    @Override
    public TileHolder createViewHolder(View view, int itemType) {
        return new TileHolder(view);
    }

    public class TileHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView coverView;
        private ImageView badgeView;
        private TextView titleView;
        private TextView subtitleView;
        private Button actionButton;
        private ImageView installButton;
        private ProgressBar progressBar;

        public TileHolder(View view) {
            super(view);

            coverView = view.findViewById(R.id.cover_view);
            badgeView = view.findViewById(R.id.badge_view);
            titleView = view.findViewById(R.id.title_view);
            subtitleView = view.findViewById(R.id.subtitle_view);
            actionButton = view.findViewById(R.id.action_button);
            installButton = view.findViewById(R.id.install_button);
            progressBar = view.findViewById(R.id.progressbar);
        }
    }
}
