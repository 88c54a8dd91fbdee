/*
 * Sends commands to the TV over MQTT without blocking the caller. Each public method posts a
 * Runnable to one Handler created on a BackgroundThread, and that Runnable builds a topic through
 * CommandTopics and publishes through MainMqttClient, or through VoiceMqttClient for voice
 * traffic. A Handler runs its posts in the order they were made, so commands go out in call order.
 * A method returning does not mean its message was sent. The branching methods read the connected
 * or wanted device from SdkManager when the Runnable runs, not when the method is called.
 */
package com.aldenex.remote.multicomm.sdk.comm;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldenex.remote.multicomm.sdk.bean.ConnectBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import command.CommandTopics;
import app.fte.FteCallbackController;
import app.mqtt.client.MainMqttClient;
import app.mqtt.client.VoiceMqttClient;
import app.util2.BackgroundThread;
import app.util2.DeviceProfile;
import app.util.Logger;
import app.util2.TimerUtil;

/**
 * mqtt发布命令
 */
public class SdkMqttPublishManager {

    private static final String HANDLER_NAME = "mqtt_push";
    /**
     * Passed, through mCount, as the third argument to createHandler.
     */
    private static final int NEW_PRIORITY = 8;
    private Handler mHandler;
    private BackgroundThread mThread;
    /**
     * Read only in the constructor, where it is handed to createHandler.
     */
    private int mCount = NEW_PRIORITY;
    private static SdkMqttPublishManager sInstance;
    private ScheduledExecutorService mTimer;//定时器

    public SdkMqttPublishManager() {
        // Every instance builds its own thread and handler, so only callers that use getInstance
        // share one send queue.
        mThread = new BackgroundThread();
        mHandler = mThread.createHandler(HANDLER_NAME, null, mCount);
    }

    public static SdkMqttPublishManager getInstance() {
        // The null check and the creation run under the class lock, so concurrent first calls
        // still produce a single instance.
        synchronized (SdkMqttPublishManager.class) {
            if (sInstance == null) {
                sInstance = new SdkMqttPublishManager();
            }
        }
        return sInstance;
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Does nothing while mTimer is null.
        if (mTimer != null) {
            TimerUtil.cancel(mTimer);
        }
    }


    public void getSourceList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Publishes with no payload; a query's reply arrives as a separate incoming
                // message rather than as a return value.
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("sourcelist"));
            }
        });
    }

    public void changeSource(String source) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // source is sent as the raw payload, with no check that it is non-empty.
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("changesource"), source);
            }
        });
    }

    /**
     * 获取所有capability
     */
    public void getUiCapability() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("capability"));
            }
        });
    }

    /**
     * 发布RefreshToken
     */
    public void pushRefreshToken(String refreshToken) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // With org.json, putting a null value removes the key, so a null token
                    // publishes "{}". Example: "abc" is sent as {"refreshtoken":"abc"}.
                    obj.put("refreshtoken", refreshToken);

                } catch (JSONException e) {
                    // A failed put is only logged; the object is still published, without the key.
                    Logger.error("JSONException");
                }
                MainMqttClient.getInstance().publishMessage(CommandTopics.tokenTopic("gettoken"), obj.toString());
            }
        });
    }

    /**
     * mqtt查询电视的状态
     */
    public void getState() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("gettvstate"));
            }
        });
    }

    public void getDeviceCapability() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.deviceTopic("getdeviceinfo"));
            }
        });
    }

    public void getTvInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.deviceTopic("gettvinfo"));
            }
        });
    }

    public void getPlatCapability() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.deviceTopic("getplatformcapbility"));
            }
        });
    }

    public void getAppList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a connected device whose transport protocol is "1140" gets the "applist"
                // command. Any other protocol, or no connected device at all, falls through to the
                // other app-list command.
                if (SdkManager.getInstance().getConnectedDevice() != null && TextUtils.equals(SdkManager.getInstance().getConnectedDevice().getTransport_protocol(), "1140")) {
                    MainMqttClient.getInstance().publish(CommandTopics.commandTopic("applist"));
                } else {
                    MainMqttClient.getInstance().publish(CommandTopics.commandTopic("vidaaapplist"));
                }
            }
        });
    }

    public void getAppIcon(String packageName) {
        // Logs on the calling thread before the post, so the log line appears even if the publish
        // runs much later.
        Logger.log("getAppIcon === " + packageName);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("applisticon"), packageName);
            }
        });
    }


    public void pushAppList(String packageName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("editedapplist"), packageName);
            }
        });
    }


    public void getAppVersion() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("appversion"));
            }
        });
    }

    public void getVolume() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.deviceTopic("getvolume"));
            }
        });
    }


    public void changeVolume(String vol) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // vol is sent as given, with no range check; the four-argument overload is the one
                // that validates it.
                MainMqttClient.getInstance().publishMessage(CommandTopics.deviceTopic("changevolume"), vol);
            }
        });
    }

    /**
     * Picks how to change volume, in this order. Models that DeviceProfile puts at 90 or above
     * always get a volume key press. Step mode sends "101" to lower or "102" to raise. Otherwise a
     * level from 0 to 100 is sent as its number, and anything outside that range falls back to a
     * key press. Example: model below 90, not step mode, vol 35 sends "35", while vol 150 with
     * isVolDown false sends KEY_VOLUMEUP.
     */
    public void changeVolume(final String model, final int vol, final boolean isStepMode, final boolean isVolDown) {
        if (DeviceProfile.getInstance().isModelAtLeast90(model)) {
            if (isVolDown) {
                sendKeyVolumeDown();
            } else {
                sendKeyVolumeUp();
            }
            // Returns early, so step mode and vol are ignored for these models.
            return;
        }
        if (isStepMode == true) {
            //步进模式: 101减小, 102增大
            changeVolume(isVolDown == true ? "101" : "102");
        } else {
            // Both ends are included, so 0 and 100 are sent as values and -1 or 101 become key
            // presses.
            if (vol >= 0 && vol <= 100) {
                changeVolume(String.valueOf(vol));
            } else //vol must be [0,100].
            {
                if (isVolDown) {
                    sendKeyVolumeDown();
                } else {
                    sendKeyVolumeUp();
                }
            }
        }
    }

    public void appInstall(String channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("uievent"), channel);
            }
        });
    }

    public void pushApp(String packageName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("launchapp"), packageName);
            }
        });
    }

    public void pushMovie(String packageName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Publishes to the same topic as pushApp, so the TV cannot tell the two calls
                // apart.
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("launchapp"), packageName);
            }
        });
    }


    public void sendKey(String keycode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), keycode);
            }
        });
    }

    public void stopPushDlna() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("dlnastop"));
            }
        });
    }

    public void connectVidaa(boolean isBleConnect) {
        Logger.log("connectVidaa === ");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the wanted device, not the connected one, because this runs while a
                // connection is still being set up.
                DeviceBean deviceBean = SdkManager.getInstance().getWantConnectDevice();
                // A "1140" device gets a state query and a capability query, in that order.
                // Otherwise, if the FTE controller is enabled, a fixed payload with app_version 1
                // goes to the BLE connect topic. In every other case a ConnectBean built by its
                // default constructor is sent as JSON.
                if (deviceBean != null && TextUtils.equals(deviceBean.getTransport_protocol(), "1140")) {
                    MainMqttClient.getInstance().publish(CommandTopics.commandTopic("gettvstate"));
                    MainMqttClient.getInstance().publish(CommandTopics.commandTopic("capability"));
                } else if (FteCallbackController.Companion.getController().isEnabled()) {
                    MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("vidaa_app_ble_connect"), "{\"app_version\":1}");
                } else {
                    ConnectBean bean = new ConnectBean();
                    MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("vidaa_app_connect"), new Gson().toJson(bean));
                }
            }
        });
    }

    /**
     * Queues four queries one after another; it does not wait for any reply, so their answers can
     * arrive in any order.
     */
    public void initCapability() {
        getDeviceCapability();
        getPlatCapability();
        getTvInfo();
        getUiCapability();
    }

    public void sendKeyByVoice(String key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Goes through the voice client rather than the main client, unlike sendKey.
                VoiceMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), key);
            }
        });
    }

    public void sendKeyHome() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_HOME");
            }
        });
    }

    public void startTheVoice() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // KEY_VOICEDOWN goes out on the main client before the voice session starts.
                // stopTheVoice reverses the order, stopping the session first and then sending
                // KEY_VOICEUP.
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_VOICEDOWN");
                VoiceMqttClient.getInstance().publish(CommandTopics.voiceTopic("voicestart"));
            }
        });
    }

    public void stopTheVoice() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceMqttClient.getInstance().publish(CommandTopics.voiceTopic("voicestop"));
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_VOICEUP");
            }
        });
    }

    public void startVoice() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceMqttClient.getInstance().publish(CommandTopics.voiceTopic("voicestart"));
            }
        });
    }

    public void stopVoice() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Voice-topic only; unlike stopTheVoice it sends no key.
                VoiceMqttClient.getInstance().publish(CommandTopics.voiceTopic("voicestop"));
            }
        });
    }

    public void sendVoiceData(final byte[] b) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The Runnable holds the caller's array itself, so the caller must not change b
                // until this post has run.
                VoiceMqttClient.getInstance().publishRaw(CommandTopics.voiceTopic("voicedata"), b);
            }
        });
    }


    public void sendPower() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_POWER");
            }
        });
    }

    public void sendMouseCmd(String cmd) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // cmd goes to the mouse topic as given; no format is checked here.
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("mouse"), cmd);
            }
        });
    }


    public void sendKeyUp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_UP");
            }
        });
    }

    public void sendKeyDown() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_DOWN");
            }
        });
    }


    public void sendKeyLeft() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_LEFT");
            }
        });
    }

    public void sendChannelUp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_CHANNELUP");
            }
        });
    }

    public void sendChannelDown() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_CHANNELDOWN");
            }
        });
    }

    public void sendKeyVolumeUp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_VOLUMEUP");
            }
        });
    }

    public void sendKeyVolumeDown() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_VOLUMEDOWN");
            }
        });
    }

    public void sendKeyMute() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_MUTE");
            }
        });
    }

    public void sendKeyRight() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_RIGHT");
            }
        });
    }

    public void sendKeyMenu() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_MENU");
            }
        });
    }

    public void sendKeyBack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Back is sent as KEY_RETURNS.
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("sendkey"), "KEY_RETURNS");
            }
        });
    }

    public void sendInputKey(String cmd) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StringBuffer stringBuilder = new StringBuffer();
                // Prefixes the text with "Lit_": cmd "a" is sent as "Lit_a". A null cmd becomes
                // "Lit_null", because StringBuffer appends null as that text.
                stringBuilder.append("Lit_").append(cmd);
                MainMqttClient.getInstance().publishMessage(CommandTopics.keyTopic("input"), stringBuilder.toString());
            }
        });
    }

    public void pushAuthentication(String authentication) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // Wraps the code as {"authNum":...}, and the code is logged in full. A put
                    // failure is only logged, and the object is still published without the key.
                    obj.put("authNum", authentication);
                    Logger.info("FU_DONG_A authentication ==>", authentication);
                    Logger.info("FU_DONG_A obj.toString() ==>", obj.toString());

                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("authenticationcode"), obj.toString());
            }
        });
    }

    /**
     * @param disconnect 是否需要断开连接
     */
    public void pushCloseAuthentication(boolean disconnect) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The close command is always published; the disconnect that may follow is extra.
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("authenticationcodeclose"));
                // Disconnects only when asked to and no device is connected yet, so an already
                // connected session is kept. The check runs on the handler thread after the
                // publish.
                if (disconnect && SdkManager.getInstance().getConnectedDevice() == null) {
                    Logger.log("FU_DONG_A Close ==>");
                    SdkConnectManager.getInstance().disConnect();
                }
            }

        });
    }


    /**
     * fte状态的发送
     */
    public void sendFTEStatus(String fteStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // fteStatus is passed through unchanged as the payload.
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("vidaa_app_fte_status"), fteStatus);
            }
        });
    }

    public void sendFteClose() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sent with no payload.
                MainMqttClient.getInstance().publish(CommandTopics.commandTopic("vidaa_app_fte_close"));
            }
        });
    }

    public void sendFTEConfigData(String bean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("vidaa_app_fte_config_data"), bean);
            }
        });
    }


    public void sendLoginEachOther(String bean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The string is forwarded as is; no JSON is built here.
                MainMqttClient.getInstance().publishMessage(CommandTopics.commandTopic("login_each_other_info"), bean);
            }
        });
    }

}
