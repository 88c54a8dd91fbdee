/*
 * Runs one Paho MQTT Android client over mutual TLS to a TV on port 36669: it builds connect
 * options, opens the connection, subscribes to sets of topics, publishes messages and disconnects.
 * The login methods fill an account whose user name and password take precedence over generated
 * credentials. connect picks one of two option builders: a token-based one that uses a stored
 * access or refresh token found by key and falls back to a computed password, or a plain one whose
 * credentials come from native helpers. Every asynchronous outcome goes to the single
 * MqttActionCallback given to setListener, tagged with an operation type, so setListener must run
 * before connect, which returns early without it. Publishing is gated on the SDK's want-connect
 * and connected device states, so handshake topics can go out before a device is connected while
 * other topics need one.
 */
package app.mqtt.client;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.Gravity;

import com.aldenex.remote.multicomm.sdk.ConnectUtils;
import com.aldenex.remote.multicomm.sdk.bean.ConnectAccountBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import app.store.DeviceConnectStore;
import app.fte.FteCallbackController;
import command.CommandTopics;
import app.util.CollectionUtil;
import app.util.ToastHelper;
import app.util.Logger;

public abstract class BasicMqttManager {
    /**
     * Subscriptions and publishes below pass their own QoS of 0; they do not read this field.
     */
    public final int qos = 1;

    /**
     * Replaced on each connect; null until the first connect, and every operation checks for null
     * before using it.
     */
    private MqttAndroidClient client;
    /**
     * Assigned only by buildTokenOptions; buildPlainOptions opens its own local stream of the same
     * name.
     */
    private InputStream clientStream;
    private String clientKeyPass;
    private MqttConnectOptions connectOptions;
    /**
     * Passed to every option set, so the broker is asked to keep session state across reconnects.
     */
    private boolean cleanSession = false;
    /**
     * Shared by connect, subscribe, publish and disconnect; setType tags it with the current
     * operation before it is handed to the client.
     */
    private MqttActionCallback listener;
    /**
     * Holds connectTime as a string once connect runs, not the client id given to connect;
     * getClientId2 returns this value.
     */
    private String clientId;

    /**
     * Seconds since the epoch, taken at the start of connect and used as the timestamp for
     * building credentials.
     */
    private Long connectTime = 0L;
    private ConnectAccountBean account; // 账号密码

    /**
     * Replaces the account with an app-based account; a null result is kept, and the user name and
     * password then fall back to generated values.
     */
    public void loginVidaaApp(String appId, String appSecret, String country_abbreviation, long displayLang, int privacy) {
        account = ConnectUtils.getConnectUserVidaaApp(appId, appSecret, country_abbreviation, displayLang, privacy);
        if (account != null) {
            Logger.info("BasicMqttManager", account.toString());
        }
    }

    /**
     * Same as the app login, but built from an email or phone and a password; the latest login
     * call wins.
     */
    public void loginUser(String Email, String Phone, String phoneCountryCode, String password, int privacy) {
        account = ConnectUtils.getConnectUser(Email, Phone, phoneCountryCode, password, privacy);
        if (account != null) {
            Logger.info("BasicMqttManager", account.toString());
        }
    }

    public void setListener(MqttActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Subscribes to the full set of UI, state, service, platform, voice, mobile and request topics
     * in one call, which suits a device that is already connected.
     */
    public void subscribeAll() {
        String[] topics = new String[] {
                        CommandTopics.uiBroadcastTopic("sourcechange"),
                        CommandTopics.uiBroadcastTopic("initsuccess"),
                        CommandTopics.uiBroadcastTopic("applistverchange"),
                        CommandTopics.stateBroadcastTopic(),
                        CommandTopics.serviceBroadcastTopic("hotelmodechange"),
                        CommandTopics.serviceBroadcastTopic("txtinputdata"),
                        CommandTopics.platformBroadcastTopic("volumechange"),
                        CommandTopics.platformBroadcastTopic("bwsinputdata"),
                        CommandTopics.platformBroadcastTopic("sourceinsert"),
                        CommandTopics.platformBroadcastTopic("vkbinvoke"),
                        CommandTopics.platformBroadcastTopic("tvsleep"),
                        CommandTopics.voiceBroadcastTopic("voicetype"),
                        CommandTopics.mobileTopic("vidaa_app_connect"),
                        CommandTopics.mobileTopic("capability"),
                        CommandTopics.mobileTopic("sourcelist"),
                        CommandTopics.mobileTopic("appversion"),
                        CommandTopics.mobileTopic("applist"),
                        CommandTopics.mobileTopic("applisticon"),
                        CommandTopics.mobileTopic("authentication"),
                        CommandTopics.mobileTopic("authenticationcode"),
                        CommandTopics.mobileTopic("authenticationcodeclose"),
                        CommandTopics.mobileTopic("authenticationcodetoast"),
                        CommandTopics.mobileTopic("closeinput"),
                        CommandTopics.mobileTopic("vidaa_app_ble_connect"),
                        CommandTopics.mobileTopic("vidaa_app_fte_status"),
                        CommandTopics.mobileTopic("vidaa_app_fte_config_data"),
                        CommandTopics.mobileTopic("vidaa_app_fte_close"),
                        CommandTopics.mobileTopic("vidaa_app_fte_finish"),

                        CommandTopics.mobileRequestTopic("gettvinfo"),
                        CommandTopics.mobileRequestTopic("getplatformcapbility"),
                        CommandTopics.mobileRequestTopic("getdeviceinfo"),
                        CommandTopics.mobileRequestTopic("tokenissuance"),
                        CommandTopics.mobileTopic("login_each_other_info")
        };

        // The local array shadows the qos field, so every topic is subscribed at QoS 0.
        int[] qos = new int[topics.length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 0;
        }

        try {
            Logger.debug("topic all=== ");
            // With no client, or a client not yet connected, the method returns quietly and the
            // listener hears nothing.
            if (client == null) {
                return;
            }
            if (!client.isConnected())
                return;
            // With no listener, nothing is subscribed even while connected.
            if (listener != null) {
                client.subscribe(topics, qos, null, listener.setType(MqttActionCallback.OperationType.SUBSCRIBE));
            }
        } catch (Exception e) {
            Logger.error("subscribeAll Exception " + e.toString());
            // A synchronous failure reaches the listener as a SUBSCRIBE failure with a null token.
            if (listener != null) {
                listener.setType(MqttActionCallback.OperationType.SUBSCRIBE).onFailure(null, e);
            }
        }
    }

    /**
     * Subscribes only to the handshake and authentication topics needed before a device is fully
     * connected, plus the token issuance request.
     */
    public void subscribeSafeConnect() {
        String[] topics = new String[] {
                CommandTopics.mobileTopic("vidaa_app_connect"),
                CommandTopics.mobileTopic("authentication"),
                CommandTopics.mobileTopic("authenticationcode"),
                CommandTopics.mobileTopic("authenticationcodeclose"),
                CommandTopics.mobileTopic("authenticationcodetoast"),
                CommandTopics.mobileRequestTopic("tokenissuance")
        };

        int[] qos = new int[topics.length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 0;
        }

        // Follows the same guards as subscribeAll, but a thrown exception is caught without
        // telling the listener.
        try {
            Logger.debug("topic safe connect=== ");
            if (client == null) {
                return;
            }
            if (!client.isConnected())
                return;
            if (listener != null) {
                client.subscribe(topics, qos, null, listener.setType(MqttActionCallback.OperationType.SUBSCRIBE));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Subscribes to the five setup-flow topics; the guards match subscribeSafeConnect.
     */
    public void subscribeFte() {
        String[] topics = new String[] {
                CommandTopics.mobileTopic("vidaa_app_ble_connect"),
                CommandTopics.mobileTopic("vidaa_app_fte_close"),
                CommandTopics.mobileTopic("vidaa_app_fte_config_data"),
                CommandTopics.mobileTopic("vidaa_app_fte_finish"),
                CommandTopics.mobileTopic("vidaa_app_fte_status")
        };

        int[] qos = new int[topics.length];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 0;
        }

        try {
            Logger.debug("topic safe connect=== ");
            if (client == null) {
                return;
            }
            if (!client.isConnected())
                return;
            if (listener != null) {
                client.subscribe(topics, qos, null, listener.setType(MqttActionCallback.OperationType.SUBSCRIBE));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Filled by loadTokens from the stored device record and read by buildTokenOptions to choose
     * between access token, refresh token and password.
     */
    private Long accessTokenTime = 0L, refreshTokenTime = 0L;
    private int accessTokenDurationDays = 0, refreshTokenDurationDays = 0;
    private String accessToken = "", refreshToken = "";
    /**
     * Set by buildTokenOptions to show which credential the last token-based connect sent; read
     * through isRefreshTokenInUse and isPasswordInUse.
     */
    private boolean refreshTokenInUse = false;

    private boolean passwordInUse = false;

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * tv 连接过程
     */
    public void connect(String ip, boolean staticIp, boolean firstGetToken, String clientId,
                        String Email, String phone) {

        String r = buildSslUrl(ip, 36669);

        Logger.info("MQTT_CONNECT_INFO", "url === "+ r+",ip == "+ip);
        // Without a listener the method returns before doing anything, so no failure can be
        // reported.
        if (listener == null)
            return;
        if (TextUtils.isEmpty(clientId)) {
            if (listener != null) {
                // An empty client id is reported as a failure with a null token, and no client is
                // created.
                UnsatisfiedLinkError throwable = new UnsatisfiedLinkError();
                listener.onFailure(null, throwable);
            }
            return;
        }

        connectTime = System.currentTimeMillis() / 1000;

        // 用最新秘钥登录时
        if (firstGetToken) {
            // The email argument feeds the generated user name and password, and the phone
            // argument is the key for finding stored tokens.
            connectOptions = buildTokenOptions(connectTime, Email, phone);
        }
        else {
            // 使用原秘钥通过MQTT连接
            connectOptions = buildPlainOptions();
        }

        // The old client is disconnected without notifying the listener and its resources
        // unregistered before the reference is replaced, so only one client stays live.
        if (client != null) {
            disconnectSilently();
            client.unregisterResources();
        }
        // The server URI carries the caller's client id, while the message handler below receives
        // the connect timestamp string.
        client = new MqttAndroidClient(SdkManager.getInstance().getContext(), r, clientId);
        this.clientId = String.valueOf(connectTime);
        client.setCallback(new MqttMessageHandler(SdkManager.getInstance().getContext(), this.clientId,
                staticIp));
        // This topic is only logged here.
        String topic = "/mobile/" + clientId;
        Logger.debug("topic: " + topic);
        try {
            // The result arrives asynchronously through the listener tagged CONNECT; only
            // exceptions thrown synchronously are handled below.
            client.connect(connectOptions, null, listener.setType(MqttActionCallback.OperationType.CONNECT));
        } catch (MqttException e) {
            Logger.error("Exception Occured：MqttException");
            listener.onFailure(null, e);
        }catch (IllegalStateException e){
            Logger.error("Exception Occured：IllegalStateException");
            listener.onFailure(null, e);
        }
    }

    // ===========================================对外发布===================================================

    public void publish(String topic) {
        // Sends an empty payload through the same gating as publishMessage.
        publishMessage(topic, "");
    }

    /**
     * When a device is being connected, only the connect, safe and capability topics go out. When
     * none is being connected and one already is, any topic goes out. Otherwise nothing is sent:
     * handshake and query topics are only logged, and the rest show a "no connected device" toast.
     * For example, a volume command with no device connected gives a toast, while getvolume gives
     * only a log entry.
     */
    public void publishMessage(String topic, String msg) {
        if (SdkManager.getInstance().getWantConnectDevice() != null
                && (topic.contains("vidaa_app_connect") || isSafeTopic(topic) || topic.contains("capability"))) {
            Logger.info("publish A topic ===>", "topic:" + topic);
            Logger.debug("publish 1 ===>" + (SdkManager.getInstance().getWantConnectDevice() == null) + topic.contains("vidaa_app_connect") + isSafeTopic(topic) + topic.contains("capability"));
            doPublish(topic, msg, 0, false);
        } else if (SdkManager.getInstance().getWantConnectDevice() == null
                && SdkManager.getInstance().getConnectedDevice() != null) {
            Logger.info("publish B topic ===>", "topic:" + topic);
            doPublish(topic, msg, 0, false);
        } else {
            Logger.debug("publish 2 ===>" + (SdkManager.getInstance().getWantConnectDevice() == null) + (SdkManager.getInstance().getConnectedDevice() != null) + topic.contains("vidaa_app_connect") + isSafeTopic(topic) + topic.contains("capability"));
            if (topic.contains("vidaa_app_connect") || isSafeTopic(topic) || topic.contains("voicedata")
                    || topic.contains("capability") || topic.contains("getdeviceinfo") || topic.contains("getplatformcapbility")
                    || topic.contains("gettvinfo") || topic.contains("sourcelist") || topic.contains("appversion")
                    || topic.contains("getvolume") || topic.contains("voicetype") ) {
                Logger.info("publish D topic ===>", "topic:" + topic);
            } else {
                Logger.info("publish C topic ===>", "topic:" + topic);
                // Shown against the SDK's activity context, at the bottom of the screen.
                ToastHelper.getInstance().showToastResWithGravity(SdkManager.getInstance().getActivityContext(),
                        R.string.vidaa_no_connect_device, Gravity.BOTTOM);
            }

        }
    }

    /**
     * Byte payloads go out only when a device is connected and none is pending; the connect and
     * voice-data topics are otherwise dropped without a toast.
     */
    public void publishRaw(String topic, byte[] message) {
        if (SdkManager.getInstance().getWantConnectDevice() == null
                && SdkManager.getInstance().getConnectedDevice() != null) {
            publishBytes(topic, message, 0, false);
        } else {
            if (topic.contains("vidaa_app_connect") || topic.contains("voicedata")) {

            } else {
                Logger.info("publish Z topic ===>", "topic:" + topic);
                ToastHelper.getInstance().showToastResWithGravity(SdkManager.getInstance().getActivityContext(),
                        R.string.vidaa_no_connect_device, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Every path ends in a disconnected notification: directly when there is no client, when the
     * client is not connected, or when disconnect throws, and through the listener tagged
     * DISCONNECT otherwise. If the client is connected and no listener is set, nothing happens.
     */
    public void disconnect2() {
        if (client != null) {
            if (!isConnected()) {
                notifyDisconnected();
                Logger.debug("===disconnect() !isConnect()===");
                return;
            }
            try {
                if (listener != null) {
                    client.disconnect(null, listener.setType(MqttActionCallback.OperationType.DISCONNECT));
                }
            } catch (Exception e) {
                notifyDisconnected();
                Logger.debug("===disconnect() MqttException===");
            }
        } else {
            notifyDisconnected();
            Logger.debug("===disconnect() myClient == null===");
        }
    }

    /**
     * Disconnects without telling the listener; connect uses it before replacing the client so
     * that no disconnect result is reported for the old one.
     */
    public void disconnectSilently() {
        if (client != null) {
            if (!isConnected()) {
                Logger.debug("===disconnect() !isConnect()===");
                return;
            }
            try {
                client.disconnect();
            } catch (Exception e) {
                Logger.debug("===disconnect() MqttException===");
            }
        } else {
            Logger.debug("===disconnect() myClient == null===");
        }

    }

    /**
     * Reports a completed disconnect to the listener, if one is set.
     */
    public void notifyDisconnected() {
        if (listener != null)
            listener.onDisConResult(true);
    }

    // ==========================================工具=====================================================


    public String getClientId2() {
        return clientId;
    }

    public ConnectAccountBean getAccount() {
        return account;
    }

    /**
     * Meaningful only after a token-based connect; the plain path never changes it.
     */
    public boolean isRefreshTokenInUse() {
        return refreshTokenInUse;
    }

    public boolean isPasswordInUse() {
        return passwordInUse;
    }

    /**
     * Any exception from the client is logged and counted as not connected.
     */
    public boolean isConnected() {
        if (client != null) {
            try {
                return client.isConnected();
            }
            catch (Exception e){
                Logger.error("isConnect Exception");
            }

        }
        return false;
    }

    /**
     * Matches by substring anywhere in the topic, so entries that contain other entries are
     * already covered: authenticationcode also matches authenticationcodeclose and
     * authenticationcodetoast. Plain authentication is not matched.
     */
    public boolean isSafeTopic(String topic) {
        return topic.contains("gettvstate") || topic.contains("authenticationcode")
                || topic.contains("authenticationcodeclose")
                || topic.contains("vidaa_app_ble_connect") || topic.contains("vidaa_app_fte_status")
                || topic.contains("vidaa_app_fte_config_data") || topic.contains("vidaa_app_fte_close")
                || topic.contains("vidaa_app_fte_finish")
                || topic.contains("gettoken");
    }

    /**
     * Each read helper calls a ConnectUtils accessor and returns an empty string when the native
     * library or its class cannot be loaded; other exceptions propagate to the caller.
     */
    private String readInfo(String type) {
        String pass = "";
        try {
            pass = ConnectUtils.getInfo(type);
        } catch (UnsatisfiedLinkError error) {
            Logger.error("getInfo UnsatisfiedLinkError");
        }catch (NoClassDefFoundError error){
            Logger.error("getInfo NoClassDefFoundError");
        }
        return pass;
    }



    private String readUserName() {
        String userName = "";
        try {
            userName = ConnectUtils.getUserName();
        } catch (UnsatisfiedLinkError error) {
            Logger.error("getInfo UnsatisfiedLinkError");
        }catch (NoClassDefFoundError error){
            Logger.error("getInfo NoClassDefFoundError");
        }
        return userName;
    }

    private String readUserPass() {
        String pass = "";
        try {
            pass = ConnectUtils.getUserPass();
        } catch (UnsatisfiedLinkError error) {
            Logger.error("getInfo UnsatisfiedLinkError");
        }catch (NoClassDefFoundError error){
            Logger.error("getInfo NoClassDefFoundError");
        }
        return pass;
    }

    private String readSalt() {
        String u = "";
        try {
            u = ConnectUtils.getSalt();
        } catch (UnsatisfiedLinkError error) {
            Logger.error("getInfo UnsatisfiedLinkError");
        }catch (NoClassDefFoundError error){
            Logger.error("getInfo NoClassDefFoundError");
        }
        return u;
    }

    private String readClientKeyPass() {
        String keyPass = "";
        try {
            keyPass = ConnectUtils.getClientKeyPass();
        } catch (UnsatisfiedLinkError error) {
            Logger.error("getInfo UnsatisfiedLinkError");
        }catch (NoClassDefFoundError error){
            Logger.error("getInfo NoClassDefFoundError");
        }
        return keyPass;
    }

    /**
     * Loads the first stored record for the key into the token fields and returns true; it returns
     * false and leaves the fields unchanged when no record exists.
     */
    public boolean loadTokens(String tokenKey) {
        List<DeviceConnectBean> list = DeviceConnectStore
                .getInstance()
                .findByMac(tokenKey);
        if (CollectionUtil.isEmptyList(list)) {
            Logger.debug("BasicMqttManager", "not have Token ==> ");
            return false;
        }
        else {
            DeviceConnectBean bean = list.get(0);
            accessToken = bean.getAccessToken();
            refreshToken = bean.getRefreshToken();
            accessTokenTime = bean.getAccessToken_Time();
            refreshTokenTime = bean.getAccessToken_Time();
            accessTokenDurationDays = bean.getAccessToken_duration_day();
            refreshTokenDurationDays = bean.getRefreshToken_duration_day();

            Logger.debug("BasicMqttManager", "have Token ==> true");

            return true;
        }
    }

    /**
     * Uses the account's user name when it is set, otherwise manufacturer, a dollar sign and the
     * timestamp; for example "abc" and 1234 give "abc$1234".
     */
    public String resolveUserName(long timeStamp, String manufacturer) {
        String l = "";
        if (account == null || TextUtils.isEmpty(account.getUserName())) {
            l = manufacturer + '$' + timeStamp;
        }
        else {
            l = account.getUserName();
        }
        return l;
    }

    /**
     * Uses the account's password when it is set, otherwise derives one from the timestamp and
     * manufacturer through computePassword.
     */
    private String resolvePassword(long timeStamp, String manufacturer) {
        String password = "";
        if (account == null || TextUtils.isEmpty(account.getPassWord())) {
            password = computePassword(timeStamp, manufacturer);
        }
        else {
            password = account.getPassWord();
        }

        return password;
    }

    /**
     * Close failures are only logged, so a stream that fails to close never stops option building.
     */
    private void closeStream(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            Logger.error("closeIO IOException");
        }
    }

    private String buildSslUrl(String ip, int port) {
        return new StringBuffer().append("ssl://")
                .append(ip)
                .append(":")
                .append(port)
                .toString();
    }

    /**
     * Loads a BKS trust store from the CA stream and a PKCS12 client key store, then builds a TLS
     * context that presents the client key and checks the server against that trust store. Any
     * listed checked exception is logged and null is returned instead of a factory.
     */
    private SSLSocketFactory createSslSocketFactory(InputStream clientStream, InputStream is, String clientKeyStorePass,
            String trustStorePass, String clientKeyPass) {
        try {
            TrustManagerFactory trustFactory = null;

            KeyStore trustStore = KeyStore.getInstance("BKS");
            trustStore.load(is, trustStorePass.toCharArray());
            trustFactory = TrustManagerFactory.getInstance("X509");
            trustFactory.init(trustStore);

            KeyManagerFactory keyManagerFactory;

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // The store password and the key password are separate; callers pass the unscrambled
            // P12 password for the store and the unscrambled key password for the key.
            keyStore.load(clientStream, clientKeyStorePass.toCharArray());

            keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, clientKeyPass.toCharArray());

            // 获取TLS socket factory
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("tls");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustFactory.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (IOException e) {
            Logger.error("getSSLSocketFactory IOException" + e.toString());
        } catch (CertificateException e) {
            Logger.error("getSSLSocketFactory CertificateException " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            Logger.error("getSSLSocketFactory NoSuchAlgorithmException " + e.toString());
        } catch (UnrecoverableKeyException e) {
            Logger.error("getSSLSocketFactory UnrecoverableKeyException = " + e.toString());
        } catch (KeyStoreException e) {
            Logger.error("getSSLSocketFactory KeyStoreException " + e.toString());
        } catch (KeyManagementException e) {
            Logger.error("getSSLSocketFactory KeyManagementException " + e.toString());
        }

        return null;
    }


    /**
     * Builds options for a token-based login: the TLS factory from the raw CA and client
     * resources, the user name, then a password chosen from the stored tokens for the country key,
     * falling back to a computed or account password.
     */
    private MqttConnectOptions buildTokenOptions(long timeStamp, String manufacturer, String country) {
        MqttConnectOptions connectOptions = new MqttConnectOptions();
 
        //用于验证tv证书
        InputStream is = SdkManager.getInstance()
                .getContext()
                .getResources()
                .openRawResource(R.raw.remoteca);
        //客户端证书
        clientStream = SdkManager.getInstance()
                .getContext()
                .getResources()
                .openRawResource(R.raw.client_mobile_android);

        // Stored in a field, while the factory call below reads the value again for the trust
        // store password.
        clientKeyPass = readClientKeyPass();

        SSLSocketFactory ssl = createSslSocketFactory(clientStream, is,
                Logger.unscramble(ConnectUtils.getNewClientP12Password()), readClientKeyPass(),
                Logger.unscramble(ConnectUtils.getNewClientKeyPassword()));
        connectOptions.setSocketFactory(ssl);

        // The streams are closed only after the key stores have been read from them.
        closeStream(is);
        closeStream(clientStream);
        String userName = resolveUserName(timeStamp, manufacturer);
        connectOptions.setUserName(userName);

        // ==============================令牌区=========================================
        if (loadTokens(country)) {
            // 令牌时间比当前时间晚一天以上时删除该记录并改用密码
            if (timeStamp < accessTokenTime - 86400L) {
                // A record whose access-token time lies more than one day (86400 s) after now is
                // deleted, and the password is used instead. For example, now = 1000 and token
                // time = 100000 gives 1000 < 13600.
                DeviceConnectStore.getInstance().delete(DeviceConnectStore.getInstance().findByMac(country).get(0));

                String passwd = resolvePassword(timeStamp, manufacturer);
                connectOptions.setPassword(passwd.toCharArray());
            }
            else if (accessTokenTime + accessTokenDurationDays * 24 * 60 * 60 - timeStamp - 30 > 0) {

                // The access token is chosen while more than 30 s of its lifetime remain. For
                // example, token time 0, a one-day duration and now 86000 give 86400 - 86000 - 30
                // = 370 > 0.
                refreshTokenInUse = false;
                passwordInUse = false;
                connectOptions.setPassword(accessToken.toCharArray());
            }
            else if ((refreshTokenTime) + refreshTokenDurationDays * 24 * 60 * 60 - timeStamp - 30 > 0) {
                // When the access token is spent but the refresh token still has over 30 s left,
                // the refresh token is sent as the password and the flag records this.
                refreshTokenInUse = true;
                passwordInUse = false;
                connectOptions.setPassword(refreshToken.toCharArray());
            }
            else {
                // With both tokens spent, the generated or account password is sent.
                passwordInUse = true;
                String passwd = resolvePassword(timeStamp, manufacturer);
                connectOptions.setPassword(passwd.toCharArray());
            }
        }
        else {
            // With no stored record, the password path runs without changing the two flags.
            String passwd = resolvePassword(timeStamp, manufacturer);
            connectOptions.setPassword(passwd.toCharArray());
        }

        // ===============================================================

        connectOptions.setMaxInflight(100);
        // Sets a 5 s connect timeout and, below, a 36 s keep-alive with at most 100 in-flight
        // messages; the plain builder uses the same values.
        connectOptions.setConnectionTimeout(5);
        connectOptions.setCleanSession(cleanSession);
        connectOptions.setKeepAliveInterval(36);
        connectOptions.setHttpsHostnameVerificationEnabled(false);
        return connectOptions;
    }

    /**
     * Builds options for the plain path: the same TLS factory, but with user name and password
     * taken straight from the native helpers and no token logic.
     */
    private MqttConnectOptions buildPlainOptions() {
        MqttConnectOptions connectOptions = new MqttConnectOptions();

        InputStream is = SdkManager.getInstance()
                .getContext()
                .getResources()
                .openRawResource(R.raw.remoteca);

        // This local stream is separate from the clientStream field, which is left untouched here.
        InputStream clientStream = SdkManager.getInstance()
                .getContext()
                .getResources()
                .openRawResource(R.raw.client_mobile_android);

        SSLSocketFactory ssl = createSslSocketFactory(clientStream, is,
                Logger.unscramble(ConnectUtils.getNewClientP12Password()), readClientKeyPass(),
                Logger.unscramble(ConnectUtils.getNewClientKeyPassword()));
        connectOptions.setSocketFactory(ssl);

        closeStream(is);
        closeStream(clientStream);

        // An empty name or password results when the native helpers are unavailable, and the
        // connect then goes ahead with those empty values.
        String name = readUserName();
        connectOptions.setUserName(name);

        String pass = readUserPass();
        connectOptions.setPassword(pass.toCharArray());

        connectOptions.setMaxInflight(100); // 最大传递的消息数
        connectOptions.setConnectionTimeout(5);
        connectOptions.setCleanSession(cleanSession);
        connectOptions.setKeepAliveInterval(36); // 心跳间隔
        connectOptions.setHttpsHostnameVerificationEnabled(false);
        return connectOptions;
    }

    /**
     * For timestamp 1234 the digit sum is 10, and 10 % 10 = 0, so the first lookup key is
     * manufacturer + "0" + salt. The first six characters of that lookup, after the timestamp and
     * a dollar sign, form the second key, whose lookup is the password. If the first lookup
     * returns fewer than six characters, substring throws StringIndexOutOfBoundsException.
     */
    public String computePassword(long timeStamp, String manufacturer) {
        String manu = manufacturer + String.valueOf(digitSum(timeStamp) % 10) + readSalt();
        String ad = readInfo(manu);
        String passwd = readInfo(String.valueOf(timeStamp) + "$" + ad.substring(0, 6));
        return passwd;
    }

    /**
     * Adds the decimal digits by repeated % 10 and / 10. For example 1234 gives 10, and 0 gives 0
     * because the loop never runs. A negative input gives a negative sum, such as -25 giving -7,
     * since Java's remainder keeps the sign.
     */
    public int digitSum(long n) {
        int sum = 0;
        for (; n != 0; n /= 10) {
            sum += n % 10;

        }
        return sum;
    }



    /**
     * Applies a second gate: ordinary topics need a connected device, while handshake topics need
     * a device being connected unless they contain capability or gettoken. It returns false when a
     * gate fails, when the client is absent or disconnected, or when publish throws.
     */
    private boolean doPublish(String topic, String message, int qos, boolean retained) {
        Logger.info("publish F topic ===>", "topic:" + topic);
        if (!topic.contains("vidaa_app_connect") && !isSafeTopic(topic) && !topic.contains("capability")) {
            Logger.info("publish G topic ===>", "topic:" + topic);
            if (SdkManager.getInstance().getConnectedDevice() == null) {
                Logger.info("publish H topic ===>", "topic:" + topic);
                Logger.debug("---no connected dev---");
                return false;
            }
        }
        else {
            Logger.info("publish I topic ===>", "topic:" + topic);
            if (SdkManager.getInstance().getWantConnectDevice() == null) {
                if(!topic.contains("capability") && !topic.contains("gettoken")) {
                    Logger.info("publish J topic ===>", "topic:" + topic);
                    return false;
                }
            }
        }

        String log = topic + ";qos:" + qos + ";retained:" + retained;
        try {

            // The publish itself is asynchronous, and its result reaches the listener tagged
            // PUBLISH.
            if (client != null && client.isConnected()) {
                Logger.info("publish K topic ===>", "topic:" + topic);

                if (listener != null) {
                    Logger.info("publish N topic ===>", "topic:" + topic);
                    Logger.info("publish N message ===>", "message:" + message);
                    client.publish(topic, message.getBytes(), qos, retained, null,
                            listener.setType(MqttActionCallback.OperationType.PUBLISH));
                }
            }
            else {
                Logger.info("publish L topic ===>", "topic:" + topic);
                Logger.debug("myClient is disconnection ==" + (client != null));

                // A disconnected client also tells the setup-flow controller to finish, so that
                // flow does not wait on a message that cannot be sent.
                FteCallbackController.Companion.getController().notifyFinish();

                return false;
            }
        } catch (Exception e){
            Logger.info("publish M topic ===>", "topic:" + topic);
            return false;
        }
        Logger.info("publish O topic ===>", "topic:" + topic);
        return true;
    }

    /**
     * The byte-payload version of doPublish: only the connect topic is allowed while a device is
     * being connected, and every other topic needs a connected device.
     */
    private boolean publishBytes(String topic, byte[] message, int qos, boolean retained) {
        if (!topic.contains("vidaa_app_connect")) {
            if (SdkManager.getInstance().getConnectedDevice() == null) {
                Logger.debug("---no connected dev---");
                return false;
            }
        }
        else {
            if (SdkManager.getInstance().getWantConnectDevice() == null) {
                return false;
            }
        }

        String str = new String(message);
        String log = topic + ";qos:" + qos + ";retained:" + retained;
        try {
            // Payload bytes are passed to the client unchanged, and the result goes to the
            // listener tagged PUBLISH.
            if (client != null && client.isConnected()) {
                Logger.debug("topic:" + topic);
                if (listener != null) {
                    client.publish(topic, message, qos, retained, null, listener.setType(MqttActionCallback.OperationType.PUBLISH));
                }
            }
            else {
                Logger.debug("myClient is disconnection ==" + (client != null));
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
