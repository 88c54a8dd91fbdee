package standin.tv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import command.CommandTopics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (test scope) for the MQTT side of a new TV's first-time setup, once TvSetupBle has put it on the network.
 * The phone joins with vidaa_app_ble_connect; the TV lets it in and then leads it page by page, each page sent as
 * {page, action, data} on vidaa_app_fte_status, the phone's choices coming back as {page, action, data} on
 * vidaa_app_fte_config_data: Country (a country, and a zone where the country has them), EULA (the terms, each taken
 * or left), Account (signing the TV in, or skipped), Voice (an assistant, or skipped), TvName and then Finish.
 * It keeps what was chosen; the chosen name becomes the TV's name.
 */
public class TvSetupSteps implements StandInTv.Feature {
    private static final String[][] COUNTRIES = {{"GBR", "United Kingdom"}, {"DEU", "Germany"}, {"USA", "United States"}};
    private static final Map<String, String[]> ZONES = new LinkedHashMap<>();
    private static final String[][] TERMS = {{"pn1_terms", "Terms of Service"}, {"pn2_privacy", "Privacy Notice"},
            {"pn8_advertisement", "Personalised advertising"}};
    private static final String[] VOICES = {"Built-in voice", "No voice assistant"};
    private static final String[] NAMES = {"Living Room TV", "Bedroom TV", "Kitchen TV"};

    static {
        ZONES.put("USA", new String[]{"Eastern", "Central", "Mountain", "Pacific"});
    }

    private final StandInTv tv;
    private boolean pending;
    private String page = "";
    private int countryIndex;
    private String country;
    private String zone;
    private final List<String> acceptedTerms = new ArrayList<>();
    private String voice;
    private boolean finished;

    TvSetupSteps(StandInTv tv) {
        this.tv = tv;
    }

    /** The TV is new: it waits for a phone to lead it through setup. */
    synchronized void begin() {
        pending = true;
        finished = false;
        page = "";
    }

    public synchronized String country() {
        return country;
    }

    public synchronized String zone() {
        return zone;
    }

    public synchronized List<String> acceptedTerms() {
        return new ArrayList<>(acceptedTerms);
    }

    public synchronized String voice() {
        return voice;
    }

    public synchronized boolean finished() {
        return finished;
    }

    @Override
    public boolean handle(String phone, String function, String payload) {
        JsonObject reply;
        synchronized (this) {
            if (!pending) {
                return false;
            }
            if ("vidaa_app_ble_connect".equals(function)) {
                JsonObject connect = new JsonObject();
                connect.addProperty("connect_result", 1);
                connect.addProperty("deviceId", StandInTv.field(tv.deviceInfoJson(), "uuid"));
                tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("vidaa_app_ble_connect"), phone),
                        connect.toString());
                reply = current();
            } else if ("vidaa_app_fte_config_data".equals(function)) {
                reply = answer(JsonParser.parseString(payload).getAsJsonObject());
            } else if ("vidaa_app_fte_close".equals(function)) {
                pending = false;
                reply = null;
            } else {
                return false;
            }
        }
        if (reply != null) {
            tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("vidaa_app_fte_status"), phone),
                    reply.toString());
        }
        return true;
    }

    /** The page the TV shows now, or the first one. */
    private JsonObject current() {
        if (page.isEmpty()) {
            page = "Country";
        }
        switch (page) {
            case "Country":
                return countryPage();
            case "EULA":
                return eulaPage();
            case "Account":
                return accountPage();
            case "Voice":
                return voicePage();
            case "TvName":
                return namePage();
            default:
                return TvSetupBle.reply("Finish", "finish", new JsonObject());
        }
    }

    private JsonObject answer(JsonObject request) {
        String requestPage = TvSetupBle.text(request, "page");
        String action = TvSetupBle.text(request, "action");
        JsonObject data = request.has("data") && request.get("data").isJsonObject()
                ? request.getAsJsonObject("data") : new JsonObject();
        boolean skipped = data.has("skip") && data.get("skip").getAsInt() == 1;
        switch (requestPage) {
            case "Country":
                int chosen = data.has("countryIndex") ? data.get("countryIndex").getAsInt() : -1;
                if (chosen < 0 || chosen >= COUNTRIES.length) {
                    return toast("Country", "Choose a country");
                }
                countryIndex = chosen;
                if (!data.has("zoneIndex")) {
                    // a country picked from the list: its zones, if any, come back
                    return countryPage();
                }
                String[] zones = ZONES.get(COUNTRIES[chosen][0]);
                int zoneIndex = data.get("zoneIndex").getAsInt();
                if (zones != null && (zoneIndex < 0 || zoneIndex >= zones.length)) {
                    return toast("Country", "Choose a time zone");
                }
                country = COUNTRIES[chosen][0];
                zone = zones == null ? null : zones[zoneIndex];
                page = "EULA";
                return eulaPage();
            case "EULA":
                if ("detail".equals(action)) {
                    JsonObject detail = new JsonObject();
                    String id = TvSetupBle.text(data, "id");
                    detail.addProperty("id", id);
                    for (String[] term : TERMS) {
                        if (term[0].equals(id)) {
                            detail.addProperty("detail", "<p>" + term[1] + " of " + tv.name() + ".</p>");
                        }
                    }
                    return TvSetupBle.reply("EULA", "detail", detail);
                }
                acceptedTerms.clear();
                if (!skipped && data.has("eulaList")) {
                    for (JsonElement term : data.getAsJsonArray("eulaList")) {
                        JsonObject item = term.getAsJsonObject();
                        if (item.has("value") && item.get("value").getAsInt() == 1) {
                            acceptedTerms.add(TvSetupBle.text(item, "id"));
                        }
                    }
                }
                page = "Account";
                return accountPage();
            case "Account":
                page = "Voice";
                return voicePage();
            case "Voice":
                int index = data.has("index") ? data.get("index").getAsInt() : -1;
                if (!skipped && (index < 0 || index >= VOICES.length)) {
                    return toast("Voice", "Choose a voice assistant");
                }
                voice = skipped ? null : VOICES[index];
                page = "TvName";
                return namePage();
            case "TvName":
                String name = TvSetupBle.text(data, "name");
                if (name.trim().isEmpty()) {
                    return toast("TvName", "Enter a name");
                }
                tv.rename(name);
                page = "Finish";
                finished = true;
                pending = false;
                return TvSetupBle.reply("Finish", "finish", new JsonObject());
            default:
                return null;
        }
    }

    private JsonObject countryPage() {
        JsonObject countries = new JsonObject();
        countries.addProperty("index", countryIndex);
        countries.add("countryList", list(COUNTRIES, true));
        JsonObject data = new JsonObject();
        data.add("country", countries);
        String[] zones = ZONES.get(COUNTRIES[countryIndex][0]);
        if (zones != null) {
            JsonObject zoneData = new JsonObject();
            zoneData.addProperty("index", 0);
            String[][] rows = new String[zones.length][];
            for (int i = 0; i < zones.length; i++) {
                rows[i] = new String[]{zones[i]};
            }
            zoneData.add("zoneList", list(rows, false));
            data.add("zone", zoneData);
        }
        return TvSetupBle.reply("Country", "country_state", data);
    }

    private JsonObject eulaPage() {
        JsonArray terms = new JsonArray();
        for (String[] term : TERMS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", term[0]);
            item.addProperty("name", term[1]);
            item.addProperty("value", 0);
            terms.add(item);
        }
        JsonObject skip = new JsonObject();
        skip.addProperty("title", "Skip the terms?");
        skip.addProperty("content", "Some features of " + tv.name() + " will not work.");
        skip.addProperty("confirm", "Skip");
        JsonObject data = new JsonObject();
        data.add("eulaList", terms);
        data.add("skip", skip);
        return TvSetupBle.reply("EULA", "eula_state", data);
    }

    private JsonObject accountPage() {
        JsonObject data = new JsonObject();
        // the new TV is signed in to no account; the user may sign it in later
        data.addProperty("loginStatus", 0);
        data.addProperty("skipable", 1);
        return TvSetupBle.reply("Account", "account_state", data);
    }

    private JsonObject voicePage() {
        JsonObject data = new JsonObject();
        data.add("voiceList", choices(VOICES));
        data.addProperty("index", -1);
        return TvSetupBle.reply("Voice", "voice_state", data);
    }

    private JsonObject namePage() {
        JsonObject data = new JsonObject();
        data.add("nameList", choices(NAMES));
        data.addProperty("index", 0);
        return TvSetupBle.reply("TvName", "name_state", data);
    }

    /** Rows of a pick-one page, each one selectable. */
    private static JsonArray choices(String[] names) {
        JsonArray rows = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("select", 1);
            rows.add(item);
        }
        return rows;
    }

    private static JsonArray list(String[][] rows, boolean withCode) {
        JsonArray list = new JsonArray();
        for (String[] row : rows) {
            JsonObject item = new JsonObject();
            if (withCode) {
                item.addProperty("code", row[0]);
            }
            item.addProperty("name", row[withCode ? 1 : 0]);
            list.add(item);
        }
        return list;
    }

    private static JsonObject toast(String page, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        return TvSetupBle.reply(page, "toast", data);
    }
}
