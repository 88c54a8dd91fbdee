package popupbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;

/**
 * Base popup: inflates getLayoutRes() into rootView and wraps it in a focusable PopupWindow of
 * getWidth() x getHeight(); subclasses find their views in bindViews and show it themselves.
 * Every dismissal posts event 10000, which the opening screens use to reset their arrow icons.
 */
public abstract class BasePopup {
    protected Context context;
    protected View rootView;
    protected PopupWindow popupWindow;
    protected View targetView;

    public BasePopup(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        bindViews();
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getLayoutRes();

    public void bindViews() {
        popupWindow = new PopupWindow(rootView, getWidth(), getHeight(), true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new IntegerCodedValue(10000));
            }
        });
    }

    /** The view the popup is opened from. */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
