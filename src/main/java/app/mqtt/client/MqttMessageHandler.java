/*
 * Receives messages and connection-loss events for one MQTT client and forwards accepted messages
 * to SdkConnectManager.dealMessage on the shared thread pool. messageArrived filters in a fixed
 * order. First, with no connected device, only topics containing one of a fixed set of substrings
 * pass. Next, the current client id of the main or voice singleton must equal the callBackIndex
 * given at construction. Last, the UTF-8 payload is compared with the previous message, and
 * repeats within 500 ms are dropped. connectionLost moves the connected device back to the wanted
 * slot and disconnects it.
 */
package app.mqtt.client;

import android.content.Context;
import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import app.fte.FteCallbackController;
import app.util2.ThreadPool;
import app.util.Logger;

/**
 * MQTT消息处理器
 * 负责处理MQTT消息的接收和回调
 */
public class MqttMessageHandler implements MqttCallback {
    private Context context;
    /**
     * Client id this handler belongs to; messages that arrive after the client's id has changed
     * are ignored.
     */
    private String callBackIndex;
    /**
     * Chooses whether messageArrived compares against the main client's id or the voice client's
     * id.
     */
    private boolean isMainClient;
    
    // 用于重复消息过滤
    private String lastMessageKey = "";
    /**
     * Key and time of the last checked message, updated on every check, duplicate or not.
     */
    private long lastMessageTime = 0;
    private long duplicateWindowMs = 500; // 500ms内相同消息视为重复
    
    public MqttMessageHandler(Context context, String callBackIndex, boolean isMainClient) {
        this.context = context;
        this.callBackIndex = callBackIndex;
        this.isMainClient = isMainClient;
    }
    
    private boolean isAuthTopic(String topic) {
        // Substring matches, so any topic containing one of these words passes.
        return topic.contains("authentication") || topic.contains("authenticationcode")
                || topic.contains("authenticationcodeclose") || topic.contains("authenticationcodetoast")
                || topic.contains("vidaa_app_ble_connect") || topic.contains("vidaa_app_fte_status")
                || topic.contains("vidaa_app_fte_config_data") || topic.contains("vidaa_app_fte_close")
                || topic.contains("vidaa_app_fte_finish") || topic.contains("tokenissuance");
    }
    
    /**
     * 检查是否是重复消息
     * 
     * @param topic 消息topic
     * @param messageStr 消息内容
     * @return true表示是重复消息，应该忽略；false表示不是重复消息，继续处理
     */
    private boolean isDuplicateMessage(String topic, String messageStr) {
        DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
        if (bean != null) {
            // 生成消息唯一标识（设备MAC + Topic + 消息内容）
            StringBuffer key = new StringBuffer();
            // There are no separators between the parts, so keys are equal only when the whole
            // concatenation matches.
            key.append(bean.getMac()).append(topic).append(messageStr);
            
            long currentTime = System.currentTimeMillis();
            boolean isSameTopic = TextUtils.equals(key.toString(), lastMessageKey);
            boolean isWithinWindow = Math.abs(currentTime - lastMessageTime) <= duplicateWindowMs;
            boolean isDuplicate = isSameTopic && isWithinWindow;
            
            // 更新最后消息记录
            lastMessageTime = currentTime;
            lastMessageKey = key.toString();
            
            return isDuplicate;
        } else {
            // 没有已连接设备时清除记录
            lastMessageKey = "";
            lastMessageTime = 0;
            return false;
        }
    }
    
    @Override
    public void connectionLost(Throwable throwable) {
        if (throwable != null) {
            // Only a loss with a cause is handled; a null throwable does nothing.
            FteCallbackController.Companion.getController().notifyFinish();
            
            // 没有待连接设备时，把当前设备标记为待连接并断开
            if (SdkManager.getInstance().getWantConnectDevice() == null) {
                DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
                if (bean != null) {
                    // Status is reset to 0 before the bean is stored as the wanted device.
                    bean.setStatus(0);
                    SdkManager.getInstance().setWantConnectDevice(bean);
                    SdkManager.getInstance().clearConnectedDevice();
                    SdkConnectManager.getInstance().disConnect(bean);
                }
            }
            Logger.info("throwable === " + throwable.toString());
        }
    }
    
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        // 消息发送完成回调
    }
    
    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        // This early drop happens before the client id check, so topics outside the list are
        // discarded without decoding.
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            if (!topic.contains("vidaa_app_connect") && !topic.contains("initsuccess") && !topic.contains("voicetype") 
                    && !isAuthTopic(topic) && !topic.contains("capability")) {
                Logger.info("messageArrived topic ==== " + topic);
                return;
            }
        }
        // Read at arrival time, so it reflects the latest id the client built.
        String callBackIndex = MainMqttClient.getInstance().getClientId2();
        if (!isMainClient) {
            callBackIndex = VoiceMqttClient.getInstance().getClientId2();
        }
        if (!TextUtils.equals(callBackIndex, this.callBackIndex)) {
            Logger.info("callBackIndex === " + callBackIndex + ",this.callBackIndex ==" + this.callBackIndex);
            return;
        }
        if (!TextUtils.isEmpty(topic)) {
            Logger.info("s ==== " + topic);
            String messageStr = "";
            try {
                messageStr = new String(mqttMessage.getPayload(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                messageStr = "";
                Logger.error("messageArrived UnsupportedEncodingException");
            }
            
            // 重复消息直接丢弃，不触发业务回调
            if (isDuplicateMessage(topic, messageStr)) {
                Logger.info("topic is same ,so abandon");
                return;
            }
            
            final String finalMessageStr = messageStr;
            // dealMessage runs off the callback thread, so messageArrived returns without waiting
            // for it.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SdkConnectManager.getInstance().dealMessage(topic, finalMessageStr);
                }
            });
        }
    }
}
