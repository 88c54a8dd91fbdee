/*
 * Small popup with a single action button that deletes the current message from LocalDataStore by
 * its id and then dismisses. setMessage must be called before the button is tapped, because the
 * click handler reads message.getMessageId().
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.MessageBean;

import popupbase.BasePopup;
import app.repository.LocalDataStore;
import app.util.ViewUtils;

public class MessagePopup extends BasePopup {
    private MessageBean message;
    private TextView actionButton;

    public MessagePopup(Context context) {
        super(context);
    }

    @Override
    public int getWidth() {
        return ViewUtils.dpToPx(rootView.getContext(), 48f);
    }

    @Override
    public int getHeight() {
        return ViewUtils.dpToPx(rootView.getContext(), 82f);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_dismiss_message;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        actionButton = rootView.findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If setMessage was never called, message is null here.
                LocalDataStore.getInstance().deleteMessage(message.getMessageId());
                dismiss();
            }
        });
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // x is half the screen width minus half of getHeight(); y is the anchor's top minus
            // getWidth() plus 10px. At density 3 on a 1080px screen: x = 540 - 123 = 417, and y =
            // top - 144 + 10.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, ViewUtils.getScreenWidth(anchorView.getContext()) / 2 - getHeight() / 2, location[1] - getWidth() + 10);
        }
    }
}
