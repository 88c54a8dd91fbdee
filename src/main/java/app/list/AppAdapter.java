/*
 * Binds AppBean entries to rows of one layout, where an entry whose icon field holds one of two
 * marker strings is drawn as a section header (favourites or other apps) instead of an app tile.
 * Ordinary entries get a move tag, an icon from one of three sources (a bundled default-media
 * image, the local icon cache keyed by this adapter's source string, or a remote rounded image)
 * and an installed badge. Tapping that badge sends a Message carrying the row position to the
 * Handler given at construction, so whoever owns that Handler decides what the tap does.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.AppBean;

import app.common.ImageLoader;
import account.AppIconCache;
import base.BaseRecyclerAdapter;

public class AppAdapter extends BaseRecyclerAdapter<AppAdapter.AppViewHolder, AppBean> {
    /**
     * Receives one Message per qualifying badge tap; the message sets no what code, so the
     * receiver can tell taps apart only by the "position" int in its data bundle.
     */
    private Handler handler;
    private androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration;
    /**
     * Passed unchanged to AppIconCache when a local app's icon is loaded.
     */
    private String source;

    public AppAdapter(Handler handler, String source) {
        this.handler = handler;
        this.source = source;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_app;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not anything from the app, so an id stays with a slot rather
        // than with an app when the list is reordered.
        return position;
    }

    @Override
    public void bindItem(AppViewHolder holder, int position, int type) {
        // Holders are recycled, so the background is reset on every bind rather than only when the
        // holder is created.
        holder.root.setBackgroundResource(R.color.transparent);
        AppBean app = dataList.get(position);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(app.getName());
        // The isEmpty check keeps a null icon from reaching equals. Header rows hide moreLayout,
        // so their icon, move tag and badge are never updated and stay hidden with it.
        if (!TextUtils.isEmpty(app.getIcon()) && app.getIcon().equals("MY_FAV_APP")) {
            holder.favTag.setVisibility(View.VISIBLE);
            holder.moreTag.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.GONE);
            holder.favTag.setText(R.string.Lively_Favourite);
        } else if (!TextUtils.isEmpty(app.getIcon()) && app.getIcon().equals("MORE_APP")) {
            // The "other apps" header differs from the favourites header only by also showing
            // moreTag.
            holder.favTag.setVisibility(View.VISIBLE);
            holder.moreTag.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            holder.favTag.setText(R.string.Lively_Other_apps);
        } else {
            holder.favTag.setVisibility(View.GONE);
            holder.moreTag.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
            if (app.isMove()) {
                holder.moveTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so rows with and without the
                // tag stay aligned.
                holder.moveTag.setVisibility(View.INVISIBLE);
            }
            // An entry whose url is exactly "defaultmedia" gets the bundled image and starts no
            // load at all.
            if (TextUtils.equals("defaultmedia", app.getUrl())) {
                holder.icon.setImageResource(R.mipmap.img_defaultmedia_1);
            } else {
                // The placeholder is set before any load so a recycled holder never shows the
                // previous row's icon; a local app with an empty icon keeps this placeholder.
                holder.icon.setImageResource(R.drawable.bg_tile);//默认图片
                if (app.isLocal()) {
                    if (!TextUtils.isEmpty(app.getIcon())) {
                        AppIconCache.getInstance().loadAppIcon(holder.nameText.getContext(), source, app, holder.icon, holder.nameText);
                    }
                } else {
                    ImageLoader.getInstance().loadRoundedImage(holder.nameText.getContext(), app.getIcon(), holder.icon, holder.nameText, R.drawable.bg_tile, R.drawable.bg_tile);
                }
            }
            // The same flag that shows the badge gates the click below, so a hidden badge never
            // sends a message.
            holder.installedBadge.setVisibility(app.isIsunInstalled() ? View.VISIBLE : View.GONE);
            holder.installedBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both conditions are checked again at click time, so a default-media entry
                    // never sends a message even if its badge is visible.
                    if (app.isIsunInstalled() && !TextUtils.equals("defaultmedia", app.getUrl())) {
                        Message message = new Message();
                        Bundle data = new Bundle();
                        // The position is the one captured at bind time, so it matches the tapped
                        // row only until the list changes without a rebind.
                        data.putInt("position", position);
                        message.setData(data);
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    @Override
    public AppViewHolder createViewHolder(View view, int viewType) {
        return new AppViewHolder(view);
    }

    public void setItemDecoration(androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    /**
     * Caches the row's child views once per holder so bindItem does no view lookups.
     */
    public class AppViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private LinearLayout root, moreLayout;
        private ImageView icon, installedBadge;
        private TextView nameText, favTag, moreTag, moveTag;

        public AppViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            icon = itemView.findViewById(R.id.item_image);
            nameText = itemView.findViewById(R.id.item_text);
            installedBadge = itemView.findViewById(R.id.ic_isun_installed);
            favTag = itemView.findViewById(R.id.txt_fav_tag);
            moreTag = itemView.findViewById(R.id.txt_more_tag);
            moveTag = itemView.findViewById(R.id.txt_move_tag);
            moreLayout = itemView.findViewById(R.id.isunLayout);
        }
    }

}
