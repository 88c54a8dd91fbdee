/*
 * Shows a password-edit popup whose title, message, hint and button texts are stored by chained
 * setters and only applied when the dialog's content view is ready. The confirm button starts
 * dimmed and unclickable. The input view then reports each emptiness change, and
 * refreshButtonState re-checks the text with InputChecker before turning the button and the
 * input's brightness on or off. A click on the enabled button goes to the caller's listener, or
 * dismisses the dialog when none is set.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldenex.remote.multi.R;

import dialog.PopupDialog;

import account.InputChecker;

public class EditPassDialog extends PopupDialog {

    /**
     * These texts are read only in onContentReady, so they must be set before the content is
     * built. An empty string hides the matching view.
     */
    private String titleText = "";
    private String messageText = "";
    private String buttonText = "";
    private String hintText = "";
    private boolean inputEmpty = true;
    private TextView titleView;
    private TextView hintView;
    private TextView messageView;
    private Button confirmButton;
    private ImageView closeView;
    /**
     * Assigned only in onContentReady, so it is null until the dialog content exists.
     */
    public U6EditPassInputView passInput;
    private View.OnClickListener buttonListener;

    public EditPassDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_dialog_u6_edit_pass;
    }

    @Override
    public void onContentReady(View contentView) {
        titleView = contentView.findViewById(R.id.popup_dialog_title_text);
        messageView = contentView.findViewById(R.id.popup_dialog_message_text);
        hintView = contentView.findViewById(R.id.popup_dialog_hint_text);
        closeView = contentView.findViewById(R.id.popup_dialog_input_close_btn);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passInput = contentView.findViewById(R.id.dialog_edit_pass_input);
        confirmButton = contentView.findViewById(R.id.popup_dialog_button);
        // Both clickability and alpha start in the disabled state, and refreshButtonState is the
        // only place that lifts them.
        confirmButton.setClickable(false);
        confirmButton.setAlpha(0.5f);
        // A set listener replaces the default dismiss, so it must close the dialog itself if that
        // is wanted.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        confirmButton.setClickable(false);
        // TextUtils.isEmpty treats null like "", so passing null to a setter hides the view
        // instead of showing "null".
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
        } else {
            hintView.setVisibility(View.GONE);
        }
        // With no button text the confirm button is hidden entirely, and the dialog can then only
        // be closed through closeView.
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        // Bound last, because passInput must already have been looked up from the content view.
        bindPassListener();
    }

    private void bindPassListener() {
        passInput.setListener(new U6EditPassInputView.PassStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                // inputEmpty is the inverse of the flag the input view reports. It starts true,
                // so the button stays dimmed until the first report arrives.
                inputEmpty = !notEmpty;
                refreshButtonState();
            }
        });
    }

    private void refreshButtonState() {
        // The button is enabled only when two checks agree: the checker accepts the current text,
        // and the last state reported by the input view was not empty.
        boolean canActivity = InputChecker.isValidInput(passInput.getEdit()) && !inputEmpty;
        // The input's bright state is kept in step with the button, so both always change
        // together.
        if (canActivity) {
            confirmButton.setClickable(true);
            confirmButton.setAlpha(1.0f);
            passInput.setBrightValue(true);
        } else {
            confirmButton.setClickable(false);
            confirmButton.setAlpha(0.5f);
            passInput.setBrightValue(false);
        }
    }

    public EditPassDialog setButtonListener(View.OnClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /**
     * Leaves hintText unchanged, so the hint stays hidden unless it was set by an earlier call.
     */
    public EditPassDialog setTitleMessageButton(String title, String message, String button) {
        this.titleText = title;
        this.messageText = message;
        this.buttonText = button;
        return this;
    }

    public EditPassDialog setTitleMessageHintButton(String title, String message, String hintText, String button) {
        this.titleText = title;
        this.messageText = message;
        this.hintText = hintText;
        this.buttonText = button;
        return this;
    }
}
