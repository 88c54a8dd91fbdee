/*
 * Shows a strip of profile avatars in which the selected one is opaque and the rest are dimmed.
 * The selection lives in selectedPosition (-1 for none). It changes through selectPosition, by
 * index, or through selectByAvatar, which matches the avatar url stored in each profile's passback
 * object. Binding the selected row reports to StateListener whether neighbours exist on either
 * side. selectByAvatar also reports the chosen profile to SelectListener.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aldenex.remote.multi.bean.account.ProfileBean;

import app.common.ImageLoader;
import app.util.CollectionUtil;
import base.BaseRecyclerAdapter;

public class ProfileAdapter extends BaseRecyclerAdapter<ProfileAdapter.ProfileHolder, ProfileBean> {

    private int selectedPosition = -1;
    private SelectListener selectListener;
    private StateListener stateListener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_profile;
    }

    @Override
    public void bindItem(ProfileHolder holder, int position, int itemType) {
        // Both branches set VISIBLE, so every bound avatar is shown and only the alpha marks the
        // selection.
        if (selectedPosition == position) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setAlpha(1.0F);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setAlpha(0.3F);
        }

        if (position == selectedPosition) {
            // With three profiles and position 0 selected this reports (false, true), and a single
            // profile reports (false, false).
            boolean hasPrevious = position != 0;
            boolean hasNext = position != dataList.size() - 1;

            if (stateListener != null) {
                stateListener.onStateChanged(hasPrevious, hasNext);
            }
        }

        ProfileBean base = dataList.get(position);
        String avatarUrl = "";
        if (base.getPassback() != null) {
            // optString yields an empty string when the key is absent, the same value used when
            // passback is null.
            avatarUrl = base.getPassback().optString("avatar");
        }

        ImageLoader.getInstance().loadCircleImage(holder.avatarView.getContext(), avatarUrl, holder.avatarView, R.drawable.avatar_place_holder);
    }

    @Override
    public ProfileHolder createViewHolder(View view, int itemType) {
        return new ProfileHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void selectPosition(int position) {
        if (CollectionUtil.isEmptyList(dataList)) {
            return;
        }

        // Out-of-range positions leave the selection unchanged, and SelectListener is not called
        // from this method.
        if (dataList.size() <= position || position < 0) {
            return;
        }

        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void selectByAvatar(String url) {
        if (CollectionUtil.isEmptyList(dataList) || TextUtils.isEmpty(url)) {
            return;
        }

        // The first match wins. If none matches, selectedPosition keeps its earlier value, and
        // SelectListener is still called for that earlier profile when it is in range.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getPassback() != null && TextUtils.equals(dataList.get(i).getPassback().optString("avatar"), url)) {
                selectedPosition = i;
                break;
            }
        }

        notifyDataSetChanged();

        if (selectListener != null && selectedPosition >= 0 && dataList.size() > selectedPosition) {
            selectListener.onSelect(dataList.get(selectedPosition), selectedPosition);
        }
    }

    public interface SelectListener {
        void onSelect(ProfileBean profile, int position);
    }

    public interface StateListener {
        void onStateChanged(boolean hasPrevious, boolean hasNext);
    }

    public class ProfileHolder extends BaseViewHolder {

        ImageView avatarView;

        public ProfileHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.avatar_view);
        }
    }
}
