/*
 * Popup confirmation dialog with a title, a message, a cancel text and a confirm view. Chained
 * setters store string resource ids and a listener. onContentReady turns the ids into text and
 * wires the clicks, so the setters must be called before the content is bound. Close and cancel
 * only dismiss. Confirm hands the click to the stored listener, or dismisses when none is set.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import dialog.PopupDialog;

public class ConfirmDialog2 extends PopupDialog {
    private TextView titleView;
    private ImageView closeView;
    private TextView cancelView;
    private View confirmView;
    private int titleRes;
    private View.OnClickListener confirmListener;
    private TextView messageView;
    private int messageRes;
    private int cancelRes;

    public ConfirmDialog2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_cloud_confirm2;
    }

    @Override
    public void onContentReady(View dialogView) {
        titleView = dialogView.findViewById(R.id.fav_title);
        closeView = dialogView.findViewById(R.id.close);
        cancelView = dialogView.findViewById(R.id.tv_cancel);
        messageView = dialogView.findViewById(R.id.tv_message);
        confirmView = dialogView.findViewById(R.id.confirm);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored listener replaces the default dismiss, so it must close the dialog
                // itself if the dialog should close after confirming.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each resource id of 0 counts as unset and keeps the layout's text. For example, if
        // setTitleRes is never called, titleRes stays 0 and this block is skipped.
        if (titleRes != 0) {
            titleView.setText(getContext().getResources().getString(titleRes));
        }

        if (messageRes != 0) {
            messageView.setText(getContext().getResources().getString(messageRes));
        }

        if (cancelRes != 0) {
            cancelView.setText(getContext().getResources().getString(cancelRes));
        }
    }

    /**
     * Returns this for chaining, as each setter below does.
     */
    public ConfirmDialog2 setCancelRes(int cancelRes) {
        this.cancelRes = cancelRes;
        return this;
    }

    public ConfirmDialog2 setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmDialog2 setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public ConfirmDialog2 setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
