/*
 * Popup dialog with a title, a close icon and one clickable row. getLayoutId names the layout, and
 * onContentReady looks up views in the view it receives and wires their clicks. The close icon
 * only dismisses. The row calls the listener stored through setRowListener, or dismisses when none
 * was stored.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import dialog.PopupDialog;

public class ClickableRowDialog extends PopupDialog {
    private TextView titleView;
    private ImageView closeView;
    private LinearLayout rowView;
    private View.OnClickListener rowListener;
    private int titleRes;

    public ClickableRowDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_clickable_row;
    }

    @Override
    public void onContentReady(View dialogView) {
        titleView = dialogView.findViewById(R.id.fav_title);
        closeView = dialogView.findViewById(R.id.close);
        rowView = dialogView.findViewById(R.id.tv_cancel);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setRowListener still takes effect after
                // binding. A stored listener replaces the dismiss, so the dialog stays open unless
                // that listener closes it.
                if (rowListener != null) {
                    rowListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // A resource id of 0 means no title was given, so the layout's own text stays.
        if (titleRes != 0) {
            titleView.setText(getContext().getResources().getString(titleRes));
        }
    }

    /**
     * Returns this so calls can be chained before the dialog is shown.
     */
    public ClickableRowDialog setRowListener(View.OnClickListener rowListener) {
        this.rowListener = rowListener;
        return this;
    }
}
