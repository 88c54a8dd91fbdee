/*
 * Wraps one PopupWindow that PopupBuilder configures and creates; the helper itself only shows it
 * below an anchor and dismisses it. The builder keeps a reference to the last popup it built, so a
 * dismiss listener set after build still reaches that window.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.util.PopupUtils;

/**
 * A drop-down popup around a content view, made through its PopupBuilder. Touching outside closes
 * it.
 */
public class PopupHelper {
    private final PopupWindow popupWindow;

    private PopupHelper(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Size values not set through setSize stay 0 and are passed to PopupUtils as they are.
     */
    public static class PopupBuilder {
        private final Context context;
        private View contentView;
        private int width;
        private int height;
        private PopupHelper popup;
        private PopupWindow.OnDismissListener onDismissListener;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupHelper build() {
            PopupWindow window = PopupUtils.createPopupWindow(contentView, true, width, height);
            // Focusable so the window takes key focus while it is shown.
            window.setFocusable(true);
            window.setOnDismissListener(onDismissListener);
            // Each build makes a new window and replaces the kept reference, so later listener
            // changes reach only the newest popup.
            popup = new PopupHelper(window);
            return popup;
        }

        /** Also applies to the popup built already. */
        public PopupBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            if (popup != null) {
                popup.popupWindow.setOnDismissListener(listener);
            }
            return this;
        }
    }
}
