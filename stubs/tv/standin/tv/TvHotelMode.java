// Stand-in (test scope) for a TV's hotel mode switch; not a real device.
package standin.tv;

import command.CommandTopics;

/**
 * The stand-in TV's hotel mode: switching it tells every phone on the TV's broker, as the TV's ui_service data
 * broadcast "hotelmodechange" with {"hotel_mode":"on"} or "off", the form SdkConnectManager reads.
 */
public class TvHotelMode {

    private TvHotelMode() {
    }

    /** Switches hotel mode of the running TV on or off and tells the phones. */
    public static void set(StandInTv tv, boolean on) {
        tv.publish(CommandTopics.serviceBroadcastTopic("hotelmodechange"), "{\"hotel_mode\":\"" + (on ? "on" : "off") + "\"}");
    }
}
