/*
 * Shows a dialog with a close icon and a permission button. Both buttons dismiss it, and the
 * permission button then calls ActivityLauncher.openDevice with the dialog's context. Touches
 * outside the dialog do not cancel it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import account.ActivityLauncher;
import app.R;
import dialog.BaseDialog;

public class ActionDialog extends BaseDialog implements View.OnClickListener {

    public ActionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dlg_custom_action;
    }

    @Override
    public void onContentReady(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_permission).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_permission) {
            // Dismiss runs before the launch call, so the dialog is already closed when openDevice
            // starts.
            dismiss();
            ActivityLauncher.openDevice(getContext());
        }
    }
}
