package app.util2;

import app.util.AppUtils;

/**
 * What a TV can do, judged from the transport_protocol string it reports, plus the phone facts
 * sent along with FTE requests. transport_protocol is read as four digits: the first two are the
 * MQTT protocol version (31 = 3.1) and the last two the TV model version (60 = 6.0), so "1140"
 * is protocol 1.1 on a 4.0 model. A string that is shorter or not numeric counts as 0 for both.
 */
public class DeviceProfile {
    private static final DeviceProfile instance = new DeviceProfile();

    private static final String PACKAGE_NAME = "com.aldenex.remote.multi";

    public static DeviceProfile getInstance() {
        return instance;
    }

    /**
     * The phone's ISO 639-2 language code, as in the account requests.
     */
    public static String getIsoLanguage() {
        return AppUtils.getIso3Language();
    }

    /**
     * The SDK serves only this app.
     */
    public boolean isSupportedPackage(String packageName) {
        return PACKAGE_NAME.equals(packageName);
    }

    public boolean isProtocolAtLeast31(String transportProtocol) {
        return protocol(transportProtocol) >= 31;
    }

    public boolean isProtocolExactly32(String transportProtocol) {
        return protocol(transportProtocol) == 32;
    }

    /**
     * Newer than the 3.2 protocol this app speaks, so the app needs an update.
     */
    public boolean isProtocolAbove32(String transportProtocol) {
        return protocol(transportProtocol) > 32;
    }

    public boolean isModelAtLeast60(String transportProtocol) {
        return model(transportProtocol) >= 60;
    }

    public boolean isModelExactly60(String transportProtocol) {
        return model(transportProtocol) == 60;
    }

    public boolean isModelAtLeast70(String transportProtocol) {
        return model(transportProtocol) >= 70;
    }

    public boolean isModelAtLeast80(String transportProtocol) {
        return model(transportProtocol) >= 80;
    }

    public boolean isModelAtLeast90(String transportProtocol) {
        return model(transportProtocol) >= 90;
    }

    private int protocol(String transportProtocol) {
        return twoDigits(transportProtocol, 0);
    }

    private int model(String transportProtocol) {
        return twoDigits(transportProtocol, 2);
    }

    private int twoDigits(String transportProtocol, int start) {
        try {
            return Integer.parseInt(transportProtocol.substring(start, start + 2));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
