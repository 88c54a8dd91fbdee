/*
 * Shows a grid of profile avatars and reports taps. The item whose URL equals headerUrl is fully
 * opaque and the others are drawn at 30% opacity. setData replaces the list. Callers change
 * headerUrl and then call refresh, because the setter does not redraw.
 */
package com.aldenex.remote.multi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import java.util.ArrayList;

import app.common.ImageLoader;
import base.BaseRecyclerAdapter;

/**
 * The older profile screen's grid of profile pictures: the one that is the account's header shows
 * in full, the others dimmed; a tap hands the profile to the listener.
 */
public class ProfileAdapter extends BaseRecyclerAdapter<ProfileAdapter.ProfileHolder, ProfileBean> {
    /**
     * Starts empty, so a profile with a null URL is still drawn dimmed; TextUtils.equals treats
     * null and "" as different.
     */
    private String headerUrl = "";
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ProfileBean bean, int position);
    }

    public void setData(ArrayList<ProfileBean> list) {
        setItems(list);
    }

    public void setHeaderUrl(String headerUrl) {
        // Only stores the URL; rows already on screen keep their old opacity until refresh is
        // called.
        this.headerUrl = headerUrl;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_profile;
    }

    @Override
    public void bindItem(ProfileHolder holder, final int position, int viewType) {
        // position is fixed at bind time, and the click listener reports that value.
        final ProfileBean bean = dataList.get(position);
        // For example, with headerUrl set to profile B's URL, B is drawn at alpha 1.0 and A and C
        // at 0.3.
        holder.avatarView.setAlpha(TextUtils.equals(headerUrl, bean.getProfileUrl()) ? 1.0F : 0.3F);
        // header_default is passed as the fallback image for the avatar.
        ImageLoader.getInstance().loadSquareImage(holder.avatarView.getContext(), bean.getProfileUrl(), holder.avatarView, R.mipmap.header_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public ProfileHolder createViewHolder(View view, int viewType) {
        return new ProfileHolder(view);
    }

    public static class ProfileHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView avatarView;

        public ProfileHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar_view);
        }
    }
}
