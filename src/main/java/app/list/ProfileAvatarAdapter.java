/*
 * Renders kid profiles as a circular avatar, a name and a mode badge whose drawable depends on the
 * locale. Name and avatar URL come from the "name" and "avatar" keys of the profile's passback. A
 * null profile or passback clears the name and loads an empty URL, leaving the camera drawable as
 * the fallback. Tapping a row stores its index in KidsSettingsStore and then opens the
 * manage-profile screen, which depends on that stored index.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.ActivityLauncher;
import base.BaseRecyclerAdapter;
import app.common.ImageLoader;
import app.session.KidsSettingsStore;
import app.util.LocaleChannels;

public class ProfileAvatarAdapter extends BaseRecyclerAdapter<ProfileAvatarAdapter.ProfileAvatarViewHolder, ProfileBean> {
    private Context context;
    private Handler handler;

    public ProfileAvatarAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_kids_profile;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow the index rather than the profile.
        return position;
    }

    @Override
    public void bindItem(ProfileAvatarViewHolder holder, final int position, int viewType) {
        // An out-of-range position binds nothing and attaches no click listener, so the holder
        // keeps its previous state.
        if (dataList!=null&&dataList.size()>position) {
            holder.modeIcon.setImageResource(LocaleChannels.isDomesticLocale() ?
                    R.drawable.kids_golden : R.drawable.kids_diamond);
            ProfileBean profileBean = dataList.get(position);
            if (profileBean != null&&profileBean.getPassback()!=null) {
                holder.nameText.setText(profileBean.getPassback().optString("name"));
                ImageLoader
                        .getInstance()
                        .loadCircleImage(
                                holder.avatarImage.getContext(),
                                profileBean.getPassback().optString("avatar"),
                                holder.avatarImage,
                                R.drawable.icon_cameras);

            }else {
                holder.nameText.setText("");
                ImageLoader
                        .getInstance()
                        .loadCircleImage(
                                holder.avatarImage.getContext(),
                                "",
                                holder.avatarImage,
                                R.drawable.icon_cameras);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before the launch so the opened screen reads the tapped
                    // profile's position.
                    KidsSettingsStore.getInstance().setCurrentIndex(position);
                    ActivityLauncher.openManageKidProfile(holder.avatarImage.getContext());
                }
            });
        }
    }

    @Override
    public ProfileAvatarViewHolder createViewHolder(View view, int i) {
        return new ProfileAvatarViewHolder(view);
    }


    public class ProfileAvatarViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private RelativeLayout container;
        private TextView nameText;
        private ImageView avatarImage;
        private ImageView modeIcon;

        public ProfileAvatarViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            // The view ids do not match the field names: the avatar is the icon_arrow view and the
            // mode badge is the icon_check view.
            avatarImage = itemView.findViewById(R.id.icon_arrow);
            modeIcon = itemView.findViewById(R.id.icon_check);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

}
