/*
 * A dialog with a title, a scrollable message and a confirm button, set up through chained setters
 * that only store values for onContentReady to apply. applyWindowParams posts a task that sets the
 * window width to the screen width minus 48 dp. When the laid-out content is taller than the
 * screen height minus 48 dp, the same task caps the window height at that value. The confirm
 * button runs the given listener or dismisses; the close icon always dismisses.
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

import androidx.annotation.NonNull;

import app.R;
import app.util.Logger;
import app.util.ViewUtils;
import dialog.BaseDialog;

public class DeleteDialog extends BaseDialog {
    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * showButton defaults to true but showMessage defaults to false, so the message stays hidden
     * until setShowMessage(true) is called, even if setMessage supplied text.
     */
    private boolean showButton = true;
    private int textColorRes = R.color.text_color_title;

    private String title;
    private TextView titleView;
    private String message;
    private String confirmText;
    private TextView messageView;
    private Button confirmButton;
    private ImageView closeView;
    private View.OnClickListener confirmListener;
    private int gravity = Gravity.CENTER;
    private boolean showMessage;

    @Override
    public int getLayoutId() {
        return R.layout.layout_dlg_custom_delete;
    }

    @Override
    public void onContentReady(View contentView) {
        titleView = contentView.findViewById(R.id.titleView);
        messageView = contentView.findViewById(R.id.message_view);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        closeView = contentView.findViewById(R.id.close_view);
        // An empty or null title, message or confirm text leaves the layout's own text in place
        // rather than hiding the view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        messageView.setGravity(gravity);
        // ScrollingMovementMethod lets a long message scroll inside its TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // textColorRes must be a color resource id; Resources.getColor throws if the id is not
        // found.
        messageView.setTextColor(getContext().getResources().getColor(textColorRes));
        confirmButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void applyWindowParams(final View contentView) {
        // maxHeight is computed before posting. For example, if dpToPx(48) returns 144 on a 2000
        // px tall screen, maxHeight is 1856.
        int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels -
                ViewUtils.dpToPx(getContext(), 48.0F);
        // Posting runs this on a later turn of the UI loop, after the pending layout pass, so
        // getHeight() reflects the laid-out content.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // limit the dialog height to the available screen height
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels -
                        ViewUtils.dpToPx(getContext(), 48.0F);
                Logger.info("CustomDeleteDialog", "setTheme: " + contentView.getHeight());
                // Height is set only when the content is too tall, so shorter content keeps the
                // window's existing height value.
                if (contentView.getHeight() > maxHeight) {
                    layoutParams.height = maxHeight;
                }
                layoutParams.gravity = Gravity.CENTER;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    public DeleteDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DeleteDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DeleteDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public DeleteDialog setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public DeleteDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DeleteDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public DeleteDialog setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    public DeleteDialog setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }
}
