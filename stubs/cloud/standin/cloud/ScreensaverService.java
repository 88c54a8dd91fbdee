/*
 * Serves the screensaver photo requests that StandInCloud passes to each of its services, keeping
 * an object store keyed by random object ids plus per-account "userpicture" records. A requrl call
 * registers an id as not yet uploaded and returns its address under base() + "storage/". A later
 * request to that address marks the id uploaded, while an unknown id gets an empty reply, which
 * StandInCloud.handle sends as 404. A geturl call lists only uploaded ids. A delete call removes
 * ids and answers errorCode 1 when none was removed. File requests pass the SignUtil sign check
 * before the token check. Favorite uploads whose records are all "userpicture" are filed under
 * program ids counting from 5001, and any other upload gets null so that StandInCloud answers it.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import signature.SignUtil;

/**
 * Stand-in (test scope) for the cloud's screensaver photo store, not the real service: a further service of
 * StandInCloud. The file service (api/file/requrl, geturl, delete) hands out an objectId with a presigned
 * upload address on this cloud ("storage/{objectId}"), takes the PUT there and gives download addresses of
 * uploaded objects. A photo's record ("userpicture" records of favorite upload) is filed with the signed-in
 * account's records under a program_id the cloud gives it, which StandInCloud's favoriteDownloadMulti lists and
 * favorite delete (ContentService) removes. Requests need a token the cloud issued; the file service's requests
 * are checked with signature.SignUtil like the cloud's own.
 */
class ScreensaverService implements StandInCloud.Service {
    private static final String TYPE = "userpicture";
    private static final String STORAGE = "/storage/";

    private final StandInCloud cloud;
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger(5000);
    // objectId -> uploaded yet
    private final Map<String, Boolean> objects = new ConcurrentHashMap<>();

    ScreensaverService(StandInCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        if (path.startsWith(STORAGE)) {
            return store(path.substring(STORAGE.length()));
        }
        if (path.endsWith("/api/file/requrl") || path.endsWith("/api/file/geturl") || path.endsWith("/api/file/delete")) {
            if (!p.containsKey("sign") || !SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign"))) {
                return fileReply(error(StandInCloud.ERR_SIGN));
            }
            if (!cloud.isTokenValid(p.get("accessToken"))) {
                return fileReply(error(StandInCloud.ERR_TOKEN));
            }
            String op = path.substring(path.lastIndexOf('/') + 1);
            return "requrl".equals(op) ? newObject() : "geturl".equals(op) ? urls(p.get("objectIds")) : deleteObjects(p.get("objectIds"));
        }
        if (path.endsWith("/vipcloud/favorite/upload") && onlyPictures(p.get("records"))) {
            return addRecords(p);
        }
        return null;
    }

    // ---- the file service

    private String newObject() {
        String objectId = UUID.randomUUID().toString().replace("-", "");
        objects.put(objectId, false);
        JsonObject data = error(0);
        data.addProperty("objectId", objectId);
        data.addProperty("url", address(objectId));
        return fileReply(data);
    }

    // The PUT to a presigned address; any other object is refused.
    private String store(String objectId) {
        if (!objects.containsKey(objectId)) {
            return "";
        }
        objects.put(objectId, true);
        return "{}";
    }

    private String urls(String objectIds) {
        JsonArray media = new JsonArray();
        for (String objectId : split(objectIds)) {
            if (Boolean.TRUE.equals(objects.get(objectId))) {
                JsonObject m = new JsonObject();
                m.addProperty("objectId", objectId);
                m.addProperty("mediaType", "image");
                m.addProperty("url", address(objectId));
                media.add(m);
            }
        }
        JsonObject data = error(0);
        data.add("media", media);
        return fileReply(data);
    }

    private String deleteObjects(String objectIds) {
        JsonArray deleted = new JsonArray();
        for (String objectId : split(objectIds)) {
            if (objects.remove(objectId) != null) {
                deleted.add(objectId);
            }
        }
        JsonObject data = error(deleted.size() == 0 ? 1 : 0);
        data.add("objectIds", deleted);
        return fileReply(data);
    }

    private String address(String objectId) {
        return cloud.base() + STORAGE.substring(1) + objectId;
    }

    private static JsonObject error(int code) {
        JsonObject data = new JsonObject();
        data.addProperty("errorCode", String.valueOf(code));
        return data;
    }

    private String fileReply(JsonObject data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("signatureServer", "");
        return gson.toJson(o);
    }

    // ---- the photo records

    private String addRecords(Map<String, String> p) {
        StandInCloud.Account account = signedIn(p);
        if (account == null) {
            return gson.toJson(recordReply(StandInCloud.ERR_TOKEN));
        }
        Map<String, JsonObject> mine = account.records.computeIfAbsent(TYPE, k -> new ConcurrentHashMap<>());
        JsonArray added = new JsonArray();
        for (JsonElement e : JsonParser.parseString(p.get("records")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            String programId = String.valueOf(ids.incrementAndGet());
            r.addProperty("program_id", programId);
            mine.put(programId, r);
            JsonObject a = new JsonObject();
            for (String key : new String[]{"contentType", "productCode", "provider", "wxpushsrc"}) {
                if (r.has(key)) {
                    a.addProperty(key, r.get(key).getAsString());
                }
            }
            a.addProperty("program_id", programId);
            added.add(a);
        }
        JsonObject o = recordReply(0);
        o.add("records", added);
        return gson.toJson(o);
    }

    // The account the token belongs to, as StandInCloud finds it.
    private StandInCloud.Account signedIn(Map<String, String> p) {
        try {
            Method m = StandInCloud.class.getDeclaredMethod("signedIn", Map.class);
            m.setAccessible(true);
            return (StandInCloud.Account) m.invoke(cloud, p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject recordReply(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code == 0 ? "0" : "1");
        o.addProperty("errorCode", String.valueOf(code));
        return o;
    }

    private static boolean onlyPictures(String recordsJson) {
        if (recordsJson == null || !recordsJson.startsWith("[")) {
            return false;
        }
        JsonArray array = JsonParser.parseString(recordsJson).getAsJsonArray();
        for (JsonElement e : array) {
            JsonObject r = e.getAsJsonObject();
            if (!r.has("contentType") || !TYPE.equals(r.get("contentType").getAsString())) {
                return false;
            }
        }
        return array.size() > 0;
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String s : list.split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

}
