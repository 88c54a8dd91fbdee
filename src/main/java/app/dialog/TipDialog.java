/*
 * Shows a simple tip dialog with a title, icon, message, close button and one action text,
 * configured through chained setters before its content is built. onContentReady binds the views,
 * wires the clicks and applies any resource ids set so far.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import dialog.PopupDialog;

public class TipDialog extends PopupDialog {
    private TextView titleText;
    private ImageView closeButton;
    private TextView actionText;
    private ImageView iconView;
    private TextView messageText;
    private View.OnClickListener actionListener;
    /**
     * Resource ids default to 0, which onContentReady treats as unset, leaving the layout's own
     * content in place.
     */
    private int iconResId;
    private int messageResId;
    private int titleResId;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void onContentReady(View view) {
        titleText = view.findViewById(R.id.title_text);
        closeButton = view.findViewById(R.id.close);
        iconView = view.findViewById(R.id.icon);
        actionText = view.findViewById(R.id.cancel_text);
        messageText = view.findViewById(R.id.message_text);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Without an action listener the action text just dismisses. A listener replaces that
        // behaviour, so it must dismiss the dialog itself if needed.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        // The ids are read only here, so setters called after the content is ready have no visible
        // effect.
        if (titleResId != 0) {
            titleText.setText(getContext().getResources().getString(titleResId));
        }
        if (messageResId != 0) {
            messageText.setText(getContext().getResources().getString(messageResId));
        }
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * Each setter returns this for chaining.
     */
    public TipDialog setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public TipDialog setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public TipDialog setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public TipDialog setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }
}
