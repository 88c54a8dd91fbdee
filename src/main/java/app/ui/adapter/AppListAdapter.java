/*
 * Shows AppBean items as square icon tiles with titles and supports drag reordering. It has an
 * editing mode with shaking icons and remove buttons, and publishes a tapped app through
 * SdkMqttPublishManager when not editing. State is split between the adapter's editing flag and
 * per-bean editing, move and uninstalled flags, which onBindViewHolder reads to choose buttons,
 * shaking and dimming. Drag start and remove taps reach the owner as Handler messages with what 1
 * or 2 and a position in the bundle. The list is created once and refilled in place by setApps.
 */
package app.ui.adapter;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.AppPushBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.AppIconCache;

import app.common.ImageLoader;
import app.util.Logger;
import app.util.ViewUtils;
import app.util.CollectionUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter-wide flag read by the item click listener; setEditing2 also copies it into each
     * AppBean.
     */
    private boolean editing;
    private Context context;
    private ArrayList<AppBean> apps = new ArrayList();
    /**
     * Both are set to the same value in the constructor, so tiles are square.
     */
    private int itemWidth, itemHeight;
    /**
     * Receives what=1 on drag start and what=2 on remove taps. It may be null, in which case
     * neither message is sent.
     */
    private Handler handler;
    private String sourceTag;

    private class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView removeButton;
        private TextView title;


        /**
         * Title and icon are both forced to itemWidth by itemHeight, so every tile uses the
         * constructor's computed size whatever the layout file says.
         */
        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.tab_icon);
            removeButton = (ImageView) itemView.findViewById(R.id.remove_button);
            title = (TextView) itemView.findViewById(R.id.tab_title);
            ViewGroup.LayoutParams params = title.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            title.setLayoutParams(params);

            //图标
            ViewGroup.LayoutParams param = icon.getLayoutParams();
            param.width = itemWidth;
            param.height = itemHeight;
            icon.setLayoutParams(param);
        }
    }

    public AppListAdapter(Context context, Handler handler, String sourceTag) {
        this.context = context;
        this.sourceTag = sourceTag;
        this.handler = handler;
        editing = false;
        int screenWidth = ViewUtils.getScreenWidth(this.context);
        int dp = ViewUtils.dpToPx(this.context, 56);
        // For example, if getScreenWidth returns 1080 and dpToPx returns 168, width is (1080 -
        // 168) / 4 = 228. Integer division drops any remainder.
        int width = (screenWidth - dp) / 4;
        itemWidth = width;
        itemHeight = width;
    }

    public ArrayList<AppBean> getApps() {
        return this.apps;
    }

    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Undoes the 1.18 scale applied in onItemDragStart and rebinds the item so alpha and buttons
     * are reapplied.
     */
    public void resetItemScale(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * The non-empty check does not cover the index: a position outside the list makes
     * ArrayList.remove throw. notifyDataSetChanged rebinds every row.
     */
    public void removeApp(int position) {
        if (apps != null && apps.size() > 0) {
            apps.remove(position);
            notifyDataSetChanged();
        }
    }

    public void moveItem(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        if (apps != null && apps.size() > 0) {
            int size = apps.size();
            // Positions past the end return without notifying. The catches below log and skip any
            // swap whose index is still invalid, such as -1.
            if (fromPosition >= size || toPosition >= size) {
                return;
            }
            // Adjacent swaps shift the item one step at a time and keep the others in order. For
            // example, moving 1 to 3 in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    try {
                        Collections.swap(apps, i, i + 1);
                    } catch (IndexOutOfBoundsException ex) {
                        Logger.debug("onItemMove:IndexOutOfBoundsException");
                    }
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    try {
                        Collections.swap(apps, i, i - 1);
                    } catch (IndexOutOfBoundsException ex) {
                        Logger.debug("onItemMove:IndexOutOfBoundsException");
                    }
                }
            }
            // Reports a single move rather than a full refresh, matching the list change just
            // made.
            notifyItemMoved(fromPosition, toPosition);

        }
    }

    /**
     * 进入移动状态，Adapter修改标识，并且抖动图标
     */
    public void onItemDragStart(final RecyclerView.ViewHolder holder) {
        // Runs first so each AppBean's editing flag has been written before isEditing is read
        // below.
        setEditing2(true);
        if (apps != null && apps.size() > 0) {
            // The holder must still be bound, since a -1 position makes apps.get throw.
            final int position = holder.getAdapterPosition();
            AppBean item = apps.get(position);
            if (item == null) {
                return;
            }
            // The 1.18 lift lasts until resetItemScale restores 1.
            if (item.isMove()) {
                holder.itemView.setScaleX(1.18f);
                holder.itemView.setScaleY(1.18f);
            }
            boolean uninstalled = item.isIsunInstalled();
            boolean editing = item.isEditing();
            if (uninstalled && editing) {
                ((AppViewHolder) holder).removeButton.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.workspace_shake);
                Random random = new SecureRandom();
                // A start offset of 0 to 9 ms keeps shaking icons from moving in step.
                int offset = random.nextInt(10);
                animation.setStartOffset(offset);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing transient state lets RecyclerView recycle the view after the
                        // shake ends.
                        holder.itemView.setHasTransientState(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                holder.itemView.startAnimation(animation);
            }
            if (handler != null) {
                //通知当前选中的位置
                Message message = new Message();
                // what 1 marks drag start, distinct from the remove tap's 2.
                message.what = 1;
                Bundle data = new Bundle();
                data.putInt("position", position);
                message.setData(data);
                handler.sendMessage(message);
            }
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Copies into the existing list, so a reference taken from getApps stays attached. When
     * CollectionUtil.isEmptyList reports the input empty, the adapter ends up empty.
     */
    public void setApps(ArrayList<AppBean> list) {
        if (apps == null) {
            return;
        }
        if (apps.size() > 0) {
            apps.clear();
        }
        if (!CollectionUtil.isEmptyList(list)) {
            this.apps.addAll(list);
        }
        // Runs even when the list ends up empty, so the RecyclerView clears its rows.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips a position past the list and a null entry, leaving the reused view as it was.
        if (apps != null && apps.size() > position) {
            AppBean bean = apps.get(position);
            if (bean == null) {
                return;
            }
            AppViewHolder viewHolder = (AppViewHolder) holder;
            viewHolder.title.setText(bean.getName());
            // The "defaultmedia" entry gets a fixed drawable and no title. Every other entry first
            // gets the placeholder, so a reused view keeps no old icon when no loader runs.
            if (TextUtils.equals("defaultmedia", bean.getUrl())) {
                viewHolder.icon.setImageResource(R.drawable.touch_pad_media);
                viewHolder.title.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setImageResource(R.drawable.img_tou_xiang);
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setGravity(Gravity.CENTER);
                // Local items load through AppIconCache only when they carry an icon value; remote
                // items always go through ImageLoader.
                if (bean.isLocal()) {
                    if (!TextUtils.isEmpty(bean.getIcon())) {
                        AppIconCache.getInstance().loadAppIcon(viewHolder.title.getContext(), sourceTag, bean, viewHolder.icon, viewHolder.title);
                    }
                } else {
                    ImageLoader.getInstance().loadRoundedImage(viewHolder.title.getContext(), bean.getIcon(), viewHolder.icon, viewHolder.title, R.drawable.default_picture, R.drawable.default_picture);
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the adapter field: the local of the same name is declared further
                    // down and is not in scope here. Taps therefore publish only outside editing
                    // mode.
                    if (!editing) {
                        Gson gson = new Gson();
                        // The bean's fields are copied into an AppPushBean, serialized with Gson
                        // and passed to pushApp.
                        AppPushBean pushBean = new AppPushBean(bean.getUrl(), bean.getName(), bean.getUrlType(),bean.getStoreType(),bean.getAppId(),bean.getHas_detail_page(),bean.getProvider());
                        SdkMqttPublishManager.getInstance().pushApp(gson.toJson(pushBean));
                    }
                }
            });

            boolean uninstalled = bean.isIsunInstalled();
            boolean move = bean.isMove();
            boolean editing = bean.isEditing();
            // These are per-bean flags, which setEditing2 fills from the adapter flag.
            if (editing) {
                if (uninstalled) {
                    //按钮
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                    viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handler != null) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle data = new Bundle();
                                // Position is read at tap time, so it follows moves made since the
                                // bind.
                                data.putInt("position", viewHolder.getAdapterPosition());
                                message.setData(data);
                                handler.sendMessage(message);
                            }
                        }
                    });
                } else {
                    //占位，不可见
                    viewHolder.removeButton.setVisibility(View.INVISIBLE);
                }

                if (move) {
                    Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.workspace_shake);
                    Random random = new SecureRandom();
                    int offset = random.nextInt(10);
                    animation.setStartOffset(offset);
                    // Marks the view transient so RecyclerView does not recycle it mid-shake;
                    // onAnimationEnd clears the mark.
                    viewHolder.itemView.setHasTransientState(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHolder.itemView.setHasTransientState(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    viewHolder.itemView.startAnimation(animation);
                }
            } else {
                // Set explicitly because a reused view may still show the button from an earlier
                // bind.
                viewHolder.removeButton.setVisibility(View.INVISIBLE);
            }
            //没有移动状态，并且是编辑状态，其他app透明
            if (!move && editing) {
                viewHolder.icon.setAlpha(0.3f);
            } else {
                viewHolder.icon.setAlpha(1f);
            }
        }
    }

    /**
     * 设置是否在编辑状态
     */
    public void setEditing2(boolean editing) {
        // Writes the flag into each AppBean but does not notify the adapter, so visible rows
        // change only at their next bind.
        this.editing = editing;
        if (apps != null && apps.size() > 0) {
            int size = apps.size();
            for (int i = 0; i < size; i++) {
                try {
                    apps.get(i).setEditing(this.editing);
                } catch (IndexOutOfBoundsException ex) {
                    Logger.debug("setEditing:IndexOutOfBoundsException");
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root view's layout_ attributes; AppViewHolder
        // sets the sizes instead.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_common, null);
        return new AppViewHolder(view);
    }
}
