/*
 * Popup built from dialog_titled_action showing a caller-supplied title, a close image that
 * dismisses, and a tappable content layout with id link that runs an optional listener or else
 * dismisses.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialog.PopupDialog;

public class TitledActionDialog extends PopupDialog {
    private LinearLayout contentLayout;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView iconImage;
    private View.OnClickListener contentListener;
    /**
     * Applied only when the content is built; null keeps the layout's own text.
     */
    private String title;

    public TitledActionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_titled_action;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.title);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        iconImage = (ImageView) contentView.findViewById(R.id.icon);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.link);

        if (title != null) {
            titleText.setText(title);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so it may be set later; when set it replaces the dismiss.
                if (contentListener != null) {
                    contentListener.onClick(view);
                } else {
                    dismiss();
                }
            }
        });
    }

    public TitledActionDialog setContentListener(View.OnClickListener contentListener) {
        this.contentListener = contentListener;
        return this;
    }

    /**
     * Chainable; only a title set before onContentReady runs is shown by this class.
     */
    public TitledActionDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
