package standin.tv;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import command.CommandTopics;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a TV on the phone's network (not a real device), all on 127.0.0.1: it answers the UDP search
 * (TvSearchResponder), runs the TV's MQTT broker on TLS port 36669 (TvBroker) and, as the TV's own MQTT client on
 * that broker, answers what the phone publishes to "/remote/tv/..." from its own state: device info, UI capability,
 * TV info, TV state, volume, the vidaa_app_connect answer and PIN pairing (it shows a 4-digit PIN it picks, checks
 * the authenticationcode the phone sends and issues tokens on gettoken). Topics are built with the app's own
 * command/CommandTopics: the TV-to-every-phone builders as they are, and the TV-to-one-phone topics from the
 * matching broadcast shape with the phone's client id (taken from the topic the phone published on) in place of
 * "broadcast". Start and stop it with StandInTv.start() / StandInTv.stop(), or run main.
 */
public class StandInTv {
    private static final String TV_CLIENT_ID = "standin-tv";
    private static final int TOKEN_DAYS = 7;
    private static final int REFRESH_DAYS = 30;
    private static StandInTv running;

    // what the TV reports about itself
    private String name = "Stand-in TV";
    private final String brand = "his";
    private final String wlanMac = "02:5a:00:00:36:69";
    private final String ethMac = "02:5a:00:00:36:70";
    // protocol 3.2; the model version (the last two digits) is the setting tv.model, 6.0 unless set (8.0: "3280")
    private final String transportProtocol = "32" + System.getProperty("tv.model", "6.0").replace(".", "");
    private final String modelName = "STANDIN55";
    private final String tvVersion = "V0001.01.00S.0101";
    private final String uuid = "standin-tv-0001";

    // what the TV is doing
    private int volume = 20;
    private boolean muted = false;
    private String stateType = "livetv";
    private String pin;
    private final List<String> keys = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final Set<String> paired = new LinkedHashSet<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final TvSearchResponder search = new TvSearchResponder(this);
    private final TvBroker broker = new TvBroker();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "standin-tv"));
    private MqttClient client;

    /** A further part of the TV (apps, sources, media...): it answers the functions it knows. */
    interface Feature {
        /** Answers one message from the phone; false when the function is not this feature's. */
        boolean handle(String phone, String function, String payload);
    }

    // the TV's further parts; each is added in the block below, one line each
    private final List<Feature> features = new ArrayList<>();
    private final TvSetupSteps setup = new TvSetupSteps(this);

    {
        features.add(new LoginEachOtherFeature(this));
        features.add(new TvRemoteFeature(this));
        features.add(new TvContentPlayer(this));
        features.add(new TvApps(this));
        features.add(new TvMediaRenderer(this));
        features.add(setup);
    }

    /** Starts the stand-in TV (search answer, broker, TV client) and returns it. */
    public static synchronized StandInTv start() throws Exception {
        if (running == null) {
            StandInTv tv = new StandInTv();
            try {
                tv.open();
            } catch (Exception e) {
                // a TV that did not open frees its ports for the next start
                tv.close();
                throw e;
            }
            running = tv;
        }
        return running;
    }

    /** Stops everything start() started. */
    public static synchronized void stop() throws Exception {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized StandInTv running() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        StandInTv tv = start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        System.out.println("stand-in TV \"" + tv.name + "\" on 127.0.0.1: search UDP " + TvSearchResponder.PORT
                + ", MQTT TLS " + TvBroker.TLS_PORT + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    private void open() throws Exception {
        broker.start();
        client = new MqttClient("tcp://127.0.0.1:" + broker.plainPort(), TV_CLIENT_ID, new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                // voice data is audio, one char per byte; the rest is JSON text
                String payload = new String(message.getPayload(), topic.endsWith("/voicedata")
                        ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
                worker.execute(() -> handle(topic, payload));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        // the broker's plain port can refuse the first connect while it is still opening
        for (int attempt = 1; !client.isConnected(); attempt++) {
            try {
                client.connect(options);
            } catch (MqttException e) {
                if (attempt == 5) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        client.subscribe("/remote/tv/#", 0);
        search.start();
    }

    private void close() throws Exception {
        search.stop();
        worker.shutdown();
        worker.awaitTermination(2, TimeUnit.SECONDS);
        if (client != null) {
            if (client.isConnected()) {
                client.disconnect(1000);
            }
            client.close();
        }
        broker.stop();
    }

    // ---- what tests and the README can read ----

    public synchronized String name() {
        return name;
    }

    /** The TV takes the name chosen in its setup. */
    synchronized void rename(String newName) {
        name = newName;
    }

    /** The setup steps of the TV's MQTT side, which TvSetupBle starts. */
    public TvSetupSteps setup() {
        return setup;
    }

    /** The key the phone files the TV under: wlan0 followed by eth0, as DeviceSearchManager builds it. */
    public String mac() {
        return wlanMac + ethMac;
    }

    public synchronized String pin() {
        return pin;
    }

    public synchronized int volume() {
        return volume;
    }

    public synchronized boolean muted() {
        return muted;
    }

    public synchronized List<String> lastKeys() {
        return new ArrayList<>(keys);
    }

    /** Each function the phone sent, oldest first, e.g. "vidaa_app_connect". */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized Set<String> pairedClients() {
        return new LinkedHashSet<>(paired);
    }

    /** The device JSON of the search answer and of getdeviceinfo (the fields of the app's DeviceBean). */
    public String deviceInfoJson() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("eth0", ethMac);
        info.put("wlan0", wlanMac);
        info.put("ip", "127.0.0.1");
        info.put("region", "GB");
        info.put("country", "GBR");
        info.put("voice", "1");
        info.put("mqttport", String.valueOf(TvBroker.TLS_PORT));
        info.put("tv_name", name());
        info.put("vidaa_support", "1");
        info.put("uuid", uuid);
        info.put("language", "eng");
        info.put("model_name", modelName);
        info.put("tv_version", tvVersion);
        info.put("transport_protocol", transportProtocol);
        info.put("brand", brand);
        info.put("platform", "1");
        return gson.toJson(info);
    }

    // ---- the TV's side of the MQTT link ----

    /** topic: /remote/tv/{phone client id}/{service}/{type}/{function} */
    private void handle(String topic, String payload) {
        String[] parts = topic.split("/");
        if (parts.length < 7) {
            return;
        }
        String phone = parts[3];
        String function = parts[6];
        synchronized (this) {
            commands.add(function);
        }
        switch (function) {
            case "vidaa_app_connect":
                onConnect(phone);
                break;
            case "authenticationcode":
                onPin(phone, field(payload, "authNum"));
                break;
            case "authenticationcodeclose":
                synchronized (this) {
                    pin = null;
                }
                break;
            case "gettoken":
                onGetToken(phone, field(payload, "refreshtoken"));
                break;
            case "gettvstate":
                publish(CommandTopics.stateBroadcastTopic(), stateJson());
                break;
            case "capability":
                publish(toPhone(CommandTopics.serviceBroadcastTopic("capability"), phone), capabilityJson());
                break;
            case "getdeviceinfo":
                publish(toPhone(CommandTopics.voiceBroadcastTopic("getdeviceinfo"), phone), deviceInfoJson());
                break;
            case "gettvinfo":
                publish(toPhone(CommandTopics.voiceBroadcastTopic("gettvinfo"), phone), tvInfoJson());
                break;
            case "getvolume":
                publishVolume();
                break;
            case "changevolume":
                onChangeVolume(payload);
                break;
            case "sendkey":
                onKey(payload);
                break;
            default:
                for (Feature feature : features) {
                    if (feature.handle(phone, function, payload)) {
                        break;
                    }
                }
                break;
        }
    }

    /** A paired phone is let in at once; any other one is asked for the PIN the TV now shows. */
    private void onConnect(String phone) {
        boolean known;
        synchronized (this) {
            known = paired.contains(phone);
            if (!known) {
                pin = String.format("%04d", random.nextInt(10000));
            }
        }
        if (known) {
            publish(toPhone(CommandTopics.serviceBroadcastTopic("vidaa_app_connect"), phone), "{\"connect_result\":1}");
        } else {
            publish(toPhone(CommandTopics.serviceBroadcastTopic("authentication"), phone), "");
        }
    }

    private void onPin(String phone, String entered) {
        boolean right;
        synchronized (this) {
            right = pin != null && pin.equals(entered);
            if (right) {
                paired.add(phone);
                pin = null;
            }
        }
        publish(toPhone(CommandTopics.serviceBroadcastTopic("authenticationcode"), phone),
                "{\"result\":" + (right ? 1 : 0) + "}");
    }

    /** Tokens go to a phone that has just paired (empty refresh token) or that shows its last refresh token. */
    private void onGetToken(String phone, String refreshToken) {
        Map<String, Object> tokens = new LinkedHashMap<>();
        synchronized (this) {
            boolean allowed = refreshToken == null || refreshToken.isEmpty()
                    ? paired.contains(phone)
                    : refreshToken.equals(refreshTokens.get(phone));
            if (!allowed) {
                return;
            }
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            accessTokens.put(phone, UUID.randomUUID().toString());
            refreshTokens.put(phone, UUID.randomUUID().toString());
            tokens.put("accesstoken", accessTokens.get(phone));
            tokens.put("refreshtoken", refreshTokens.get(phone));
            tokens.put("accesstoken_time", now);
            tokens.put("refreshtoken_time", now);
            tokens.put("accesstoken_duration_day", TOKEN_DAYS);
            tokens.put("refreshtoken_duration_day", REFRESH_DAYS);
        }
        publish(toPhone(CommandTopics.voiceBroadcastTopic("tokenissuance"), phone), gson.toJson(tokens));
    }

    /** "0".."100" sets the level, "101" is one step down, "102" one step up. */
    private void onChangeVolume(String payload) {
        int value;
        try {
            value = Integer.parseInt(payload.trim());
        } catch (NumberFormatException e) {
            return;
        }
        synchronized (this) {
            if (value == 101) {
                volume = Math.max(0, volume - 1);
            } else if (value == 102) {
                volume = Math.min(100, volume + 1);
            } else if (value >= 0 && value <= 100) {
                volume = value;
            } else {
                return;
            }
        }
        publishVolume();
    }

    private void onKey(String key) {
        synchronized (this) {
            keys.add(key);
        }
        switch (key) {
            case "KEY_VOLUMEUP":
                onChangeVolume("102");
                break;
            case "KEY_VOLUMEDOWN":
                onChangeVolume("101");
                break;
            case "KEY_MUTE":
                boolean nowMuted;
                synchronized (this) {
                    muted = !muted;
                    nowMuted = muted;
                }
                // volume type 2 is mute, value 1 muted
                publish(CommandTopics.platformBroadcastTopic("volumechange"),
                        "{\"volume_type\":2,\"volume_value\":" + (nowMuted ? 1 : 0) + "}");
                break;
            default:
                break;
        }
    }

    private void publishVolume() {
        int level;
        synchronized (this) {
            level = volume;
        }
        // volume type 0 is the speaker level
        publish(CommandTopics.platformBroadcastTopic("volumechange"),
                "{\"volume_type\":0,\"volume_value\":" + level + "}");
    }

    private synchronized String stateJson() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("statetype", stateType);
        return gson.toJson(state);
    }

    private String capabilityJson() {
        Map<String, Object> capability = new LinkedHashMap<>();
        capability.put("softwareVersion", tvVersion);
        capability.put("vendorBrand", brand);
        capability.put("devicemsg", modelName);
        capability.put("uniqueDeviceId", uuid);
        capability.put("mute", 1);
        capability.put("home", 1);
        capability.put("rename", 1);
        capability.put("app_edit", 1);
        capability.put("tvmode", stateType);
        return gson.toJson(capability);
    }

    private String tvInfoJson() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("brand", brand);
        info.put("deviceid", uuid);
        info.put("is_support_mouse", 1);
        info.put("fake_sleep", 0);
        info.put("fake_sleep_state", 1);
        return gson.toJson(info);
    }

    /** The one-phone topic of the same shape as a broadcast topic: "broadcast" replaced by the phone's client id. */
    static String toPhone(String broadcastTopic, String phone) {
        return broadcastTopic.replace("/broadcast/", "/" + phone + "/");
    }

    static String field(String json, String name) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
            }
        } catch (RuntimeException e) {
            // not JSON: no such field
        }
        return null;
    }

    void publish(String topic, String payload) {
        try {
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            // the phone is gone or the TV is stopping; a real TV drops the answer too
        }
    }
}
