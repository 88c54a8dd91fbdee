/*
 * Holds one process-wide FteCallbackController, reached through getController, that forwards FTE
 * events to a single registered FteResultCallback. Each notify method calls the matching callback
 * method directly on the calling thread. Until setCallback is called, notifications are silently
 * dropped, and a later setCallback replaces the earlier listener rather than adding one. The
 * enabled flag is only stored and read back through setEnabled and isEnabled; no notify method
 * reads it.
 */
package app.fte

import app.ble.callbacks.FteResultCallback
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanData

class FteCallbackController {     private var callback: FteResultCallback? = null
    private var enabled: Boolean = false

    companion object {
        fun getController(): FteCallbackController {
            return ControllerHolder.getController()
        }
    }

    /**
     * The holder is initialized on first access, so the shared controller is created by the first
     * getController call.
     */
    private object ControllerHolder {
        private val controller: FteCallbackController = FteCallbackController()

        fun getController(): FteCallbackController {
            return controller
        }
    }

    open fun notifyBluetoothState(enabled: Boolean) {
        callback?.onBluetoothState(enabled)

    }

    open fun notifyMessage(success: Boolean, message: String) {
        callback?.onMessage(success, message)
    }

    open fun notifyFailed() {
        callback?.onFailed()
    }

    open fun notifyStart() {
        callback?.onStart()
    }

    open fun notifyDataReceived(result: FteBleBeanData?) {
        callback?.onDataReceived(result)
    }

    open fun notifyPowerState(powerOn: Boolean) {
        callback?.onPowerState(powerOn)
    }

    open fun notifyConnected() {
        callback?.onConnected()
    }

    open fun notifyPaired() {
        callback?.onPaired()
    }

    open fun notifyDisconnected() {
        callback?.onDisconnected()
    }

    open fun notifyFinish() {
        callback?.onFinish()
    }

    open fun notifyReset() {
        callback?.onReset()

    }

    open fun notifyStop() {
        callback?.onStop()

    }

    open fun notifySuccess() {
        callback?.onSuccess()

    }

    open fun notifyTimeout() {
        callback?.onTimeout()

    }

    /**
     * 设置回调
     */
    open fun setCallback(callback: FteResultCallback) {
        this.callback = callback
    }

    open fun setEnabled(enable:Boolean) {
      this.enabled = enable
    }

    open fun isEnabled():Boolean {
        return this.enabled
    }
}
