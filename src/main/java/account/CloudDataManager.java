/*
 * Wraps account-cloud requests for roles, folders, favorites, kids mode, role icons and FTE import
 * settings, and reports each result to a DataCallback. Each public request method hands CloudApi
 * an ApiClient.ResponseCallback, parses the JSON body with JsonUtils, Gson or org.json, and
 * reports through one of the notify helpers, which skip a null callback. Some success paths also
 * write shared state: the preference keys for the current role id, avatar URL, role name and
 * default folder id, and cache files that FileUtil2 writes on a ThreadPool worker. The convert
 * methods build FavoriteBean objects from tiles or search results, stamped with the MAC of the
 * device from DeviceSearchManager.refreshCurrentDevice(), and return null when there is no such
 * device. uploadRole starts uploadDir when the first role is created, so the two share one
 * callback.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.structure.MyCloudResponse;
import com.ixsavo.baselibrary.bean.structure.RealRecordInfo;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multi.bean.RoleIconBean;
import com.aldenex.remote.multi.bean.SupportInfoBean;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsTotalBean;
import com.aldenex.remote.multi.bean.account.KidsUsageBean;
import com.aldenex.remote.multi.bean.fav.CollectQueryResponse;
import com.aldenex.remote.multi.bean.fav.CollectQueryResponse2;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FavoriteDataBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;
import com.aldenex.remote.multi.bean.search.SearchRecommendBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppInfo;
import app.common.JsonUtils;
import callback.DataCallback;
import org.greenrobot.eventbus.EventBus;
import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util2.ThreadPool;
import app.devicesearch.DeviceSearchManager;
import util.coded.IntegerCodedValue;

/**
 * Has no instance fields; the state it reads and writes lives in preferences and cache files, so
 * the single instance is only a shared entry point.
 */
public class CloudDataManager {
    // Singleton
    private static CloudDataManager instance;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get one
     * object; the return after the block sees the value this thread set or read while holding the
     * lock.
     */
    public static CloudDataManager getInstance() {
        synchronized (CloudDataManager.class) {
            if (instance == null) {
                instance = new CloudDataManager();
            }
        }
        return instance;
    }

    /**
     * Every notify helper forwards to the matching DataCallback method only when the callback is
     * non-null, so callers of the public methods may pass a null callback.
     */
    private void notifyDeleteResult(DataCallback callback, boolean isSuccess, int errorCode) {
        if (callback != null) {
            callback.onDeleteResult(isSuccess, errorCode);
        }
    }

    /**
     * Unlike the helpers that take the callback first, this one and notifyDirFavorites,
     * notifyAllFavorites and notifyRoles take isSuccess and errorCode before the callback, so
     * check the argument order when adding calls.
     */
    private void notifyFteImportList(boolean isSuccess, int errorCode, DataCallback callback, final int size, final ArrayList<ImportFteBean> list) {
        if (callback != null) {
            callback.onFteImportList(isSuccess, errorCode, size, list);
        }
    }

    private void notifyRoleIcons(DataCallback callback, boolean isSuccess, int errorCode, JSONArray jsonArray) {
        if (callback != null) {
            callback.onRoleIcons(isSuccess, errorCode, jsonArray);
        }
    }

    //getKidsProfileInfo
    private void notifyKidsProfile(DataCallback callback, boolean isSuccess, int errorCode, KidsUsageBean bean) {
        if (callback != null) {
            callback.onKidsProfile(isSuccess, errorCode, bean);
        }
    }

    private void notifyModifyDir(DataCallback callback, boolean isSuccess, int errorCode) {
        if (callback != null) {
            callback.onModifyDir(isSuccess, errorCode);
        }
    }


    /**
     * size is passed separately from the list; on the empty paths in queryAllDirs it is 0 and the
     * list is null.
     */
    private void notifyDirList(DataCallback callback, boolean isSuccess, int errorCode, final int size, final ArrayList<FolderBean> list) {
        if (callback != null) {
            callback.onDirList(isSuccess, errorCode, size, list);
        }
    }

    private void notifyDirFavorites(boolean isSuccess, int errorCode, DataCallback callback, final int size, final ArrayList<FavoriteBean> list) {
        if (callback != null) {
            callback.onDirFavorites(isSuccess, errorCode, size, list);
        }
    }

    /**
     * Here size can differ from list.size(): queryAllFavoritesOld passes the tile count, which
     * includes tiles that could not be converted.
     */
    private void notifyAllFavorites(boolean isSuccess, int errorCode, DataCallback callback, final int size, final ArrayList<FavoriteBean> list) {
        if (callback != null) {
            callback.onAllFavorites(isSuccess, errorCode, size, list);
        }
    }

    private void notifyRoles(boolean isSuccess, int errorCode, DataCallback callback, final int size, final JSONArray jsonArray) {
        if (callback != null) {
            callback.onRoles(isSuccess, errorCode, size, jsonArray);
        }
    }

    private void notifySingleFolderId(DataCallback callback, boolean isSuccess, int errorCode, String folderId) {
        if (callback != null) {
            callback.onSingleFolderId(isSuccess, errorCode, folderId);
        }
    }

    private void notifyUploadDir(DataCallback callback, boolean isSuccess, int errorCode) {
        if (callback != null) {
            callback.onUploadDir(isSuccess, errorCode);
        }
    }

    private void notifyUploadFav(DataCallback callback, boolean isSuccess, int errorCode) {
        if (callback != null) {
            callback.onUploadFav(isSuccess, errorCode);
        }
    }


    private void notifyUploadRole(DataCallback callback, boolean isSuccess, int errorCode) {
        if (callback != null) {
            callback.onUploadRole(isSuccess, errorCode);
        }
    }


    /**
     * The list is serialized by Gson only when the worker runs, so the file reflects the list as
     * it is then; queryAllDirs hands the same list to the callback. Passing null writes the text
     * null instead of a JSON array.
     */
    private void cacheFolders(final List<FolderBean> list) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                String string = gson.toJson(list);

                // Writes the JSON as default-charset bytes to the app files path named ROLE_DIRS,
                // with 1054 as the notify code; clearRoleCache and clearDirCache overwrite this
                // same file with empty bytes and the same code.
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS"), "ROLE_DIRS", string.getBytes(), 1054);
            }
        });
    }


    /**
     * Stores the Gson form of the role icon page parameters built by queryRoleIcons under
     * ROLE_INFOS_2401; neither clear method touches this file.
     */
    private void cacheRoleInfos(final String string) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_INFOS_2401"), "ROLE_INFOS_2401", string.getBytes(), 1055);

            }
        });
    }

    /**
     * The array is turned into text on the worker thread, not at the call. Code 1056 matches the
     * value queryAllRoles posts on EventBus when it has no roles to cache.
     */
    private void cacheRoles(final JSONArray jsonArray) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401"), "ROLES_INFO_2401", jsonArray.toString().getBytes(), 1056);

            }
        });
    }


    //Old Tile To Bean
    private FavoriteBean convertOldTile(CollectQueryResponse2.TilesBean tilesBean) {
        // Without a current device or with a null tile nothing is built and null is returned, so
        // callers have to drop null results, as queryAllFavoritesOld does.
        DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();

        if (deviceBean != null && tilesBean != null) {
            FavoriteBean bean = new FavoriteBean();
            bean.setDevMac(deviceBean.getMac());
            bean.setDetailId(tilesBean.getId());

            if (tilesBean.getVodInfo() != null) {
                bean.setStreamUrl(tilesBean.getVodInfo().getStreamingParam());
                bean.setVideoPlayParam(tilesBean.getVodInfo().getVideoPlayParam());
                if (tilesBean.getVodInfo().getEpisodeDetail() != null) {
                    // An episode detail without an id is stored as episode "0". When the tile has
                    // no episode detail, the episode id is not set at all.
                    if (TextUtils.isEmpty(tilesBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                        bean.setEpisodeId("0");
                    } else {
                        bean.setEpisodeId(tilesBean.getVodInfo().getEpisodeDetail().getEpisodeId());
                    }
                }

                // The streaming detail parameters are copied only when they list at least one app
                // to open; otherwise the bean keeps whatever default it has.
                if (tilesBean.getVodInfo().getStreamingDetailParam() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps().size() > 0) {
                    bean.setStreamingDetailParam(tilesBean.getVodInfo().getStreamingDetailParam());
                }

                if (tilesBean.getVodInfo().getStreamingDetailParam() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps().size() > 0) {
                    bean.setStreamingDetailParam(tilesBean.getVodInfo().getStreamingDetailParam());
                }
            }

            // An empty or null csp app id leaves the bean's value untouched instead of overwriting
            // it with an empty one.
            if (!TextUtils.isEmpty(tilesBean.getCspAppId())) {
                bean.setCspAppId(tilesBean.getCspAppId());
            }

            if (tilesBean.getShowInfo() != null) {
                bean.setProvider(String.valueOf(tilesBean.getShowInfo().getProvider()));
                // The provider doubles as a vendor id when it parses as an integer; non-numeric
                // text is ignored and leaves venderId at its earlier value.
                try {
                    bean.setVenderId(Integer.parseInt(tilesBean.getShowInfo().getProvider()));
                } catch (Exception e) {

                }

                bean.setFrontPic(tilesBean.getShowInfo().getFrontPic());
                bean.setTitle(tilesBean.getShowInfo().getTitle());
                // The unique key joins the title and play parameter with no separator, e.g. title
                // "News" and parameter "p1" give "Newsp1"; a null play parameter is appended as
                // the text null.
                bean.setUniqueKey(new StringBuffer(bean.getTitle()).append(bean.getVideoPlayParam()).toString());
            }

            bean.setTypeCode(tilesBean.getTypeCode());

            // Falls back to product code "600" only when the tile has none.
            if (TextUtils.isEmpty(tilesBean.getProductCode())) {
                bean.setProductCode("600");
            }

            // Runs after the provider parse, so a numeric original wins: provider "12" and
            // original "34" leave venderId 34, while original "x" keeps 12.
            try {
                bean.setVenderId(Integer.parseInt(tilesBean.getOriginal()));
            } catch (Exception e) {

            }

            // Type code 600005 gets a composite program id, e.g. vendor 34 and detail id "9" give
            // "thirdapi_34_9"; every other type uses the detail id alone.
            if (tilesBean.getTypeCode() != null && tilesBean.getTypeCode().equals("600005")) {
                bean.setProgram_id("thirdapi_" + bean.getVenderId() + "_" + bean.getDetailId());
            } else {
                bean.setProgram_id(bean.getDetailId());
            }

            return bean;
        }

        return null;
    }

    //Data Tile To Bean
    private FavoriteBean convertRecordTile(TileBean tilesBean) {
        // Requires a record passback as well as a current device and tile; any one missing returns
        // null, and queryDirFavorites drops those tiles.
        DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();

        if (deviceBean != null && tilesBean != null && tilesBean.getRecordInfo() != null && tilesBean.getRecordInfo().getPassback() != null) {
            FavoriteBean bean = new FavoriteBean();
            bean.setDevMac(deviceBean.getMac());

            RealRecordInfo.Passback passback = tilesBean.getRecordInfo().getPassback();
            bean.setDetailId(passback.getDetailId());
            bean.setStreamUrl(passback.getStreamUrl());
            bean.setVideoPlayParam(passback.getVideoPlayParam());

            // Keeps the bean's default episode when the passback episode id is empty, unlike
            // convertOldTile, which writes "0".
            if (!TextUtils.isEmpty(passback.getEpisodeId())) {
                bean.setEpisodeId(passback.getEpisodeId());
            }
            bean.setProvider(String.valueOf(passback.getVenderId()));
            bean.setVenderId(passback.getVenderId());
            bean.setFrontPic(passback.getFrontPic());
            bean.setTitle(passback.getTitle());
            bean.setUniqueKey(passback.getUniqueKey());
            bean.setTypeCode(passback.getTypeCode());
            bean.setProductCode(passback.getProductCode());
            // The tile's uniqueId is preferred as program id, with the passback detail id as the
            // fallback when it is empty.
            if (TextUtils.isEmpty(tilesBean.getUniqueId())) {
                bean.setProgram_id(passback.getDetailId());
            } else {
                bean.setProgram_id(tilesBean.getUniqueId());
            }

            // Passback values win over the tile's vod info. Each detail parameter is taken from
            // the first source whose open-app list is non-empty, and stays unset when neither has
            // one.
            if (passback.getVideoPlayDetailParam() != null && passback.getVideoPlayDetailParam().getOpen_apps() != null && passback.getVideoPlayDetailParam().getOpen_apps().size() > 0) {
                bean.setVideoPlayDetailParam(passback.getVideoPlayDetailParam());
            } else if (tilesBean.getVodInfo() != null && tilesBean.getVodInfo().getVideoPlayDetailParam() != null && tilesBean.getVodInfo().getVideoPlayDetailParam().getOpen_apps() != null && tilesBean.getVodInfo().getVideoPlayDetailParam().getOpen_apps().size() > 0) {
                bean.setVideoPlayDetailParam(tilesBean.getVodInfo().getVideoPlayDetailParam());
            }

            if (passback.getStreamingDetailParam() != null && passback.getStreamingDetailParam().getOpen_apps() != null && passback.getStreamingDetailParam().getOpen_apps().size() > 0) {
                bean.setStreamingDetailParam(passback.getStreamingDetailParam());
            } else if (tilesBean.getVodInfo() != null && tilesBean.getVodInfo().getStreamingDetailParam() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps() != null && tilesBean.getVodInfo().getStreamingDetailParam().getOpen_apps().size() > 0) {
                bean.setStreamingDetailParam(tilesBean.getVodInfo().getStreamingDetailParam());
            }

            // Same precedence for the csp app id: passback first, then tile, skipping empty
            // strings.
            if (!TextUtils.isEmpty(passback.getCspAppId())) {
                bean.setCspAppId(passback.getCspAppId());
            } else if (!TextUtils.isEmpty(tilesBean.getCspAppId())) {
                bean.setCspAppId(tilesBean.getCspAppId());

            }

            return bean;
        }

        return null;
    }

    //====================================KidsMode======================================


    public void queryKidsSettings(Context context, final DataCallback callback) {
        // The request goes to queryCustomerProfile; the response is parsed as
        // KidsSettingsTotalBean and only its settings part reaches the callback.
        CloudApi.queryCustomerProfile(context, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryKidsModeConfigurations:" + "errorCode" + errorCode);
                if (callback != null) {
                    // Reports error code 0 rather than the HTTP error code, which is only logged.
                    callback.onKidsSettings(false, 0, null);
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryKidsModeConfigurations:" + response);

                KidsSettingsTotalBean kidsSettingsTotalBean = JsonUtils.fromJson(response, KidsSettingsTotalBean.class);

                if (callback != null) {
                    // Success is reported even if parsing failed; the settings argument is then
                    // null, so receivers must check it.
                    callback.onKidsSettings(true, 0, kidsSettingsTotalBean != null ? kidsSettingsTotalBean.getSettings() : null);
                }


            }
        });
    }


    public void getKidsProfileInfo(Context context, String roleId, final DataCallback callback) {
        CloudApi.getKidsModeProfileInfo(context, roleId, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getKidsModeProfileInfo:" + "errorCode" + errorCode);
                notifyKidsProfile(callback, false, errorCode, null);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getKidsModeProfileInfo:" + response);

                KidsUsageBean kidsUsageBean = JsonUtils.fromJson(response, KidsUsageBean.class);
                // Reports success with whatever JsonUtils returned, which may be null, without
                // checking a result code in the body.
                notifyKidsProfile(callback, true, 0, kidsUsageBean);

            }
        });
    }


//====================================Icon======================================

    public void queryRoleIcons(Context context, final DataCallback callback) {
        // Fetches the user picture configuration and reshapes its role icon list into the
        // JSONArray form that onRoleIcons receives.
        CloudApi.getUserPictureConfig(context, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getRoleIcons:" + "errorCode" + errorCode);
                notifyRoleIcons(callback, false, errorCode, null);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getRoleInfos:" + response);

                SupportInfoBean bean = app.common.JsonUtils.fromJson(response, SupportInfoBean.class);

                // Needs a parsed bean, result code 0, page parameters and a non-empty role icon
                // list; anything else goes to the branch that reports success with error code 1
                // and no array.
                if (bean != null && bean.getResultCode() == 0 && bean.getPageParamsFV() != null && !app.util.CollectionUtil.isEmptyList(bean.getPageParamsFV().getRoleIcon())) {
                    SupportInfoBean.PageParamsFVBean pageParamsFV = bean.getPageParamsFV();
                    List<RoleIconBean> list = pageParamsFV.getRoleIcon();

                    final int size = list.size();

                    JSONArray jsonArray = new JSONArray();
                    // Each icon becomes {"passback":{"avatar":url}} in the same order, e.g. two
                    // icons with URLs u1 and u2 give
                    // [{"passback":{"avatar":"u1"}},{"passback":{"avatar":"u2"}}].
                    for (int i = 0; i < size; i++) {
                        JSONObject obj1 = new JSONObject();
                        JSONObject obj2 = new JSONObject();
                        try {
                            obj2.put("avatar", list.get(i).getUrl());
                            obj1.put("passback", obj2);

                        } catch (JSONException e) {
                            Logger.error("JSONException");
                        }
                        jsonArray.put(obj1);
                    }

                    // The whole page parameter object is cached, not just the reshaped array, and
                    // the cache write is queued before the callback runs.
                    Gson gson = new Gson();
                    String string = gson.toJson(pageParamsFV);

                    cacheRoleInfos(string);

                    notifyRoleIcons(callback, true, 0, jsonArray);
                } else {
                    notifyRoleIcons(callback, true, 1, null);
                }
            }
        });
    }

    //====================================Role======================================
    public void createDir(Context context, List<String> covers, List<String> videoIds, DataCallback callback) {
        // Passes the DataCallback straight to CloudApi.deleteScreensavers, so any result is
        // delivered by that call and not by a notify helper here.
        CloudApi.deleteScreensavers(context, covers, videoIds, callback);
    }


    public void queryFolder(Context context, String roleId, final DataCallback callback) {
        // Like createDir, delegates directly and leaves reporting to
        // CloudApi.requestScreenSaverUploadPermission.
        CloudApi.requestScreenSaverUploadPermission(context, roleId, callback);
    }

    /**
     * Joins with " | " by appending the separator after every item except the last index.
     * ["A","B","C"] gives "A | B | C"; an empty list makes the bound -1, so the loop does not run
     * and "" comes back, the same as for null.
     */
    public String joinWithPipe(List<String> dummyVideoIds) {
        StringBuffer stringBuffer = new StringBuffer();
        if (dummyVideoIds != null) {
            final int size = dummyVideoIds.size() - 1;

            for (int i = 0; i < size + 1; i++) {
                if (i == size) {
                    stringBuffer.append(dummyVideoIds.get(i));
                } else {
                    stringBuffer.append(dummyVideoIds.get(i));
                    stringBuffer.append(" | ");
                }
            }
        }


        return stringBuffer.toString();
    }

    public void modifyDir(Context context, String roleId, List<String> covers, String folderId, String folderName, List<String> videoIds, final DataCallback callback) {
        // Calls the same uploadFolder request as uploadDir but does not touch the default folder
        // preference, and reports success for any non-error response without reading the body.
        CloudApi.uploadFolder(context, roleId, covers, folderId, folderName, videoIds, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "modifyDir:" + "errorCode" + errorCode);
                notifyModifyDir(callback, false, errorCode);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "modifyDir:" + response);
                notifyModifyDir(callback, true, 0);
            }
        });
    }


    /**
     * Query all dirs
     */
    public void queryAllDirs(final Context context, final DataCallback callback) {
        // The folders requested are those of the role id stored under account_role_id; an empty
        // stored id is still sent.
        CloudApi.queryAllDir(context, PrefsUtils.getString2(context, "account_role_id", ""), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllDir:" + response);

                // Rewrites the exact texts "lables":{}, "covers":{} and "favorites":{} to empty
                // arrays before parsing, so these keys reach the parser as JSON arrays. Only the
                // spacing-free form matches: "covers":{} becomes "covers":[], but "covers": {} is
                // left as it is.
                String replace1;
                if (!TextUtils.isEmpty(response)) {
                    String replace = response.replace("\"lables\":{}", "\"lables\":[]");
                    replace1 = replace.replace("\"covers\":{}", "\"covers\":[]").replace("\"favorites\":{}", "\"favorites\":[]");
                } else {
                    replace1 = response;
                }

                CollectQueryResponse2 collectQueryResponse = app.common.JsonUtils.fromJson(replace1, CollectQueryResponse2.class);

                // The result code is a string compared case-insensitively with "0", and at least
                // one tile is required; a non-zero code lands in the else branch, which still
                // reports success.
                if (collectQueryResponse != null && !TextUtils.isEmpty(collectQueryResponse.getResultCode()) && collectQueryResponse.getResultCode().equalsIgnoreCase("0") && !app.util.CollectionUtil.isEmptyList(collectQueryResponse.getTiles())) {

                    final ArrayList<CollectQueryResponse2.TilesBean> tiles = (ArrayList<CollectQueryResponse2.TilesBean>) collectQueryResponse.getTiles();
                    final ArrayList<FolderBean> folderBBeans = new ArrayList<FolderBean>();

                    if (!app.util.CollectionUtil.isEmptyList(tiles)) {
                        final int size = tiles.size();
                        for (int i = 0; i < size; i++) {
                            FolderBean folderBean = new FolderBean();
                            CollectQueryResponse2.TilesBean tilesBean = tiles.get(i);

                            // Tiles without a record passback are skipped, so the folder count can
                            // be lower than the tile count. The folder id comes from the tile's
                            // uniqueId, and the name, covers and favorites come from the passback.
                            if (tilesBean != null && tilesBean.getRecordInfo() != null && tilesBean.getRecordInfo().getPassback() != null) {
                                folderBean.setFolderId(tilesBean.getUniqueId());

                                folderBean.setCovers(tilesBean.getRecordInfo().getPassback().getCovers());
                                folderBean.setFolderName(tilesBean.getRecordInfo().getPassback().getFolderName());

                                folderBean.setFavorites(tilesBean.getRecordInfo().getPassback().getFavorites());
                                folderBBeans.add(folderBean);
                            }
                        }

                    }
                    // The cache is written even when every tile was skipped, in which case the
                    // file holds an empty JSON array.
                    cacheFolders(folderBBeans);

                    notifyDirList(callback, true, 0, folderBBeans.size(), folderBBeans);

                } else {
                    // The cache is overwritten with null, and the callback gets success with size
                    // 0 and no list, so callers cannot tell an error code in the body from an
                    // empty folder list.
                    cacheFolders(null);
                    notifyDirList(callback, true, 0, 0, null);
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllDir:" + "errorCode" + errorCode);
                notifyDirList(callback, false, errorCode, 0, null);
            }
        });
    }


    /**
     * Query the favorites of a dir
     */
    public void queryDirFavorites(Context context, String userId, final String folderId, final DataCallback callback) {
        // userId goes into the request in place of a stored role id, and folderId selects the
        // folder whose contents are returned.
        CloudApi.queryFolderContents(context, userId, folderId, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                notifyDirFavorites(false, errorCode, callback, 0, null);
                Logger.info("errorCode === " + errorCode);
            }

            @Override
            public void onSuccess(String response) {

                // Renames the quoted texts "2nd_proc" and "default" wherever they appear in the
                // body, values included. Neither is a legal Java identifier, while "Yun_2nd_proc"
                // and "defaultInt" are. An empty or null body skips this and is parsed as it is.
                String replace1;
                if (!TextUtils.isEmpty(response)) {
                    String replace = response.replace("\"2nd_proc\"", "\"Yun_2nd_proc\"");
                    replace1 = replace.replace("\"default\"", "\"defaultInt\"");
                } else {
                    replace1 = response;
                }

                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", " queryAllDirFav:" + replace1);

                FavoriteDataBean favoriteDataBean = JsonUtils.fromJson(replace1, FavoriteDataBean.class);

                // Only the text result code "0", compared case-insensitively, counts as success
                // here.
                if (favoriteDataBean != null && !TextUtils.isEmpty(favoriteDataBean.getResultCode()) && favoriteDataBean.getResultCode().equalsIgnoreCase("0")) {

                    ArrayList<TileBean> tiles = (ArrayList<TileBean>) favoriteDataBean.getTiles();
                    if (!app.util.CollectionUtil.isEmptyList(tiles)) {
                        ArrayList<FavoriteBean> list = new ArrayList<FavoriteBean>();
                        final int size = tiles.size();

                        for (int i = 0; i < size; i++) {
                            // Each tile goes through convertRecordTile, and null results from
                            // missing devices or passbacks are dropped.
                            FavoriteBean bean = convertRecordTile(tiles.get(i));

                            if (bean != null) {
                                list.add(bean);
                            }
                        }

                        // An empty list after filtering is reported as success with size 0 and a
                        // null list, never as an empty list.
                        if (!app.util.CollectionUtil.isEmptyList(list)) {
                            notifyDirFavorites(true, 0, callback, list.size(), list);
                        } else {
                            notifyDirFavorites(true, 0, callback, 0, null);
                        }
                    } else {
                        notifyDirFavorites(true, 0, callback, 0, null);
                    }
                } else if (favoriteDataBean != null && !TextUtils.isEmpty(favoriteDataBean.getResultCode())) {
                    // A non-zero text result code is passed on as the numeric error code, e.g.
                    // "302" becomes 302.
                    notifyDirFavorites(false, Integer.valueOf(favoriteDataBean.getResultCode()), callback, 0, null);
                } else {
                    // With no parsed response or no result code, 1 is used as a generic failure
                    // code.
                    notifyDirFavorites(false, 1, callback, 0, null);
                }
            }
        });
    }


    /**
     * query all video files
     */
    public void queryAllFavoritesOld(Context context, int loveSize, final DataCallback callback) {

        // The loveSize count is sent to queryAllFavorites as a decimal string.
        CloudApi.queryAllFavorites(context, String.valueOf(loveSize), new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                notifyAllFavorites(false, errorCode, callback, 0, null);
                Logger.info("errorCode === " + errorCode);
            }

            @Override
            public void onSuccess(String response) {

                Logger.error("httptest queryAllFavOld:" + response);
                // Unlike queryAllDirs, this body is parsed without rewriting empty objects.
                CollectQueryResponse2 collectQueryResponse = JsonUtils.fromJson(response, CollectQueryResponse2.class);
                if (collectQueryResponse != null && !TextUtils.isEmpty(collectQueryResponse.getResultCode()) && collectQueryResponse.getResultCode().equalsIgnoreCase("0")) {
                    ArrayList<CollectQueryResponse2.TilesBean> tiles = (ArrayList<CollectQueryResponse2.TilesBean>) collectQueryResponse.getTiles();
                    if (!app.util.CollectionUtil.isEmptyList(tiles)) {

                        ArrayList<FavoriteBean> list = new ArrayList<>();
                        final int size = tiles.size();
                        for (int i = 0; i < size; i++) {
                            // Uses convertOldTile, which reads vod and show info from each tile
                            // rather than a record passback.
                            FavoriteBean bean = convertOldTile(tiles.get(i));
                            if (bean != null) {
                                list.add(bean);
                            }
                        }

                        if (!app.util.CollectionUtil.isEmptyList(list)) {
                            // The size reported is the tile count, not the converted count: five
                            // tiles of which one converts to null give size 5 with a four-item
                            // list.
                            notifyAllFavorites(true, 0, callback, tiles.size(), list);
                        } else {
                            notifyAllFavorites(true, 0, callback, 0, null);
                        }
                    } else {
                        // A null tile list gives size 0 here, and so does an empty one, since
                        // tiles.size() is then 0.
                        notifyAllFavorites(true, 0, callback, tiles == null ? 0 : tiles.size(), null);
                    }
                } else if (collectQueryResponse != null && !TextUtils.isEmpty(collectQueryResponse.getResultCode())) {
                    notifyAllFavorites(false, Integer.valueOf(collectQueryResponse.getResultCode()), callback, 0, null);
                } else {
                    notifyAllFavorites(false, 1, callback, 0, null);
                }
            }
        });
    }


    /**
     * query all roles
     */
    public void queryAllRoles(final Context context, final DataCallback callback) {
        // Parses the role list with org.json rather than a bean, then makes sure the stored
        // current role matches one the server returns before caching the list.
        CloudApi.queryKidsProfileRoles(context, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllRoles:" + response);


                // A body that is not a JSON object leaves obj null, which ends in the failure
                // branch with code 1001.
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    obj = null;
                    Logger.error("JSONException");
                }


                if (obj != null && obj.has("resultCode")) {
                    // Reads resultCode as text, so both the number 0 and the string "0" match "0".
                    final String s = "" + obj.optString("resultCode");
                    if (TextUtils.equals(s, "0") && obj.optJSONArray("tiles") != null && obj.optJSONArray("tiles").length() > 0) {
                        JSONArray tiles = obj.optJSONArray("tiles");

                        boolean isFind = false;
                        String currentRoleId = PrefsUtils.getString2(context, "account_role_id", "");

                        // With no stored role id the search is skipped, so the fallback below
                        // picks the first role.
                        if (!TextUtils.isEmpty(currentRoleId)) {
                            final int size = tiles.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject obj1;
                                try {
                                    obj1 = (JSONObject) tiles.get(i);

                                    // The first tile whose uniqueId equals the stored role id
                                    // refreshes the stored avatar URL and name. A match without a
                                    // passback blanks both, and the loop stops at the first match
                                    // either way.
                                    if (obj1 != null && TextUtils.equals(obj1.optString("uniqueId"), currentRoleId)) {
                                        isFind = true;

                                        if (obj1.optJSONObject("recordInfo") != null && obj1.optJSONObject("recordInfo").optJSONObject("passback") != null) {
                                            JSONObject object = obj1.optJSONObject("recordInfo").optJSONObject("passback");
                                            PrefsUtils.putString(context, "account_role_url", object.optString("avatar"));
                                            PrefsUtils.putString(context, "account_role_name", object.optString("name"));
                                        } else {
                                            PrefsUtils.putString(context, "account_role_url", "");
                                            PrefsUtils.putString(context, "account_role_name", "");
                                        }

                                        break;
                                    }
                                } catch (JSONException e) {
                                    Logger.error("JSONException");
                                }
                            }
                        }

                        // Stored role not found: fall back to the first role
                        if (!isFind) {
                            JSONObject obj1;
                            try {
                                obj1 = (JSONObject) tiles.get(0);
                                if (obj1 != null) {
                                    if (obj1.optJSONObject("recordInfo") != null && obj1.optJSONObject("recordInfo").optJSONObject("passback") != null) {
                                        JSONObject object = obj1.optJSONObject("recordInfo").optJSONObject("passback");

                                        String uniqueId = obj1.optString("uniqueId");
                                        PrefsUtils.putString(context, "account_role_id", uniqueId);

                                        PrefsUtils.putString(context, "account_role_url", object.optString("avatar"));
                                        PrefsUtils.putString(context, "account_role_name", object.optString("name"));
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.error("JSONException");
                            }
                        }

                        // The full tile array is cached and reported, whether or not the stored
                        // role was found.
                        cacheRoles(tiles);

                        notifyRoles(true, 0, callback, tiles.length(), tiles);
                    } else {
                        // A non-zero result code or no tiles is reported as success with no roles,
                        // and the cache file is not written; the EventBus post of 1056 lets
                        // listeners of that code react anyway.
                        notifyRoles(true, 0, callback, 0, null);

                        EventBus.getDefault().post(new IntegerCodedValue(1056));

                    }

                } else {
                    // A body without resultCode, including an unparseable one, is reported as
                    // failure with code 1001, and the same event is posted.
                    notifyRoles(false, 1001, callback, 0, null);

                    EventBus.getDefault().post(new IntegerCodedValue(1056));

                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryAllRoles:" + "errorCode" + errorCode);
                notifyRoles(false, errorCode, callback, 0, null);
                // The HTTP error path posts the same 1056 event as the empty and unparsed paths,
                // so listeners hear back after every roles query that finds no roles to cache.
                EventBus.getDefault().post(new IntegerCodedValue(1056));

            }
        });
    }


    public void queryRoleInfo(Context context, final DataCallback callback) {
        // Delegates directly; CloudApi.queryAllScreensavers receives the callback and reports the
        // result itself.
        CloudApi.queryAllScreensavers(context, callback);
    }

    /**
     * Query the FTE import settings
     */
    public void queryFteImportSetting(Context context, final DataCallback callback) {
        // Reads backup records whose passback carries an FTE setting as a nested JSON string, and
        // turns each one into an ImportFteBean.
        CloudApi.queryBackupContents(context, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryFTEImportSetting:" + "errorCode" + errorCode);
                notifyFteImportList(false, errorCode, callback, 0, null);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryFTEImportSetting:" + response);

                ImportBean bean = app.common.JsonUtils.fromJson(response, ImportBean.class);


                // Here the result code is an int and must be 0, and the tile list must be
                // non-empty. Anything else, including a failed parse, is reported as success with
                // nothing.
                if (bean != null && bean.getResultCode() == 0 && !app.util.CollectionUtil.isEmptyList(bean.getTiles())) {
                    final List<ImportBean.TilesBean> tiles = bean.getTiles();

                    ArrayList<ImportFteBean> list = new ArrayList<>();
                    final int size = tiles.size();
                    for (int i = 0; i < size; i++) {
                        ImportBean.TilesBean tilesBean = tiles.get(i);

                        if (tilesBean != null && tilesBean.getRecordInfo() != null && tilesBean.getRecordInfo().getPassback() != null) {
                            ImportBean.TilesBean.RecordInfoBean.PassbackBean passback = tilesBean.getRecordInfo().getPassback();

                            // The passback's fteJson is a second JSON document inside the first,
                            // parsed on its own; an entry whose inner JSON fails to parse is
                            // skipped.
                            ImportFteBean importFteBean = app.common.JsonUtils.fromJson(passback.getFteJson(), ImportFteBean.class);

                            if (importFteBean != null) {
                                // The display name prefers the device name and falls back to the
                                // text before the first comma of the backup name, e.g. "Living
                                // Room,2" gives "Living Room".
                                if (!TextUtils.isEmpty(importFteBean.getDeviceName())) {
                                    importFteBean.setTvName(importFteBean.getDeviceName());
                                } else {
                                    String[] split = passback.getBackupName().split(",");
                                    if (split != null) {
                                        importFteBean.setTvName(split[0]);
                                    }
                                }

                                // The tile's uniqueId is copied onto each bean so a chosen import
                                // can be traced back to its server record.
                                importFteBean.setUniqueId(tilesBean.getUniqueId());

                                list.add(importFteBean);
                            }
                        }
                    }

                    if (!CollectionUtil.isEmptyList(list)) {
                        notifyFteImportList(true, 0, callback, list.size(), list);
                    } else {
                        notifyFteImportList(true, 0, callback, 0, null);
                    }
                } else {
                    notifyFteImportList(true, 0, callback, 0, null);
                }
            }
        });
    }


    public void uploadKidsSettings(Context context, DataCallback callback, final int type, final List<KidsSettingsProfileBean> profileBeans) {


        // type and profileBeans go to queryKidsModeSettings after the response callback and are
        // echoed back through onKidsSettingsUploaded on every path, so the receiver knows which
        // upload each result belongs to.
        CloudApi.queryKidsModeSettings(context, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryKidsModeConfigurations:" + "errorCode" + errorCode);
                if (callback != null) {
                    callback.onKidsSettingsUploaded(false, type, profileBeans);
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryKisModeSetConfigurations:" + response);
                BaseBean bean = JsonUtils.fromJson(response, BaseBean.class);

                // Only a parsed body with result code 0 counts as uploaded; an unparsed body and a
                // non-zero code both report false.
                if (bean != null && bean.getResultCode() == 0) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "queryKidsModeConfigurations:" + "success");

                    if (callback != null) {
                        callback.onKidsSettingsUploaded(true, type, profileBeans);
                    }

                } else {
                    if (callback != null) {
                        callback.onKidsSettingsUploaded(false, type, profileBeans);
                    }
                }
            }
        }, type, profileBeans);


    }


    /**
     * Query the folder of a single favorite
     */
    public void querySingleFav(Context context, String roleId, final String folderId, final String videoPlayParam, final DataCallback callback) {
        // Asks which folder holds the favorite identified by folderId and videoPlayParam under the
        // given role.
        CloudApi.queryFavoriteRecord(context, roleId, folderId, videoPlayParam, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                // Reports code 1 on every HTTP error; the real code is only logged.
                notifySingleFolderId(callback, false, 1, "");
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "querySingleFav:errorCode:" + errorCode);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "querySingleFav:" + response);
                CollectQueryResponse collectQueryResponse = JsonUtils.fromJson(response, CollectQueryResponse.class);
                if (collectQueryResponse != null && collectQueryResponse.getResultCode() == 0) {
                    if (!app.util.CollectionUtil.isEmptyList(collectQueryResponse.getRecords())) {

                        // This local folderId shadows the parameter; the parameter only goes into
                        // the request. The folder comes from the first record's passback and stays
                        // "" when that is missing, which is still reported as success.
                        String folderId = "";
                        if (collectQueryResponse.getRecords().get(0) != null && collectQueryResponse.getRecords().get(0).getPassback() != null) {
                            folderId = collectQueryResponse.getRecords().get(0).getPassback().getFolderId();

                        }


                        notifySingleFolderId(callback, true, 0, folderId);

                    } else {
                        // A successful query with no records reports false with error code 0,
                        // meaning not found rather than an error.
                        notifySingleFolderId(callback, false, 0, "");
                    }

                } else if (collectQueryResponse != null) {
                    // A non-zero result code reports the response's own errorCode field, not the
                    // result code.
                    notifySingleFolderId(callback, false, collectQueryResponse.getErrorCode(), "");
                } else {
                    notifySingleFolderId(callback, false, 1, "");
                }
            }
        });
    }

    /**
     * upload a folder
     */
    public void uploadDir(final Context context, String roleId, List<String> covers, final String uuId, String folderName, List<String> videoIds, final DataCallback callback) {
        // Creates a folder with the caller's id uuId for the role; covers and videoIds may be
        // null, as in the default folder that uploadRole creates.
        CloudApi.uploadFolder(context, roleId, covers, uuId, folderName, videoIds, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadDir:" + response);

                // The first folder uploaded while no default is stored becomes the default folder;
                // later uploads leave it alone.
                String value = PrefsUtils.getString2(context, "account_role_default_folder_id", "");
                if (TextUtils.isEmpty(value)) {
                    PrefsUtils.putString(context, "account_role_default_folder_id", uuId);
                }

                notifyUploadDir(callback, true, 0);
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadDir:" + "errorCode" + errorCode);
                notifyUploadDir(callback, false, errorCode);
            }
        });
    }

    /**
     * upload a video file
     */
    public void uploadFav(Context context, String roleId, String folderId, FavoriteBean loveBean, final DataCallback callback) {
        // With a null bean no request is made and failure code 1 is reported at once on the
        // calling thread.
        if (loveBean != null) {
            CloudApi.uploadFavorite(context, roleId, folderId, loveBean, new ApiClient.ResponseCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFav:" + "errorCode" + errorCode);
                    notifyUploadFav(callback, false, errorCode);
                }

                @Override
                public void onSuccess(String response) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFav:" + response);
                    notifyUploadFav(callback, true, 0);
                }
            });
        } else {
            Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFav:errorCode null == loveBean");
            notifyUploadFav(callback, false, 1);
        }
    }


    /**
     * upload video file list
     */
    public void uploadFavList(Context context, String roleId, String folderId, ArrayList<FavoriteBean> list, final DataCallback callback) {
        // Reports through notifyUploadFav like uploadFav, so a receiver gets the same callback for
        // one favorite or a list and cannot tell them apart by method.
        CloudApi.uploadFavoriteList(context, roleId, folderId, list, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:" + "errorCode" + errorCode);
                notifyUploadFav(callback, false, errorCode);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadFavList:" + response);
                notifyUploadFav(callback, true, 0);
            }
        });
    }

    /**
     * upload a user role
     * Success -> Create Default RoleId folder
     */
    public void uploadRole(Context context, String roleId, JSONObject data, String roleName, final DataCallback callback) {
        final Context mContext = context;
        // roleId and data are read inside the response handler, so they must not be reassigned in
        // this method.
        CloudApi.uploadProfileRecord(context, roleId, data, roleName, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadRole:" + response);
                MyCloudResponse myCloudResponse = JsonUtils.fromJson(response, MyCloudResponse.class);

                // Only result code 0 updates the stored role; other codes report isSuccess true
                // with error code 1.
                if (myCloudResponse != null && myCloudResponse.getResultCode() == 0) {
                    // Must be read before account_role_id is overwritten below; reading it
                    // afterwards would never see an empty id, and the default folder would never
                    // be created.
                    boolean isFirstCreate = TextUtils.isEmpty(PrefsUtils.getString2(mContext, "account_role_id", ""));


                    PrefsUtils.putString(mContext, "account_role_id", roleId);
                    // A null data object stores empty URL and name values, not null.
                    PrefsUtils.putString(mContext, "account_role_url", data != null ? data.optString("avatar") : "");
                    PrefsUtils.putString(mContext, "account_role_name", data != null ? data.optString("name") : "");

                    notifyUploadRole(callback, true, 0);

                    // For the first role this chains a folder upload whose id is the current time
                    // in milliseconds as text, e.g. a clock value of 123456 gives "123456". It
                    // uses the same callback, which therefore also gets onUploadDir, and
                    // uploadDir's success stores that id as the default folder when none is set.
                    if (isFirstCreate) {
                        String uuId = System.currentTimeMillis() + "";
                        uploadDir(mContext, roleId, null, uuId, mContext.getResources().getString(2131624378), null, callback);
                    }

                } else {
                    notifyUploadRole(callback, true, 1);
                }


            }

            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "uploadRole:" + "errorCode" + errorCode);
                notifyUploadRole(callback, false, errorCode);
            }
        });
    }

    /**
     * Empties the role list and folder list cache files with the same notify codes their writers
     * use; the role icon file ROLE_INFOS_2401 is left as it is.
     */
    public void clearRoleCache() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLES_INFO_2401"), "ROLES_INFO_2401", "".getBytes(), 1056);
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS"), "ROLE_DIRS", "".getBytes(), 1054);


            }
        });
    }

    public void clearDirCache() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Empties only the folder list cache; cached roles stay.
                FileUtil2.getInstance().saveFileAndNotify(FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS"), "ROLE_DIRS", "".getBytes(), 1054);
            }
        });
    }

    /**
     * delete a single dir and video files
     */
    public void deleteDir(Context context, ArrayList<FavoriteBean> list, String roleId, String uniqueId, final DataCallback callback) {
        // Sends the folder's favorites with the role and folder ids so the folder and its videos
        // are removed in one request.
        CloudApi.deleteDirAndVideo(context, list, roleId, uniqueId, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "deleteDir errorCode:" + errorCode);
                // Reports code 1 for any HTTP error; the real code is only logged.
                notifyDeleteResult(callback, false, 1);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "deleteDir:" + response);
                CollectQueryResponse collectQueryResponse = JsonUtils.fromJson(response, CollectQueryResponse.class);

                // A parsed result code 0 is success; otherwise the response's errorCode field is
                // reported, or 1 when the body did not parse.
                if (collectQueryResponse != null && collectQueryResponse.getResultCode() == 0) {
                    notifyDeleteResult(callback, true, 0);
                } else if (collectQueryResponse != null) {
                    notifyDeleteResult(callback, false, collectQueryResponse.getErrorCode());
                } else {
                    notifyDeleteResult(callback, false, 1);
                }


            }
        });
    }

    /**
     * delete a video
     */
    public void deleteFav(Context context, String roleId, String folderId, String recordId, String favId, String roleName, final DataCallback callback) {
        // Deletion goes through CloudApi.uploadRecord with the record and favorite ids; the result
        // handling matches deleteDir.
        CloudApi.uploadRecord(context, roleId, folderId, recordId, favId, roleName, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                notifyDeleteResult(callback, false, 1);
                Logger.info("errorCode === " + errorCode);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "deleteFav:" + response);
                CollectQueryResponse collectQueryResponse = JsonUtils.fromJson(response, CollectQueryResponse.class);

                if (collectQueryResponse != null && collectQueryResponse.getResultCode() == 0) {
                    notifyDeleteResult(callback, true, 0);
                } else if (collectQueryResponse != null) {
                    notifyDeleteResult(callback, false, collectQueryResponse.getErrorCode());
                } else {
                    notifyDeleteResult(callback, false, 1);
                }
                Logger.info("response === " + response);
            }
        });
    }

    //Search Recommend To Bean
    public FavoriteBean convertSearchRecommend(SearchRecommendBean recommendBean, String productCode) {
        // Builds a favorite from a search result. Unlike the tile converters, the product code
        // comes from the caller and the detail id is the numeric id turned into text.
        DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();

        if (deviceBean != null && recommendBean != null) {
            FavoriteBean bean = new FavoriteBean();
            bean.setFrontPic(recommendBean.getFrontPic());
            bean.setDevMac(deviceBean.getMac());
            bean.setDetailId(String.valueOf(recommendBean.getId()));

            if (recommendBean.getVodInfo() != null) {
                bean.setStreamUrl(recommendBean.getVodInfo().getStreamingParam());
                bean.setVideoPlayParam(recommendBean.getVodInfo().getVideoPlayParam());
                if (recommendBean.getVodInfo().getEpisodeDetail() != null) {
                    if (TextUtils.isEmpty(recommendBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                        bean.setEpisodeId("0");
                    } else {
                        bean.setEpisodeId(recommendBean.getVodInfo().getEpisodeDetail().getEpisodeId());
                    }
                }

                // Actors and directors become pipe-joined text through joinWithPipe, e.g. actors
                // "A" and "B" give "A | B"; empty lists leave the fields unset.
                if (!CollectionUtil.isEmptyList(recommendBean.getVodInfo().getActors())) {
                    bean.setActor(joinWithPipe(recommendBean.getVodInfo().getActors()));
                }

                if (!CollectionUtil.isEmptyList(recommendBean.getVodInfo().getDirectors())) {
                    bean.setDirector(joinWithPipe(recommendBean.getVodInfo().getDirectors()));
                }

                // An issue date of 0 counts as unknown and is not stored; any other value is
                // stored as its decimal text.
                if (recommendBean.getVodInfo().getIssueDate() != 0) {
                    bean.setIssueDate(String.valueOf(recommendBean.getVodInfo().getIssueDate()));
                }

                // Unlike convertOldTile, both detail parameters and the csp app id are copied
                // whenever vod info exists, with no check for apps to open. Without vod info the
                // csp app id is not set.
                bean.setVideoPlayDetailParam(recommendBean.getVodInfo().getVideoPlayDetailParam());
                bean.setStreamingDetailParam(recommendBean.getVodInfo().getStreamingDetailParam());
                bean.setCspAppId(recommendBean.getCspAppId());
            }

            bean.setProvider(String.valueOf(recommendBean.getVenderId()));
            bean.setVenderId(recommendBean.getVenderId());
            bean.setTitle(recommendBean.getTitle());
            // Computed whether or not vod info exists, so without it the key joins the title with
            // the bean's unset play parameter.
            bean.setUniqueKey(new StringBuffer(bean.getTitle()).append(bean.getVideoPlayParam()).toString());
            bean.setTypeCode(recommendBean.getTypeCode());
            bean.setProductCode(productCode);

            // Uses the same program id rule as convertOldTile: type 600005 with vendor 34 and id 9
            // gives "thirdapi_34_9".
            if (!TextUtils.isEmpty(recommendBean.getTypeCode()) && recommendBean.getTypeCode().equals("600005")) {
                bean.setProgram_id("thirdapi_" + bean.getVenderId() + "_" + bean.getDetailId());
            } else {
                bean.setProgram_id(bean.getDetailId());
            }

            return bean;
        }

        return null;
    }

    //Tile To Bean
    public FavoriteBean convertTile(TileBean tilesBean) {
        // Builds a favorite from a content tile and covers both vod and channel tiles; null when
        // there is no current device or no tile.
        DeviceBean deviceBean = DeviceSearchManager.getInstance().refreshCurrentDevice();

        if (deviceBean != null && tilesBean != null) {
            FavoriteBean bean = new FavoriteBean();
            bean.setDevMac(deviceBean.getMac());
            bean.setDetailId(tilesBean.getId());

            if (tilesBean.getVodInfo() != null) {
                bean.setStreamUrl(tilesBean.getVodInfo().getStreamingParam());
                bean.setVideoPlayParam(tilesBean.getVodInfo().getVideoPlayParam());
                if (tilesBean.getVodInfo().getEpisodeDetail() != null) {
                    if (TextUtils.isEmpty(tilesBean.getVodInfo().getEpisodeDetail().getEpisodeId())) {
                        bean.setEpisodeId("0");
                    } else {
                        bean.setEpisodeId(tilesBean.getVodInfo().getEpisodeDetail().getEpisodeId());
                    }
                }

                if (!CollectionUtil.isEmptyList(tilesBean.getVodInfo().getActors())) {
                    bean.setActor(joinWithPipe(tilesBean.getVodInfo().getActors()));
                }

                if (!CollectionUtil.isEmptyList(tilesBean.getVodInfo().getDirectors())) {
                    bean.setDirector(joinWithPipe(tilesBean.getVodInfo().getDirectors()));
                }

                if (tilesBean.getVodInfo().getIssueDate() != 0) {
                    bean.setIssueDate(String.valueOf(tilesBean.getVodInfo().getIssueDate()));
                }

                bean.setVideoPlayDetailParam(tilesBean.getVodInfo().getVideoPlayDetailParam());
                bean.setStreamingDetailParam(tilesBean.getVodInfo().getStreamingDetailParam());
                bean.setCspAppId(tilesBean.getCspAppId());
            }

            // Channel info is applied after vod info, so when a tile has both, the channel's
            // stream URL, play parameter and detail parameters replace the vod ones.
            if (tilesBean.getChannelInfo() != null) {
                bean.setStreamUrl(tilesBean.getChannelInfo().getStreamingParam());
                bean.setVideoPlayParam(tilesBean.getChannelInfo().getVideoPlayParam());
                bean.setVideoPlayDetailParam(tilesBean.getChannelInfo().getVideoPlayDetailParam());
                bean.setStreamingDetailParam(tilesBean.getChannelInfo().getStreamingDetailParam());
                bean.setCspAppId(tilesBean.getCspAppId());
            }

            if (tilesBean.getShowInfo() != null) {
                bean.setProvider(String.valueOf(tilesBean.getShowInfo().getProvider()));
                // The provider goes into venderId directly, with no parse step as in
                // convertOldTile.
                bean.setVenderId(tilesBean.getShowInfo().getProvider());
                bean.setFrontPic(tilesBean.getShowInfo().getFrontPic());
                bean.setTitle(tilesBean.getShowInfo().getTitle());
                bean.setUniqueKey(new StringBuffer(bean.getTitle()).append(bean.getVideoPlayParam()).toString());
            }

            bean.setTypeCode(tilesBean.getTypeCode());

            // As in convertOldTile, "600" is set only when the tile has no product code of its
            // own.
            if (TextUtils.isEmpty(tilesBean.getProductCode())) {
                bean.setProductCode("600");
            }

            bean.setOriginal(tilesBean.getOriginal());

            // The third-party program id format is chosen by the tile's own flag here, not by type
            // code 600005 as in the other converters.
            if (tilesBean.isFromThirdApi()) {
                bean.setProgram_id("thirdapi_" + bean.getVenderId() + "_" + bean.getDetailId());
            } else {
                bean.setProgram_id(bean.getDetailId());
            }

            return bean;
        }

        return null;
    }
}
