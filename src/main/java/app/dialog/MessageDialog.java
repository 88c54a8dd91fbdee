/*
 * Two-button message popup whose title, message, icon and button texts are stored by the
 * setContent methods and applied when onContentReady builds the view. Any text left empty hides
 * its view and an icon of -1 hides the icon, so each setContent variant decides which parts
 * appear. Both buttons run the caller's listener when one is set and otherwise just dismiss.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.PopupDialog;

public class MessageDialog extends PopupDialog {
    /**
     * Empty by default, so an unset title, message or button text hides its view.
     */
    private String title = "";
    private String message = "";
    private String firstText = "";
    private String secondText = "";
    /**
     * Defaults to the green info icon; -1 means no icon.
     */
    private int iconRes = R.drawable.ic_info_green;
    /**
     * Optional actions; a set listener replaces the dismiss, so the dialog stays open unless the
     * listener closes it.
     */
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    private TextView titleText;
    private TextView messageText;
    private ImageView iconImage;
    private Button firstButton;
    private Button secondButton;
    private ImageView closeButton;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_two_buttons;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.title);
        messageText = (TextView) contentView.findViewById(R.id.message);
        iconImage = (ImageView) contentView.findViewById(R.id.icon);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        firstButton = (Button) contentView.findViewById(R.id.remove);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstListener != null) {
                    firstListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        secondButton = (Button) contentView.findViewById(R.id.go_to_folder);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondListener != null) {
                    secondListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
        // Only the second button is underlined; the flag is added to its current paint flags.
        secondButton.setPaintFlags(secondButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The stored texts are read here, when the content is built; a later setContent call is
        // not applied by this class until onContentReady runs again.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }

        // -1 is the no-icon marker set by the NoIcon variants.
        if (iconRes != -1) {
            iconImage.setImageResource(iconRes);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(firstText)) {
            firstButton.setText(firstText);
        } else {
            firstButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(secondText)) {
            secondButton.setText(secondText);
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    public MessageDialog setFirstListener(View.OnClickListener firstListener) {
        this.firstListener = firstListener;
        return this;
    }

    public MessageDialog setSecondListener(View.OnClickListener secondListener) {
        this.secondListener = secondListener;
        return this;
    }

    /**
     * Full form: every part given, including the icon resource, which may be -1 to hide the icon.
     */
    public MessageDialog setContentWithIcon(String title, String message, int iconRes, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Hides the icon and also the second button, by clearing secondText.
     */
    public MessageDialog setContentNoIcon(String title, String message, String firstText) {
        this.title = title;
        this.message = message;
        this.iconRes = -1;
        this.firstText = firstText;
        this.secondText = "";
        return this;
    }

    /**
     * Same as setContentNoIcon but keeps a second button.
     */
    public MessageDialog setContentNoIconWithSecond(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        this.iconRes = -1;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Restores the default green info icon.
     */
    public MessageDialog setContentDefaultIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        this.iconRes = R.drawable.ic_info_green;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }

    /**
     * Same fields, but with the ic_qo icon.
     */
    public MessageDialog setContentAltIcon(String title, String message, String firstText, String secondText) {
        this.title = title;
        this.message = message;
        this.iconRes = R.drawable.ic_qo;
        this.firstText = firstText;
        this.secondText = secondText;
        return this;
    }
}
