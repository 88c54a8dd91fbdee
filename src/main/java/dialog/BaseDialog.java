/*
 * Base for centered dialogs whose content is inflated only when they are shown. show() first
 * displays the window, then inflates the layout from getLayoutId(), sets it as content, sizes the
 * window, and finally passes the inflated view to onContentReady(). Subclasses therefore cannot
 * reach their content views before show() runs.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixsavo.baselibrary.R;

import app.util.ViewUtils;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
    }

    protected void applyWindowParams(View view) {
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The window width is the screen width in pixels minus 48 dp, converted to pixels by
        // ViewUtils.dpToPx; centering leaves equal margins on each side.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getContext(), 48.0F);
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
    }

    public abstract int getLayoutId();


    @Override
    public void show() {
        super.show();
        View inflate = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(inflate);
        applyWindowParams(inflate);
        // This runs last, so findViewById in a subclass sees the content set above and the window
        // already sized.
        onContentReady(inflate);
    }

    public abstract void onContentReady(View inflate);

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
