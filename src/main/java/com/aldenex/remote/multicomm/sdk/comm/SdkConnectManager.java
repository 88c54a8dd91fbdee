/*
 * Drives the connection to a TV over a main and a voice MQTT client and routes the messages that
 * arrive on it. connectTv decides which clients to reconnect from the device's voice flag,
 * transport protocol and stored tokens. The mListener callback then subscribes, publishes connect
 * requests and schedules retries through mConnectHandler, which gives up once the connect count
 * reaches two. Incoming topics enter dealMessage, are split into source, service, function type
 * and function, and are passed to four handlers that call SdkMqttMessageCallback, store issued
 * tokens or mark the connection as done. Target, wanted and connected device state lives in
 * SdkManager, and disConnect tears down the clients for the wanted device.
 */
package com.aldenex.remote.multicomm.sdk.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.ConnectBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttConnectBean;

import app.fte.FteCallbackController;
import app.mqtt.client.MainMqttClient;
import app.mqtt.client.MqttActionCallback;
import app.mqtt.client.VoiceMqttClient;
import app.store.DeviceConnectStore;
import app.util2.DeviceProfile;
import app.common.JsonUtils;
import app.util.CollectionUtil;
import app.util.Logger;

public class SdkConnectManager {

    private static final String TAG = "SdkConnectManager";
    /**
     * Created lazily by getInstance; being public and non-final, it can also be read or replaced
     * directly.
     */
    public static SdkConnectManager sInstance;

    /**
     * Constant: NUM_TWO = 2
     */
    private static final int NUM_TWO = 2;

    /**
     * Constant: NUM_THREE = 3
     */
    private static final int NUM_THREE = 3;


    /**
     * Receives parsed TV messages from the four handlers; when it is null every handler returns -1
     * at once, and dealMessage skips forwarding too.
     */
    private SdkMqttMessageCallback mSdkMqttMessageCallback;

    /**
     * Told about connect success, connect failure and disconnect outcomes; every use checks it for
     * null, so leaving it unset is allowed.
     */
    private SdkMqttCommCallback mSdkMqttCommCallback;

    /**
     * Time in milliseconds of the last successful connect result that was acted on, used to drop a
     * second success arriving within NEED_HANDLE_TIME (200 ms).
     */
    private long currentTime = 0;


    /**
     * Constant class: store token
     */
    private static final String KEY_ACCESS_TOKEN = "accesstoken";
    /**
     * JSON keys read from a tokenissuance payload: the two _TIME values arrive as strings and are
     * parsed to long, while the two duration values are cast straight to int.
     */
    private static final String KEY_ACCESS_TOKEN_DURATION = "accesstoken_duration_day";
    private static final String KEY_ACCESS_TOKEN_TIME = "accesstoken_time";
    private static final String KEY_REFRESH_TOKEN = "refreshtoken";
    private static final String KEY_REFRESH_TOKEN_DURATION = "refreshtoken_duration_day";
    private static final String KEY_REFRESH_TOKEN_TIME = "refreshtoken_time";


    /**
     * Key and value looked for in a hotelmodechange payload; any value other than exactly "on",
     * including a missing key, is reported as off.
     */
    private static final String HOTEL_MODE = "hotel_mode";
    private static final String HOTEL_MODE_ON = "on";

    /**
     * Constant: NEED_HANDLE_TIME = 200
     */
    private static final int NEED_HANDLE_TIME = 200;

    /**
     * Constant: TIME_SECOND = 1000
     */
    private static final int TIME_SECOND = 1000;

    /**
     * Constant: TIME_DAY_HOUR = 24
     */
    private static final int TIME_DAY_HOUR = 24;

    /**
     * Constant: TIME_HOUR_SECOND = 3600
     */
    private static final int TIME_HOUR_SECOND = 3600;

    /**
     * Constant: RECONNECT_CONNECT_DEVICE = 1
     */
    private static final int RECONNECT_CONNECT_DEVICE = 1;

    /**
     * Constant: TIME_DELAY = 2000
     */
    private static final int TIME_DELAY = 2000;

    /**
     * Constant: NUMBER_TWO = 2
     */
    private static final int NUMBER_TWO = 2;

    /**
     * Constant: NUMBER_THREE = 3
     */
    private static final int NUMBER_THREE = 3;


    /**
     * Constant: NUMBER_FOUR = 4
     */
    private static final int NUMBER_FOUR = 4;

    /**
     * Constant: NUMBER_FIVE = 5
     */
    private static final int NUMBER_FIVE = 5;

    /**
     * Constant: NUMBER_SIX = 6
     */
    private static final int NUMBER_SIX = 6;
    /**
     * Constant LENGTH_MAX = 200
     */
    private static final int LENGTH_MAX = 200;


    /**
     * Creation happens under the class lock, so concurrent first calls share one instance; the
     * return after the block hands back whichever instance was stored.
     */
    public static SdkConnectManager getInstance() {
        synchronized (SdkConnectManager.class) {
            if (sInstance == null) {
                sInstance = new SdkConnectManager();
            }
        }
        return sInstance;
    }

    /**
     * Returns the main-connection callback, which holds that connection's retry count and reacts
     * to its connect, disconnect and subscribe results.
     */
    public MqttActionCallback getListener() {
        return mListener;
    }

    /**
     * Returns the voice-connection callback, which only tracks its own retry count.
     */
    public MqttActionCallback getVoiceListener() {
        return mVoiceListener;
    }

    private MqttActionCallback mListener = new MqttActionCallback() {
        @Override
        public void onConResult(boolean success) {
            super.onConResult(success);
            Logger.info("onConResult == " + success);
            if (success) {
                // A success cancels any pending retry and resets the counter, so a later failure
                // starts counting again from zero.
                mConnectHandler.removeMessages(RECONNECT_CONNECT_DEVICE);
                mListener.setConnectCount(0);
                long nowTime = System.currentTimeMillis();
                // Example: successes at t=1000 and t=1150 ms differ by 150, which is below 200, so
                // the second returns early; currentTime only moves forward when a success is acted
                // on.
                if (nowTime - currentTime < NEED_HANDLE_TIME) {
                    Logger.info(TAG, "time interval is too short,so not handle ");
                    return;
                }
                currentTime = nowTime;
                Logger.info("Connect result === true");
                // Protocol 3.1 or newer with stored tokens and no password in use subscribes to
                // everything and sends the refresh token if one is in use. Otherwise only the
                // safe-connect channel (plus FTE when enabled) is subscribed and a first connect
                // request is sent with true.
                if (DeviceProfile.getInstance().isProtocolAtLeast31(SdkManager.getInstance().getBean().getTransport_protocol())) {
                    // check if mqtt tokens are present for this device
                    boolean TokenAvailable = MainMqttClient.getInstance().loadTokens(SdkManager.getInstance().getBean().getMac());

                    if (TokenAvailable && !MainMqttClient.getInstance().isPasswordInUse()) {
                        //subscribe the mqtt channel
                        MainMqttClient.getInstance().subscribeAll();

                        // If refresh token is in use, then send it to server
                        if (MainMqttClient.getInstance().isRefreshTokenInUse()) {
                            Logger.info("connect_refresh_token ===> true");
                            SdkMqttPublishManager.getInstance().pushRefreshToken(MainMqttClient.getInstance().getRefreshToken());
                        } else {
                            Logger.info("Mqtt_connect_second ==> true");
                        }
                    } else {
                        MainMqttClient.getInstance().subscribeSafeConnect();
                        if (FteCallbackController.Companion.getController().isEnabled()) {
                            MainMqttClient.getInstance().subscribeFte();
                        } else {
                            Logger.info("is not fte");
                        }
                        SdkMqttPublishManager.getInstance().connectVidaa(true);
                        Logger.info("Mqtt_connect_first ==> true");
                        Logger.info("CONNECT_CLIENTID", MainMqttClient.getInstance().getCurrentClientId());
                    }
                } else {
                    // Older protocols subscribe to everything at once and send the connect request
                    // with false.
                    MainMqttClient.getInstance().subscribeAll();
                    Logger.info("Mqtt_connect_old ==> true");
                    Logger.info("CONNECT_CLIENTID", MainMqttClient.getInstance().getCurrentClientId());
                    SdkMqttPublishManager.getInstance().connectVidaa(false);
                }
            } else {
                Logger.info("reconnect======");
                //reconnect---start
                if (!FteCallbackController.Companion.getController().isEnabled()) {
                    // Each failure adds one when FTE is off; with FTE on the count jumps straight
                    // to two, so the scheduled handler gives up instead of retrying.
                    mListener.setConnectCount(mListener.getConnectCount() + 1);
                } else {
                    mListener.setConnectCount(NUM_TWO);
                }
                // Only one retry message is queued at a time, so further failures during the
                // 2-second wait don't stack extra retries.
                if (mConnectHandler.hasMessages(RECONNECT_CONNECT_DEVICE)) {
                    Logger.debug("MQTT_CONNECT_INFO", "reconnect====== not reconnect");
                } else {
                    Logger.debug("MQTT_CONNECT_INFO", "reconnect====== reconnect");
                    Message message = new Message();
                    message.what = RECONNECT_CONNECT_DEVICE;
                    mConnectHandler.sendMessageDelayed(message, TIME_DELAY);
                }
                //reconnect---end
            }
        }

        @Override
        public void onDisConResult(boolean success) {
            super.onDisConResult(success);
            Logger.info("onDisConResult == " + success);
            // A successful disconnect stops the publish timer and forgets the connected TV before
            // telling the comm callback.
            if (success) {
                //disconnect clean publish task
                SdkMqttPublishManager.getInstance().stopTimer();

                //disconnect clean connected tv
                SdkManager.getInstance().clearConnectedDevice();
                if (mSdkMqttCommCallback != null) {
                    mSdkMqttCommCallback.disconnectSuccess();
                }
            } else {
                if (mSdkMqttCommCallback != null) {
                    mSdkMqttCommCallback.disconnectFailed();
                }
            }
        }

        @Override
        public void onPubResult(boolean success) {
            super.onPubResult(success);
        }

        @Override
        public void onSubResult(boolean success) {
            super.onSubResult(success);
            Logger.info("onSubResult1 == success:" + success);
            if (DeviceProfile.getInstance().isProtocolAtLeast31(SdkManager.getInstance().getBean().getTransport_protocol())) {
                // Connection success is reported here only for protocol 3.1 or newer when tokens
                // are stored and no refresh token is in use. Older protocols report success from
                // the vidaa_app_connect or authenticationcode messages instead. A failed
                // subscription reports nothing here.
                boolean TokenAvailable = MainMqttClient.getInstance().loadTokens(SdkManager.getInstance().getBean().getMac());
                // Example: with success true, tokens loaded and no refresh token in use, the
                // current bean is set as the wanted device, connectSuccess then sets status 1 and
                // clears the wanted list again, and the comm callback is told.
                if (success && TokenAvailable && !MainMqttClient.getInstance().isRefreshTokenInUse()) {
                    Logger.info("onSubResult2 == " + success);
                    SdkManager.getInstance().setWantConnectDevice(SdkManager.getInstance().getBean());
                    getInstance().connectSuccess();
                    sdkConntectSuccess();
                    if (mSdkMqttCommCallback != null) {
                        mSdkMqttCommCallback.connectSuccess();
                    }
                }
            }
        }
    };

    public void setSdkMqttCommCallback(SdkMqttCommCallback sdkMqttCommCallback) {
        this.mSdkMqttCommCallback = sdkMqttCommCallback;
    }

    /**
     * Only counts the voice client's results; unlike mListener it schedules no retry and reports
     * nothing to either callback.
     */
    private MqttActionCallback mVoiceListener = new MqttActionCallback() {
        @Override
        public void onConResult(boolean success) {
            super.onConResult(success);
            if (success) {
                mVoiceListener.setConnectCount(0);
                Logger.info("Connect result === true");
                Logger.info("<=== first voice ConResult ===> true");
            } else {
                mVoiceListener.setConnectCount(1 + mVoiceListener.getConnectCount());
            }
        }

        @Override
        public void onDisConResult(boolean success) {
            super.onDisConResult(success);
        }

        @Override
        public void onPubResult(boolean success) {
            super.onPubResult(success);
        }
    };

    /**
     * Bound to the main looper, so retries and the connectFailed callback run on the UI thread.
     */
    private Handler mConnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reconnect messages sent by mListener carry no obj, so ip is null here and is not
            // used below.
            String ip = (String) msg.obj;
            // Example: a first failure with FTE off sets the count to 1, so after 2 s connectTv
            // runs again with the same bean. A second failure makes it 2, and the next run
            // silently disconnects both clients and reports connectFailed.
            if (mListener.getConnectCount() < NUM_TWO) {
                Logger.info("reconnect  1");
                SdkConnectManager.getInstance().connectTv(SdkManager.getInstance().getBean());
            } else {
                Logger.info("reconnect  " + NUMBER_TWO);
                VoiceMqttClient.getInstance().disconnectSilently();
                MainMqttClient.getInstance().disconnectSilently();
                if (null != mSdkMqttCommCallback) {
                    mSdkMqttCommCallback.connectFailed();
                }
            }
        }
    };

    /**
     * connect device success
     */
    private void sdkConntectSuccess() {
    }


    /**
     * Connect to vidaa successfully
     */
    public void connectSuccess() {
        // Sets the connect status to 1 and clears the wanted device; this runs on the onSubResult,
        // vidaa_app_connect and older-protocol authenticationcode success paths.
        SdkManager.getInstance().setConnectDeviceStatus(1);
        //Connection succeeded. Clean want list
        SdkManager.getInstance().clearWantDevice();
    }

    public void setSdkMqttMessageCallback(SdkMqttMessageCallback sdkMqttMessageCallback) {
        this.mSdkMqttMessageCallback = sdkMqttMessageCallback;
    }

    /**
     * Records the bean as the wanted and current target and drops any previously connected device
     * before connecting, so handlers that read getBean() see the new TV; a null bean does nothing.
     */
    public void connectTv(DeviceBean bean) {
        if (bean != null) {
            Logger.info("MQTT_CONNECT_INFO", "connectTv:" + bean.toString());
            //need save connect device
            SdkManager.getInstance().setWantConnectDevice(bean);
            //If it was an old connected equipment before, it needed to be cleaned up
            SdkManager.getInstance().clearConnectedDevice();
            //set connect device
            SdkManager.getInstance().setBean(bean);
            //Determine whether to support voice and MQTT version
            if (TextUtils.isEmpty(bean.getVoice()) || TextUtils.equals(bean.getVoice(), "0")) {
                // Without voice support (empty or "0"), only the main client is used. Each
                // connectDevice call here is preceded by a silent disconnect, so an earlier
                // session is closed first.
                MainMqttClient.getInstance().disconnectSilently();
                MainMqttClient.getInstance().connectDevice(bean);
                Logger.info("MQTT_CONNECT_INFO", "connect no voice ===>true");
            } else {
                // With voice on protocol 3.1 or newer, the voice client joins only when tokens for
                // this MAC load; a first pairing without tokens connects the main client alone.
                if (DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())) {
                    boolean TokenAvailable = MainMqttClient.getInstance().loadTokens(bean.getMac());
                    if (TokenAvailable) {
                        MainMqttClient.getInstance().disconnectSilently();
                        VoiceMqttClient.getInstance().disconnectSilently();
                        MainMqttClient.getInstance().connectDevice(bean);
                        VoiceMqttClient.getInstance().connectDevice(bean);
                        Logger.info("MQTT_CONNECT_INFO", "connect second ===>true");
                    } else {
                        MainMqttClient.getInstance().disconnectSilently();
                        MainMqttClient.getInstance().connectDevice(bean);
                        Logger.info("MQTT_CONNECT_INFO", "connect first ===>true");
                    }
                } else {
                    //voice operate, connect voice address, and need to connect ordinary address
                    MainMqttClient.getInstance().disconnectSilently();
                    // Older protocols with voice always connect both clients.
                    VoiceMqttClient.getInstance().disconnectSilently();
                    MainMqttClient.getInstance().connectDevice(bean);
                    VoiceMqttClient.getInstance().connectDevice(bean);
                    Logger.info("MQTT_CONNECT_INFO", "connect old ===>true");
                }
            }
        }
    }


    /**
     * deal message
     *
     * @param topic The topic
     * @param infos The message
     */
    public void dealMessage(String topic, String infos) {
        // Splitting on '/' gives the source at index 3 (broadcast or this client's id), the
        // service at 4, the function type at 5 and, when present, the function at 6.
        String[] tps = topic.split("/");
        // NEED_HANDLE_TIME / NEED_HANDLE_TIME + NUMBER_FOUR evaluates to 1 + 4 = 5, so at least
        // six segments are needed. Example: a/b/c/broadcast/ui_service/state has six and is
        // handled with an empty function.
        if (null != tps && tps.length > NEED_HANDLE_TIME / NEED_HANDLE_TIME + NUMBER_FOUR) {
            String source = tps[NUMBER_THREE];
            String service = tps[NUMBER_FOUR];
            String functionType = tps[NUMBER_FIVE];
            String function = "";
            //some special broadcast don't have function key
            if (tps.length > NUMBER_SIX) {
                function = tps[NUMBER_SIX];
            }
            Logger.info("functionType == " + functionType + ",function == " + function);

            // Only payloads shorter than 200 characters are logged.
            if (null != infos && infos.length() < NEED_HANDLE_TIME) {
                Logger.info("infos === " + infos);
            }
            // ret stays -1 when the source or service matches none of the branches.
            int ret = -1;
            if (TextUtils.equals(source, "broadcast")) {
                if (TextUtils.equals(service, "ui_service")) {
                    ret = handleUIBroadCast(functionType, function, infos);
                } else if (TextUtils.equals(service, "platform_service")) {
                    ret = handlePlatBroadCast(functionType, function, infos);
                }
            } else if (TextUtils.equals(source, MainMqttClient.getInstance().getCurrentClientId())) {
                if (TextUtils.equals(service, "ui_service")) {
                    ret = handleUIClient(functionType, function, infos);
                } else if (TextUtils.equals(service, "platform_service")) {
                    ret = handlePlatClient(functionType, function, infos);
                }
            }
            // Any result other than 0 forwards the raw topic and payload to messages(). Only
            // tokenissuance, vidaa_app_connect and authenticationcode return 0 and are consumed
            // here; the list and authentication cases return 1 and are forwarded even after their
            // own callback.
            if (0 != ret) {
                if (null != mSdkMqttMessageCallback) {
                    mSdkMqttMessageCallback.messages(topic, infos);
                }
            }
        } else {
            Logger.info("topic is error,so abandon");
        }
    }

    /**
     * save token
     */
    private void saveToken(String mac, String accessToken, String refreshToken, long accessToken_Time,
                           long refreshToken_Time, int accessToken_duration_day, int refreshToken_duration_day) {
        // Builds one record keyed by MAC with both tokens, their times and their durations in
        // days.
        DeviceConnectBean deviceConnectBean = new DeviceConnectBean();
        deviceConnectBean.setMac(mac);
        deviceConnectBean.setAccessToken(accessToken);
        deviceConnectBean.setRefreshToken(refreshToken);
        deviceConnectBean.setAccessToken_Time(accessToken_Time);
        deviceConnectBean.setRefreshToken_Time(refreshToken_Time);
        deviceConnectBean.setAccessToken_duration_day(accessToken_duration_day);
        deviceConnectBean.setRefreshToken_duration_day(refreshToken_duration_day);

        // Saves a new record when the store has nothing for this MAC and otherwise updates it, so
        // repeated issuance keeps one entry per device.
        if (CollectionUtil.isEmptyList(DeviceConnectStore.getInstance().findByMac(mac))) {
            DeviceConnectStore.getInstance().save(deviceConnectBean);
            Logger.info("Token save === true");
        } else {
            DeviceConnectStore.getInstance().update(deviceConnectBean);
            Logger.info("Token update === true");
        }
    }


    /**
     * handle platform service broadcast information
     */
    private int handlePlatBroadCast(String functionType, String function, String infos) {
        // Returns -1 on every path, so dealMessage also forwards each platform broadcast to
        // messages() after any specific callback below.
        if (null == mSdkMqttMessageCallback) {
            return -1;
        }
        if (TextUtils.equals(functionType, "actions")) {
            switch (function) {
                case "volumechange":
                    mSdkMqttMessageCallback.volumeChange(infos);
                    break;
                case "tvsleep":
                    mSdkMqttMessageCallback.tvSleep();
                    break;
                case "sourceinsert":
                    mSdkMqttMessageCallback.sourceChange();
                    break;
                case "vkbinvoke":
                    mSdkMqttMessageCallback.vkbInputData(infos);
                    break;
                case "bwsinputdata":
                    mSdkMqttMessageCallback.bwsInputData(infos);
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(functionType, "data")) {
            // function is never null here, because dealMessage defaults it to an empty string.
            if (function.equals("voicetype")) {
                mSdkMqttMessageCallback.voiceType(infos);
            }
        }
        return -1;
    }

    /**
     * handle platform service messages sent to this client
     */
    private int handlePlatClient(String functionType, String function, String tokenInfo) {
        // Only tokenissuance sets ret to 0; every other message here is also forwarded raw by
        // dealMessage.
        int ret = -1;
        if (null == mSdkMqttMessageCallback) {
            return -1;
        }
        // Defaults used when reading stops partway: fields read before the failing one keep their
        // values, the rest stay empty or zero, and saveToken still runs with them.
        long accesstoken_Time = 0;
        long refreshtoken_Time = 0;
        String accesstoken = "";
        int access_duration_day = 0;
        String refreshtoken = "";
        int refresh_duration_day = 0;

        if (TextUtils.equals(functionType, "data")) {
            switch (function) {
                case "gettvinfo":
                    mSdkMqttMessageCallback.tvInfo(tokenInfo);
                    break;
                case "getdeviceinfo":
                    mSdkMqttMessageCallback.deviceInfo(tokenInfo);
                    break;

                case "getplatformcapbility":
                    mSdkMqttMessageCallback.platformCapability(tokenInfo);
                    break;

                case "tokenissuance":
                    Logger.info("Token info received");
                    // Only NumberFormatException is caught here, and if it is thrown the token is
                    // still saved; anything else thrown while reading the fields leaves this
                    // method.
                    try {
                        accesstoken = (String) JsonUtils.getJsonField(tokenInfo, KEY_ACCESS_TOKEN);
                        Logger.info("Token info accessToken === " + !TextUtils.isEmpty(accesstoken));

                        refreshtoken = (String) JsonUtils.getJsonField(tokenInfo, KEY_REFRESH_TOKEN);
                        // Times are sent as strings and parsed to long, while the duration fields
                        // are cast directly to int.
                        accesstoken_Time = Long.parseLong((String) JsonUtils.getJsonField(tokenInfo, KEY_ACCESS_TOKEN_TIME));
                        refreshtoken_Time = Long.parseLong((String) JsonUtils.getJsonField(tokenInfo, KEY_REFRESH_TOKEN_TIME));
                        access_duration_day = (int) JsonUtils.getJsonField(tokenInfo, KEY_ACCESS_TOKEN_DURATION);
                        refresh_duration_day = (int) JsonUtils.getJsonField(tokenInfo, KEY_REFRESH_TOKEN_DURATION);

                        Logger.info("get Token info === true");
                    } catch (NumberFormatException e) {
                        Logger.info("强转异常");
                    }

                    //Store relevant tokens and save access token
                    saveToken(SdkManager.getInstance().getBean().getMac(), accesstoken, refreshtoken, accesstoken_Time,
                            refreshtoken_Time, access_duration_day, refresh_duration_day);
                    if (null != SdkManager.getInstance().getBean()) {
                        Logger.info("connect bean not null ===>true");
                    }

                    // When no device is connected yet, connectTv runs again for the same bean
                    // after the tokens are saved, so it can take the token path there.
                    if (SdkManager.getInstance().getConnectedDevice() == null) {
                        SdkConnectManager.getInstance().connectTv(SdkManager.getInstance().getBean());
                    }
                    // 0 marks the message as consumed, so dealMessage does not forward it.
                    ret = 0;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * handle UI information
     */
    private int handleUIClient(String functionType, String function, String infos) {
        // Returns 1 for the list and authentication messages, 0 for vidaa_app_connect and
        // authenticationcode, and -1 for everything else.
        int ret = -1;
        if (null == mSdkMqttMessageCallback) {
            return -1;
        }
        if (TextUtils.equals(functionType, "data")) {
            switch (function) {
                case "applist":
                    mSdkMqttMessageCallback.appList(infos);
                    // Returning 1 straight away still lets dealMessage forward the raw payload to
                    // messages().
                    return 1;
                case "applisticon":
                    Logger.info("info === " + infos);
                    mSdkMqttMessageCallback.appListIcon(infos);
                    return 1;
                case "sourcelist":
                    mSdkMqttMessageCallback.sourceList(infos);
                    return 1;
                case "appversion":
                    mSdkMqttMessageCallback.appListVerChange(infos);
                    break;
                case "capability":
                    mSdkMqttMessageCallback.capability(infos);
                    break;
                case "closeinput":
                    mSdkMqttMessageCallback.closeInput();
                    break;

                case "vidaa_app_ble_connect":
                    FteMqttConnectBean fteConnectBean = JsonUtils.fromJson(infos, FteMqttConnectBean.class);

                    // A payload that fails to parse, or any connect_result other than 1, is
                    // reported as a failure with an empty device id.
                    if (fteConnectBean != null && fteConnectBean.getConnect_result() == 1) {
                        mSdkMqttMessageCallback.fteConnectResult(true, fteConnectBean.getDeviceId());
                    } else {
                        mSdkMqttMessageCallback.fteConnectResult(false, "");
                    }
                    break;

                case "vidaa_app_connect":
                    // The publish timer is stopped on any reply, whether it accepts the connection
                    // or not.
                    SdkMqttPublishManager.getInstance().stopTimer();
                    ConnectBean connectBean = JsonUtils.fromJson(infos, ConnectBean.class);
                    if (connectBean != null && connectBean.getConnect_result() == 1) {
                        // Success is applied only once: if a device is already connected, a
                        // repeated reply changes nothing.
                        if (SdkManager.getInstance().getConnectedDevice() == null) {
                            Logger.info("<=== getConnect_result ===>true");
                            SdkConnectManager.getInstance().connectSuccess();
                            sdkConntectSuccess();
                            if (mSdkMqttCommCallback != null) {
                                mSdkMqttCommCallback.connectSuccess();
                            }
                        }
                    } else {
                        // A rejection tears down the clients for the wanted device and clears it.
                        SdkConnectManager.getInstance().disConnect();
                    }
                    ret = 0;
                    break;

                case "authentication":
                    mSdkMqttMessageCallback.authentication();
                    return 1;
                case "authenticationcode":
                    Logger.info("CONNECT_PIN ==> ", infos);
                    // result stays 0, and so counts as a failure, when reading the field throws
                    // one of the caught exceptions.
                    int result = 0;
                    try {
                        result = (int) JsonUtils.getJsonField(infos, "result");
                    } catch (NumberFormatException | ClassCastException | NullPointerException e) {
                        Logger.info("强转异常");
                    }
                    if (result == 1) {
                        // Authentication pin successful
                        if (mSdkMqttMessageCallback != null) {
                            mSdkMqttMessageCallback.authenticationResult(true);
                        }

                        // On protocol 3.1 or newer a correct PIN only triggers pushRefreshToken
                        // with an empty token, leaving completion to the token and subscribe
                        // paths. Older protocols finish the connection right away when no device
                        // is connected yet.
                        if (DeviceProfile.getInstance().isProtocolAtLeast31(SdkManager.getInstance().getBean().getTransport_protocol())) {
                            SdkMqttPublishManager.getInstance().pushRefreshToken("");
                        } else {
                            if (SdkManager.getInstance().getConnectedDevice() == null) {
                                SdkConnectManager.getInstance().connectSuccess();
                                if (mSdkMqttCommCallback != null) {
                                    mSdkMqttCommCallback.connectSuccess();
                                }
                                Logger.info("CONNECT_OLD_SUCCESS ==>true");
                            }
                        }
                    } else {
                        if (mSdkMqttMessageCallback != null) {
                            mSdkMqttMessageCallback.authenticationResult(false);
                        }
                    }
                    ret = 0;
                    break;
                case "authenticationcodetoast":
                    mSdkMqttMessageCallback.authenticationCodeToast();
                    break;
                case "authenticationcodeclose":
                    mSdkMqttMessageCallback.authenticationClose();
                    break;
                case "login_each_other_info":
                    mSdkMqttMessageCallback.loginEachOtherInfo(infos);
                    break;
                case "vidaa_app_fte_config_data":
                    mSdkMqttMessageCallback.fteConfigData(infos);
                    break;

                case "vidaa_app_fte_status":
                    mSdkMqttMessageCallback.fteState(infos);
                    break;

                case "vidaa_app_fte_finish":
                    mSdkMqttMessageCallback.fteFinish();
                    break;

                case "vidaa_app_fte_close":
                    mSdkMqttMessageCallback.fteClose();
                    break;

                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Like handlePlatBroadCast, it returns -1 on every path, so each UI broadcast is also
     * forwarded raw.
     */
    private int handleUIBroadCast(String functionType, String function, String infos) {
        if (null == mSdkMqttMessageCallback) {
            return -1;
        }
        if (TextUtils.equals(functionType, "actions")) {
            switch (function) {
                case "initsuccess":
                    mSdkMqttMessageCallback.initSuccess();
                    break;
                case "applistverchange":
                    mSdkMqttMessageCallback.appListVerChange(infos);
                    break;
                case "sourcechange":
                    mSdkMqttMessageCallback.sourceChange();
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(functionType, "state")) {
            // Every state message is passed on as is, whatever its function segment.
            mSdkMqttMessageCallback.tvState(infos);
        } else if (TextUtils.equals(functionType, "data")) {
            switch (function) {
                case "txtinputdata":
                    mSdkMqttMessageCallback.textInputData(infos);
                    break;

                case "hotelmodechange":
                    Logger.info("info == " + infos);
                    // The field is cast to String, and TextUtils.equals against "on" turns a null
                    // result into false.
                    String data = (String) JsonUtils.getJsonField(infos, HOTEL_MODE);
                    boolean hotelModeOn = TextUtils.equals(data, HOTEL_MODE_ON);
                    mSdkMqttMessageCallback.hotelModeChange(hotelModeOn);
                    break;

                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Picks the clients from the bean's voice flag: without voice only the main client gets
     * disconnect2, with voice both do; a null bean does nothing.
     */
    public void disConnect(DeviceBean bean) {
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getVoice()) || TextUtils.equals(bean.getVoice(), "0")) {
                Logger.info("MQTT_CONNECT_INFO", "disconnect second ===>true");
                MainMqttClient.getInstance().disconnect2();
            } else {
                Logger.info("MQTT_CONNECT_INFO", "disconnect first ===>true");
                MainMqttClient.getInstance().disconnect2();
                VoiceMqttClient.getInstance().disconnect2();
            }
        }
    }

    public void disConnect() {
        // Read before clearWantDevice so the device to tear down is still known; a null result
        // makes the call below do nothing.
        DeviceBean deviceBean = SdkManager.getInstance().getWantConnectDevice();
        SdkManager.getInstance().clearWantDevice();
        Logger.info("MQTT_CONNECT_INFO", "disconnect_2===>");
        SdkConnectManager.getInstance().disConnect(deviceBean);
    }

}
