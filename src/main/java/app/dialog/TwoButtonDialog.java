/*
 * Popup built from dialog_program_link_alt_2 with a close image and up to two buttons. The first
 * button always shows and runs its listener or dismisses; the second is shown only if a listener
 * was set before the content was built, and is otherwise removed from the layout.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import dialog.PopupDialog;

public class TwoButtonDialog extends PopupDialog {
    private Button firstButton;
    private Button secondButton;
    private ImageView closeButton;
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_link_alt_2;
    }

    @Override
    public void onContentReady(View contentView) {

        closeButton = (ImageView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
            }
        });

        firstButton = (Button) contentView.findViewById(R.id.remove);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstListener != null) {
                    firstListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });

        secondButton = (Button) contentView.findViewById(R.id.go_to_folder);
        // Visibility is decided once here, so setSecondListener called after the content is built
        // neither shows the button nor attaches the click handler.
        if (secondListener != null) {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at tap time; it is null here only if cleared after the content
                    // was built, in which case the tap dismisses.
                    if (secondListener != null) {
                        secondListener.onClick(view);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    /**
     * Read at tap time, so unlike the second listener it can be set after the content is built.
     */
    public TwoButtonDialog setFirstListener(View.OnClickListener firstListener) {
        this.firstListener = firstListener;
        return this;
    }

    public TwoButtonDialog setSecondListener(View.OnClickListener secondListener) {
        this.secondListener = secondListener;
        return this;
    }

}
