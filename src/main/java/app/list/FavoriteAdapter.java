/*
 * Shows saved favorites with a cover image, a title and a fixed action icon. Tapping a row opens a
 * FavoriteDialog set up with that favorite, the current folderTag and the row position. The dialog
 * answers through deleteListener. A false result removes that position from dataList, redraws, and
 * calls the EmptyListener once no rows remain. folderTag is read at tap time, so the dialog gets
 * whatever tag was set last.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.fav.FavoriteBean;

import base.BaseRecyclerAdapter;
import app.dialog.FavoriteDialog;
import app.common.ImageLoader;
import app.util.CollectionUtil;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseRecyclerAdapter<FavoriteAdapter.FavoriteViewHolder, FavoriteBean> {

    ArrayList<FavoriteBean> items = new ArrayList<>();
    private String folderTag = "";
    private FavoriteAdapter.EmptyListener emptyListener;

    /**
     * Only a false result does anything, and a true result leaves the list as it is. If dataList
     * is already empty, the listener just reports empty.
     */
    FavoriteDialog.FavoriteResultListener deleteListener = new FavoriteDialog.FavoriteResultListener() {
        @Override
        public void onResult(boolean res, FavoriteBean bean, int position) {
            if (!res) {
                if (!CollectionUtil.isEmptyList(dataList)) {
                    // Removal is by the position the dialog echoes back. Positions after it shift
                    // down, and notifyDataSetChanged rebinds every row, so each click handler
                    // picks up its new position.
                    dataList.remove(position);
                    notifyDataSetChanged();
                    // Checked after the removal, so removing the last row triggers onEmpty exactly
                    // then.
                    if (CollectionUtil.isEmptyList(dataList)) {
                        if (emptyListener != null) {
                            emptyListener.onEmpty();
                        }
                    }
                } else {
                    if (emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId(int viewType) {
        return 2131427441;
    }

    @Override
    public void bindItem(final FavoriteViewHolder viewHolder, final int position, int viewType) {
        final FavoriteBean bean = dataList.get(position);

        ImageLoader.getInstance().loadImageNoTransform(viewHolder.itemView.getContext(), bean.getFrontPic(), viewHolder.cover);
        viewHolder.titleText.setText(bean.getTitle());
        viewHolder.action.setVisibility(View.VISIBLE);
        viewHolder.action.setImageResource(2131493077);

        // Binds the favorite and position as they are at bind time; the dialog passes the position
        // back into deleteListener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FavoriteDialog(v.getContext())
                        .setFavorite(bean)
                        .setFolderId(folderTag)
                        .setPosition(position)
                        .setResultListener(deleteListener)
                        .setNeedsRefresh(true)
                        .setFav(true)
                        .setFromFavorites(true)
                        .show();
            }
        });
    }

    @Override
    public FavoriteViewHolder createViewHolder(View itemView, int viewType) {
        return new FavoriteViewHolder(itemView);
    }

    public void setEmptyListener(FavoriteAdapter.EmptyListener listener) {
        this.emptyListener = listener;
    }

    public void setFolderTag(String folderTag) {
        this.folderTag = folderTag;
    }

    /**
     * Called when deleting leaves no favorites, or when a delete result arrives for an already
     * empty list.
     */
    public interface EmptyListener {
        void onEmpty();
    }

    public static class FavoriteViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView cover;
        private TextView titleText;
        private ImageView action;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
            action = itemView.findViewById(R.id.iv_action);
        }
    }
}
