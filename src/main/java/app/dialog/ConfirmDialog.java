/*
 * A confirm dialog whose title, message, icon and two button labels are stored by setContent and
 * applied only in onContentReady, so setContent has to come before the content view is set up.
 * Each text part that is empty, and the icon when its id is -1, is hidden. Each button runs the
 * listener given through setPositiveListener or setNegativeListener, or dismisses when none is
 * set. The close icon starts hidden.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import dialog.PopupDialog;

public class ConfirmDialog extends PopupDialog {

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;

    private ImageView closeView;
    private Button positiveButton;
    private Button negativeButton;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * With these empty defaults, the title, message and both buttons stay hidden unless setContent
     * supplies text. The icon defaults to icon_confirm_tip.
     */
    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";
    private int iconResId = R.mipmap.icon_confirm_tip;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dlg_custom_confirm;
    }

    @Override
    public void onContentReady(View contentView) {
        titleView = contentView.findViewById(R.id.titleView);
        messageView = contentView.findViewById(R.id.message_view);
        iconView = contentView.findViewById(R.id.icon_view);
        closeView = contentView.findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeView.setVisibility(View.GONE);
        positiveButton = contentView.findViewById(R.id.positive_button);
        // A supplied listener replaces the default dismiss, so that listener has to dismiss the
        // dialog itself if the dialog should close.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        negativeButton = contentView.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // ORs the underline flag into the button's existing paint flags rather than replacing
        // them.
        negativeButton.setPaintFlags(negativeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // An icon id of -1 hides the icon; any other id is passed to setImageResource.
        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * This only stores the values. TextUtils.isEmpty treats a null string as empty, so a null
     * string hides its view just as an empty one does, and an iconResId of -1 hides the icon.
     */
    public ConfirmDialog setContent(String title, String content, int iconResId, String positive,
            String negative) {
        this.title = title;
        this.message = content;
        this.iconResId = iconResId;
        this.positiveText = positive;
        this.negativeText = negative;

        return this;
    }
}
