/*
 * Builds a pop-up with an optional title, an optional icon, a message and up to two buttons, plus
 * a close icon that always dismisses. setData and the listener setters only record values.
 * onContentReady, given the built content view, looks up each view, wires the clicks, and shows or
 * hides each part based on those recorded values, so the data has to be set first.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dialog.PopupDialog;

/**
 * TwoButton message, support icon
 *
 */
public class IconMessageDialog extends PopupDialog {

    private TextView titleText;
    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";
    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeButton;
    /**
     * Only the visibility of this view is controlled here; the image itself comes from the layout.
     */
    private ImageView iconView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private TextView messageText;

    /**
     * Defaults to false, so the icon stays hidden unless setData asks for it.
     */
    private boolean showIcon = false;

    public IconMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_icon_message;
    }

    @Override
    public void onContentReady(View contentView) {
        iconView = (ImageView) contentView.findViewById(R.id.icon_view);
        messageText = (TextView) contentView.findViewById(R.id.message_text);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        closeButton = (ImageView) contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = (Button) contentView.findViewById(R.id.positive_button);
        // A set listener takes over the click and the dialog is not dismissed for it; with no
        // listener the click just dismisses.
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
        negativeButton = (Button) contentView.findViewById(R.id.negative_button);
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
        // Each text part is hidden when its string is null or empty. For example, setData(null,
        // "msg", false, "OK", null) leaves only the message and the OK button, besides the close
        // icon.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // The icon is toggled by the flag alone, independent of which texts are present.
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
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

    /**
     * Stores everything in one call. Values set after onContentReady has run do not reach the
     * views.
     */
    public IconMessageDialog setData(String title, String message, boolean showIcon,
                             String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.showIcon = showIcon;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

    public IconMessageDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public IconMessageDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }
}
