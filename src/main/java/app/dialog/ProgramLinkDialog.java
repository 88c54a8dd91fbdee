/*
 * Popup built from dialog_program_link with a close image that dismisses, and a confirm button and
 * underlined link that both run one optional listener, falling back to dismiss.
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

public class ProgramLinkDialog extends PopupDialog {
    private TextView linkText;
    private TextView titleText;
    private TextView subtitleText;
    private Button confirmButton;
    private ImageView closeButton;
    private ImageView iconImage;
    /**
     * Looked up on each tap, so setting it after the content is built still takes effect.
     */
    private View.OnClickListener confirmListener;

    public ProgramLinkDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_link;
    }

    @Override
    public void onContentReady(View contentView) {
        // Title, subtitle and icon are found but left as the layout defines them.
        titleText = (TextView) contentView.findViewById(R.id.title);
        subtitleText = (TextView) contentView.findViewById(R.id.message);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        iconImage = (ImageView) contentView.findViewById(R.id.icon);
        linkText = (TextView) contentView.findViewById(R.id.link);
        // This call replaces all paint flags with underline only, which also clears anti-aliasing,
        // so the next line turns it back on through the Paint.
        linkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkText.getPaint().setAntiAlias(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProgramLinkDialog.this.dismiss();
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

        // Mirrors the confirm button so the link runs the same action.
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

    public ProgramLinkDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }
}
