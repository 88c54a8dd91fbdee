package notifylist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.notification.NotifyTextActivity;
import com.aldenex.remote.multi.bean.MessageBean;

import account.ActivityLauncher;
import app.popup.MessagePopup;
import app.repository.LocalDataStore;
import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Inbox rows: title, content, time and an unread mark per stored message. A tap marks the message
 * read and opens it (pictures, web page or plain text); a long press offers to delete it.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.MessageViewHolder, MessageBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void bindItem(MessageViewHolder holder, int position, int viewType) {
        final MessageBean message = dataList.get(position);
        holder.titleView.setText(message.getMsgTitle());
        holder.contentView.setText(message.getMsgContent());
        holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getMsgTime())));
        // Both branches set visibility because rows are recycled.
        holder.unreadView.setVisibility(message.getIsRead() == 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getIsRead() == 0) {
                    // upsertMessage posts 1047, on which NotifyActivity reloads the list.
                    message.setIsRead(1);
                    LocalDataStore.getInstance().upsertMessage(message);
                }
                openMessage(v.getContext(), message);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MessagePopup popup = new MessagePopup(v.getContext());
                popup.setMessage(message);
                popup.show(v);
                return true;
            }
        });
    }

    /**
     * A message with pictures opens the picture screen, its display style giving the orientation
     * (0 list, other banner); one with an address opens the web page; any other shows its text.
     */
    private void openMessage(Context context, MessageBean message) {
        if (!TextUtils.isEmpty(message.getPicUrls())) {
            ActivityLauncher.openNotifyPic(context, message.getMsgTitle(), message.getPicUrls(), message.getDisplayStyle());
        } else if (!TextUtils.isEmpty(message.getUrl())) {
            ActivityLauncher.openNotifyHtml(context, message.getMsgTitle(), message.getUrl());
        } else {
            Intent intent = new Intent(context, NotifyTextActivity.class);
            intent.putExtra("notify_title", message.getMsgTitle());
            intent.putExtra("notify_content", message.getMsgContent());
            context.startActivity(intent);
        }
    }

    @Override
    public MessageViewHolder createViewHolder(View itemView, int viewType) {
        return new MessageViewHolder(itemView);
    }

    public class MessageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        View unreadView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            contentView = itemView.findViewById(R.id.content_view);
            timeView = itemView.findViewById(R.id.time_view);
            unreadView = itemView.findViewById(R.id.unread_view);
        }
    }
}
