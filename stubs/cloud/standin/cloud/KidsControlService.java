// Stand-in (test scope) for the cloud's kids-control service (settings and usage); not the real service.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kids-control paths that account/CloudApi calls: "km/monitor/configure" keeps the settings a
 * customer uploads (viewRestrictions and the per-profile settings list, replaced as a whole, as the
 * screens upload the whole list), "km/monitor/get-configurations" gives them back, and
 * "vipUserApi/usageInfo" gives the screen time a kid profile used per day, from the usage the TV
 * reported (recordUsage, and per app recordAppUsage). Requests need a token the cloud issued.
 */
public class KidsControlService implements StandInCloud.Service {

    private static final Map<StandInCloud, KidsControlService> byCloud = new WeakHashMap<>();

    private final StandInCloud cloud;
    private final Gson gson = new Gson();
    // customerId -> the settings object last uploaded
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();
    // customerId + "/" + profileId -> date (yyyyMMdd) -> seconds of screen time
    private final Map<String, Map<String, Long>> usage = new ConcurrentHashMap<>();
    // customerId + "/" + profileId + "/" + date -> app id -> seconds of that app's use
    private final Map<String, Map<String, Long>> appUsage = new ConcurrentHashMap<>();

    public KidsControlService(StandInCloud cloud) {
        this.cloud = cloud;
        synchronized (byCloud) {
            byCloud.put(cloud, this);
        }
    }

    /** The kids-control service of the running cloud. */
    public static KidsControlService of(StandInCloud cloud) {
        synchronized (byCloud) {
            return byCloud.get(cloud);
        }
    }

    /** Screen time a kid profile used on one day (yyyyMMdd), as the TV reports it to the cloud. */
    public void recordUsage(int customerId, String profileId, String date, long seconds) {
        usage.computeIfAbsent(customerId + "/" + profileId, k -> new TreeMap<>()).merge(date, seconds, Long::sum);
    }

    /** Screen time one app took on one day; it counts in the day's screen time too. */
    public void recordAppUsage(int customerId, String profileId, String date, String appId, long seconds) {
        recordUsage(customerId, profileId, date, seconds);
        appUsage.computeIfAbsent(customerId + "/" + profileId + "/" + date, k -> new TreeMap<>())
                .merge(appId, seconds, Long::sum);
    }

    /** The settings the customer last uploaded, or null. */
    public JsonObject settingsOf(int customerId) {
        return settings.get(String.valueOf(customerId));
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        if (path.endsWith("/km/monitor/configure")) {
            if (!cloud.isTokenValid(p.get("accessToken"))) {
                return error();
            }
            settings.put(p.get("customerId"), JsonParser.parseString(p.get("settings")).getAsJsonObject());
            return ok(new JsonObject());
        }
        if (path.endsWith("/km/monitor/get-configurations")) {
            if (!cloud.isTokenValid(p.get("accessToken"))) {
                return error();
            }
            JsonObject o = new JsonObject();
            JsonObject s = settings.get(p.get("customerId"));
            if (s != null) {
                o.add("settings", s);
            }
            return ok(o);
        }
        if (path.endsWith("/vipUserApi/usageInfo")) {
            if (!cloud.isTokenValid(p.get("accessToken"))) {
                return error();
            }
            // fields of com.aldenex.remote.multi.bean.account.KidsUsageBean / KidsUsageDataBean
            JsonArray data = new JsonArray();
            long total = 0;
            for (Map.Entry<String, Long> day : usage.getOrDefault(p.get("customerId") + "/" + p.get("profileId"),
                    Map.of()).entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("date", day.getKey());
                d.addProperty("screenUsageTime", String.valueOf(day.getValue()));
                d.addProperty("totalTime", String.valueOf(day.getValue()));
                JsonArray details = new JsonArray();
                for (Map.Entry<String, Long> app : appUsage.getOrDefault(p.get("customerId") + "/" + p.get("profileId")
                        + "/" + day.getKey(), Map.of()).entrySet()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("appId", app.getKey());
                    a.addProperty("name", app.getKey());
                    a.addProperty("type", "0");
                    a.addProperty("useTime", String.valueOf(app.getValue()));
                    details.add(a);
                }
                d.add("details", details);
                data.add(d);
                total += day.getValue();
            }
            JsonObject o = new JsonObject();
            o.addProperty("metaInfo", String.valueOf(total));
            o.add("data", data);
            return ok(o);
        }
        return null;
    }

    private String ok(JsonObject o) {
        o.addProperty("resultCode", 0);
        return gson.toJson(o);
    }

    private String error() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 1);
        o.addProperty("errorCode", StandInCloud.ERR_TOKEN);
        return gson.toJson(o);
    }
}
