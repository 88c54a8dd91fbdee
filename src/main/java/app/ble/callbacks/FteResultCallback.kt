/*
 * Defines the listener that FteCallbackController forwards FTE events to: lifecycle, connection
 * and pairing, received data, messages, and Bluetooth or power state.
 */
package app.ble.callbacks

import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanData

interface FteResultCallback {

    fun onStart()

    fun onStop()

    fun onPowerState(v: Boolean)

    fun onConnected()

    fun onDisconnected()

    fun onReset()

    fun onDataReceived(result: FteBleBeanData?)

    fun onPaired()

    fun onTimeout()

    fun onMessage(success: Boolean, msg: String)

    fun onBluetoothState(enable: Boolean)

    fun onSuccess()

    fun onFinish()

    fun onFailed()
}
