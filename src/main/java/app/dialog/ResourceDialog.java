/*
 * Shows a pop-up configured with resource ids instead of strings: a title, a message, an icon and
 * one positive button, with a close icon that always dismisses. The setters only store ids and
 * flags, and onContentReady applies them to the looked-up views. They must therefore be called
 * before the content is built.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import dialog.PopupDialog;

public class ResourceDialog extends PopupDialog {

    private TextView titleText;
    private TextView messageText;
    private Button positiveButton;

    private View.OnClickListener positiveListener;

    private boolean showIcon;
    private boolean showFooter;
    private ImageView closeButton;
    private ImageView iconView;
    /**
     * Resource ids use 0 as "not set". A zero id leaves the layout's own text or image in place
     * instead of clearing the view.
     */
    private int titleRes;
    private int iconRes;
    private int positiveRes;
    private TextView footerText;

    public ResourceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_resource;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = contentView.findViewById(R.id.title_text);
        messageText = contentView.findViewById(R.id.message_text);
        positiveButton = contentView.findViewById(2131230864);
        closeButton = contentView.findViewById(R.id.close_button);
        iconView = contentView.findViewById(R.id.icon_view);
        footerText = contentView.findViewById(R.id.footer_text);

        // The title has no visibility switch, so it shows the layout's text when no title id is
        // given.
        if (titleRes != 0) {
            titleText.setText(titleRes);
        }
        if (messageRes != 0) {
            messageText.setText(messageRes);
        }
        if (positiveRes != 0) {
            positiveButton.setText(positiveRes);
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        // The visibility flags default to false. Message and icon stay hidden unless
        // setShowMessage or setShowIcon turn them on, even when a message or icon id was given.
        footerText.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        messageText.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so it must close the dialog itself
                // if that is wanted.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    private boolean showMessage;

    public ResourceDialog setShowMessage(boolean show) {
        this.showMessage = show;
        return this;
    }

    public ResourceDialog setShowIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public ResourceDialog setPositiveTextRes(@StringRes int resId) {
        this.positiveRes = resId;
        return this;
    }

    public ResourceDialog setPositiveListener(View.OnClickListener l) {
        this.positiveListener = l;
        return this;
    }

    public ResourceDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    private int messageRes;

    public ResourceDialog setIconRes(int resId) {
        this.iconRes = resId;
        return this;
    }

    public ResourceDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
