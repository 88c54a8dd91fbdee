/*
 * Loading dialog that shows the text given to setMessage() and ignores touches outside it. The
 * message must be set before show(), because onContentReady() copies it into the text view only
 * once, when the content is inflated.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

import app.util.ViewUtils;

public class LoadingDialog extends BaseDialog {
    private String message;
    TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onContentReady(View inflate) {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getContext(), 48.0F);
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);

        // The dialog_loading layout must contain a TextView with id text_loading, or this cast and
        // the setText call below fail.
        loadingText = (TextView) findViewById(R.id.text_loading);
        loadingText.setText(message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so calls can be chained, e.g. new LoadingDialog(ctx).setMessage(text).show().
     * Calling it after show() does not change the visible text.
     */
    public LoadingDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
