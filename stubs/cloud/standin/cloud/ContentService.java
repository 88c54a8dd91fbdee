// Stand-in (test scope) for the cloud's content search and the favourites records it keeps; not the real service.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import signature.SignUtil;

/**
 * The search and favourites paths that account/CloudApi calls, answered from the stand-in's own state.
 * <p>
 * Search (signed GET requests, as ApiClient.getSignedWithCheck sends them): "searchApi/inputSearch" gives the
 * programs of the catalogue whose title, actors or directors hold the keyWord, in one column (SearchResultBean);
 * "searchApi/suggestword" gives their titles as words, 25 a page (HotWordBean); "searchApi/hotsearch" the
 * catalogue as hot searches (HotSearchResultsBean) and "recommendApi/searchRecommend" the catalogue as one
 * recommended column. Each keyword searched is kept (searches()).
 * <p>
 * Favourites: records are the signed-in account's (StandInCloud.Account.records, by content type then
 * program_id), which "vipcloud/favorite/upload" fills: folders (content type "folder", name, covers and
 * program ids in the passback) and programs (their type code, the folder in passback.folderId). Here:
 * "vipUserApi/favoriteDownloadMulti" with a filterBy "passback.folderId" gives the programs of one folder
 * (other downloads are left to StandInCloud), "vipcloud/favorite/query" the record of one program and
 * "vipcloud/favorite/delete" removes the records sent.
 */
public class ContentService implements StandInCloud.Service {

    private static final Map<StandInCloud, ContentService> byCloud = new WeakHashMap<>();
    private static final String PROGRAM = "600001";
    private static final int PAGE = 25;

    /** One program of the catalogue. */
    public static class Program {
        public final String id;
        public final String title;
        public final int venderId;
        public final int issueDate;
        public final List<String> actors;
        public final List<String> directors;

        Program(String id, String title, int venderId, int issueDate, List<String> actors, List<String> directors) {
            this.id = id;
            this.title = title;
            this.venderId = venderId;
            this.issueDate = issueDate;
            this.actors = actors;
            this.directors = directors;
        }
    }

    private final StandInCloud cloud;
    private final Gson gson = new Gson();
    private final List<Program> catalogue = new ArrayList<>();
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());

    public ContentService(StandInCloud cloud) {
        this.cloud = cloud;
        catalogue.add(new Program("1001", "Harbor Lights", 12, 2019, List.of("Ann Lee", "Tom Hart"), List.of("Mia Cole")));
        catalogue.add(new Program("1002", "The Long Harbor", 12, 2021, List.of("Sam Reed"), List.of("Ivo Park")));
        catalogue.add(new Program("1003", "Mountain Echo", 7, 2015, List.of("Lia Moss"), List.of("Mia Cole")));
        catalogue.add(new Program("1004", "City of Glass", 7, 2023, List.of("Tom Hart"), List.of("Ned Voss")));
        synchronized (byCloud) {
            byCloud.put(cloud, this);
        }
    }

    /** The content service of a stand-in cloud. */
    public static ContentService of(StandInCloud cloud) {
        synchronized (byCloud) {
            return byCloud.get(cloud);
        }
    }

    public List<Program> catalogue() {
        return Collections.unmodifiableList(catalogue);
    }

    /** Each keyWord that reached inputSearch, oldest first. */
    public List<String> searches() {
        synchronized (searches) {
            return new ArrayList<>(searches);
        }
    }

    /** The account's records of one content type ("folder", "600001"...), by program_id; empty when none. */
    public Map<String, JsonObject> records(String loginName, String contentType) {
        StandInCloud.Account a = cloud.account(loginName);
        return a == null ? Map.of() : new LinkedHashMap<>(a.records.getOrDefault(contentType, Map.of()));
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        if (path.endsWith("/searchApi/inputSearch")) {
            return signed(p) ? inputSearch(p) : null;
        }
        if (path.endsWith("/searchApi/suggestword")) {
            return signed(p) ? suggestWords(p) : null;
        }
        if (path.endsWith("/searchApi/hotsearch")) {
            return signed(p) ? hotSearch() : null;
        }
        if (path.endsWith("/recommendApi/searchRecommend")) {
            return signed(p) ? searchRecommend() : null;
        }
        if (path.endsWith("/vipUserApi/favoriteDownloadMulti") && p.get("contents") != null
                && p.get("contents").contains("passback.folderId")) {
            return folderContents(p);
        }
        if (path.endsWith("/vipcloud/favorite/query")) {
            return queryRecord(p);
        }
        if (path.endsWith("/vipcloud/favorite/delete")) {
            return deleteRecords(p);
        }
        return null;
    }

    // ---- search

    // A request that fails the sign check is left to StandInCloud, which refuses it.
    private static boolean signed(Map<String, String> p) {
        return p.containsKey("sign") && SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign"));
    }

    private List<Program> matching(String keyWord) {
        List<Program> found = new ArrayList<>();
        if (keyWord == null || keyWord.isEmpty()) {
            return found;
        }
        String k = keyWord.toLowerCase(Locale.ROOT);
        for (Program program : catalogue) {
            boolean hit = program.title.toLowerCase(Locale.ROOT).contains(k);
            for (String name : program.actors) {
                hit |= name.toLowerCase(Locale.ROOT).contains(k);
            }
            for (String name : program.directors) {
                hit |= name.toLowerCase(Locale.ROOT).contains(k);
            }
            if (hit) {
                found.add(program);
            }
        }
        return found;
    }

    // Every match comes in the first page, so no metaInfo is given for a next one.
    private String inputSearch(Map<String, String> p) {
        searches.add(p.get("keyWord") == null ? "" : p.get("keyWord"));
        JsonArray columns = new JsonArray();
        List<Program> found = matching(p.get("keyWord"));
        if (!found.isEmpty()) {
            columns.add(column(1, "Movies", found));
        }
        JsonObject o = new JsonObject();
        o.addProperty("metaInfo", "");
        o.add("columns", columns);
        return StandInCloud.json(o);
    }

    private String suggestWords(Map<String, String> p) {
        List<Program> found = matching(p.get("keyWord"));
        int page = parse(p.get("page"), 1);
        JsonArray words = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < found.size() && i < page * PAGE; i++) {
            JsonObject w = new JsonObject();
            w.addProperty("wordName", found.get(i).title);
            w.addProperty("product", "600");
            words.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("resultList", words);
        return StandInCloud.json(o);
    }

    private String hotSearch() {
        JsonArray data = new JsonArray();
        for (Program program : catalogue) {
            // fields of com.aldenex.remote.multi.bean.search.SearchRecommendBean
            JsonObject b = new JsonObject();
            b.addProperty("id", Integer.parseInt(program.id));
            b.addProperty("title", program.title);
            b.addProperty("frontPic", poster(program));
            b.addProperty("typeCode", PROGRAM);
            b.addProperty("cspAppId", "");
            b.addProperty("venderId", program.venderId);
            b.add("vodInfo", vodInfo(program));
            data.add(b);
        }
        JsonObject results = new JsonObject();
        results.addProperty("total", catalogue.size());
        results.addProperty("productCode", "600");
        results.add("data", data);
        JsonObject o = new JsonObject();
        o.add("results", results);
        return StandInCloud.json(o);
    }

    private String searchRecommend() {
        JsonArray columns = new JsonArray();
        columns.add(column(2, "Recommended", catalogue));
        JsonObject o = new JsonObject();
        o.addProperty("metaInfo", "");
        o.add("columns", columns);
        return StandInCloud.json(o);
    }

    // fields of com.ixsavo.baselibrary.bean.structure.ColumnBean and TileBean
    private JsonObject column(int id, String title, List<Program> programs) {
        JsonArray tiles = new JsonArray();
        for (Program program : programs) {
            JsonObject show = new JsonObject();
            show.addProperty("title", program.title);
            show.addProperty("frontPic", poster(program));
            show.addProperty("provider", program.venderId);
            JsonObject tile = new JsonObject();
            tile.addProperty("id", program.id);
            tile.addProperty("typeCode", PROGRAM);
            tile.addProperty("productCode", "600");
            tile.add("showInfo", show);
            tile.add("vodInfo", vodInfo(program));
            tiles.add(tile);
        }
        JsonObject names = new JsonObject();
        names.addProperty("eng", title);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("type", 1);
        c.addProperty("title", title);
        c.add("multiTitle", names);
        c.addProperty("totalCount", programs.size());
        c.add("tiles", tiles);
        return c;
    }

    private JsonObject vodInfo(Program program) {
        JsonObject vod = new JsonObject();
        vod.addProperty("venderId", program.venderId);
        vod.addProperty("issueDate", program.issueDate);
        vod.addProperty("videoPlayParam", "play?id=" + program.id + "&from=<VIDAA-ORIG-APP>&at=<VIDAA-ORIGN-POSITION>");
        vod.addProperty("streamingParam", "");
        vod.add("actors", gson.toJsonTree(program.actors));
        vod.add("directors", gson.toJsonTree(program.directors));
        return vod;
    }

    private String poster(Program program) {
        return cloud.base() + "poster/" + program.id + ".png";
    }

    // ---- favourites

    private StandInCloud.Account signedIn(Map<String, String> p) {
        try {
            Method m = StandInCloud.class.getDeclaredMethod("signedIn", Map.class);
            m.setAccessible(true);
            return (StandInCloud.Account) m.invoke(cloud, p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // The records of the asked content types whose passback.folderId is the filter's, as tiles.
    private String folderContents(Map<String, String> p) {
        StandInCloud.Account a = signedIn(p);
        if (a == null) {
            return StandInCloud.error(StandInCloud.ERR_TOKEN, "token invalid");
        }
        JsonArray tiles = new JsonArray();
        for (JsonElement c : JsonParser.parseString(p.get("contents")).getAsJsonArray()) {
            JsonObject content = c.getAsJsonObject();
            String folderId = content.has("filterBy") && content.getAsJsonObject("filterBy").has("passback.folderId")
                    ? content.getAsJsonObject("filterBy").get("passback.folderId").getAsString() : null;
            for (JsonElement type : content.getAsJsonArray("contentType")) {
                for (Map.Entry<String, JsonObject> r : a.records.getOrDefault(type.getAsString(), Map.of()).entrySet()) {
                    JsonObject passback = r.getValue().getAsJsonObject("passback");
                    if (folderId != null && (passback == null || !passback.has("folderId")
                            || !folderId.equals(passback.get("folderId").getAsString()))) {
                        continue;
                    }
                    JsonObject tile = new JsonObject();
                    tile.addProperty("uniqueId", r.getKey());
                    tile.addProperty("typeCode", type.getAsString());
                    tile.add("recordInfo", r.getValue());
                    tiles.add(tile);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("tiles", tiles);
        return StandInCloud.json(o);
    }

    private String queryRecord(Map<String, String> p) {
        StandInCloud.Account a = signedIn(p);
        if (a == null) {
            return StandInCloud.error(StandInCloud.ERR_TOKEN, "token invalid");
        }
        JsonArray records = new JsonArray();
        JsonObject r = a.records.getOrDefault(p.get("contentType"), Map.of()).get(p.get("programId"));
        if (r != null) {
            records.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("totalCount", records.size());
        return StandInCloud.json(o);
    }

    private String deleteRecords(Map<String, String> p) {
        StandInCloud.Account a = signedIn(p);
        if (a == null) {
            return StandInCloud.error(StandInCloud.ERR_TOKEN, "token invalid");
        }
        for (JsonElement e : JsonParser.parseString(p.get("records")).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            Map<String, JsonObject> ofType = a.records.get(r.get("contentType").getAsString());
            if (ofType != null) {
                ofType.remove(r.get("program_id").getAsString());
            }
        }
        return StandInCloud.json(new JsonObject());
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
