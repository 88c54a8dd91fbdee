package command;

import app.mqtt.client.MainMqttClient;
import app.mqtt.client.VoiceMqttClient;

/**
 * Builds the MQTT topics of the TV link. Every topic reads "/remote/{to}/{source}/{service}/{type}/{function}",
 * the shape SdkConnectManager.dealMessage splits: {to} is "mobile" for what the TV sends to the phone and "tv" for
 * what the phone sends to the TV; {source} is "broadcast" or the phone's MQTT client id; {service} is ui_service,
 * platform_service, remote_service or voice_service; {type} is actions, data or state.
 */
public class CommandTopics {
    private static final String TO_MOBILE = "/remote/mobile/";
    private static final String TO_TV = "/remote/tv/";
    private static final String BROADCAST = "broadcast";

    private static String topic(String to, String source, String service, String type, String function) {
        return to + source + "/" + service + "/" + type + (function == null ? "" : "/" + function);
    }

    // ---- phone -> TV, sent as the main client ----

    public static String keyTopic(String function) {
        return topic(TO_TV, MainMqttClient.getInstance().getCurrentClientId(), "remote_service", "actions", function);
    }

    public static String commandTopic(String function) {
        return topic(TO_TV, MainMqttClient.getInstance().getCurrentClientId(), "ui_service", "actions", function);
    }

    public static String deviceTopic(String function) {
        return topic(TO_TV, MainMqttClient.getInstance().getCurrentClientId(), "platform_service", "actions", function);
    }

    public static String tokenTopic(String function) {
        return topic(TO_TV, MainMqttClient.getInstance().getCurrentClientId(), "platform_service", "actions", function);
    }

    // ---- phone -> TV, sent as the voice client ----

    public static String voiceTopic(String function) {
        return topic(TO_TV, VoiceMqttClient.getInstance().getCurrentClientId(), "voice_service", "actions", function);
    }

    // ---- TV -> this phone ----

    public static String mobileTopic(String function) {
        return topic(TO_MOBILE, MainMqttClient.getInstance().getCurrentClientId(), "ui_service", "data", function);
    }

    public static String mobileRequestTopic(String function) {
        return topic(TO_MOBILE, MainMqttClient.getInstance().getCurrentClientId(), "platform_service", "data", function);
    }

    // ---- TV -> every phone ----

    public static String uiBroadcastTopic(String function) {
        return topic(TO_MOBILE, BROADCAST, "ui_service", "actions", function);
    }

    public static String platformBroadcastTopic(String function) {
        return topic(TO_MOBILE, BROADCAST, "platform_service", "actions", function);
    }

    public static String serviceBroadcastTopic(String function) {
        return topic(TO_MOBILE, BROADCAST, "ui_service", "data", function);
    }

    public static String voiceBroadcastTopic(String function) {
        return topic(TO_MOBILE, BROADCAST, "platform_service", "data", function);
    }

    /**
     * The TV's state broadcast has no function part.
     */
    public static String stateBroadcastTopic() {
        return topic(TO_MOBILE, BROADCAST, "ui_service", "state", null);
    }
}
