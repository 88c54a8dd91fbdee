/*
 * Popup notice dialog with a title, a message and one text button that confirms. Resource ids
 * gathered by chained setters become strings only when onContentReady binds the views, so the
 * setters must run first. The close icon dismisses. The button calls the stored listener, or
 * dismisses when none is set.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import dialog.PopupDialog;

public class ConfirmTextDialog extends PopupDialog {
    private TextView titleView;
    private ImageView closeView;
    private TextView confirmView;
    private View.OnClickListener confirmListener;
    private int titleRes;
    private TextView messageView;
    private int messageRes;
    private int confirmRes;

    public ConfirmTextDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_cloud_confirm_white;
    }

    @Override
    public void onContentReady(View dialogView) {
        titleView = dialogView.findViewById(R.id.fav_title);
        closeView = dialogView.findViewById(R.id.close);
        // In this layout the confirm button is the view with id tv_cancel, and setConfirmRes can
        // replace its text.
        confirmView = dialogView.findViewById(R.id.tv_cancel);
        messageView = dialogView.findViewById(R.id.tv_message);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener stored, the dialog is not dismissed here, so the listener
                // decides whether it closes.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // Ids left at 0 keep the texts from the layout. For example, a dialog given only
        // setMessageRes shows the layout's title and button text.
        if (titleRes != 0) {
            titleView.setText(getContext().getResources().getString(titleRes));
        }

        if (messageRes != 0) {
            messageView.setText(getContext().getResources().getString(messageRes));
        }

        if (confirmRes != 0) {
            confirmView.setText(getContext().getResources().getString(confirmRes));
        }
    }

    /**
     * Returns this so the setters can be chained in any order before showing.
     */
    public ConfirmTextDialog setConfirmRes(int confirmRes) {
        this.confirmRes = confirmRes;
        return this;
    }

    public ConfirmTextDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmTextDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public ConfirmTextDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
