/*
 * Popup dialog showing an icon, a title and one action text. Setters store a title resource id and
 * a listener. onContentReady looks up the views, wires the clicks and applies any stored title and
 * icon resources. The close icon dismisses, and the action calls the listener or dismisses when
 * none is stored.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import dialog.PopupDialog;

public class IconTitleDialog extends PopupDialog {
    private TextView titleView;
    private ImageView closeView;
    private TextView confirmView;
    private ImageView iconView;
    private int iconRes;
    private View.OnClickListener confirmListener;
    private int titleRes;

    public IconTitleDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_room_icon;
    }

    @Override
    public void onContentReady(View dialogView) {
        titleView = dialogView.findViewById(R.id.title);
        closeView = dialogView.findViewById(R.id.iv_close);
        // In this layout the action text is the view with id tv_cancel, while the close icon is
        // iv_close.
        confirmView = dialogView.findViewById(R.id.tv_cancel);
        iconView = dialogView.findViewById(R.id.icon);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored listener replaces the default dismiss, so the listener must close the
                // dialog itself if that is wanted.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // Resource ids of 0 count as unset and keep the layout's own title text and image.
        if (titleRes != 0) {
            titleView.setText(getContext().getResources().getString(titleRes));
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * Returns this so the listener and title can be chained before the dialog is shown.
     */
    public IconTitleDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public IconTitleDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
