/*
 * Shows role profiles with a name, a circular avatar and a mark on the profile whose role id
 * equals selectedRoleId. The layout, the avatar fallback drawable and two view ids are given as
 * numeric resource ids, while the name view uses the imported R. Tapping the avatar passes the
 * profile and its position to OnProfileClickListener.
 */
package app.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.cloud.sdk.R;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import base.BaseRecyclerAdapter;
import app.common.ImageLoader;

public class ProfileRoleAdapter extends BaseRecyclerAdapter<ProfileRoleAdapter.ProfileRoleViewHolder, ProfileBean> {

    private OnProfileClickListener listener;
    /**
     * Null or empty means no row shows the selected mark.
     */
    private String selectedRoleId;

    public ProfileRoleAdapter() {
    }

    @Override
    public int getLayoutId(int position) {
        return 2131427452;
    }

    @Override
    public void bindItem(ProfileRoleViewHolder holder, final int position, int viewType) {
        final ProfileBean profile = dataList.get(position);
        // The mark shows only when selectedRoleId is non-empty and equals the profile's role id.
        // Example: with "r2" selected, a profile with roleId "r2" shows the mark and one with "r1"
        // does not.
        holder.selectedMark.setVisibility(TextUtils.isEmpty(selectedRoleId)||!TextUtils.equals(profile.getRoleId(), selectedRoleId) ? View.GONE : View.VISIBLE);
        // Without a passback, the name is cleared and an empty URL is loaded so the fallback
        // drawable appears.
        if (profile != null&&profile.getPassback()!=null) {
            holder.nameText.setText(profile.getPassback().optString("name"));
            ImageLoader
                    .getInstance()
                    .loadCircleImage(
                            holder.selectedMark.getContext(),
                            profile.getPassback().optString("avatar"),
                            holder.avatarImage,
                            2131493197);

        }else {
            holder.nameText.setText("");
            ImageLoader
                    .getInstance()
                    .loadCircleImage(
                            holder.selectedMark.getContext(),
                            "",
                            holder.avatarImage,
                            2131493197);
        }

        // Only the avatar is clickable, not the whole row. The listener is read at click time, so
        // setting it later still takes effect.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProfileClick(profile, position);
                }
            }
        });
    }

    @Override
    public ProfileRoleViewHolder createViewHolder(View view, int viewType) {
        return new ProfileRoleViewHolder(view);
    }

    public void setListener(OnProfileClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the id; marks on visible rows change when the rows are rebound.
     */
    public void setSelectedRoleId(String selectedRoleId) {
        this.selectedRoleId = selectedRoleId;
    }

    public interface OnProfileClickListener {
        void onProfileClick(ProfileBean profile, int position);
    }

    public class ProfileRoleViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        ImageView avatarImage;
        ImageView selectedMark;

        public ProfileRoleViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(2131231075);
            selectedMark = itemView.findViewById(2131231077);
            nameText = itemView.findViewById(R.id.text);
        }
    }

}
