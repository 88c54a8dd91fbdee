package standin.tv;

import com.google.gson.Gson;

import command.CommandTopics;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in (test scope) for the TV's DLNA media renderer, not a real renderer: a further part of StandInTv. It
 * plays the one item the phone pushes (a local path, which a real TV fetches from the phone, or a URL), takes
 * the type from the item's name (audio is "music", video "video", images "picture") and, for a WAV file, the
 * length from its header. Each change of what it plays (play, pause, seek, stop) is broadcast as the TV's state
 * over MQTT ("mediadlna", as the app's media screens read it) and, with volume and mute, sent as a renderer event
 * to the sink the DLNA stand-in sets. The phone's MQTT "dlnastop" stops it.
 */
public class TvMediaRenderer implements StandInTv.Feature {
    /** The port of the description address the renderer announces (no HTTP server answers there). */
    public static final int DESCRIPTION_PORT = 38520;
    private static final Map<StandInTv, TvMediaRenderer> RENDERERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Receives the renderer's events: type ("TransportState", "Volume", ...) and value. */
    public interface EventSink {
        void onEvent(String udn, String type, String value);
    }

    private final StandInTv tv;
    private final Gson gson = new Gson();
    private EventSink sink;

    private String item;
    private String name = "";
    private String mediaType = "";
    private String playState = "stop";
    private long startTime;
    private long position;
    private long duration;
    private int volume;
    private boolean muted;
    private final List<String> played = new ArrayList<>();

    TvMediaRenderer(StandInTv tv) {
        this.tv = tv;
        this.volume = tv.volume();
        RENDERERS.put(tv, this);
    }

    /** The renderer of the given TV, or null. */
    public static TvMediaRenderer of(StandInTv tv) {
        return tv == null ? null : RENDERERS.get(tv);
    }

    public String udn() {
        return StandInTv.field(tv.deviceInfoJson(), "uuid");
    }

    public String friendlyName() {
        return tv.name();
    }

    public String descriptionUri() {
        return "http://127.0.0.1:" + DESCRIPTION_PORT + "/description.xml";
    }

    /** The UPnP modelDescription: the TV's device info as "name=value" lines. */
    public String modelDescription() {
        String json = tv.deviceInfoJson();
        StringBuilder text = new StringBuilder();
        text.append("macWifi=").append(StandInTv.field(json, "wlan0")).append('\n');
        text.append("macEthernet=").append(StandInTv.field(json, "eth0")).append('\n');
        for (String key : new String[]{"country", "region", "vidaa_support", "voice", "mqttport", "platform",
                "language", "model_name", "transport_protocol", "tv_version", "brand"}) {
            text.append(key).append('=').append(StandInTv.field(json, key)).append('\n');
        }
        return text.toString();
    }

    public synchronized void setSink(EventSink sink) {
        this.sink = sink;
    }

    // ---- what the DLNA stand-in asks it to do; 0 when done, -1 when the renderer cannot ----

    /** Plays a local file of the phone. */
    public int playFile(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return -1;
        }
        return play(path, file.getName(), wavSeconds(file));
    }

    /** Plays an item by its URL. */
    public int playUrl(String uri) {
        String path = URI.create(uri).getPath();
        return play(uri, path == null ? "" : path.substring(path.lastIndexOf('/') + 1), 0);
    }

    private int play(String what, String fileName, long seconds) {
        String mime = URLConnection.guessContentTypeFromName(fileName);
        String type = mime == null ? null : mime.startsWith("audio/") ? "music"
                : mime.startsWith("video/") ? "video" : mime.startsWith("image/") ? "picture" : null;
        if (type == null) {
            return -1;
        }
        synchronized (this) {
            item = what;
            name = fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
            mediaType = type;
            startTime = System.currentTimeMillis() / 1000;
            position = 0;
            duration = seconds;
            playState = "play";
            played.add(what);
        }
        changed("TransportState", "PLAYING");
        return 0;
    }

    /** Resumes a paused or stopped item. */
    public int resume() {
        synchronized (this) {
            if (item == null || "play".equals(playState)) {
                return -1;
            }
            playState = "play";
        }
        changed("TransportState", "PLAYING");
        return 0;
    }

    public int pause() {
        synchronized (this) {
            if (!"play".equals(playState)) {
                return -1;
            }
            playState = "pause";
        }
        changed("TransportState", "PAUSED_PLAYBACK");
        return 0;
    }

    public int stop() {
        synchronized (this) {
            if (item == null || "stop".equals(playState)) {
                return -1;
            }
            playState = "stop";
            position = 0;
        }
        changed("TransportState", "STOPPED");
        return 0;
    }

    /** Moves to the position in seconds; not past the end of an item whose length is known. */
    public int seek(int seconds) {
        synchronized (this) {
            if (item == null || "stop".equals(playState) || seconds < 0 || (duration > 0 && seconds > duration)) {
                return -1;
            }
            position = seconds;
        }
        changed("RelativeTimePosition", String.valueOf(seconds));
        return 0;
    }

    public int setVolume(int value) {
        synchronized (this) {
            volume = value;
        }
        event("Volume", String.valueOf(value));
        return 0;
    }

    public int setMute(boolean mute) {
        synchronized (this) {
            muted = mute;
        }
        event("Mute", mute ? "1" : "0");
        return 0;
    }

    // ---- what tests and the DLNA stand-in can read ----

    public synchronized int volume() {
        return volume;
    }

    public synchronized boolean muted() {
        return muted;
    }

    public synchronized int position() {
        return (int) position;
    }

    public synchronized int duration() {
        return (int) duration;
    }

    /** What plays now (path or URL), or null. */
    public synchronized String item() {
        return item;
    }

    public synchronized String mediaType() {
        return mediaType;
    }

    /** "play", "pause" or "stop". */
    public synchronized String playState() {
        return playState;
    }

    /** Every item pushed, oldest first. */
    public synchronized List<String> played() {
        return new ArrayList<>(played);
    }

    // ---- the TV's side ----

    @Override
    public boolean handle(String phone, String function, String payload) {
        if (!"dlnastop".equals(function)) {
            return false;
        }
        stop();
        return true;
    }

    private void changed(String type, String value) {
        event(type, value);
        tv.publish(CommandTopics.stateBroadcastTopic(), stateJson());
    }

    private void event(String type, String value) {
        EventSink target;
        synchronized (this) {
            target = sink;
        }
        if (target != null) {
            target.onEvent(udn(), type, value);
        }
    }

    /** The TV's state while it renders, with the fields of the app's MediaInfo (times in seconds). */
    private synchronized String stateJson() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("statetype", "mediadlna");
        state.put("mediatype", mediaType);
        state.put("name", name);
        state.put("starttime", startTime);
        state.put("curtime", position);
        state.put("totaltime", duration);
        state.put("playstate", playState);
        return gson.toJson(state);
    }

    /** The length of a WAV file from its header (data size over byte rate), else 0. */
    private static long wavSeconds(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[44];
            if (in.read(head) < 44 || !"RIFF".equals(new String(head, 0, 4)) || !"WAVE".equals(new String(head, 8, 4))) {
                return 0;
            }
            long byteRate = le(head, 28);
            long dataSize = le(head, 40);
            return byteRate == 0 ? 0 : dataSize / byteRate;
        } catch (IOException e) {
            return 0;
        }
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }
}
