/*
 * Shares one Vibrator through a lazily created singleton so any caller can give short haptic
 * feedback once setVibrator has supplied the device service.
 */
package account;

import android.os.Vibrator;

public class VibratorManager {
    private static VibratorManager instance;
    private VibratorManager delegate = null;
    private Vibrator vibrator;

    public VibratorManager() {
    }

    public static VibratorManager getInstance() {
        synchronized (VibratorManager.class) {
            if (instance == null) {
                instance = new VibratorManager();
            }
        }
        return instance;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    /**
     * Vibrates for 30 ms; before setVibrator is called, or after it is given null, this does
     * nothing.
     */
    public void vibrate() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.vibrate(30);
        }
    }
}
