/*
 * Popup built from dialog_program_link_alt in which the confirm button and the underlined link
 * text share one optional listener, while a close image always dismisses. With no listener set,
 * either shared target just dismisses the dialog. Title, subtitle and icon views are looked up but
 * not filled by this class.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.PopupDialog;

public class ProgramLinkAltDialog extends PopupDialog {
    private Button confirmButton;
    private ImageView closeButton;
    private ImageView iconImage;
    private TextView linkText;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Read at tap time, so it may be set before or after the content is built; when set it
     * replaces the dismiss.
     */
    private View.OnClickListener confirmListener;

    public ProgramLinkAltDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_link_alt;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.title);
        subtitleText = (TextView) contentView.findViewById(R.id.message);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        iconImage = (ImageView) contentView.findViewById(R.id.icon);
        linkText = (TextView) contentView.findViewById(R.id.link_text);
        // The underline flag is added to the existing paint flags
        linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgramLinkAltDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        // Same behaviour as the confirm button, so the link text is a second tap target for the
        // one action.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Chainable; passing null restores the plain dismiss on both targets.
     */
    public ProgramLinkAltDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
