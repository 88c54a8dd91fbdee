/*
 * Builds AlertDialog builders from string resource ids and shows one loading dialog at a time,
 * held in a static field. Each show call first dismisses the previous dialog and then creates a
 * new one, and dismissDialog clears the field.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import dialog.LoadingDialog;

public class DialogHelper {

    /**
     * Loading dialog currently on screen, or null. Both show methods and dismissDialog share it.
     */
    static LoadingDialog currentDialog;

    public static void dismissDialog() {
        if (currentDialog != null) {
            // Exceptions from dismiss are swallowed, so the field below is still reset to null.
            try {
                currentDialog.dismiss();
            } catch (Exception e) {
            }
            currentDialog = null;
        }
    }

    public static AlertDialog.Builder createMessageBuilder(Context context, int msgResourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Zero means no message resource, so the message is left unset.
        if (msgResourceId != 0) {

            builder.setMessage(msgResourceId);
        }

        return builder;
    }

    public static AlertDialog.Builder createTitledBuilder(Context context, int titleResourceId, int msgResourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResourceId);
        if (msgResourceId != 0) {
            builder.setMessage(msgResourceId);
        }

        return builder;
    }

    public static void showProgress(Context context) {
        if (context == null) return;
        dismissDialog();
        currentDialog = new LoadingDialog(context).setMessage("");
        currentDialog.show();
    }

    public static void showProgressMessage(Context context, String msg) {
        if (context == null) return;
        dismissDialog();
        currentDialog = new LoadingDialog(context).setMessage(msg);
        currentDialog.show();
    }


}
