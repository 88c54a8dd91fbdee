/*
 * Each callback writes one info line under the same tag: the callback's name and, where it has
 * arguments, their values after a colon. It keeps no state and takes no other action.
 */
package callback;

import app.ble.callbacks.FteResultCallback;
import app.util.Logger;

import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanData;

/**
 * The app's receiver of first-time-setup progress from FteCallbackController: records each step
 * in the log.
 */
public class FteCallbackImpl implements FteResultCallback {

    /**
     * Shared tag for every line, so the whole setup trace can be filtered together.
     */
    private static final String TAG = "FteCallbackImpl";

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart");
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop");
    }

    @Override
    public void onPowerState(boolean v) {
        Logger.info(TAG, "onPowerState:" + v);
    }

    @Override
    public void onConnected() {
        Logger.info(TAG, "onConnected");
    }

    @Override
    public void onDisconnected() {
        Logger.info(TAG, "onDisconnected");
    }

    @Override
    public void onReset() {
        Logger.info(TAG, "onReset");
    }

    @Override
    public void onDataReceived(FteBleBeanData result) {
        // The bean is joined in by string concatenation, so its toString is what gets logged, and
        // a null result logs as "null".
        Logger.info(TAG, "onDataReceived:" + result);
    }

    @Override
    public void onPaired() {
        Logger.info(TAG, "onPaired");
    }

    @Override
    public void onTimeout() {
        Logger.info(TAG, "onTimeout");
    }

    @Override
    public void onMessage(boolean success, String msg) {
        // The flag and the text are joined by a comma, so success true with "done" logs
        // "onMessage:true,done".
        Logger.info(TAG, "onMessage:" + success + "," + msg);
    }

    @Override
    public void onBluetoothState(boolean enable) {
        Logger.info(TAG, "onBluetoothState:" + enable);
    }

    @Override
    public void onSuccess() {
        Logger.info(TAG, "onSuccess");
    }

    @Override
    public void onFinish() {
        Logger.info(TAG, "onFinish");
    }

    @Override
    public void onFailed() {
        Logger.info(TAG, "onFailed");
    }
}
