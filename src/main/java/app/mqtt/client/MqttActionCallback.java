/*
 * Adapts Paho's action listener to four overridable result hooks, one per MQTT operation. The type
 * set in the constructor or through setType picks which hook onSuccess and onFailure call, passing
 * true or false. With a null type, neither callback calls any hook. A failed connect can also
 * delete a stored connection record for the current device.
 */
package app.mqtt.client;

import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.store.DeviceConnectStore;
import app.util.CollectionUtil;
import app.util.Logger;

public class MqttActionCallback implements IMqttActionListener {
    /**
     * Null when the object is built with the no-argument constructor, until setType is called.
     */
    private OperationType type;
    /**
     * Stored and returned for callers; within this class only setConnectCount changes it.
     */
    private int connectCount = 0;

    public MqttActionCallback(OperationType type) {
        this.type = type;
    }

    public int getConnectCount() {
        return connectCount;
    }

    /**
     * Empty hooks; subclasses override the ones for their operation.
     */
    public void onConResult(boolean z) {
    }

    public void onDisConResult(boolean z) {
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable th) {
        if (th != null) {
            String throwable = th.toString();
            Logger.error("onFailure type == " + this.type + "throwable == " + throwable);
            // The length check keeps the substring bounds valid. The test looks at the
            // second-to-last character of the throwable's text, e.g. for "x (4)" of length 5,
            // substring(3, 4) is "4".
            if (OperationType.CONNECT == this.type && !TextUtils.isEmpty(throwable) && throwable.length() > 2) {
                int length = throwable.length();
                if (throwable.substring(length - 2, length - 1).equals("4")) {
                    // Only the first record found for the MAC of SdkManager's current bean is
                    // deleted; an empty or null list deletes nothing.
                    List<DeviceConnectBean> connects = DeviceConnectStore.getInstance().findByMac(SdkManager.getInstance().getBean().getMac());
                    if (!CollectionUtil.isEmptyList(connects)) {
                        DeviceConnectBean bean = connects.get(0);
                        DeviceConnectStore.getInstance().delete(bean);
                    }
                }
            }
        }
        // The dispatch runs for every failure, including one with a null throwable, after the
        // record cleanup above.
        OperationType type = this.type;
        if (type != null) {
            switch (type) {
                case SUBSCRIBE:
                    onSubResult(false);
                    return;
                case PUBLISH:
                    onPubResult(false);
                    return;
                case CONNECT:
                    onConResult(false);
                    return;
                case DISCONNECT:
                    onDisConResult(false);
                    return;
                default:
                    return;
            }
        }
    }

    public void onPubResult(boolean z) {
    }

    public void onSubResult(boolean z) {
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        if (this.type != null) {
            Logger.info("type == " + this.type);
            switch (this.type) {
                case SUBSCRIBE:
                    onSubResult(true);
                    return;
                case PUBLISH:
                    onPubResult(true);
                    return;
                case CONNECT:
                    onConResult(true);
                    return;
                case DISCONNECT:
                    onDisConResult(true);
                    return;
                default:
                    return;
            }
        }
    }

    public void setConnectCount(int i) {
        this.connectCount = i;
    }

    /**
     * Returns this, so a type can be set while the callback is passed inline.
     */
    public MqttActionCallback setType(OperationType operationType) {
        this.type = operationType;
        return this;
    }

    public MqttActionCallback() {
    }

    public enum OperationType {
        CONNECT, DISCONNECT, PUBLISH, SUBSCRIBE
    }
}
