/*
 * Builds and immediately shows a centered dialog from an inflated layout, with the given ssid in
 * both the message and the title. The constructor does all the work through initDialog; the button
 * row dismisses the dialog and opens the remote screen, and the close icon only dismisses it.
 */
package account;

import com.aldenex.remote.multi.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

public class InfoDialog {
    /**
     * Held so the click listeners and dismissDialog act on the same window that initDialog shows.
     */
    private Dialog dialog;
    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout buttonLayout;
    private TextView messageView;
    private String titlePrefix;

    public InfoDialog(Context context, String str) {
        initDialog(context, str);
    }

    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Any earlier dialog held by this object is dismissed before the field is overwritten, so it
     * is not left on screen with no reference to it.
     */
    private void initDialog(Context context, String ssid) {
        dismissDialog();
        this.dialog = new Dialog(context);
        View inflate = View.inflate(context, 2131427515, null);
        this.dialog.setContentView(inflate);
        this.titleView = inflate.findViewById(2131230931);
        this.closeButton = inflate.findViewById(2131230927);
        this.messageView = inflate.findViewById(2131230929);
        this.buttonLayout = inflate.findViewById(R.id.dialog_button);
        this.titlePrefix = context.getResources().getString(2131624494);

        this.messageView.setText(context.getResources().getString(2131624024, ssid));
        // The title is the prefix string, one space, then the ssid; prefix "P" and ssid "Home"
        // give "P Home".
        StringBuilder b = new StringBuilder(this.titlePrefix);
        this.titleView.setText(b.append(" ").append(ssid));

        this.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityLauncher.openRemote(v.getContext());
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width in pixels minus what ViewUtils.dpToPx returns for 80, leaving
        // a margin on both sides; on a 1080 px screen where that conversion yields 240, the dialog
        // is 840 px wide.
        attributes.width = (context.getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(context, 80.0f));
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Clears the window's default background so only the inflated layout's own drawing is
        // visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog.show();
    }
}
