package standin.tv;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import command.CommandTopics;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the remote-control parts of a TV (not a real device), a StandInTv.Feature: its input sources
 * (sourcelist, changesource), the text field the phone types into ("input" keys "Lit_<text>", with the field shown
 * to and pushed back to the phone as bwsinputdata), the pointer moved by "mouse" commands ("REL_xxxx_yyyy_0000" moves
 * by two 16-bit two's-complement offsets, "REL_yyyy" scrolls) and the voice stream (voicestart, voicedata, voicestop).
 * Keys and volume are StandInTv's own.
 */
public class TvRemoteFeature implements StandInTv.Feature {
    private final StandInTv tv;
    private final Gson gson = new Gson();

    // the TV's sources: id, name, display name
    private final String[][] sources = {
            {"0", "TV", "TV"},
            {"1", "HDMI1", "HDMI 1"},
            {"2", "HDMI2", "HDMI 2"},
            {"3", "AV", "AV"},
    };
    private String currentSource = "0";

    private boolean fieldShown = false;
    private final StringBuilder field = new StringBuilder();
    private final List<String> entered = new ArrayList<>();

    private int pointerX = 0;
    private int pointerY = 0;
    private int scrolled = 0;

    private boolean voiceOn = false;
    private final ByteArrayOutputStream voice = new ByteArrayOutputStream();
    private int voicePackets = 0;
    private int voiceSessions = 0;

    // each TV's remote part, for tests to reach from the TV
    private static final Map<StandInTv, TvRemoteFeature> parts = new WeakHashMap<>();

    TvRemoteFeature(StandInTv tv) {
        this.tv = tv;
        synchronized (parts) {
            parts.put(tv, this);
        }
    }

    /** The remote-control part of a stand-in TV. */
    public static TvRemoteFeature of(StandInTv tv) {
        synchronized (parts) {
            return parts.get(tv);
        }
    }

    @Override
    public boolean handle(String phone, String function, String payload) {
        switch (function) {
            case "sourcelist":
                tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("sourcelist"), phone), sourceListJson());
                return true;
            case "changesource":
                onChangeSource(StandInTv.field(payload, "sourceid"));
                return true;
            case "input":
                onInput(payload);
                return true;
            case "mouse":
                onMouse(payload);
                return true;
            case "voicestart":
                synchronized (this) {
                    voiceOn = true;
                    voiceSessions++;
                }
                return true;
            case "voicedata":
                synchronized (this) {
                    if (voiceOn) {
                        byte[] bytes = payload.getBytes(StandardCharsets.ISO_8859_1);
                        voice.write(bytes, 0, bytes.length);
                        voicePackets++;
                    }
                }
                return true;
            case "voicestop":
                synchronized (this) {
                    voiceOn = false;
                }
                return true;
            default:
                return false;
        }
    }

    // ---- the TV's own side: what a test does on the TV ----

    /** The TV shows a text field holding text and asks the phone for input. */
    public void showTextField(String text) {
        synchronized (this) {
            fieldShown = true;
            field.setLength(0);
            field.append(text);
        }
        pushText();
    }

    /** The TV's field changes on the TV itself (its own keyboard); the new text is pushed to the phone. */
    public void setTextOnTv(String text) {
        synchronized (this) {
            field.setLength(0);
            field.append(text);
        }
        pushText();
    }

    /** The TV closes its text field. */
    public void closeTextField() {
        synchronized (this) {
            fieldShown = false;
        }
        pushText();
    }

    /** The TV tells every phone how it takes voice: 0 its own microphone, else the phone's audio stream. */
    public void reportVoiceType(int voiceType) {
        tv.publish(CommandTopics.voiceBroadcastTopic("voicetype"), "{\"voice_type\":" + voiceType + "}");
    }

    // ---- what tests can read ----

    public synchronized String currentSource() {
        return currentSource;
    }

    public synchronized String text() {
        return field.toString();
    }

    /** The texts the field held each time ENTER was pressed. */
    public synchronized List<String> entered() {
        return new ArrayList<>(entered);
    }

    public synchronized int pointerX() {
        return pointerX;
    }

    public synchronized int pointerY() {
        return pointerY;
    }

    public synchronized int scrolled() {
        return scrolled;
    }

    public synchronized boolean voiceOn() {
        return voiceOn;
    }

    public synchronized int voiceSessions() {
        return voiceSessions;
    }

    public synchronized int voicePackets() {
        return voicePackets;
    }

    public synchronized byte[] voiceData() {
        return voice.toByteArray();
    }

    // ---- the TV's side of the link ----

    private synchronized String sourceListJson() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] source : sources) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sourceid", source[0]);
            item.put("sourcename", source[1]);
            item.put("displayname", source[2]);
            item.put("displayname2", "");
            // is_signal marks the source on screen; every source here has a signal
            item.put("is_signal", source[0].equals(currentSource) ? "1" : "0");
            item.put("has_signal", "1");
            item.put("is_lock", "0");
            item.put("hotel_mode", "0");
            list.add(item);
        }
        return gson.toJson(list);
    }

    private void onChangeSource(String sourceId) {
        synchronized (this) {
            boolean known = false;
            for (String[] source : sources) {
                known |= source[0].equals(sourceId);
            }
            if (!known || sourceId.equals(currentSource)) {
                return;
            }
            currentSource = sourceId;
        }
        // every phone is told the sources changed and asks for the list again
        tv.publish(CommandTopics.uiBroadcastTopic("sourcechange"), "");
    }

    /** "Lit_a" types a, "Lit_SPACE" a space, "Lit_BACKSPACE" removes the last character, "Lit_ENTER" submits. */
    private synchronized void onInput(String payload) {
        if (payload == null || !payload.startsWith("Lit_")) {
            return;
        }
        String text = payload.substring("Lit_".length());
        switch (text) {
            case "SPACE":
                field.append(' ');
                break;
            case "BACKSPACE":
                if (field.length() > 0) {
                    field.setLength(field.length() - 1);
                }
                break;
            case "ENTER":
                entered.add(field.toString());
                break;
            default:
                field.append(text);
                break;
        }
    }

    private void onMouse(String payload) {
        if (payload == null || !payload.startsWith("REL_")) {
            return;
        }
        String[] parts = payload.substring("REL_".length()).split("_");
        try {
            synchronized (this) {
                if (parts.length >= 2) {
                    pointerX += (short) Integer.parseInt(parts[0], 16);
                    pointerY += (short) Integer.parseInt(parts[1], 16);
                } else {
                    scrolled += (short) Integer.parseInt(parts[0], 16);
                }
            }
        } catch (NumberFormatException e) {
            // not a move the TV knows
        }
    }

    /** vkbstatus 1 with the field's text while the field is shown, 0 once it is closed. */
    private void pushText() {
        JsonObject data = new JsonObject();
        synchronized (this) {
            data.addProperty("vkbstatus", fieldShown ? 1 : 0);
            data.addProperty("inputdata", field.toString());
        }
        tv.publish(CommandTopics.platformBroadcastTopic("bwsinputdata"), data.toString());
    }
}
