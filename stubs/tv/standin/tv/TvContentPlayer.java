package standin.tv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in (test scope) for the TV's content player; not a real device. The phone pushes a program to play as
 * the JSON of MoviePushBean on "launchapp" (SdkMqttPublishManager.pushMovie, the same function that launches an
 * app by package name); the player takes the pushes that name a program (mediaId or videoName) and keeps them,
 * oldest first, and leaves plain app launches to the other parts.
 */
public class TvContentPlayer implements StandInTv.Feature {
    // each TV's player, for tests to reach from the TV
    private static final Map<StandInTv, TvContentPlayer> parts = new WeakHashMap<>();
    private final List<String> played = new ArrayList<>();

    TvContentPlayer(StandInTv tv) {
        synchronized (parts) {
            parts.put(tv, this);
        }
    }

    /** The content player of a stand-in TV. */
    public static TvContentPlayer of(StandInTv tv) {
        synchronized (parts) {
            return parts.get(tv);
        }
    }

    @Override
    public boolean handle(String phone, String function, String payload) {
        if (!"launchapp".equals(function)) {
            return false;
        }
        String mediaId = StandInTv.field(payload, "mediaId");
        String videoName = StandInTv.field(payload, "videoName");
        if ((mediaId == null || mediaId.isEmpty()) && (videoName == null || videoName.isEmpty())) {
            return false;
        }
        synchronized (played) {
            played.add(payload);
        }
        return true;
    }

    /** The MoviePushBean JSON of each program pushed, oldest first. */
    public List<String> played() {
        synchronized (played) {
            return new ArrayList<>(played);
        }
    }
}
