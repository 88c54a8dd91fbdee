/*
 * Registers itself as the click listener for each key view and for the exit view. It is shown at
 * 0,0 with MATCH_PARENT size, so it covers the window. onClick only maps a view id to a key name,
 * and the send happens once after the switch.
 */
package app.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;

import account.VibratorManager;
import popupbase.BasePopup;
import app.device.remote.RemoteKeySender;

/**
 * Full-screen popup of colour keys and the menu key. Each key tap vibrates and then sends its key through
 * RemoteKeySender.
 */
public class QuickKeyPopup extends BasePopup implements View.OnClickListener {
    /**
     * Package-private view fields, assigned in bindViews.
     */
    LinearLayout redButton;
    LinearLayout greenButton;
    LinearLayout yellowButton;
    LinearLayout blueButton;
    private LinearLayout menuButton;
    RelativeLayout exitButton;

    public QuickKeyPopup(Context context) {
        super(context);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_quick_key;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        redButton = rootView.findViewById(R.id.red_button);
        greenButton = rootView.findViewById(R.id.green_button);
        yellowButton = rootView.findViewById(R.id.yellow_button);
        blueButton = rootView.findViewById(R.id.blue_button);
        exitButton = rootView.findViewById(R.id.exit_button);

        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);

        // The menu key is bound like the colour keys, but its field is private.
        menuButton = rootView.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);
        // The exit view shares the same listener; onClick tells it apart by its id.
        exitButton.setOnClickListener(this);
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for the exit view and for any id not listed, so nothing is sent in those
        // cases.
        String key = null;
        switch (view.getId()) {
            case R.id.red_button:
                VibratorManager.getInstance().vibrate();
                key = "KEY_RED";
                break;
            case R.id.green_button:
                VibratorManager.getInstance().vibrate();
                key = "KEY_GREEN";
                break;
            case R.id.yellow_button:
                VibratorManager.getInstance().vibrate();
                key = "KEY_YELLOW";
                break;
            case R.id.blue_button:
                VibratorManager.getInstance().vibrate();
                key = "KEY_BLUE";
                break;
            case R.id.menu_button:
                VibratorManager.getInstance().vibrate();
                key = "KEY_MENU";
                break;
            // The exit view dismisses without vibrating and without sending a key.
            case R.id.exit_button:
                dismiss();
                break;
        }
        // TextUtils.isEmpty treats null as empty, so this check alone decides whether a key is
        // sent.
        if (!TextUtils.isEmpty(key)) {
            RemoteKeySender.getInstance().sendKey2(key);
        }
    }
}
