/*
 * Shows a loading dialog with a progress bar and a close icon. Tapping the icon dismisses it, and
 * touches outside the dialog do not cancel it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.R;
import dialog.BaseDialog;

public class LoadingDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeView;
    private ProgressBar progressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dlg_custom_loading;
    }

    @Override
    public void onContentReady(View contentView) {
        closeView = contentView.findViewById(R.id.iv_close);
        progressBar = contentView.findViewById(R.id.progress_bar);
        closeView.setOnClickListener(this);
        // This blocks only outside touches. Cancelling through the back button is left as it was.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
