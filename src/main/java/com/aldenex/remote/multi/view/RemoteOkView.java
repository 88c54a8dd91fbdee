/*
 * Direction pad with a centre OK button; it publishes key presses through SdkMqttPublishManager.
 * The four arrow images share one touch handler. On press it sends one key and swaps the pad
 * background to a highlighted variant, and on release or cancel it restores the plain background.
 * Under right-to-left text the left and right roles are swapped in both places: in the arrow icons
 * set by initView and in the background and key chosen on press. The centre image sends OK through
 * a plain click.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.Logger;
import com.ixsavo.baselibrary.util.RtlUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.constant.KeyCode;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

public class RemoteOkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    ImageView topImage;
    ImageView leftImage;
    ImageView rightImage;
    ImageView bottomImage;
    ImageView okImage;
    RelativeLayout backgroundLayout;

    /**
     * Copy of ThemeManager's isLoewe read in initView; it picks between the plain and the themed
     * mipmap sets.
     */
    boolean loeweTheme = false;

    public RemoteOkView(Context context) {
        super(context);
        initView();
    }

    public RemoteOkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses getAction without masking, so secondary-pointer actions match no case and only the
        // returned true takes effect.
        int action = event.getAction();
        switch (action){
            // One key per press: holding an arrow sends nothing more, since ACTION_MOVE is
            // ignored.
            case MotionEvent.ACTION_DOWN:
                int rId = 0;
                boolean rtl = RtlUtils.isRtl();
                switch (v.getId()){
                    case R.id.image_top:
                        rId = !loeweTheme?R.mipmap.remote_orientation_bg_up:R.mipmap.remote_orientation_bg_up_loewe;
                        backgroundLayout.setBackgroundResource(rId);
                        SdkMqttPublishManager.getInstance().sendKey(KeyCode.KEY_UP);
                        break;
                    case R.id.image_bottom:
                        rId = !loeweTheme?R.mipmap.remote_orientation_bg_down:R.mipmap.remote_orientation_bg_down_loewe;
                        backgroundLayout.setBackgroundResource(rId);
                        SdkMqttPublishManager.getInstance().sendKey(KeyCode.KEY_DOWN);
                        break;
                    case R.id.image_left:
                        // With right-to-left text the left image acts as right. For example, under
                        // RTL a press here shows the right highlight and sends KEY_RIGHT.
                        if (rtl){
                            rId = !loeweTheme?R.mipmap.remote_orientation_bg_right:R.mipmap.remote_orientation_bg_right_loewe;
                        }else {
                            rId = !loeweTheme?R.mipmap.remote_orientation_bg_left:R.mipmap.remote_orientation_bg_left_loewe;
                        }
                        backgroundLayout.setBackgroundResource(rId);
                        SdkMqttPublishManager.getInstance().sendKey(rtl?KeyCode.KEY_RIGHT:KeyCode.KEY_LEFT);
                        break;
                    case R.id.image_right:
                        if (rtl){
                            rId = !loeweTheme?R.mipmap.remote_orientation_bg_left:R.mipmap.remote_orientation_bg_left_loewe;
                        }else {
                            rId = !loeweTheme?R.mipmap.remote_orientation_bg_right:R.mipmap.remote_orientation_bg_right_loewe;
                        }
                        backgroundLayout.setBackgroundResource(rId);
                        SdkMqttPublishManager.getInstance().sendKey(rtl?KeyCode.KEY_LEFT:KeyCode.KEY_RIGHT);
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel on any arrow restores the neutral background, whichever arrow
                // was highlighted.
                int rId2 = !loeweTheme?R.mipmap.remote_orientation_bg:R.mipmap.remote_orientation_bg_loewe;
                backgroundLayout.setBackgroundResource(rId2);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, which is needed for
        // the up event that resets the background.
        return true;
    }

    private void initView() {
        loeweTheme = ThemeManager.getInstance().isLoewe;
        // Inflated into this view as root, so the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(!loeweTheme?R.layout.view_orientation:R.layout.view_orientation_loewe,this);
        backgroundLayout = view.findViewById(R.id.image_bg);
        topImage = view.findViewById(R.id.image_top);
        leftImage = view.findViewById(R.id.image_left);
        rightImage = view.findViewById(R.id.image_right);
        bottomImage = view.findViewById(R.id.image_bottom);
        okImage = view.findViewById(R.id.image_ok);

        // Icons are swapped under right-to-left text to match the swapped keys and highlights in
        // onTouch.
        boolean rtl = RtlUtils.isRtl();
        int leftRId = rtl?(!loeweTheme?R.mipmap.remote_orientation_right:R.mipmap.remote_orientation_right_loewe):(!loeweTheme?R.mipmap.remote_orientation_left:R.mipmap.remote_orientation_left_loewe);
        leftImage.setImageResource(leftRId);

        int rightRId = rtl?(!loeweTheme?R.mipmap.remote_orientation_left:R.mipmap.remote_orientation_left_loewe):(!loeweTheme?R.mipmap.remote_orientation_right:R.mipmap.remote_orientation_right_loewe);
        rightImage.setImageResource(rightRId);



        // Arrows use raw touch so the key fires on press rather than on release; only OK uses a
        // click.
        topImage.setOnTouchListener(this);
        leftImage.setOnTouchListener(this);
        rightImage.setOnTouchListener(this);
        bottomImage.setOnTouchListener(this);

        okImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK image is registered for clicks; the log records its scale before the key is
        // sent.
        if (v.getId() == R.id.image_ok){
            Logger.debug("x ==  " + v.getScaleX() + "," + "y == " + v.getScaleY());
            SdkMqttPublishManager.getInstance().sendKey(KeyCode.KEY_OK);
        }
    }
}
