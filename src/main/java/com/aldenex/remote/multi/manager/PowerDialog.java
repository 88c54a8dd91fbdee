package com.aldenex.remote.multi.manager;

import android.content.Context;
import android.view.View;

import app.device.remote.RemoteKeySender;
import app.dialog.ConfirmTextDialog;

/**
 * The remote's power prompt: shows itself with the given message and button, and the button sends
 * the power key to the connected TV (on from standby, off otherwise).
 */
public class PowerDialog extends ConfirmTextDialog {

    public PowerDialog(Context context, int messageRes, int confirmRes) {
        super(context);
        setMessageRes(messageRes);
        setConfirmRes(confirmRes);
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteKeySender.getInstance().sendPower2();
                dismiss();
            }
        });
        show();
    }
}
