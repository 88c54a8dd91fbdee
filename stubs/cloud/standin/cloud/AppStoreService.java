// Stand-in (test scope) for the cloud's app store (the store's pages, app search, app details); not the real service.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import signature.SignUtil;

/**
 * The app-store paths that account/CloudApi calls for account/SearchAppManager, answered from the stand-in's own
 * catalogue of apps and its columns (signed GET requests with an access token the cloud issued):
 * "homePortal/mainPage" gives the store's one tab with its default side bar and the first page of columns
 * (SearchAppMainPageBean), "homePortal/columns" the next page after the metaInfo it gave, as "meta" (a page is
 * two columns; the last page has an empty one), "searchApi/inputTabSearch" the apps whose name holds the keyWord,
 * "detailApi/itemDetail" one app's detail (SearchAppDetailBean) and "recommendApi/relatedRecommendation" the
 * other apps of its category. Every app is a tile of type code "600002" (an app), its unifiedAppName the package
 * id the TV installs it under.
 */
public class AppStoreService implements StandInCloud.Service {

    private static final Map<StandInCloud, AppStoreService> byCloud = new WeakHashMap<>();
    private static final String APP = "600002";
    private static final int COLUMNS_PER_PAGE = 2;
    private static final int TAB_ID = 1;
    private static final int SIDE_BAR_ID = 11;

    /** One app of the catalogue. */
    public static class App {
        public final int id;
        public final String title;
        public final String packageId;
        public final String category;
        public final int categoryId;
        public final int fee;
        public final String rating;
        public final String developer;
        public final String summary;

        App(int id, String title, String packageId, String category, int categoryId, int fee, String rating,
            String developer, String summary) {
            this.id = id;
            this.title = title;
            this.packageId = packageId;
            this.category = category;
            this.categoryId = categoryId;
            this.fee = fee;
            this.rating = rating;
            this.developer = developer;
            this.summary = summary;
        }
    }

    /** One column of the store's page: a title and its apps. */
    private static class Column {
        final int id;
        final String title;
        final List<App> apps;

        Column(int id, String title, List<App> apps) {
            this.id = id;
            this.title = title;
            this.apps = apps;
        }
    }

    private final StandInCloud cloud;
    private final List<App> catalogue = new ArrayList<>();
    private final List<Column> columns = new ArrayList<>();

    public AppStoreService(StandInCloud cloud) {
        this.cloud = cloud;
        App stream = new App(2001, "StreamBox", "store.streambox", "Video", 31, 0, "4.5", "Box Media",
                "Films and series on demand.");
        App clips = new App(2002, "ClipHub", "store.cliphub", "Video", 31, 0, "4.1", "Hub Labs",
                "Short clips from creators.");
        App chess = new App(2003, "Chess Master", "store.chess", "Games", 32, 1, "4.7", "Board Works",
                "Chess against the TV or a friend.");
        App puzzle = new App(2004, "Puzzle Pop", "store.puzzlepop", "Games", 32, 0, "3.9", "Board Works",
                "Colour puzzles for the whole family.");
        App news = new App(2005, "Daily News", "store.dailynews", "News", 33, 0, "4.0", "Press Point",
                "Headlines and local news.");
        catalogue.addAll(List.of(stream, clips, chess, puzzle, news));
        columns.add(new Column(1, "Popular", List.of(stream, chess, news)));
        columns.add(new Column(2, "Video", List.of(stream, clips)));
        columns.add(new Column(3, "Games", List.of(chess, puzzle)));
        columns.add(new Column(4, "News", List.of(news)));
        columns.add(new Column(5, "Family", List.of(puzzle, stream)));
        synchronized (byCloud) {
            byCloud.put(cloud, this);
        }
    }

    /** The app store of a stand-in cloud. */
    public static AppStoreService of(StandInCloud cloud) {
        synchronized (byCloud) {
            return byCloud.get(cloud);
        }
    }

    public List<App> catalogue() {
        return Collections.unmodifiableList(catalogue);
    }

    @Override
    public String answer(String path, Map<String, String> p) {
        boolean store = path.endsWith("/homePortal/mainPage") || path.endsWith("/homePortal/columns")
                || path.endsWith("/searchApi/inputTabSearch") || path.endsWith("/detailApi/itemDetail")
                || path.endsWith("/recommendApi/relatedRecommendation");
        // a request that fails the sign check is left to StandInCloud, which refuses it
        if (!store || !p.containsKey("sign") || !SignUtil.sign(p, SignUtil.getSignKey()).equals(p.get("sign"))) {
            return null;
        }
        if (!cloud.isTokenValid(p.get("accessToken"))) {
            return StandInCloud.error(StandInCloud.ERR_TOKEN, "token invalid");
        }
        if (path.endsWith("/homePortal/mainPage")) {
            return mainPage();
        }
        if (path.endsWith("/homePortal/columns")) {
            return nextColumns(p);
        }
        if (path.endsWith("/searchApi/inputTabSearch")) {
            return search(p.get("keyWord"));
        }
        if (path.endsWith("/detailApi/itemDetail")) {
            return detail(p.get("id"));
        }
        return related(p.get("id"));
    }

    // ---- replies

    private String mainPage() {
        JsonObject sideBar = page(0);
        sideBar.addProperty("id", SIDE_BAR_ID);
        sideBar.addProperty("name", "Featured");
        sideBar.addProperty("default", 1);
        sideBar.addProperty("chanModifiedTime", 20180430155532L);
        JsonArray sideBars = new JsonArray();
        sideBars.add(sideBar);
        JsonObject tab = new JsonObject();
        tab.addProperty("id", TAB_ID);
        tab.addProperty("name", "Apps");
        tab.addProperty("default", 1);
        tab.add("sideBars", sideBars);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject o = new JsonObject();
        o.add("tabLists", tabs);
        return StandInCloud.json(o);
    }

    // metaInfo is the index of the first column of the page asked for
    private String nextColumns(Map<String, String> p) {
        int from;
        try {
            from = Integer.parseInt(p.get("metaInfo"));
        } catch (NumberFormatException e) {
            return StandInCloud.error(1, "no such page");
        }
        if (from < 0 || from >= columns.size() || !String.valueOf(TAB_ID).equals(p.get("tabId"))
                || !String.valueOf(SIDE_BAR_ID).equals(p.get("sidebarId"))) {
            return StandInCloud.error(1, "no such page");
        }
        // the next page names its position "meta", where the side bar's first page says "metaInfo"
        JsonObject next = page(from);
        next.add("meta", next.remove("metaInfo"));
        return StandInCloud.json(next);
    }

    private JsonObject page(int from) {
        JsonArray list = new JsonArray();
        int end = Math.min(columns.size(), from + COLUMNS_PER_PAGE);
        for (int i = from; i < end; i++) {
            list.add(column(columns.get(i).id, columns.get(i).title, columns.get(i).apps));
        }
        JsonObject o = new JsonObject();
        o.addProperty("metaInfo", end < columns.size() ? String.valueOf(end) : "");
        o.add("columns", list);
        return o;
    }

    private String search(String keyWord) {
        List<App> found = new ArrayList<>();
        if (keyWord != null && !keyWord.isEmpty()) {
            for (App app : catalogue) {
                if (app.title.toLowerCase(Locale.ROOT).contains(keyWord.toLowerCase(Locale.ROOT))) {
                    found.add(app);
                }
            }
        }
        JsonArray list = new JsonArray();
        if (!found.isEmpty()) {
            list.add(column(1, "Apps", found));
        }
        JsonObject o = new JsonObject();
        o.addProperty("metaInfo", "");
        o.add("columns", list);
        return StandInCloud.json(o);
    }

    private String detail(String id) {
        App app = find(id);
        if (app == null) {
            return StandInCloud.error(1, "no such app");
        }
        JsonObject appInfo = appInfo(app);
        appInfo.addProperty("summary", app.summary);
        appInfo.addProperty("fee", app.fee);
        appInfo.addProperty("rating", app.rating);
        appInfo.addProperty("developer", app.developer);
        appInfo.addProperty("venderId", app.categoryId);
        appInfo.add("appRelatedPics", new JsonArray());
        JsonObject showInfo = showInfo(app);
        showInfo.addProperty("category", app.category);
        showInfo.addProperty("categoryId", String.valueOf(app.categoryId));
        JsonObject tileDetail = new JsonObject();
        tileDetail.addProperty("id", app.id);
        tileDetail.add("appInfo", appInfo);
        tileDetail.add("showInfo", showInfo);
        JsonObject o = new JsonObject();
        o.add("tileDetail", tileDetail);
        return StandInCloud.json(o);
    }

    private String related(String id) {
        App app = find(id);
        if (app == null) {
            return StandInCloud.error(1, "no such app");
        }
        List<App> others = new ArrayList<>();
        for (App other : catalogue) {
            if (other != app && other.categoryId == app.categoryId) {
                others.add(other);
            }
        }
        JsonArray list = new JsonArray();
        list.add(column(1, "Related", others));
        JsonObject o = new JsonObject();
        o.addProperty("meta", "");
        o.add("columns", list);
        return StandInCloud.json(o);
    }

    // ---- parts

    private App find(String id) {
        for (App app : catalogue) {
            if (String.valueOf(app.id).equals(id)) {
                return app;
            }
        }
        return null;
    }

    private JsonObject column(int id, String title, List<App> apps) {
        JsonArray tiles = new JsonArray();
        for (App app : apps) {
            // fields of com.ixsavo.baselibrary.bean.structure.TileBean
            JsonObject tile = new JsonObject();
            tile.addProperty("id", String.valueOf(app.id));
            tile.addProperty("typeCode", APP);
            tile.addProperty("productCode", "600");
            tile.add("showInfo", showInfo(app));
            tile.add("appInfo", appInfo(app));
            tiles.add(tile);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("title", title);
        c.add("tiles", tiles);
        return c;
    }

    // the cover is a picture the cloud serves (StandInCloud.picture)
    private JsonObject showInfo(App app) {
        JsonObject s = new JsonObject();
        s.addProperty("title", app.title);
        s.addProperty("frontPic", cloud.base() + "picture/app" + app.id + ".png");
        return s;
    }

    private static JsonObject appInfo(App app) {
        JsonObject a = new JsonObject();
        a.addProperty("unifiedAppName", app.packageId);
        a.addProperty("url", "app://" + app.packageId);
        a.addProperty("openMode", "1");
        a.addProperty("configUrl", "");
        a.addProperty("configUrlDownload", -1);
        a.addProperty("categoryName", app.category);
        a.addProperty("hasDetailPage", 1);
        return a;
    }
}
