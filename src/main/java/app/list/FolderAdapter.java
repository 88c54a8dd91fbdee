/*
 * Lists favorite folders, each with its name, a count, a locale-dependent action icon and the
 * cover at the end of its covers list. Tapping a folder opens the favorites screen through
 * ActivityLauncher, passing the whole FolderBean serialized to a JSON string with Gson.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import base.BaseRecyclerAdapter;
import app.common.ImageLoader;
import account.ActivityLauncher;
import app.util.CollectionUtil;
import app.util.LocaleChannels;

import java.util.ArrayList;

public class FolderAdapter extends BaseRecyclerAdapter<FolderAdapter.FolderViewHolder, FolderBean> {

    /**
     * Not read by any method here.
     */
    ArrayList<FavoriteBean> items = new ArrayList<>();

    @Override
    public int getLayoutId(int viewType) {
        return 2131427534;
    }

    @Override
    public void bindItem(final FolderViewHolder viewHolder, final int position, int viewType) {
        final FolderBean folder = dataList.get(position);
        viewHolder.titleText.setText(folder.getFolderName());
        // The count is the size of the covers list, and "0" when that list is null or empty.
        viewHolder.countText.setText(!CollectionUtil.isEmptyList(folder.getCovers()) ? folder.getCovers().size() + "" : 0 + "");
        // One of two icon resources, chosen by whether the locale counts as domestic.
        viewHolder.actionIcon.setImageResource(LocaleChannels.isDomesticLocale() ? 2131493056 : 2131493057);
        viewHolder.actionIcon.setVisibility(View.VISIBLE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializing at tap time hands the next screen a snapshot of the folder as bound;
                // later changes to the bean are not carried over.
                ActivityLauncher.openFavorites(v.getContext(), new Gson().toJson(folder));
            }
        });

        // the folder shows its most recently added cover
        ImageLoader.getInstance().loadImageNoTransform(viewHolder.itemView.getContext(), !CollectionUtil.isEmptyList(folder.getCovers()) ? (String) folder.getCovers().get(folder.getCovers().size() - 1) : "", viewHolder.cover);
    }

    @Override
    public FolderViewHolder createViewHolder(View itemView, int viewType) {
        return new FolderViewHolder(itemView);
    }

    /**
     * Looks up its four views once; bindItem only fills them.
     */
    public static class FolderViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView cover;
        private TextView titleText;
        private TextView countText;
        private ImageView actionIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_count);
            actionIcon = itemView.findViewById(R.id.iv_action);
        }
    }
}
