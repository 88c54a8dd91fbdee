/*
 * Binds PicUrlsBean items from BaseRecyclerAdapter's dataList to rows of R.layout.item_pic.
 * createViewHolder wraps each inflated row in a PicViewHolder, which looks up its image and
 * caption views once. bindItem then fills those views for the row's position.
 */
package notifylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.msg.PicUrlsBean;

import app.common.ImageLoader;
import base.BaseRecyclerAdapter;

/**
 * The pictures of a picture message as a vertical list: each row shows the picture and its caption.
 */
public class PicAdapter extends BaseRecyclerAdapter<PicAdapter.PicViewHolder, PicUrlsBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_pic;
    }

    @Override
    public void bindItem(PicViewHolder holder, int position, int viewType) {
        PicUrlsBean pic = dataList.get(position);
        // Both the image and the caption are set on every bind, so a recycled row shows only the
        // current picture's data.
        ImageLoader.getInstance().loadImageNoTransform(holder.picView.getContext(), pic.getPicurl(), holder.picView);
        holder.descView.setText(pic.getDesc());
    }

    @Override
    public PicViewHolder createViewHolder(View itemView, int viewType) {
        return new PicViewHolder(itemView);
    }

    /**
     * Keeps the row's two views so bindItem does not search the row again on each bind.
     */
    public class PicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView picView;
        TextView descView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.pic_view);
            descView = itemView.findViewById(R.id.desc_view);
        }
    }
}
