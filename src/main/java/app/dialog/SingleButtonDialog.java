/*
 * Reuses the dialog_program_link_alt layout as a one-button confirmation: the button gets the
 * confirm string, the view with id close is hidden and the link text is removed, so the dialog has
 * no close control of its own.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.PopupDialog;

public class SingleButtonDialog extends PopupDialog {
    private Button confirmButton;
    private ImageView iconImage;
    private TextView hiddenText;
    private View.OnClickListener confirmListener;

    public SingleButtonDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_link_alt;
    }

    @Override
    public void onContentReady(View contentView) {
        confirmButton = (Button) contentView.findViewById(R.id.confirm);
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener set, tapping confirm does not dismiss unless the listener does.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        iconImage = (ImageView) contentView.findViewById(R.id.close);
        // INVISIBLE keeps the close view's space in the layout, while GONE below drops the link
        // text's space entirely.
        iconImage.setVisibility(View.INVISIBLE);

        hiddenText = (TextView) contentView.findViewById(R.id.link_text);
        hiddenText.setVisibility(View.GONE);
    }

    public SingleButtonDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
