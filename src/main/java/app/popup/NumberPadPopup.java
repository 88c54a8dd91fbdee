/*
 * Full-screen numeric keypad. Each digit and the dot vibrate and then send a key name through
 * RemoteKeySender.sendKey2. Backspace vibrates and sends "BACKSPACE" as an input key through
 * SdkMqttPublishManager instead. The popup itself is the single click listener for every view, and
 * onClick dispatches on the view id. A tap on the dismiss area closes the popup, and a tap on the
 * content layout does nothing.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.VibratorManager;
import popupbase.BasePopup;
import app.device.remote.RemoteKeySender;

public class NumberPadPopup extends BasePopup implements View.OnClickListener {
    private TextView button0;
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private TextView button4;
    private TextView button5;
    private TextView button6;
    private TextView button7;
    private TextView button8;
    private TextView button9;
    private TextView buttonDot;
    private ImageView backspaceButton;
    /**
     * Registered with the popup's click listener; its id triggers dismiss in onClick.
     */
    private RelativeLayout dismissArea;
    /**
     * Registered with the popup's click listener; its id maps to a case in onClick that only
     * breaks.
     */
    private LinearLayout contentLayout;

    public NumberPadPopup(Context context) {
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
        return R.layout.popup_number_pad;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        button1 = rootView.findViewById(R.id.button_1);
        button2 = rootView.findViewById(R.id.button_2);
        button3 = rootView.findViewById(R.id.button_3);
        button4 = rootView.findViewById(R.id.button_4);
        button5 = rootView.findViewById(R.id.button_5);
        button6 = rootView.findViewById(R.id.button_6);
        button7 = rootView.findViewById(R.id.button_7);
        button8 = rootView.findViewById(R.id.button_8);
        button9 = rootView.findViewById(R.id.button_9);
        buttonDot = rootView.findViewById(R.id.button_dot);
        button0 = rootView.findViewById(R.id.button_0);
        dismissArea = rootView.findViewById(R.id.dismiss_area);
        contentLayout = rootView.findViewById(R.id.content_layout);
        backspaceButton = rootView.findViewById(R.id.backspace_button);

        backspaceButton.setOnClickListener(this);
        // The content layout id reaches a case that only breaks, so taps on it send nothing and do
        // not dismiss.
        contentLayout.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonDot.setOnClickListener(this);
        button0.setOnClickListener(this);
        // Every view bound above is registered here, so each id handled in onClick can actually
        // fire.
        dismissArea.setOnClickListener(this);
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            // Shown at 0,0 and sized MATCH_PARENT, so it covers the whole window.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backspace_button:
                VibratorManager.getInstance().vibrate();
                // Backspace goes through SdkMqttPublishManager.sendInputKey, unlike the digits,
                // which go through RemoteKeySender.
                SdkMqttPublishManager.getInstance().sendInputKey("BACKSPACE");
                break;
            case R.id.dismiss_area:
                // After dismiss, control falls through to the content_layout case, which only
                // breaks, so no key is sent and there is no vibration.
                dismiss();
            case R.id.content_layout:
                break;
            case R.id.button_0:
                VibratorManager.getInstance().vibrate();
                // Every digit case follows the same order: vibrate first, then send the key name.
                RemoteKeySender.getInstance().sendKey2("KEY_0");
                break;
            case R.id.button_1:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_1");
                break;
            case R.id.button_2:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_2");
                break;
            case R.id.button_3:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_3");
                break;
            case R.id.button_4:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_4");
                break;
            case R.id.button_5:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_5");
                break;
            case R.id.button_6:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_6");
                break;
            case R.id.button_7:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_7");
                break;
            case R.id.button_8:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_8");
                break;
            case R.id.button_9:
                VibratorManager.getInstance().vibrate();
                RemoteKeySender.getInstance().sendKey2("KEY_9");
                break;
            case R.id.button_dot:
                VibratorManager.getInstance().vibrate();
                // The dot button sends "KEY_CHANNELDOT", not a digit key.
                RemoteKeySender.getInstance().sendKey2("KEY_CHANNELDOT");
                break;
        }
    }
}
