/*
 * Creates a PopupWindow of the given size around contentView, with a transparent background and a
 * caller-chosen outside-touch setting; the caller still has to show it.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PopupUtils {

    public static PopupWindow createPopupWindow(View contentView, boolean outSideTouchable, int width, int hight) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, hight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(outSideTouchable);
        return popupWindow;
    }
}
