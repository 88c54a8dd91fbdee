/*
 * Keeps one shared manager, created by the nested holder class, that owns at most one live message
 * dialog; showExitDialog builds and shows it, and its first button clears the field again so a
 * later call can build a fresh one.
 */
package account;

import android.content.Context;

import app.dialog.MessageDialog;
import app.util2.DeviceProfile;

public class ConfirmDialogManager {
    private MessageDialog dialog;

    public static class ConfirmDialogHolder {
        public static ConfirmDialogManager instance = new ConfirmDialogManager();
    }

    public ConfirmDialogManager() {
    }

    public static ConfirmDialogManager getInstance() {
        return ConfirmDialogHolder.instance;
    }

    public boolean checkFeature(String feature) {
        return DeviceProfile.getInstance().isProtocolAbove32(feature);
    }
    /**
     * Does nothing while the held dialog is still showing, so repeated calls never stack dialogs;
     * a dialog that was dismissed but not released is replaced.
     */
    public void showExitDialog(Context context) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new MessageDialog(context);
            dialog.setContentNoIcon(context.getString(2131624109), context.getString(2131623978), context.getString(2131623967));
            dialog.setFirstListener(v -> {
                ActivityLauncher.openAppStoreRate(v.getContext());
                dialog.dismiss();
                dialog = null;
            });
            dialog.show();
        }
    }
}
