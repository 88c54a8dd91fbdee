/*
 * Passes a click to onSafeClick only when more than 1000 ms have passed since the last click it
 * passed on; dropped clicks do not restart that window.
 */
package account;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > 1000) { // 1秒内只能点击一次
            lastClickTime = currentClickTime;
            onSafeClick(v);
        }
    }

    // 抽象方法，具体点击事件的实现由子类提供
    public abstract void onSafeClick(View v);
}
