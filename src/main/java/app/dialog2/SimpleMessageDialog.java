/*
 * Shows a title and a plain-text message in a dialog with a close button. The layout is inflated
 * and the window sized only when show is called, so the view fields stay null until then.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradalor.cloud.sdk.R;

import app.util.ViewUtils;

public class SimpleMessageDialog extends Dialog implements View.OnClickListener {

    Context context;

    ImageView closeButton;
    private String titleText, messageText;
    TextView titleView, messageView;

    public SimpleMessageDialog(Context context, String title, String message) {
        super(context, R.style.permission_dialog_style);
        this.context = context;
        this.titleText = title;
        this.messageText = message;

    }

    /**
     * Dismisses only when a context was supplied; with a null context the close button has no
     * effect.
     */
    private void dismissDialog() {

        if (context != null) {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_btn:
                dismissDialog();
                break;


        }
    }

    @Override
    public void show() {
        // The content view is set after super.show, and the window attributes are applied after
        // that, so the size applies to the dialog that is already showing.
        super.show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_message_dialog_layout, null);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Fills the screen except for 24dp of total width and 80dp of total height, using the same
        // sizing as FteInfoDialog.
        params.width = screenWidth - ViewUtils.dpToPx(getContext(), 24.0F);
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        params.height = screenHeight - ViewUtils.dpToPx(getContext(), 80.0F);
        getWindow().setAttributes(params);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (TextView) view.findViewById(R.id.info_content_tv);

        closeButton.setOnClickListener(this);

        // The texts are set as given, with no HTML parsing, so any markup appears literally.
        titleView.setText(titleText);
        messageView.setText(messageText);

    }
}
