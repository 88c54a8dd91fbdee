/*
 * Lists folders as destinations for one favorite. A tap on a folder that still has room calls
 * FolderSelectListener with the position, shows a progress message, and asks CloudDataManager to
 * upload the favorite to that folder. The upload uses the "account_role_id" preference and reports
 * through favoriteSource. setSelectListener, setFavorite and setFavoriteSource have to be called
 * before any tap: selectListener is called without a null check, and the other two are passed on
 * as they are.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;

import base.BaseRecyclerAdapter;
import callback.DataCallback;
import account.CloudDataManager;
import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import java.util.ArrayList;

public class FolderPickAdapter extends BaseRecyclerAdapter<FolderPickAdapter.FolderPickViewHolder, FolderBean> {

    /**
     * Not read by any method here.
     */
    ArrayList<FavoriteBean> items = new ArrayList<>();
    FolderSelectListener selectListener;
    /**
     * Callback passed to uploadFav for the upload result.
     */
    DataCallback favoriteSource;
    /**
     * The single favorite that any tapped folder receives.
     */
    private FavoriteBean favorite;

    @Override
    public int getLayoutId(int viewType) {
        return 2131427535;
    }

    @Override
    public void bindItem(final FolderPickViewHolder viewHolder, final int position, int viewType) {
        final FolderBean folder = dataList.get(position);
        viewHolder.titleText.setText(folder.getFolderName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a folder holds at most 50 favorites
                if (folder.getCovers() != null && folder.getCovers().size() >= 50) {
                    // The cast means the item view's context must be an Activity.
                    SnackbarHelper.getInstance().showWarnSnackbar((Activity) viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(2131624388));
                    return;
                }
                // The listener runs before the upload is started.
                selectListener.onFolderSelected(position);
                DialogHelper.showProgressMessage(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(2131624734));
                // The role id is read from preferences at tap time, so a change to it applies to
                // the next tap.
                CloudDataManager.getInstance().uploadFav(viewHolder.itemView.getContext(), PrefsUtils.getString2(viewHolder.itemView.getContext(), "account_role_id", ""), folder.getFolderId(), favorite, favoriteSource);
            }
        });
    }

    @Override
    public FolderPickViewHolder createViewHolder(View itemView, int viewType) {
        return new FolderPickViewHolder(itemView);
    }

    public void setSelectListener(FolderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setFavorite(FavoriteBean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteSource(DataCallback favoriteSource) {
        this.favoriteSource = favoriteSource;
    }

    /**
     * Receives the adapter position of the chosen folder.
     */
    public interface FolderSelectListener {
        void onFolderSelected(int position);
    }

    /**
     * Only the title is filled in bindItem.
     */
    public static class FolderPickViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private ImageView cover;
        private TextView titleText;

        public FolderPickViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
