/*
 * Builds and sends the app's cloud requests: catalogue and search queries, favorites and folder
 * records, kids-mode settings, area lists and screensaver files. Each request starts from a
 * parameter map made by buildCommonParams, which pulls device facts from DeviceCapabilityManager
 * and falls back to fixed values when no TV capability is known. Queries that work without an
 * account get their token through withToken. Most account operations first check the stored
 * customer_id and then wait for AccountApi.refreshSession before building their body. Bodies go
 * out through the inherited ApiClient calls, either as a signed query map or as JSON posted to a
 * URL taken from DomainManager, and the screensaver upload runs as a chain of callback classes
 * that call back into this class for each step.
 */
package account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multi.bean.fav.BaseCollect;
import com.aldenex.remote.multi.bean.fav.BaseCollect2;
import com.aldenex.remote.multi.bean.fav.CollectQueryResponse2;
import com.aldenex.remote.multi.bean.fav.CollectQueryResponse3;
import com.aldenex.remote.multi.bean.fav.CollectUpload;
import com.aldenex.remote.multi.bean.fav.CollectUpload2;
import com.aldenex.remote.multi.bean.fav.CollectUploadProfile;
import com.aldenex.remote.multi.bean.fav.CollectUploadProfile2;
import com.aldenex.remote.multi.bean.fav.ContentsBean;
import com.aldenex.remote.multi.bean.fav.ContentsBeanProfile;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.RecordsBean;
import com.aldenex.remote.multi.bean.fav.RecordsBeanProfile;
import com.aldenex.remote.multi.bean.fav.RecordsBeanProfile2;
import com.aldenex.remote.multi.bean.screensaver.ScreenSaverDelete;
import com.aldenex.remote.multi.bean.screensaver.ScreenSaverDelete2;
import com.aldenex.remote.multi.bean.screensaver.ScreensaverUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppInfo;
import app.common.DomainManager;
import app.common.JsonUtils;
import app.device.remote.DeviceCapabilityManager;
import app.devicesearch.DeviceSearchManager;
import app.netutil.ApiClient;
import app.util.AppUtils;
import app.util.CollectionUtil;
import app.util.HttpClientProvider;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.TimeUtil;
import api.Decoder;
import api.RequestParams;
import callback.AccountCallback;
import callback.DataCallback;
import signature.SignUtil;

/**
 * Holds only static members. The request helpers post and getSignedWithCheck come from ApiClient,
 * and the static fields below act as process-wide defaults read by buildCommonParams and
 * queryKidsModeSettings.
 */
public class CloudApi extends ApiClient {
    /**
     * ISO-3 country captured once, after a locale refresh, when the class loads. buildCommonParams
     * sends this stored value, so a locale change later in the process does not reach the locale
     * parameter, unlike the methods that call getIso3Country directly.
     */
    public static String locale;
    public static String defaultLanguage;
    public static String model;
    /**
     * Brand sent when no TV capability has been reported, both in buildCommonParams and in
     * queryKidsModeSettings.
     */
    public static String brand;
    public static String remark;

    static {
        AppUtils.refreshLocale();
        locale = AppUtils.getIso3Country();
        defaultLanguage = "eng";
        model = "";
        brand = "his";
        remark = "";
    }

    /**
     * Returns the search app version the TV reported in its UI capability, or a fixed default when
     * no UI capability is known or its value is empty. querySearchRecommend sends the result as
     * appVersion.
     */
    private static String getSearchAppVersion() {
        UICapability uiCapability2 = DeviceCapabilityManager.getInstance().getUiCapability2();
        String searchAppVersion = "os_t.launcher.1.0.4.0.M041300";
        if (uiCapability2 == null) {
            return searchAppVersion;
        }
        if (!TextUtils.isEmpty(uiCapability2.getSearch_appversion())) {
            searchAppVersion = uiCapability2.getSearch_appversion();
        }
        return searchAppVersion;
    }

    /**
     * Same fallback rule as getSearchAppVersion, for the app store version that several catalogue
     * queries put in place of the appVersion from buildCommonParams.
     */
    private static String getAppStoreVersion() {
        UICapability uiCapability2 = DeviceCapabilityManager.getInstance().getUiCapability2();
        String appstoreAppVersion = "os_t.appstore.1.0.4.0.N021600";
        if (uiCapability2 == null) {
            return appstoreAppVersion;
        }
        if (!TextUtils.isEmpty(uiCapability2.getAppstore_appversion())) {
            appstoreAppVersion = uiCapability2.getAppstore_appversion();
        }
        return appstoreAppVersion;
    }

    /**
     * Reads the phone's saved device ID from preferences; a null context or an empty saved value
     * leaves the fixed default in place. Callers put a fixed prefix in front of the result to form
     * the deviceId they send.
     */
    private static String getDeviceIdOrDefault(Context context) {
        String deviceId = "00000000000000000000000000000000";
        if (context != null) {
            String savedId = PrefsUtils.getString2(context, "phone_device_id", "");
            if (!TextUtils.isEmpty(savedId)) {
                deviceId = savedId;
            }
        }
        return deviceId;
    }

    // Request parameters as text for logging, without the access token
    static String forLog(HashMap<String, String> params) {
        // Works on a copy so the map that is about to be sent still keeps its accessToken entry.
        HashMap<String, String> copy = new HashMap<>(params);
        copy.remove("accessToken");
        return copy.toString();
    }

    // Request body as text for logging, with the access token masked
    static String forLog(String json) {
        if (json == null) {
            return null;
        }
        // Replaces the value of every "accessToken":"..." pair with ***, for example
        // {"a":1,"accessToken":"abc"} becomes {"a":1,"accessToken":"***"}. The pattern expects no
        // space around the colon, as in the compact text that Gson and JSONObject produce in this
        // class.
        return json.replaceAll("\"accessToken\":\"[^\"]*\"", "\"accessToken\":\"***\"");
    }

    /**
     * Returns a new map on each call, so callers add and overwrite keys freely. Device fields come
     * from the TV capability when one is known. With isDefaultBrand true, deviceId and
     * capabilityCode are replaced by the phone-based values even then, while brand and uVersion
     * keep the TV's values.
     */
    public static HashMap<String, String> buildCommonParams(boolean isDefaultBrand,Context context) {
        HashMap<String, String> params = new HashMap<>();
        TvInfoCapability tvInfoCapability2 = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        // When the connected TV has reported its info, its brand, device ID, capability code and
        // uVersion are used as they are, even if some of them are null.
        if (tvInfoCapability2 != null) {
            params.put("brand", tvInfoCapability2.getBrand());
            params.put("deviceId", tvInfoCapability2.getDeviceid());
            params.put("capabilityCode", tvInfoCapability2.getCapability());
            params.put("uVersion", tvInfoCapability2.getuVersion());
        } else {
            params.put("brand", brand);
            // Phone-based ID: a fixed prefix followed by the saved phone device ID or its default.
            params.put("deviceId", "862007009002001000009601" + getDeviceIdOrDefault(context));
            params.put("capabilityCode", "2021011301");
            params.put("uVersion", "");
        }
        params.put("locale", locale);
        // Fixed app version; the catalogue queries replace it afterwards with getAppStoreVersion
        // or getSearchAppVersion.
        params.put("appVersion", "os_m_a.vidaaremote.1.0.0");
        // Overrides the two device fields set above, so a caller passing true always sends the
        // phone-based deviceId and the fixed capability code.
        if (isDefaultBrand) {
            params.put("deviceId", "862007009002001000009601" + getDeviceIdOrDefault(context));
            params.put("capabilityCode", "2021011301");
        }

        // language and localeLanguage both carry the ISO-3 language read at call time, not the
        // value captured at class load.
        params.put("language",AppUtils.getIso3Language());

        params.put("model",model);
        params.put("localeLanguage",AppUtils.getIso3Language());

        // Player family fields are sent empty without a UI capability. baseUIVersion falls back to
        // the fixed app version both then and when the reported base UI version is empty.
        UICapability uiCapability2 = DeviceCapabilityManager.getInstance().getUiCapability2();
        if (uiCapability2 != null) {
            params.put("playerFamilyName",uiCapability2.getPlayerFamilyName());
            params.put("playerFamilyVersion",uiCapability2.getPlayerFamilyVersion());
            if (!TextUtils.isEmpty(uiCapability2.getBaseUIVersion())) {
                params.put("baseUIVersion",uiCapability2.getBaseUIVersion());
            } else {
                params.put("baseUIVersion","os_m_a.vidaaremote.1.0.0");
            }
        } else {
            params.put("playerFamilyName","");
            params.put("playerFamilyVersion","");
            params.put("baseUIVersion","os_m_a.vidaaremote.1.0.0");
        }

        params.put("deviceType","0");
        // A fresh random UUID per map, so no two requests built here share a commonRandomId.
        params.put("commonRandomId",UUID.randomUUID().toString());
        params.put("appPackageName", AppInfo.getInstance().getPackageName());
        return params;
    }

    /**
     * Common parameters plus paging fields, with isDefaultBrand false so TV-reported device values
     * are kept. pageSize is sent as text, e.g. 25 becomes "25".
     */
    private static HashMap<String, String> buildPagedParams(int pageSize, String keyword,Context context) {
        HashMap<String, String> params = buildCommonParams(false,context);
        params.put("pageSize", pageSize + "");
        // An empty or null keyword leaves keyWord out of the request instead of sending it blank.
        // queryFirstPage passes "" and so sends no keyWord.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyWord", keyword);
        }
        // Puts the package name already set by buildCommonParams again and adds the same value as
        // sourceAppPackageName.
        params.put("appPackageName", AppInfo.getInstance().getPackageName());
        params.put("sourceAppPackageName", AppInfo.getInstance().getPackageName());
        // When no customer is logged in, the stored default -1 is sent as "-1".
        int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        params.put("customerId", customerId + "");
        return params;
    }

    /**
     * Receives the token that withToken chose; an empty string means no valid token could be
     * obtained. StateListFetcher implements it outside this class, which is why it is
     * package-visible.
     */
    interface TokenCallback {
        void onToken(String token);
    }

    /**
     * Picks a token in a fixed order: the account token if present and unexpired, then the stored
     * anonymous token under the same test, and only then a new anonymous sign-in. Every path that
     * reaches the callback hands it a string, possibly empty, and callers send their request even
     * with an empty token. The first two cases call back synchronously; the third calls back from
     * the sign-in result.
     */
    private static void withToken(final Context context, final TokenCallback callback) {
        if (context != null) {
            String token = PrefsUtils.getString2(context, "account_token", "");
            long expire = PrefsUtils.getLong2(context, "account_token_valid", 0);
            // Expiry values are stored in seconds and compared in milliseconds. For example, a
            // stored 1700000000 counts as valid while the clock is below 1700000000000 ms. A
            // missing expiry reads as 0 and so counts as expired.
            if (!TextUtils.isEmpty(token) &&  expire*1000 > System.currentTimeMillis()) {
                callback.onToken(token);
            } else {
                token = PrefsUtils.getString2(context, "account_token_annoymous", "");
                expire =PrefsUtils.getLong2(context,"account_token_annoymous_valid", 0);
                if (!TextUtils.isEmpty(token) && expire * 1000 > System.currentTimeMillis()) {
                    callback.onToken(token);
                } else {
                    // On success the new anonymous token is read back from the same preference key
                    // checked above; on failure the callback gets an empty string.
                    AccountApi.signInAnonymously(context, new AccountCallback() {
                        @Override
                        public void onAnonymousSignIn(boolean isSuccess, int resultCode) {
                            if (isSuccess) {
                                String token = PrefsUtils.getString2(context, "account_token_annoymous","");
                                callback.onToken(token);
                            } else {
                                callback.onToken("");
                            }
                        }
                    });
                }
            }
        } else {
            // Without a context no preferences can be read, so an empty token is delivered at
            // once.
            callback.onToken("");
        }
    }

    /**
     * Synchronous counterpart of withToken with the same lookup order and expiry test. It never
     * waits for a sign-in: when neither token is valid, it starts an anonymous sign-in without a
     * callback and returns an empty string for this call.
     */
    public static String getAccessToken(Context context) {
        if (context != null) {
            String token = PrefsUtils.getString2(context, "account_token", "");
            long expire = PrefsUtils.getLong2(context,"account_token_valid", 0);
            if (!TextUtils.isEmpty(token) && expire *1000 > System.currentTimeMillis()) {
                return token;
            } else {
                token = PrefsUtils.getString2(context, "account_token_annoymous", "");
                expire = PrefsUtils.getLong2(context, "account_token_annoymous_valid", 0);
                if (!TextUtils.isEmpty(token) &&  expire *1000> System.currentTimeMillis()) {
                    return token;
                } else {
                    AccountApi.signInAnonymously(context, null);
                }
            }
        }
        return "";
    }

   /**
    * Once a state list has been fetched successfully, StateListCallback sets the state_list flag,
    * and from then on this method goes straight to AccountApi.fetchSupportedSms without fetching
    * again. Until then StateListFetcher requests the full area list with a token from withToken.
    */
   public static void getStateList(final Context context, final AccountCallback callback) {
        if (PrefsUtils.getBoolean2(context, "state_list", false)) {
            AccountApi.fetchSupportedSms(context, callback);
        } else {
            final TokenCallback stateListFetcher = new StateListFetcher(context, callback);
            withToken(context, stateListFetcher);
        }
    }

    /**
     * Requests the areas under parentCode with a token from withToken and phone-based device
     * fields, and forwards the raw result to callback.
     */
    public static void getStateListByArea(Context context, final String parentCode, final ResponseCallback callback) {
        withToken(context, new TokenCallback(){

            @Override
            public void onToken(String token) {
                HashMap<String, String> params = buildCommonParams(true,context);
                params.put("accessToken", token);
                params.put("areaCode", parentCode);
                // Logged through forLog so the token stays out of the log.
                Logger.info("IMPORTANT_HTTP_REQUEST_INFO", "getStateList:" + forLog(params));
                getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getAreaListByParentCodeUrl(), callback,true);
            }
        });
    }


    /**
     * Sends the chosen country code with device parameters, an authKey from Decoder, the app
     * version name and a fixed source type, signed with the key from SignUtil.
     */
    public static void submitDeviceInfo(Context context, final ResponseCallback callback, final String countryCode) {
        withToken(context, new TokenCallback(){

            @Override
            public void onToken(String token) {
                HashMap<String, String> params = CloudApi.buildCommonParams(true,context);
                params.put(RequestParams.locationCode, countryCode);
                params.put(RequestParams.token, token);
                params.put(RequestParams.authKey, Decoder.loadFirstKey());
                params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                // The signature is computed after every other entry is in the map and is then
                // added as its own sign entry. Any new parameter must be put before this line to
                // be part of what is signed.
                String endSign = SignUtil.sign(params,SignUtil.getSignKey());
                params.put("sign", endSign);
                getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getSupportedAppsUrl(), callback, true);
            }
        });

    }

    /**
     * Builds its own parameter map instead of using buildCommonParams. It carries the plan codes
     * and app key passed in, together with token, authKey, language and a country code read after
     * a locale refresh.
     */
    public static void queryVidaaPlan(Context context, String masterPlanCode, String vidaaPlan, String cspAppKey, ResponseCallback callback) {
        withToken(context, new TokenCallback() {
            @Override
            public void onToken(String token) {
                HashMap<String, String> params = new HashMap<>();
                params.put("authKey", Decoder.loadFirstKey());
                // requestUUID holds the current time in milliseconds as text, not a UUID.
                params.put("requestUUID", System.currentTimeMillis() + "");
                params.put("apiVersion", AppInfo.getInstance().getVersionName());
                params.put("sourceType", "4");
                params.put("languageCode", AppUtils.getIso3Language());
                // Refreshing first makes locationCode follow the current locale, unlike the static
                // locale field.
                AppUtils.refreshLocale();
                params.put("locationCode", AppUtils.getIso3Country());
                params.put("token", token);
                params.put("masterPlanCode", masterPlanCode);
                params.put("vidaaPlan", vidaaPlan);
                params.put("cspAppKey", cspAppKey);
                getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getValidSubscriptionsUrl(), callback, true);
            }
        });
    }

    /**
     * Fetches domain details and hands the response to DomainManager.updateDomain. DomainManager
     * is where the other requests in this class get their URLs. Failures are only logged, and
     * nothing is reported to a caller.
     */
    public static void retrieveDomainDetail(final Context context) {
        withToken(context, new TokenCallback(){

            @Override
            public void onToken(String token) {
                HashMap<String, String> params = buildCommonParams(true, context);
                params.put("accessToken", token);
                params.put("os", "Android");
                String timeZone = TimeUtil.getTimeZone();
                params.put("zone", timeZone);
                // The registered state saved in preferences takes precedence; without one, the
                // current ISO-3 country is used.
                String areaCode = PrefsUtils.getString2(context, "registState", "");
                if (TextUtils.isEmpty(areaCode)) {
                    AppUtils.refreshLocale();
                    areaCode = AppUtils.getIso3Country();
                }
                params.put("areaCode", areaCode);
                // Sends the MD5 that DomainManager holds for its current payload.
                String md5 = DomainManager.getInstance(context).getPayloadMd5();
                params.put("md5", md5);
                // A lowercase capabilitycode key is sent in addition to the capabilityCode from
                // buildCommonParams. Map keys are case-sensitive, so both end up in the body.
                params.put("capabilitycode", "2021011301");
                // Posted as JSON to the URL in the system property cloud.domain, or to the fixed
                // default when the property is not set. The whole parameter map, token included,
                // forms the body.
                ApiClient.post(new Gson().toJson(params), System.getProperty("cloud.domain", "https://domain.example/1.0/bas/abroad/api/domainDetail/retrieve"), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.error("devtest getRetrieve:" + response);
                        DomainManager.getInstance(context).updateDomain(response);
                    }

                    @Override
                    public void onError(int statusCode) {
                        Logger.info("errorCode == " + statusCode);
                    }
                }, true);
            }
        });
    }

    /**
     * Requests a scene's configuration with fixed productCode and sceneCodeFV values and the
     * phone-based device fields.
     */
    public static void getUserPictureConfig(final Context context, final ResponseCallback callback) {
        withToken(context, new TokenCallback(){

            @Override
            public void onToken(String token) {
                HashMap<String, String> params = buildCommonParams(true, context);
                params.put("accessToken", token);
                params.put("productCode", "600");
                params.put("sceneCodeFV", "UserPicture");
                getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getSecondParamsUrl(), callback, true);
            }
        });
    }

    /**
     * Fails at once with 1003 when DeviceSearchManager has no current device, before any token
     * lookup or network call. The same guard opens most catalogue queries below.
     */
    public static void queryAppConfig(final Context context, final ResponseCallback callback) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    final HashMap<String, String> params = buildCommonParams(false,context);
                    // Replaces the fixed appVersion from buildCommonParams with the version the TV
                    // reported for its app store.
                    params.put("appVersion", getAppStoreVersion());
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                    } else {
                        params.put("accessToken", token);
                        getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getHomeMainPageUrl(), callback, true);
                    }
                }
            });
        }
    }

    /**
     * Requests the content of one tab and sidebar. The integer IDs are sent as text, e.g. tabId 3
     * becomes "3".
     */
    public static void queryTabSidebarContent(final Context context, final ResponseCallback callback, final int tabId, final int sidebarId, final String metaInfo) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    final HashMap<String, String> params = buildCommonParams(false,context);
                    params.put("appVersion", getAppStoreVersion());
                    params.put("tabId", tabId + "");
                    params.put("sidebarId", sidebarId + "");
                    params.put("metaInfo", metaInfo);
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        return;
                    }
                    params.put("accessToken", token);
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getHomeColumnsUrl(), callback, true);
                }
            });
        }
    }


    /**
     * Requests page 1 of hot searches with 25 entries per page and no keyword.
     */
    public static void queryFirstPage(final Context context, final ResponseCallback callback) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    // TV-reported device values are kept here, since buildPagedParams asks
                    // buildCommonParams for them with isDefaultBrand false.
                    final HashMap<String, String> params = buildPagedParams(25, "", context);
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        Logger.info("token is null");
                        return;
                    }
                    params.put("accessToken", token);
                    params.put("page", "1");
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getHotSearchUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Unlike the neighbouring queries, this one has no current-device check, so it runs even when
     * DeviceSearchManager has no device. Its appVersion is the search app version rather than the
     * app store one.
     */
    public static void querySearchRecommend(final Context context, final ResponseCallback callback) {
         withToken(context, new TokenCallback(){

             @Override
             public void onToken(String token) {
                 final HashMap<String, String> params = buildCommonParams(false,context);
                 params.put("scene", "searchRecommend");
                 params.put("accessToken", token);
                 params.put("resourceType", "1");
                 params.put("appVersion", getSearchAppVersion());
                 getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getSearchRecommendUrl(), callback, true);
             }
         });
    }

    /**
     * Searches the input tab for keyWord, restricted through appTypeSelected to apps, with the app
     * store version.
     */
    public static void searchKeyword(final Context context, final ResponseCallback callback, final String metaInfo, final String keyWord) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    final HashMap<String, String> params = buildCommonParams(false,context);
                    params.put("appVersion", getAppStoreVersion());
                    params.put("metaInfo", metaInfo);
                    params.put("keyWord", keyWord);
                    params.put("appTypeSelected", "app");
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        return;
                    }
                    params.put("accessToken", token);
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getInputTabSearchUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Requests one page of suggested words for keyWord. page is the caller's number as text, and
     * the page size is fixed at 25.
     */
    public static void queryPagedContents(final Context context, final int page, final String keyWord, final ResponseCallback callback) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    HashMap<String, String> params = buildPagedParams(25, keyWord,context);
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        Logger.info("token is null");
                        return;
                    }
                    params.put("accessToken", token);
                    params.put("page", page + "");
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getSuggestWordUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Searches with the paged base parameters but sends no page number; metaInfo and a fixed
     * sourceAppVersion are added.
     */
    public static void queryKeywordContents(final Context context, final String metaInfo, final String keyWord, final ResponseCallback callback) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    HashMap<String, String> params = buildPagedParams(25, keyWord,context);
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        Logger.info("token is null");
                        return;
                    }
                    params.put("accessToken", token);
                    params.put("metaInfo", metaInfo);
                    params.put("sourceAppVersion", "os_m_a.vidaaremote.1.0.0");
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getInputSearchUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Requests related recommendations for one product, identified by id, category, vendor and
     * product code, under the fixed osapp scene.
     */
    public static void queryProductDetail(final Context context, final ResponseCallback callback, final String pid, final String categoryid, final String vendorId, final String productCode) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    final HashMap<String, String> params = buildCommonParams(false, context);
                    params.put("appVersion", getAppStoreVersion());
                    params.put("id", pid);
                    params.put("categoryId", categoryid);
                    params.put("vendorId", vendorId);
                    params.put("productCode", productCode);
                    params.put("sceneCode", "osapp");
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        return;
                    }
                    params.put("accessToken", token);
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getRelatedRecommendationUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Requests the detail of one item by id under the osapp scene.
     */
    public static void queryCategoryDetail(final Context context, final ResponseCallback callback, final String id) {
        if (DeviceSearchManager.getInstance().refreshCurrentDevice() == null) {
            callback.onError(1003);
        } else {
            withToken(context, new TokenCallback(){

                @Override
                public void onToken(String token) {
                    final HashMap<String, String> params = buildCommonParams(false,context);
                    params.put("appVersion", getAppStoreVersion());
                    params.put("id", id);
                    params.put("sceneCode", "osapp");
                    if (CollectionUtil.isEmptyMap(params)) {
                        callback.onError(1001);
                        return;
                    }
                    params.put("accessToken", token);
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getItemDetailUrl(), callback, true);
                }
            });
        }
    }

    /**
     * Downloads the records of one favorites folder. Like the other account operations below, it
     * fails synchronously with 202010 when no customer_id is stored. Otherwise it builds its
     * request only after AccountApi.refreshSession reports success, using the access token that
     * the refresh delivers.
     */
    public static void queryFolderContents(final Context context, final String folderId,
                                             final String productCode, final ResponseCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        // When the refresh reports failure, the request is not sent and this method calls nothing
        // on callback.
        AccountApi.refreshSession(context, 15, new AccountCallback(){

            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                // The superclass handler runs first, before this override builds the request.
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBeanProfile> contentsBeanList = new ArrayList<>();
                    List<String> typeCodeList = new ArrayList<>();
                    typeCodeList.add("600001");
                    typeCodeList.add("600007");
                    // One contents entry asks for the folder's records with two fixed type codes.
                    ContentsBeanProfile contentsBean = new ContentsBeanProfile(folderId,productCode, typeCodeList);
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(false,context);
                    params.put("pagationMode", "0");
                    params.put("customerId", customerId + "");
                    params.put("accessToken", accessToken);
                    params.put("recordVersion", "0");
                    // The flat string map is turned into a JSON object so that contents can be
                    // added as a real JSON array rather than as a string value.
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);
                    // A Java field name cannot contain a dot, so the key is held as
                    // passbackSpecial and renamed in the text afterwards. The replace changes
                    // every occurrence in the body, values included.
                    String json = resultObject.toString().replace("passbackSpecial", "passback.folderId");
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Downloads all favorites with a single default contents entry and phone-based device fields.
     * No key is renamed in this body.
     */
    public static void queryAllFavorites(final Context context, final String productCode,
                                         final ResponseCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback(){

            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBean> contentsBeanList = new ArrayList<>();
                    ContentsBean contentsBean = new ContentsBean();
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(true, context);
                    params.put("pagationMode", "0");
                    params.put("customerId", customerId + "");
                    params.put("accessToken", accessToken);
                    params.put("recordVersion", "0");
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);
                    String json = resultObject.toString();
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
     }
    /**
     * Downloads the customer's stored records of the two profile types, role and kidsrole.
     */
    public static void queryKidsProfileRoles(final Context context, final ResponseCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback(){

            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBeanProfile> contentsBeanList = new ArrayList<>();
                    List<String> typeCodeList = new ArrayList<>();
                    typeCodeList.add("role");
                    typeCodeList.add("kidsrole");
                    ContentsBeanProfile contentsBean = new ContentsBeanProfile(typeCodeList);
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(true, context);
                    params.put("pagationMode", "0");
                    params.put("recordVersion", "0");
                    params.put("customerId", customerId + "");
                    params.put("accessToken", accessToken);
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);

                    String json = resultObject.toString();
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Asks for the customer's kids-mode configurations with a small signed map of its own rather
     * than buildCommonParams.
     */
    public static void queryCustomerProfile(final Context context, final ResponseCallback callback) {
       final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback(){

            @Override
            public void onDispatch(Context context1, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context1, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("sourceType", "4");
                    // The token is read from the stored account token, not taken from the refresh
                    // result passed to onDispatch.
                    String savedToken = PrefsUtils.getString2(context, "account_token", "");
                    params.put("accessToken", savedToken);
                    params.put("customerId", customerId + "");
                    // locationCode is read without refreshing the locale first.
                    params.put(RequestParams.locationCode, AppUtils.getIso3Country());
                    params.put("profileId", "");
                    // Signed after all other entries, the empty profileId included, are in the
                    // map.
                    String sign = SignUtil.sign(params,SignUtil.getSignKey());
                    params.put("sign", sign);
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context1).getKmConfigurationsUrl(), callback, false);
                }
            }
        }, false, "", "", "");


    }

    /**
     * Downloads the folder list for productCode using the same contents-array body as the other
     * downloads.
     */
    public static void queryAllDir(final Context context,
                                    final String productCode, final ResponseCallback callback) {
        final int userId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (userId == -1 ) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken,
                                        int resultCode, AccountCallback accountCallback,
                                        boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBeanProfile> contentsBeanList = new ArrayList<>();
                    ContentsBeanProfile contentsBean = new ContentsBeanProfile(productCode, "folder");
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(true, context);
                    params.put("pagationMode", "0");
                    params.put("customerId", userId + "");
                    params.put("accessToken", accessToken);
                    params.put("recordVersion", "0");
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);
                    contentsBeanList.add(contentsBean);

                    // The body is logged through forLog, so the token is masked.
                    Logger.error("httptest queryAllDir: post string " + forLog(resultObject.toString()));

                    String json = resultObject.toString();
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Sends one record, built from the given program, vendor, play parameter and type code plus a
     * fixed product code, to the URL from getFavoriteDeleteUrl.
     */
    public static void uploadRecord(final Context context, final String pid, final String vendorId,
                                    final String param, final String productCode,
                                    final String typeCode, final ResponseCallback callback) {
        // Read before the refresh; if no device ID is saved, the sent deviceId is just the fixed
        // prefix.
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int userId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (userId == -1 ) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken,
                                        int resultCode, AccountCallback accountCallback,
                                        boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    // subscriberId falls back to -1 when none is stored and is then sent as "-1".
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List<RecordsBean> recordsBeanList = new ArrayList<>();
                    RecordsBean recordsBean = new RecordsBean(pid, vendorId, param, "hwvidaa", typeCode);
                    recordsBeanList.add(recordsBean);
                    BaseCollect2 baseCollect = new CollectUpload2("862007009002001000009601" + deviceId,
                            subscriberId + "", userId + "", productCode, accessToken, recordsBeanList);
                    // Serialized once to compute the signature, then again after setSign, so the
                    // signed text is the body as it stood before this signature was set.
                    String json = new Gson().toJson(baseCollect);
                    String endSign = SignUtil.sign(json,SignUtil.getSignKey());
                    baseCollect.setSign(endSign);
                    json = new Gson().toJson(baseCollect);
                    post(json,DomainManager.getInstance(context).getFavoriteDeleteUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Lists the customer's screensavers in two requests: first the stored records, then the
     * download URLs for their object IDs. The result reaches callback as a list of maps holding
     * objectId, uniqueId and downloadUrl.
     */
    public static void queryAllScreensavers(final Context context, final DataCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onListResult(false, 202010,null);
            Logger.debug("请登录账号后，queryAllScreensaver");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBeanProfile> contentsBeanList = new ArrayList<>();
                    ContentsBeanProfile contentsBean = new ContentsBeanProfile();
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(true, context);
                    params.put("pagationMode", "0");
                    params.put("customerId", customerId + "");
                    params.put("accessToken", accessToken);
                    params.put("recordVersion", "0");
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);
                    // Same passback key rename as in queryFolderContents.
                    String json = resultObject.toString().replace("passbackSpecial", "passback.folderId");
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            new ResponseCallback() {
                                @Override
                                public void onError(int statusCode) {
                                    callback.onListResult(false, statusCode,null);
                                }

                                @Override
                                public void onSuccess(String response) {
                                    Logger.info("IMPORTANT_HTTP_REQUEST_INFO","queryAllScreensaver response === " + response);
                                    // Rewrites an empty lables object into an empty array before
                                    // parsing; any other lables value is left as it is.
                                    String json = !TextUtils.isEmpty(response)
                                            ? response.replace("\"lables\":{}","\"lables\":[]") : response;
                                    // hashMap maps each objectId to its info map. The second
                                    // request later fills downloadUrl into those same map objects.
                                    final HashMap hashMap = new HashMap<>();
                                    final ArrayList screenSaverList = new ArrayList<>();
                                    CollectQueryResponse3 response3 = JsonUtils.fromJson(json, CollectQueryResponse3.class);
                                    if (response3 != null) {
                                        if (!CollectionUtil.isEmptyList(response3.getTiles())) {
                                            List<CollectQueryResponse3.TilesBean> tilesBeans0 = response3.getTiles();
                                            String objectIds = "";
                                            // Tiles without record info or passback are skipped
                                            // and add nothing to the ID list.
                                            for (int j = 0; j < tilesBeans0.size(); j++) {
                                                CollectQueryResponse3.TilesBean tilesBean = tilesBeans0.get(j);
                                                if (tilesBean.getRecordInfo() != null && tilesBean.getRecordInfo().getPassback() != null) {
                                                    HashMap map3 = new HashMap<>();
                                                    String objectId = tilesBean.getRecordInfo().getPassback().getObjectId();
                                                    map3.put("objectId", objectId);
                                                    map3.put("uniqueId", tilesBean.getUniqueId());
                                                    objectIds = objectIds + objectId + ",";
                                                    // A repeated objectId replaces the earlier tile's
                                                    // entry in the map, while the ID still appears twice
                                                    // in the joined list.
                                                    hashMap.put(objectId, map3);
                                                }
                                            }
                                            if (!TextUtils.isEmpty(objectIds)) {
                                                // Drops the trailing comma, e.g. "a,b," becomes
                                                // "a,b".
                                                String objectIdsValue = objectIds.substring(0, objectIds.length() - 1);
                                                getScreenSaverUrl(context, objectIdsValue, new ResponseCallback() {
                                                    @Override
                                                    public void onError(int errorCode) {
                                                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUrl errorCode === " + errorCode);
                                                        callback.onListResult(false, errorCode, null);
                                                    }

                                                    @Override
                                                    public void onSuccess(String response) {
                                                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUrl response === " + response);
                                                        ScreensaverUrl screensaverUrl = JsonUtils.fromJson(response, ScreensaverUrl.class);
                                                        if (screensaverUrl != null && screensaverUrl.getData() != null && !CollectionUtil.isEmptyList(screensaverUrl.getData().getMedia())) {
                                                            for (int i = 0; i < screensaverUrl.getData().getMedia().size(); i++) {
                                                                ScreensaverUrl.data.Media media = (ScreensaverUrl.data.Media) screensaverUrl.getData().getMedia().get(i);
                                                                HashMap<String, String> map = new HashMap<>();

                                                                // Media are matched back to tiles by objectId, in
                                                                // the order the URL response lists them.
                                                                HashMap objectIdINfo = (HashMap) hashMap.get(media.getObjectId());

                                                                if(objectIdINfo != null){
                                                                objectIdINfo.put("downloadUrl",media.getUrl());
                                                                }

                                                                screenSaverList.add(objectIdINfo);
                                                            }
                                                        }
                                                        if (!CollectionUtil.isEmptyList(screenSaverList) && screenSaverList.size() > 0) {
                                                            // Reported newest first
                                                            ArrayList<HashMap<String,String>> newList = new ArrayList<>();
                                                            for(int i = screenSaverList.size() - 1; i >= 0; i-- ){
                                                                newList.add((HashMap) screenSaverList.get(i));
                                                            }
                                                            callback.onListResult(true, 0, newList);
                                                        } else {
                                                            // Success with a null list when no media came back.
                                                            callback.onListResult(true, 0, null);
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Tiles existed but none had a passback. The code
                                                // reported is the one from the session refresh, not
                                                // an HTTP status.
                                                callback.onListResult(false, code, null);
                                            }
                                        } else {
                                            // No tiles at all counts as success with an empty
                                            // list.
                                            callback.onListResult(true, 0, new ArrayList<>());
                                        }
                                    } else {
                                        // A response that cannot be parsed is reported as failure
                                        // with the session refresh code.
                                        callback.onListResult(false, code, null);
                                    }
                                }
                            }, false);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Looks up download URLs for a comma-separated list of object IDs. queryAllScreensavers calls
     * it, and so does the upload chain through ScreensaverUploadCallback.
     */
    public static void getScreenSaverUrl(final Context context, final String objectIds, final ResponseCallback callback) {
        int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，getScreenSaverUrl");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                            AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    HashMap<String, String> params = CloudApi.buildCommonParams(true,context);
                    params.put("accessToken", accessToken);
                    params.put("objectIds", objectIds);
                    Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUrl:" + forLog(params));
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getFileGetUrl(), callback,false);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Downloads the customer's backup records with a single backup contents entry.
     */
    public static void queryBackupContents(final Context context,final ResponseCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId,
                                        String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    List<ContentsBeanProfile> contentsBeanList = new ArrayList<>();
                    ContentsBeanProfile contentsBean = new ContentsBeanProfile("backup");
                    contentsBeanList.add(contentsBean);
                    final HashMap<String, String> params = buildCommonParams(true, context);
                    params.put("pagationMode", "0");
                    params.put("recordVersion", "0");
                    params.put("customerId", customerId + "");
                    params.put("accessToken", accessToken);
                    JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
                    JsonArray jsonArray = new JsonParser().parse(new Gson().toJson(contentsBeanList)).getAsJsonArray();
                    resultObject.add("contents", jsonArray);
                    String json = resultObject.toString();
                    post(json, DomainManager.getInstance(context).getFavoriteDownloadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Posts kids-mode settings without waiting for a session refresh. The stored account token is
     * used as it is, and the device fields come from the TV capability or the phone-based
     * fallbacks.
     */
    public static void queryKidsModeSettings(final Context context, final ResponseCallback callback,
                                      final int viewRestrictions, final List<KidsSettingsProfileBean> profileSettings) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // requestId is the current time in milliseconds as text.
        params.put("requestId", System.currentTimeMillis() + "");
        params.put("sourceType", "4");
        String accessToken = PrefsUtils.getString2(context, "account_token", "");
        params.put("accessToken", accessToken);
        params.put("customerId", customerId + "");
        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        if (tvInfoCapability != null) {
            params.put("deviceId",tvInfoCapability.getDeviceid());
            params.put("capabilityCode",tvInfoCapability.getCapability());
            params.put("brand",tvInfoCapability.getBrand());
            // The TV's uVersion is sent under the key tvosVersion here.
            params.put("tvosVersion",tvInfoCapability.getuVersion());
        } else {
            String deviceId = getDeviceIdOrDefault(context);
            params.put("deviceId","862007009002001000009601" + deviceId);
            params.put("capabilityCode","2021011301");
            params.put("brand",brand);
            params.put("tvosVersion","");
        }
        params.put("featureCode", "862007009002001000009601");
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        String appVersion = "os_m_a.vidaaremote.1.0.0";
        params.put("appVersion", appVersion);
        JsonObject resultObject = new Gson().toJsonTree(params).getAsJsonObject();
        KidsSettingsBean kidsSettingsBean = new KidsSettingsBean();
        kidsSettingsBean.setViewRestrictions(viewRestrictions);
        kidsSettingsBean.setProfileSettings(profileSettings);
        // The settings bean becomes a nested JSON object under settings instead of flattened
        // strings.
        JsonElement  jsonElement = new Gson().toJsonTree(kidsSettingsBean);
        resultObject.add("settings", jsonElement);
        String json = resultObject.toString();
        Logger.error("IMPORTANT_HTTP_REQUEST_INFO","queryKisModeSetConfigurations:" + forLog(json));
        post(json, DomainManager.getInstance(context).getKmConfigureUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO","queryKisModeSetConfigurations:" + response);
                // Responses and errors are logged, then passed to callback unchanged.
                callback.onSuccess(response);
            }

            @Override
            public void onError(int statusCode) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO","queryKidsModeConfigurations errorCode:" + statusCode);
                callback.onError(statusCode);
            }
        }, true);
    }

    /**
     * Checks whether a program is stored as a favorite, sending a signed query map built from the
     * upload bean.
     */
    public static void queryFavoriteRecord(final Context context, final String programId, final String productCode,
                                           final String contentType, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    // The upload bean is converted into a flat map; its records are null here.
                    HashMap<String, String> params = JsonUtils.toHashMap(new CollectUpload2("862007009002001000009601" + deviceId,
                            subscriberId + "", customerId + "", productCode, accessToken, null));
                    // productCode is set to the fixed value, replacing whatever the converted bean
                    // contributed under that key.
                    params.put("productCode", "hwvidaa");
                    params.put("contentType", contentType);
                    params.put("programId", programId);
                    // Signed after every other entry is in place.
                    params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getFavoriteQueryUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Requests usage information for one kids-mode profile of the logged-in customer.
     */
    public static void getKidsModeProfileInfo(final Context context, final String profileId, final ResponseCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，getKidsModeProfileInfo");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    HashMap<String, String> params = CloudApi.buildCommonParams(true,context);
                    params.put("accessToken", accessToken);
                    params.put("customerId", customerId + "");
                    params.put("profileId", profileId);
                    Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getKidsModeProfileInfo:" + forLog(params));
                    getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getUsageInfoUrl(), callback,false);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads one favorite into folderId, carrying the whole favorite bean as the record's
     * passback.
     */
    public static void uploadFavorite(final Context context, final String productCode,
                                      final String folderId, final FavoriteBean favoriteBean, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List<RecordsBean> recordsBeanList = new ArrayList<>();
                    RecordsBean recordsBean = new RecordsBean(
                            favoriteBean.getProgram_id(), favoriteBean.getVenderId() + "", favoriteBean.getVideoPlayParam(),"hwvidaa",
                            favoriteBean.getTypeCode());
                    // Sets folderId on the caller's own bean before it is attached as passback, so
                    // the caller sees the change afterwards.
                    favoriteBean.setFolderId(folderId);
                    recordsBean.setPassback(favoriteBean);
                    recordsBeanList.add(recordsBean);
                    BaseCollect baseCollect = new CollectUpload("862007009002001000009601" + deviceId, subscriberId + "",
                            customerId + "", productCode ,accessToken, recordsBeanList);

                    String json = new Gson().toJson(baseCollect);
                    if (!TextUtils.isEmpty(json)) {
                        // A Java field name cannot start with a digit, so the key 2nd_proc is held
                        // as Yun_2nd_proc and renamed in the text.
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                    }
                    // The signature is computed over the renamed text. The second serialization
                    // below must apply the same rename for the sent body to match what was signed.
                    String endSign = SignUtil.sign(json,SignUtil.getSignKey());
                    baseCollect.setSign(endSign);
                    json = new Gson().toJson(baseCollect);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","uploadFav:" + forLog(json));
                    }
                    post(json, DomainManager.getInstance(context).getFavoriteUploadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads one role or kids-role profile record, building the JSON by hand with org.json
     * instead of a Gson bean.
     */
    public static void uploadProfileRecord(final Context context, final String pid, final JSONObject passback,
                                           final String profileType, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                String kidsRole = "kidsrole";
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject recordsObj = new JSONObject();
                    try {
                        recordsObj.put("program_id",pid);
                        // Only a profileType equal to kidsrole keeps that content type; any other
                        // value, null included, is sent as role.
                        recordsObj.put("contentType", !TextUtils.equals(profileType, "kidsrole") ? "role" : kidsRole);
                        recordsObj.put("provider","JAMDEO_CLOUD");
                        recordsObj.put("productCode","hwvidaa");
                        // passback is placed as a nested object, not as text.
                        recordsObj.put("passback",passback);
                        jsonArray.put(0,recordsObj);
                    } catch (JSONException e) {
                        Logger.error("JSONException");
                    }

                    JSONObject collectUpload = new JSONObject();
                    try {
                        collectUpload.put("deviceId", "862007009002001000009601" + deviceId);
                        collectUpload.put("subscriberId", subscriberId + "");
                        collectUpload.put("customerId",customerId + "");
                        collectUpload.put("accessToken",accessToken);
                        collectUpload.put("records",jsonArray);
                        collectUpload.put("deviceExt",AppInfo.getInstance().getChannel());
                        collectUpload.put("languageId",LocaleChannels.getLanguageCode());
                        collectUpload.put("timeStamp",TimeUtil.getTimestamp());
                        collectUpload.put("appPackageName",AppInfo.getInstance().getPackageName());
                        collectUpload.put("appVersionName",AppInfo.getInstance().getVersionName());
                        collectUpload.put("appVersionCode",AppInfo.getInstance().getVersionCode());
                        // appVersion carries the version code, the same value as appVersionCode.
                        collectUpload.put("appVersion",AppInfo.getInstance().getVersionCode());
                        collectUpload.put("license","0");
                        collectUpload.put("version","1.0");
                        // The signature covers the object as built so far and is added last under
                        // sign.
                        String endSign = SignUtil.sign(collectUpload.toString(), SignUtil.getSignKey());
                        collectUpload.put("sign",endSign);
                    } catch (JSONException e) {
                        Logger.error("JSONException");
                    }
                    String json = collectUpload.toString();
                    post(json, DomainManager.getInstance(context).getFavoriteUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Uploads a list of favorites into one folder in a single request. An empty list still sends a
     * request with no records.
     */
    public static void uploadFavoriteList(final Context context, final String productCode,
                                          final String folderId, final ArrayList<FavoriteBean> favorites,
                                          final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
       if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List<RecordsBean> recordsBeanList = new ArrayList<>();
                    for (int i = 0; i < favorites.size(); i++) {
                        FavoriteBean favoriteBean = favorites.get(i);
                        // Each of the caller's beans gets folderId set on it before it becomes a
                        // passback.
                        favoriteBean.setFolderId(folderId);
                        RecordsBean recordsBean = new RecordsBean(
                                favoriteBean.getProgram_id(), favoriteBean.getVenderId() + "", favoriteBean.getVideoPlayParam(),"hwvidaa",
                                favoriteBean.getTypeCode());
                        recordsBean.setPassback(favoriteBean);
                        recordsBeanList.add(recordsBean);
                    }
                    BaseCollect baseCollect = new CollectUpload("862007009002001000009601" + deviceId, subscriberId + "",
                            customerId + "", productCode, accessToken, recordsBeanList);
                    // Same rename and two-pass signing as in uploadFavorite.
                    String json = new Gson().toJson(baseCollect);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                    }
                    String endSign = SignUtil.sign(json,SignUtil.getSignKey());
                    baseCollect.setSign(endSign);
                    json = new Gson().toJson(baseCollect);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","uploadFavList:" + forLog(json));
                    }
                    post(json, DomainManager.getInstance(context).getFavoriteUploadUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Starts the screensaver upload chain. ScreensaverPermissionRequest asks for an upload URL,
     * and ScreensaverPermissionCallback hands it to uploadScreenSaver. ScreensaverUploadCallback
     * and ScreensaverUrlCallback then look up the stored file's URL. ObjectIdUploadCallback
     * reports the final objectId, uniqueId and downloadUrl to callback.
     */
    public static void requestScreenSaverUploadPermission(final Context context, final String imagePath,
                                                    final DataCallback callback) {
        int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onResult(false, 202010,null);
            Logger.debug("请登录账号后，getScreenSaverUploadPermissionUrl");
            return;
        }
        AccountApi.refreshSession(context, 15, new ScreensaverPermissionRequest(imagePath,callback), false, "", "", "");
    }



    /**
     * Deletes the records with the given program IDs. A null or empty list still sends a signed
     * request with no records.
     */
    public static void deleteRecords(final Context context, final List<String> program_ids, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List<RecordsBean> recordsBeanList = new ArrayList<>();
                    if (!CollectionUtil.isEmptyList(program_ids)) {
                        for (int i = 0; i < program_ids.size(); i++) {
                            // Each record carries only its program ID and an empty second value.
                            RecordsBean recordsBean = new RecordsBean(program_ids.get(i),"");

                            recordsBeanList.add(recordsBean);
                        }
                    }
                    // This CollectUpload2 constructor takes no product code.
                    CollectUpload2 collectUpload = new CollectUpload2("862007009002001000009601" + deviceId, subscriberId + "",
                            customerId + "", accessToken, recordsBeanList);
                    String endSign = SignUtil.sign(new Gson().toJson(collectUpload),SignUtil.getSignKey());
                    collectUpload.setSign(endSign);
                    String json = new Gson().toJson(collectUpload);
                    post(json,DomainManager.getInstance(context).getFavoriteDeleteUrl(), callback, false);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Deletes screensavers in two steps: first the stored files by objectIds, then, if that step
     * reports error code 0, the matching records through deleteRecords. onComplete(true, 0) is
     * reached only when both steps succeed.
     */
    public static void deleteScreensavers(final Context context, final List<String> objectIds,
                                         final List<String> program_ids ,final DataCallback callback) {
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onComplete(false, 202010);
            Logger.debug("请登录账号后，screenSaverDelete1");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
           @Override
           public void onDispatch(final Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
               super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                       uCenterUserId, v2userId, userName);
               if (isSuccess) {
                   HashMap<String, String> params = CloudApi.buildCommonParams(true,context);
                   params.put("accessToken", accessToken);

                   // With a null or empty objectIds list, no request is sent and callback receives
                   // nothing.
                   if (!CollectionUtil.isEmptyList(objectIds)) {
                      String objectIdsVaule = "";
                       // Joins the IDs with commas and then drops the trailing one, e.g. x and y
                       // give "x,y".
                       for (int i = 0; i < objectIds.size(); i++) {
                           objectIdsVaule = objectIdsVaule + objectIds.get(i) + ",";
                       }
                       if(!TextUtils.isEmpty(objectIdsVaule)){
                           objectIdsVaule = objectIdsVaule.substring(0,objectIdsVaule.length() - 1);
                           params.put("objectIds",objectIdsVaule);
                           Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete1:" + forLog(params));
                           getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getFileDeleteUrl(), new ResponseCallback() {
                               @Override
                               public void onError(int errorCode) {
                                   Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete1  errorCode:" + errorCode);
                                   callback.onComplete(false, errorCode);
                               }

                               @Override
                               public void onSuccess(String response) {
                                   Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete1  response:" + response);
                                   ScreenSaverDelete delete = JsonUtils.fromJson(response, ScreenSaverDelete.class);
                                   // Failure of the first step reports the session refresh code,
                                   // not a code taken from the response.
                                   if (delete == null || delete.getData() == null || !delete.getData().getErrorCode().equals("0")) {
                                       callback.onComplete(false, code);
                                   } else {
                                       // deleteRecords runs its own login check and session
                                       // refresh before deleting.
                                       CloudApi.deleteRecords(context, program_ids, new ResponseCallback() {
                                           @Override
                                           public void onError(int errorCode) {
                                               Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete2  errorCode:" + errorCode);
                                               callback.onComplete(false, errorCode);
                                           }

                                           @Override
                                           public void onSuccess(String response) {
                                               ScreenSaverDelete2 delete2 = JsonUtils.fromJson(response, ScreenSaverDelete2.class);
                                               if (delete2 == null || !delete2.getErrorCode().equals("0")) {
                                                   Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete2  response:" + response);
                                                   // A missing or non-zero error code from the record
                                                   // deletion is reported as -1.
                                                   callback.onComplete(false, -1);
                                                   return;
                                               }
                                               Logger.info("IMPORTANT_HTTP_REQUEST_INFO","screenSaverDelete2  response:" + response);
                                               callback.onComplete(true, 0);
                                           }
                                       });
                                   }
                               }
                           },false);
                       }
                   }
               }
           }
        }, false, "", "", "");
    }

    /**
     * Creates or updates a folder record that holds the folder name, cover list and favorite list
     * in its passback.
     */
    public static void uploadFolder(final Context context, final String productCode, final List<String> covers,
                                    final String folderId, final String folderName, final List<String> favorites,
                                    final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List recordsBeanList = new ArrayList<>();

                    // The folder is stored as a record whose ID is folderId and whose type is
                    // folder.
                    RecordsBeanProfile recordsBean = new RecordsBeanProfile(folderId, "folder");
                    CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean passbackBean = new CollectQueryResponse2.TilesBean.RecordInfoBean.PassbackBean();
                    passbackBean.setFolderName(folderName);
                    passbackBean.setCovers(covers);
                    passbackBean.setFavorites(favorites);
                    recordsBean.setPassbackBean(passbackBean);
                    recordsBeanList.add(recordsBean);
                    BaseCollect baseCollect = new CollectUploadProfile("862007009002001000009601" + deviceId, subscriberId + "",
                            customerId + "", productCode, accessToken, recordsBeanList);
                    // Two-pass signing as in uploadRecord: the body is signed as it stands, the
                    // signature is set, and the bean is serialized again.
                    String json = new Gson().toJson(baseCollect);
                    String endSign = SignUtil.sign(json,SignUtil.getSignKey());
                    baseCollect.setSign(endSign);
                    json = new Gson().toJson(baseCollect);
                    post(json,DomainManager.getInstance(context).getFavoriteUploadUrl(), callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Deletes the given favorites and the folder itself in one request.
     */
    public static void deleteDirAndVideo(final Context context, final ArrayList<FavoriteBean> favorites,
                                         final String productCode, final String folderId, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，再上传喜爱视频");
            return;
        }
        AccountApi.refreshSession(context, 15, new AccountCallback() {
            @Override
            public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                        AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                        uCenterUserId, v2userId, userName);
                if (isSuccess) {
                    int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                    List<RecordsBean> recordsBeanList = new ArrayList<>();
                    if (!CollectionUtil.isEmptyList(favorites)) {
                        for (int i = 0; i < favorites.size(); i++) {
                            FavoriteBean favorite = favorites.get(i);
                            RecordsBean recordsBean = new RecordsBean(
                                    String.valueOf(favorite.getProgram_id()), String.valueOf(favorite.getVenderId()),
                                    favorite.getVideoPlayParam(),"hwvidaa",favorite.getTypeCode());
                            recordsBeanList.add(recordsBean);
                        }
                    }
                    // The folder's own record is appended after all favorite records.
                    RecordsBean records = new RecordsBean(folderId);
                    recordsBeanList.add(records);
                    CollectUpload2 collectUpload = new CollectUpload2("862007009002001000009601" + deviceId, subscriberId + "",
                            customerId + "", productCode,accessToken, recordsBeanList);
                    String json = new Gson().toJson(collectUpload);
                    if (!TextUtils.isEmpty(json)) {
                        // The body is renamed and logged both before and after signing. Both
                        // renames are needed so that the posted text matches the signed one.
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","deleteDirAndVideo:" + forLog(json));
                    }
                    String endSign = SignUtil.sign(json,SignUtil.getSignKey());
                    collectUpload.setSign(endSign);
                    json = new Gson().toJson(collectUpload);
                    if (!TextUtils.isEmpty(json)) {
                        json = json.replace("\"Yun_2nd_proc\"", "\"2nd_proc\"");
                        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","deleteDirAndVideo:" + forLog(json));
                    }
                    post(json,DomainManager.getInstance(context).getFavoriteDeleteUrl(),
                            callback, true);
                }
            }
        }, false, "", "", "");
    }

    /**
     * Loads the image at imagePath, scales it to fit 1920x1080, encodes it as PNG and PUTs the
     * bytes to url asynchronously. The scaled width and height travel with objectId to
     * ScreensaverUploadCallback. A load error, an interruption or a null bitmap reports code 1
     * through callback.onResult.
     */
    public static void uploadScreenSaver(final Context context, final String imagePath,
                                     final String url, final String objectId, final DataCallback callback) {
        try {
            // submit().get() blocks the calling thread until Glide has decoded the file.
            Bitmap bitmap = (Bitmap) Glide.with(context).asBitmap().load(Uri.fromFile(new File(imagePath))).submit().get();
            Bitmap bmp = scaleBitmap(bitmap, 1920, 1080);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bmp != null) {
                // PNG is lossless, so the quality argument has no effect on the bytes.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                callback.onResult(false, 1, null);
                return;
            }
            // Dimensions are read from the scaled bitmap, so they describe the uploaded image, not
            // the source file.
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Logger.info("IMPORTANT_HTTP_REQUEST_INFO","realwidth:" + width);
            Logger.info("IMPORTANT_HTTP_REQUEST_INFO","realheight:" + height);
            byte[] bytes = stream.toByteArray();
            RequestBody body = RequestBody.create(MediaType.get("image/png; charset=utf-8"), bytes);
            // The upload is an HTTP PUT of the raw PNG bytes to the URL given by the permission
            // response.
            Request request = new Request.Builder().url(url).put(body).build();
            Call mCall = HttpClientProvider.getClient().newCall(request);
            Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUpload === start");
            // enqueue returns at once; the result arrives later in ScreensaverUploadCallback on an
            // OkHttp thread.
            mCall.enqueue(new ScreensaverUploadCallback(callback,objectId,context,width,height));
        } catch (ExecutionException e2) {
            Logger.error("getScreenSaverUpload ExecutionException");
            callback.onResult(false, 1, null);
        } catch (InterruptedException e3) {
            Logger.error("getScreenSaverUpload InterruptedException");
            callback.onResult(false, 1, null);
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up the thread can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Shrinks the bitmap, keeping its aspect ratio, until it fits inside maxWidth by maxHeight. A
     * bitmap that already fits is returned as the same instance and is never enlarged, and null
     * gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int btWidth = bitmap.getWidth();
        int btHeight = bitmap.getHeight();
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","w:" + btWidth);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","h:" + btHeight);
        float wantWidth;
        float wantHeight;
        // Fit to whichever side limits the scale more
        if ((float) maxWidth / btWidth - (float) maxHeight / btHeight >= 0) {
            // Example: 4000x3000 gives 0.48 against 0.36, so height limits. Because 3000 exceeds
            // 1080, the target is 1440x1080. A 1000x800 image gives 1.92 against 1.35 and is
            // returned unchanged here.
            if (btHeight <= maxHeight) {
                return bitmap;
            }
            wantWidth = btWidth * maxHeight * 1.0f / btHeight;
            wantHeight = maxHeight;
        } else {
            // Example: 4000x1000 gives 0.48 against 1.08, so width limits and the target is
            // 1920x480.
            if (btWidth <= maxWidth) {
                return bitmap;
            }
            wantHeight = maxWidth * btHeight * 1.0f / btWidth;
            wantWidth = maxWidth;
        }
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","wantWidth:" + wantWidth);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","wantHeight:" + wantHeight);
        // The two factors match up to rounding, because the target keeps the source's aspect
        // ratio.
        float scaleW = wantWidth / btWidth;
        float scaleH = wantHeight / btHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","scaleWidth:" + scaleW);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","scaleHeight:" + scaleH);
        // Creates a new filtered bitmap from the whole source with the scaling matrix applied.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, btWidth, btHeight, matrix, true);
        return bitmap;
    }

    /**
     * Records the uploaded screensaver's objectId, download URL and size as a passback of the
     * logged-in customer. Without a customer_id it reports 202010 and sends nothing.
     */
    public static void uploadObjectId(final Context context, final String objectId, final String url, final int width, final int height, final ResponseCallback callback) {
        final String deviceId = PrefsUtils.getString2(context, "phone_device_id", "");
        final int customerId = PrefsUtils.getInt2(context, "customer_id", -1);
        if (customerId == -1) {
            callback.onError(202010);
            Logger.debug("请登录账号后，uploadObjectId");
        } else {
            AccountApi.refreshSession(context, 15, new AccountCallback() {
                @Override
                public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                            AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
                    super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                            uCenterUserId, v2userId, userName);
                    if (isSuccess) {
                        int subscriberId = PrefsUtils.getInt2(context, "subscriberId", -1);
                        List<RecordsBeanProfile2> recordsBeanList = new ArrayList<>();

                        // width and height are the scaled bitmap's size, measured in
                        // uploadScreenSaver.
                        RecordsBeanProfile2 recordsBean = new RecordsBeanProfile2();
                        CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean passbackBean = new CollectQueryResponse3.TilesBean.RecordInfoBean.PassbackBean();
                        passbackBean.setObjectId(objectId);
                        passbackBean.setDownloadUrl(url);
                        passbackBean.setWidth(width);
                        passbackBean.setHeight(height);
                        recordsBean.setPassbackBean(passbackBean);
                        recordsBeanList.add(recordsBean);
                        BaseCollect baseCollect = new CollectUploadProfile2("862007009002001000009601" + deviceId, subscriberId + "",
                                customerId + "", accessToken, recordsBeanList);
                        // Signed over the body before setSign, then serialized again for sending.
                        String endSign = SignUtil.sign(new Gson().toJson(baseCollect),SignUtil.getSignKey());
                        baseCollect.setSign(endSign);
                        post(new Gson().toJson(baseCollect),DomainManager.getInstance(context).getFavoriteUploadUrl(), callback, false);
                    }
                }
            }, false, "", "", "");
        }
    }
}
