/*
 * Popup dialog built from the dialog_just_close layout whose only wiring is the close image, which
 * dismisses the dialog when tapped.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import dialog.PopupDialog;

public class CloseOnlyDialog extends PopupDialog {
    private ImageView closeButton;

    public CloseOnlyDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_just_close;
    }

    @Override
    public void onContentReady(View contentView) {
        // The close view must exist in that layout and be an ImageView, or the cast or the
        // listener call fails.
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloseOnlyDialog.this.dismiss();
            }
        });
    }
}
