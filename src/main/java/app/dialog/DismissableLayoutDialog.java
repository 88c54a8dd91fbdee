/*
 * Popup dialog built from the dialog_dismissable_center layout in which the close image and the
 * LinearLayout with id link both only dismiss the dialog. No listener can be supplied from
 * outside, so neither tap can run any other action.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dialog.PopupDialog;

public class DismissableLayoutDialog extends PopupDialog {
    private ImageView closeButton;
    private LinearLayout contentLayout;

    public DismissableLayoutDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dismissable_center;
    }

    @Override
    public void onContentReady(View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.link);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping the content area closes the dialog as well, unlike TitledActionDialog, where the
        // same id can run a caller's listener.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
