/*
 * Shows a pop-up with an optional title, an optional message and up to two text buttons, with the
 * second button drawn underlined and no close icon. setData and setPositiveListener only store
 * values. onContentReady reads them once the content view is ready, wires the clicks, and hides
 * any part whose text is null or empty.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dialog.PopupDialog;

public class TwoButtonDialog2 extends PopupDialog {

    private TextView titleText;
    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";
    private Button positiveButton;
    private Button negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private TextView messageText;

    public TwoButtonDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button2;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        messageText = contentView.findViewById(R.id.message_text);
        positiveButton = (Button) contentView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener receives the click instead of the default dismiss, so closing the
                // dialog is up to it.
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
                // With negativeListener null, the negative click simply dismisses.
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Replaces the paint flags with the underline flag alone instead of adding it to the
        // existing ones.
        negativeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // For example, setData("Title", null, "OK", "") shows the title and the OK button and
        // hides the message and the negative button.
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

    public TwoButtonDialog2 setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * Values set here after the content is built are not pushed to the views.
     */
    public TwoButtonDialog2 setData(String title, String message, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }
}
