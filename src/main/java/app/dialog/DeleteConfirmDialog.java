/*
 * Confirm dialog on BaseDialog that takes plain strings for its title, message and button, and
 * sizes its window against the screen. onContentReady applies the stored strings, the visibility
 * flags, the message gravity and the message color, and wires the close and confirm clicks.
 * applyWindowParams posts a step that runs after layout and sets the window width, the height cap
 * and the centering. Setters return this and must be called before the content is bound.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import dialog.BaseDialog;
import app.util.Logger;
import app.util.ViewUtils;

public class DeleteConfirmDialog extends BaseDialog {
    private TextView titleView;
    private ImageView closeView;
    private Button confirmButton;
    private String title;
    private String message;
    private String buttonText;
    private boolean buttonVisible = true;
    private View.OnClickListener confirmListener;
    private TextView messageView;
    /**
     * Defaults to false, so a message passed to setMessage stays hidden until
     * setMessageVisible(true) is also called.
     */
    private boolean messageVisible;
    /**
     * Color resource id for the message text, resolved through the context's resources in
     * onContentReady.
     */
    private int textColorRes = R.color.btn_text_color_default;
    private int gravity = Gravity.CENTER;

    public DeleteConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_confirm;
    }

    @Override
    public void onContentReady(View dialogView) {
        titleView = dialogView.findViewById(R.id.fav_title);
        messageView = dialogView.findViewById(R.id.tv_message);
        confirmButton = dialogView.findViewById(R.id.btn_confirm);
        closeView = dialogView.findViewById(R.id.close);
        // TextUtils.isEmpty covers both null and "", so an unset string keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }
        messageView.setGravity(gravity);
        // The scrolling movement method lets a long message scroll inside its TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setTextColor(getContext().getResources().getColor(textColorRes));
        confirmButton.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
        messageView.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored listener replaces the dismiss, so it has to close the dialog itself.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void applyWindowParams(View dialogView) {
        // The height cap is the display height minus 48 dp. For example, if 48 dp converts to 144
        // px on a 2000 px tall display, the cap is 1856 px.
        final int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels
                - ViewUtils.dpToPx(getContext(), 48.0F);
        // Posting defers the work until the view has been laid out, so getHeight reports the
        // measured height rather than the 0 it reports before the first layout pass.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The width is the screen width minus 48 dp, and with center gravity that leaves
                // 24 dp on each side.
                params.width = getContext().getResources().getDisplayMetrics().widthPixels
                        - ViewUtils.dpToPx(getContext(), 48.0F);
                Logger.info("CustomDeleteDialog", "setTheme: " + dialogView.getHeight());
                // The height is only overridden when the content is taller than the cap. Otherwise
                // the window keeps the height it already has.
                if (dialogView.getHeight() > maxHeight) {
                    params.height = maxHeight;
                }
                params.gravity = Gravity.CENTER;
                getWindow().setAttributes(params);
            }
        });
    }

    public DeleteConfirmDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public DeleteConfirmDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public DeleteConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public DeleteConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeleteConfirmDialog setMessageVisible(boolean messageVisible) {
        this.messageVisible = messageVisible;
        return this;
    }
}
