/*
 * Lists plain URL strings, each shown as link text. A tap opens the URL with an ACTION_VIEW intent
 * when the network helper reports a connection, and shows a "not connected" toast otherwise.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ToastHelper;
import app.util2.NetworkInfoHelper;
import base.BaseRecyclerAdapter;

public class UrlListAdapter extends BaseRecyclerAdapter<UrlListAdapter.UrlViewHolder, String> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_url;
    }

    @Override
    public void bindItem(UrlViewHolder holder, int position, int viewType) {
        // The string is shown as given, with no check that it is a valid URL.
        holder.linkView.setText(dataList.get(position));

        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked at tap time, so a row bound while offline still opens
                // once the network returns.
                if (NetworkInfoHelper.getInstance().isNetworkConnected(v.getContext())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The URL is read again from the list when tapped, using the bind-time
                    // position, so it opens whatever string sits at that index at that moment.
                    intent.setData(Uri.parse(dataList.get(position)));
                    v.getContext().startActivity(intent);
                } else {
                    ToastHelper.getInstance().showToastRes(v.getContext(), R.string.toast_network_not_connected);
                }
            }
        });
    }

    @Override
    public UrlViewHolder createViewHolder(View itemView, int viewType) {
        return new UrlViewHolder(itemView);
    }

    public class UrlViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView linkView;

        public UrlViewHolder(@NonNull View itemView) {
            super(itemView);
            linkView = itemView.findViewById(R.id.text_link);
        }
    }
}
