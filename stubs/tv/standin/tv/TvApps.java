package standin.tv;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import command.CommandTopics;
import standin.cloud.StandInCloud;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in (not a real device): the apps installed on the stand-in TV. It answers the app-list version
 * (appversion), the list itself (vidaaapplist / applist: name, package id, launch address, favourite or not), the
 * icons asked for (applisticon, each a PNG the TV draws in the app's own colour, sent as a data address), launches
 * an installed app (launchapp), keeps the order, favourites and removals the phone sends (editedapplist) and
 * installs a store app (uievent of type app_install). Each change of the list raises its version and is told to
 * every phone with applistverchange, as the phone then asks for the list again.
 */
public class TvApps implements StandInTv.Feature {
    // each TV's apps, for tests to reach from the TV
    private static final Map<StandInTv, TvApps> parts = new WeakHashMap<>();

    /** One app on the TV; the field names are the ones of the phone's AppBean. */
    public static class App {
        public String name;
        public String appId;
        public String url;
        public String from;
        public int storeType;
        public boolean isFav;
        public boolean isLocal = true;
        /** The app can be moved in the list. */
        public boolean move = true;
        /** The app can be uninstalled (the TV's own apps cannot). */
        public boolean isunInstalled;

        App(String name, String appId, String from, boolean isFav) {
            this.name = name;
            this.appId = appId;
            this.url = "app://" + appId;
            this.from = from;
            this.isFav = isFav;
            this.isunInstalled = !"system".equals(from);
        }
    }

    private final StandInTv tv;
    private final Gson gson = new Gson();
    private final List<App> apps = new ArrayList<>();
    private int version = 1;
    private App foreground;

    TvApps(StandInTv tv) {
        this.tv = tv;
        // what the TV comes with: its own apps first (favourites), then a few others
        apps.add(new App("Live TV", "standin.livetv", "system", true));
        apps.add(new App("Media Player", "standin.media", "system", true));
        apps.add(new App("Browser", "standin.browser", "system", true));
        apps.add(new App("Weather", "standin.weather", "preinstalled", false));
        apps.add(new App("Radio", "standin.radio", "preinstalled", false));
        synchronized (parts) {
            parts.put(tv, this);
        }
    }

    /** The apps of a stand-in TV. */
    public static TvApps of(StandInTv tv) {
        synchronized (parts) {
            return parts.get(tv);
        }
    }

    @Override
    public boolean handle(String phone, String function, String payload) {
        switch (function) {
            case "appversion":
                tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("appversion"), phone), versionText());
                return true;
            case "vidaaapplist":
            case "applist":
                tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("applist"), phone), listJson());
                return true;
            case "applisticon":
                tv.publish(StandInTv.toPhone(CommandTopics.serviceBroadcastTopic("applisticon"), phone), iconsJson(payload));
                return true;
            case "launchapp":
                // a push that names no installed app is left to the other parts (the content player)
                return launch(StandInTv.field(payload, "url"));
            case "editedapplist":
                edit(payload);
                return true;
            case "uievent":
                return "app_install".equals(StandInTv.field(payload, "type")) && install(payload);
            default:
                return false;
        }
    }

    // ---- what tests can read ----

    public synchronized List<String> names() {
        List<String> names = new ArrayList<>();
        for (App app : apps) {
            names.add(app.name);
        }
        return names;
    }

    public synchronized List<String> favouriteNames() {
        List<String> names = new ArrayList<>();
        for (App app : apps) {
            if (app.isFav) {
                names.add(app.name);
            }
        }
        return names;
    }

    /** The name of the app the TV shows now, or null while none was launched. */
    public synchronized String foreground() {
        return foreground == null ? null : foreground.name;
    }

    // ---- the TV's side ----

    private synchronized String versionText() {
        return String.valueOf(version);
    }

    private synchronized String listJson() {
        return gson.toJson(apps);
    }

    private synchronized App find(String url) {
        for (App app : apps) {
            if (app.url.equals(url)) {
                return app;
            }
        }
        return null;
    }

    private synchronized boolean launch(String url) {
        App app = url == null ? null : find(url);
        if (app != null) {
            foreground = app;
        }
        return app != null;
    }

    /** Icons of the asked apps that are on the TV: [{url, icon: "data:image/png;base64,..."}]. */
    private String iconsJson(String payload) {
        JsonArray icons = new JsonArray();
        for (JsonElement e : parseArray(payload)) {
            String url = StandInTv.field(e.toString(), "url");
            App app = url == null ? null : find(url);
            if (app != null) {
                JsonObject icon = new JsonObject();
                icon.addProperty("url", app.url);
                icon.addProperty("icon", "data:image/png;base64," + Base64.getEncoder().encodeToString(StandInCloud.picture(app.appId)));
                icons.add(icon);
            }
        }
        return icons.toString();
    }

    /** sortList: the new order with each app's favourite flag; deleteList: apps to remove. */
    private void edit(String payload) {
        JsonObject edit;
        try {
            edit = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        synchronized (this) {
            if (edit.has("deleteList")) {
                for (JsonElement e : edit.getAsJsonArray("deleteList")) {
                    App app = find(StandInTv.field(e.toString(), "url"));
                    if (app != null && app.isunInstalled) {
                        apps.remove(app);
                    }
                }
            }
            if (edit.has("sortList")) {
                List<App> sorted = new ArrayList<>();
                for (JsonElement e : edit.getAsJsonArray("sortList")) {
                    App app = find(StandInTv.field(e.toString(), "url"));
                    if (app != null && !sorted.contains(app)) {
                        app.isFav = e.getAsJsonObject().has("isFav") && e.getAsJsonObject().get("isFav").getAsBoolean();
                        sorted.add(app);
                    }
                }
                // apps the list does not name follow the sorted ones
                for (App app : apps) {
                    if (!sorted.contains(app)) {
                        sorted.add(app);
                    }
                }
                apps.clear();
                apps.addAll(sorted);
            }
            version++;
        }
        announceChange();
    }

    /** {"type":"app_install","app_info":{"Id","Title","URL","StoreType",...}}: the app joins the other apps. */
    private boolean install(String payload) {
        JsonObject info;
        try {
            info = JsonParser.parseString(payload).getAsJsonObject().getAsJsonObject("app_info");
        } catch (RuntimeException e) {
            return false;
        }
        if (info == null || !info.has("Id") || info.get("Id").getAsString().isEmpty()) {
            return false;
        }
        synchronized (this) {
            String id = info.get("Id").getAsString();
            for (App app : apps) {
                if (app.appId.equals(id)) {
                    return true;
                }
            }
            App app = new App(info.has("Title") ? info.get("Title").getAsString() : id, id, "app-store", false);
            if (info.has("URL") && !info.get("URL").getAsString().isEmpty()) {
                app.url = info.get("URL").getAsString();
            }
            try {
                app.storeType = info.has("StoreType") ? Integer.parseInt(info.get("StoreType").getAsString()) : 0;
            } catch (NumberFormatException e) {
                app.storeType = 0;
            }
            apps.add(app);
            version++;
        }
        announceChange();
        return true;
    }

    private void announceChange() {
        tv.publish(CommandTopics.uiBroadcastTopic("applistverchange"), versionText());
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
