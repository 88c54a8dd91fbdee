/*
 * Shows a five-way pad with a centre OK key and turns presses into remote key names sent through
 * RemoteKeySender, with a vibration on every send. The OK key uses click and long-click listeners,
 * and the four arrows share one touch listener. On ACTION_DOWN that listener sends a key and swaps
 * keyBackground to a pressed image; on ACTION_UP or ACTION_CANCEL it restores the normal image.
 * When LocaleChannels reports a non-domestic locale, the left and right icons, backgrounds and
 * keys are swapped. initViews and onTouch each read the locale separately, so the icon shown and
 * the key sent agree only while that answer stays the same.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;

import app.device.remote.DeviceCapabilityManager;
import app.device.remote.RemoteKeySender;
import app.util.LocaleChannels;
import app.util.Logger;

import account.VibratorManager;

public class U6RemoteOkView extends RelativeLayout implements OnClickListener, OnTouchListener {

    /**
     * keyBackground is the single view that shows which arrow is held: every arrow press replaces
     * its background, and every release or cancel resets it.
     */
    private RelativeLayout keyBackground;
    private ImageView topIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView centerIcon;
    private LinearLayout okButton;
    private LinearLayout upButton;
    private LinearLayout downButton;
    private LinearLayout leftButton;
    private LinearLayout rightButton;

    public U6RemoteOkView(Context context) {
        super(context);
        initViews();
    }

    public U6RemoteOkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the lookups below search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.remote_nike_ok, this);
        this.keyBackground = view.findViewById(R.id.key_background);
        this.topIcon = view.findViewById(R.id.top_icon);
        this.leftIcon = view.findViewById(R.id.left_icon);
        this.rightIcon = view.findViewById(R.id.right_icon);
        this.centerIcon = view.findViewById(R.id.center_icon);

        okButton = view.findViewById(R.id.ok_btn);
        upButton = view.findViewById(R.id.up_btn);
        downButton = view.findViewById(R.id.down_btn);
        leftButton = view.findViewById(R.id.left_btn);
        rightButton = view.findViewById(R.id.right_btn);

        okButton.setOnClickListener(this);
        // Only okButton gets this listener, so the id check always matches here.
        okButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (R.id.ok_btn == v.getId()) {
                    // A long press sends KEY_OK_LONG_PRESS only when the connected TV's capability
                    // reports long-press support with the flag value 1. With no capability object
                    // or any other flag value it falls back to plain KEY_OK, so a long press
                    // always sends one key.
                    TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
                    if (tvInfoCapability != null && 1 == tvInfoCapability.getIs_support_long_press()) {
                        VibratorManager.getInstance().vibrate();
                        RemoteKeySender.getInstance().sendKey2("KEY_OK_LONG_PRESS");
                    } else {
                        VibratorManager.getInstance().vibrate();
                        RemoteKeySender.getInstance().sendKey2("KEY_OK");
                    }
                }
                // Returning true consumes the long press, so Android does not also run onClick on
                // release and send a second KEY_OK.
                return true;
            }
        });
        upButton.setOnTouchListener(this);
        downButton.setOnTouchListener(this);
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);

        boolean local = LocaleChannels.isDomesticLocale();
        // With a domestic locale each side shows its own arrow. Otherwise the images are swapped,
        // so left_btn shows the right-arrow icon, matching the key onTouch sends for it.
        leftIcon.setImageResource(local ? R.drawable.ic_nike_dpad_left : R.drawable.ic_nike_dpad_right);
        rightIcon.setImageResource(local ? R.drawable.ic_nike_dpad_right : R.drawable.ic_nike_dpad_left);
    }


    @Override
    public void onClick(View v) {
        if (R.id.ok_btn == v.getId()) {
            VibratorManager.getInstance().vibrate();
            // Logs the view's current scale only; it does not affect the key sent.
            Logger.info("x ==  " + v.getScaleX() + ",y == " + v.getScaleY());
            RemoteKeySender.getInstance().sendKey2("KEY_OK");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is not masked, so secondary-pointer events carry index bits, match no case and
        // are only consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int id = v.getId();
                // The locale is read again at touch time and decides both the pressed background
                // and the key, as the comments below describe.
                boolean local = LocaleChannels.isDomesticLocale();
                switch (id) {
                    case R.id.up_btn: {
                        VibratorManager.getInstance().vibrate();
                        keyBackground.setBackgroundResource(R.drawable.pic_nike_dpad_up);
                        RemoteKeySender.getInstance().sendKey2("KEY_UP");
                        break;
                    }
                    case R.id.down_btn: {
                        VibratorManager.getInstance().vibrate();
                        keyBackground.setBackgroundResource(R.drawable.pic_nike_dpad_down);
                        RemoteKeySender.getInstance().sendKey2("KEY_DOWN");
                        break;
                    }
                    // left_btn sends the key its icon shows: KEY_LEFT when the locale is domestic
                    // and KEY_RIGHT otherwise. The background follows the key sent.
                    case R.id.left_btn: {
                        VibratorManager.getInstance().vibrate();
                        keyBackground.setBackgroundResource(local ? R.drawable.pic_nike_dpad_left : R.drawable.pic_nike_dpad_right);
                        RemoteKeySender.getInstance().sendKey2(local ? "KEY_LEFT" : "KEY_RIGHT");
                        break;
                    }
                    // Mirror of left_btn: KEY_RIGHT when domestic, KEY_LEFT otherwise.
                    case R.id.right_btn: {
                        VibratorManager.getInstance().vibrate();
                        // Traced for a domestic locale: local is true, so !local is false and the
                        // right background and KEY_RIGHT are chosen.
                        keyBackground.setBackgroundResource(!local ? R.drawable.pic_nike_dpad_left : R.drawable.pic_nike_dpad_right);
                        RemoteKeySender.getInstance().sendKey2(!local ? "KEY_LEFT" : "KEY_RIGHT");
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Nothing is sent on release, so each arrow press sends exactly one key however
                // long it is held.
                keyBackground.setBackgroundResource(R.drawable.pic_nike_dpad_normal);
                break;
            }
        }
        // Claiming every event keeps the gesture with this listener, which is what lets it receive
        // the UP or CANCEL that resets the background; the arrow containers therefore get no click
        // handling of their own.
        return true;
    }
}
