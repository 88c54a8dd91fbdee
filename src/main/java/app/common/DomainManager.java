/*
 * Builds the endpoint URLs the app calls by joining a per-service base address with a fixed path.
 * Base addresses come from a DomainPayload kept both in memory and in preferences under
 * "vidaa-domain": the constructor reads it back, updateDomain replaces it from a server JSON
 * reply, and getDomain picks the stored entry for a DomainType or, when that entry is missing or
 * empty, a fallback from Self. Every URL getter except the script one goes through getDomain, so a
 * payload saved by updateDomain affects every URL built after it.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixsavo.baselibrary.bean.Domain;
import com.ixsavo.baselibrary.bean.DomainPayload;

import app.util.PrefsUtils;

public class DomainManager {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static DomainManager instance;

    /**
     * The context passed to the first getInstance call; it is used only for preference reads and
     * writes.
     */
    private Context context;

    /**
     * Null until a stored or server payload is parsed; getDomain and getPayloadMd5 replace null
     * with an empty DomainPayload, so every lookup then falls back to Self.
     */
    private DomainPayload payload;

    private DomainManager(Context context) {
        this.context = context;
        // Loads the payload that savePayload last stored, so domains received in an earlier run
        // apply before any new updateDomain call.
        String content = PrefsUtils.getString2(context, "vidaa-domain", "");
        if (!TextUtils.isEmpty(content)) {
            // JsonUtils.fromJson returns null on malformed text, which leaves payload null and
            // sends all lookups to the Self fallbacks.
            payload = JsonUtils.fromJson(content, DomainPayload.class);
        }
    }

    /**
     * Makes sure a non-empty base ends in exactly one added slash so paths can be appended without
     * their own leading slash; for example BASE_MMB_ARCHIVE has no trailing slash and gets one
     * here. Empty input is returned unchanged.
     */
    private String appendSlash(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return domain;
        } else {
            if (domain.endsWith("/")) {
                return domain;
            } else {
                return domain + "/";
            }
        }
    }

    /**
     * Resolves one DomainType to its base URL: the matching payload field if its section exists
     * and the field is non-empty, otherwise the Self constant, then normalised by appendSlash.
     */
    private String getDomain(DomainType domainType) {
        String baseUrl = "";
        // Creates an empty payload rather than returning early, so the ternaries below reach the
        // Self fallback without a separate null branch.
        if (payload == null) {
            payload = new DomainPayload();
        }
        switch (domainType) {
            case UI_search:
                // The five types UI_search, UI_topic, UI_recommend, UI_detail and UI_home also get
                // "api/v1.0.0/" appended. For example, with base B, getHotSearchUrl yields B +
                // "/api/v1.0.0/searchApi/hotsearch" (the slash added only if B lacks one).
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getSearch()) ? payload.getUi().getSearch() : Self.BASE_UI_SEARCH;
                return appendSlash(baseUrl) + "api/v1.0.0/";
            case UI_topic:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getTopic()) ? payload.getUi().getTopic() : Self.BASE_UI_TOPIC;
                return appendSlash(baseUrl) + "api/v1.0.0/";
            case UI_recommend:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getRecommend()) ? payload.getUi().getRecommend() : Self.BASE_UI_RECOMMEND;
                return appendSlash(baseUrl) + "api/v1.0.0/";
            case UI_detail:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getDetail()) ? payload.getUi().getDetail() : Self.BASE_UI_DETAIL;
                return appendSlash(baseUrl) + "api/v1.0.0/";
            case UI_home:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getHome()) ? payload.getUi().getHome() : Self.BASE_UI_HOME;
                return appendSlash(baseUrl) + "api/v1.0.0/";
            case UI_category:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getCategory()) ? payload.getUi().getCategory() : Self.BASE_UI_CATEGORY;
                // From here on the base is returned with only the trailing slash, so callers of
                // these types put any version segment in their own path.
                return appendSlash(baseUrl);
            case UI_layout:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getLayout()) ? payload.getUi().getLayout() : Self.BASE_UI_LAYOUT;
                return appendSlash(baseUrl);
            case UI_member:
                baseUrl = payload.getUi() != null && !TextUtils.isEmpty(payload.getUi().getMember()) ? payload.getUi().getMember() : Self.BASE_UI_MEMBER;
                return appendSlash(baseUrl);
            case UL:
                // The UL type reads its address from the file field of the payload's ul section.
                baseUrl = payload.getUl() != null && !TextUtils.isEmpty(payload.getUl().getFile()) ? payload.getUl().getFile() : Self.BASE_UL;
                return appendSlash(baseUrl);
            case Ecom_device:
                baseUrl = payload.getEcom() != null && !TextUtils.isEmpty(payload.getEcom().getDevice()) ? payload.getEcom().getDevice() : Self.BASE_ECOM_DEVICE;
                return appendSlash(baseUrl);
            case MMB_archive:
                baseUrl = payload.getMmb() != null && !TextUtils.isEmpty(payload.getMmb().getArchive()) ? payload.getMmb().getArchive() : Self.BASE_MMB_ARCHIVE;
                return appendSlash(baseUrl);
            case AUTH_vidaa:
                baseUrl = payload.getAuth() != null && !TextUtils.isEmpty(payload.getAuth().getVidaaBase()) ? payload.getAuth().getVidaaBase() : Self.BASE_AUTH_VIDAA;
                return appendSlash(baseUrl);
            case BAS_bas:
                baseUrl = payload.getBas() != null && !TextUtils.isEmpty(payload.getBas().getBas()) ? payload.getBas().getBas() : Self.BASE_BAS_BAS;
                return appendSlash(baseUrl);
        }
        // Every DomainType value has a case above, so this empty result is reached only for a
        // value added to the enum without a case here.
        return "";
    }

    /**
     * A null payload is ignored, so the previous domains stay in effect both in memory and on
     * disk.
     */
    private void savePayload(DomainPayload payload) {
        if (payload == null) {
            return;
        }
        // The in-memory copy is set before writing, so getDomain sees the new domains at once; the
        // write keeps them for the constructor of the next run.
        this.payload = payload;
        PrefsUtils.putString(context, "vidaa-domain", JsonUtils.toJson(payload));
    }

    /**
     * Only the first call's context is stored; contexts passed to later calls are ignored.
     */
    public static synchronized DomainManager getInstance(Context context) {
        if (instance == null) {
            instance = new DomainManager(context);
        }
        return instance;
    }

    /**
     * AUTH_vidaa URLs are the base plus a path with no version segment, e.g. base +
     * "acc/acc/modify_loginname".
     */
    public String getModifyLoginNameUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/modify_loginname";
    }

    public String getActiveDelAccountUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/active_del_account";
    }

    /**
     * BAS_bas paths carry their own "1.0/" version segment after the base.
     */
    public String getAllAreasUrl() {
        return getDomain(DomainType.BAS_bas) + "1.0/bas/abroad/area/all";
    }

    /**
     * Ecom_device paths start with their own "v1.0/" segment since this type gets no "api/v1.0.0/"
     * suffix.
     */
    public String getSupportedAppsUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/query/basic/supported-apps";
    }

    public String getPaymentFieldsUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/basic/get-payment-fields";
    }

    public String getPaymentSessionUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/get-session";
    }

    public String getCountryListUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/country/list";
    }

    public String getPaymentRefreshUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/refresh";
    }

    public String getPaymentSessionStatusUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/get-session-status";
    }

    public String getPaymentMethodListUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/list";
    }

    public String getAvailablePaymentMethodUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/payment-method-available";
    }

    public String getRemovePaymentMethodUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/remove";
    }

    public String getPaymentRulesUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/payment-method/rules";
    }

    public String getCheckLoginNameSignUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/check_loginname_sign";
    }

    public String getSignInUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/sign_in";
    }

    public String getSysProfileUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_sys_profile";
    }

    /**
     * UL paths start with "api/file/" on the bare base.
     */
    public String getFileDeleteUrl() {
        return getDomain(DomainType.UL) + "api/file/delete";
    }

    public String getFileRequestUrl() {
        return getDomain(DomainType.UL) + "api/file/requrl";
    }

    public String getFileGetUrl() {
        return getDomain(DomainType.UL) + "api/file/geturl";
    }

    /**
     * Does not use the payload or getDomain: only the "cloud.script" system property or the fixed
     * default decides this address.
     */
    public String getApiServiceScriptUrl() {
        return System.getProperty("cloud.script", "https://tvmodules-tvportal.tvportal.example/apiservice/V2.0/apiService.js");
    }

    public String getValidSubscriptionsUrl() {
        return getDomain(DomainType.Ecom_device) + "/v1.0/globalpay/tvportal/subscription/has-valid-subscriptions";
    }

    public String getPaymentEmailUrl() {
        return getDomain(DomainType.Ecom_device) + "v1.0/globalpay/tvportal/basic/send-payment-addition-email";
    }

    public String getAreaListByParentCodeUrl() {
        return getDomain(DomainType.BAS_bas) + "1.0/bas/abroad/area/getAreaListByParentCode";
    }

    /**
     * UI_search already ends in "api/v1.0.0/", so these paths start directly with the API group
     * such as "recommendApi/" or "searchApi/".
     */
    public String getRelatedRecommendationUrl() {
        return getDomain(DomainType.UI_search) + "recommendApi/relatedRecommendation";
    }

    public String getItemDetailUrl() {
        return getDomain(DomainType.UI_search) + "detailApi/itemDetail";
    }

    public String getHomeColumnsUrl() {
        return getDomain(DomainType.UI_search) + "homePortal/columns";
    }

    /**
     * UI_layout resolves to the bare base, so this path adds "api/v1.0.0/" itself.
     */
    public String getActivityResourcesUrl() {
        return getDomain(DomainType.UI_layout) + "api/v1.0.0/layoutApi/activityResources";
    }

    public String getHomeMainPageUrl() {
        return getDomain(DomainType.UI_search) + "homePortal/mainPage";
    }

    public String getInputTabSearchUrl() {
        return getDomain(DomainType.UI_search) + "searchApi/inputTabSearch";
    }

    public String getHotSearchUrl() {
        return getDomain(DomainType.UI_search) + "searchApi/hotsearch";
    }

    public String getInputSearchUrl() {
        return getDomain(DomainType.UI_search) + "searchApi/inputSearch";
    }

    public String getSuggestWordUrl() {
        return getDomain(DomainType.UI_search) + "searchApi/suggestword";
    }

    public String getSecondParamsUrl() {
        return getDomain(DomainType.UI_layout) + "api/v1.0.0/layoutApi/secondParams";
    }

    public String getSignInfoUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/get_signinfo";
    }

    public String getSignOutUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/sign_out";
    }

    /**
     * UI_member also resolves to the bare base; its paths carry "api/v1.0/", not the "api/v1.0.0/"
     * used by the layout paths.
     */
    public String getUsageInfoUrl() {
        return getDomain(DomainType.UI_member) + "api/v1.0/vipUserApi/usageInfo";
    }

    public String getCheckAccountRegUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/check_account_reg";
    }

    public String getSmsListUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/suppt_sms_list";
    }

    public String getAuthCodeUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_auth_code";
    }

    public String getCheckAuthCodeUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/check_auth_code";
    }

    public String getCreateSignFlagUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/create_signflag_by_token";
    }

    public String getDevSerialUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/get_dev_serial";
    }

    public String getCheckPinUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/pin/check_pin";
    }

    public String getActivePeriodUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_active_period";
    }

    public String getRefreshTokenUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "aaa/sign_in_refreshtoken";
    }

    public String getCustomerInfoUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_customer_info";
    }

    public String getUpdateUserInfoUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/update_user_info";
    }

    public String getEmailCheckUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_email_for_email_check";
    }

    public String getChangeAccNameUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/change_acc_name";
    }

    public String getChangePwdUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/change_pwd";
    }

    public String getUpdatePinUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/pin/update_pin";
    }

    public String getDelAccountUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/del_account";
    }

    public String getFavoriteDownloadUrl() {
        return getDomain(DomainType.UI_member) + "api/v1.0/vipUserApi/favoriteDownloadMulti";
    }

    /**
     * MMB_archive paths go under "vipcloud/"; with the Self fallback, appendSlash supplies the
     * slash missing from BASE_MMB_ARCHIVE before "vipcloud/favorite/query".
     */
    public String getFavoriteQueryUrl() {
        return getDomain(DomainType.MMB_archive) + "vipcloud/favorite/query";
    }

    public String getFavoriteDeleteUrl() {
        return getDomain(DomainType.MMB_archive) + "vipcloud/favorite/delete";
    }

    public String getFavoriteUploadUrl() {
        return getDomain(DomainType.MMB_archive) + "vipcloud/favorite/upload";
    }

    public String getKmConfigurationsUrl() {
        return getDomain(DomainType.MMB_archive) + "vipcloud/km/monitor/get-configurations";
    }

    public String getKmConfigureUrl() {
        return getDomain(DomainType.MMB_archive) + "vipcloud/km/monitor/configure";
    }

    public String getSearchRecommendUrl() {
        return getDomain(DomainType.UI_search) + "recommendApi/searchRecommend";
    }

    public String getQueryAccountUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/query_account";
    }

    public String getAccountStateUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/get_account_state";
    }

    public String getRegisterUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/register";
    }

    public String getResetPasswordUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/reset_pwd";
    }

    public String getSignInByCodeUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/sign_in_by_code";
    }

    public String getSignInForTvUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/sign_in_for_tv";
    }

    public String getSwitchProfileUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/switch_profile";
    }

    public String getVerifyBindingUrl() {
        return getDomain(DomainType.AUTH_vidaa) + "acc/acc/verify_binding";
    }

    /**
     * Returns whatever md5 the stored payload carries, or whatever a freshly created DomainPayload
     * reports when nothing has been stored or parsed.
     */
    public String getPayloadMd5() {
        if (payload == null) {
            payload = new DomainPayload();
        }
        return payload.getMd5();
    }

    /**
     * Empty input, unparseable JSON, a status other than exactly "SUCCESS" (the comparison is
     * case-sensitive) or a missing payload all leave the current domains untouched.
     */
    public void updateDomain(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        Domain domain = JsonUtils.fromJson(jsonStr, Domain.class);
        if (domain != null && !TextUtils.isEmpty(domain.getStatus()) && domain.getStatus().equals("SUCCESS") && domain.getPayload() != null) {
            savePayload(domain.getPayload());
        }
    }

    /**
     * One value per base address; getDomain maps each value to one payload field and one Self
     * fallback.
     */
    private enum DomainType {
        UI_home,
        UI_search,
        UI_topic,
        UI_detail,
        UI_recommend,
        UI_layout,
        UI_category,
        UI_member,
        UL,
        Ecom_device,
        BAS_bas,
        AUTH_vidaa,
        MMB_archive,
    }

    // Fallback base URLs used when the stored domain payload has no entry. The setting
    // "cloud.base" (a system property) replaces them all, e.g. to reach a stand-in server.
    private static class Self {
        /**
         * Self is initialised when getDomain first reads one of these fields, so "cloud.base" is
         * read once at that point; changing the property later has no effect in the same process.
         */
        static final String BASE_UL = System.getProperty("cloud.base", "https://file-ul.tvportal.example/");
        static final String BASE_UI_SEARCH = System.getProperty("cloud.base", "https://search-ui.tvportal.example/");
        static final String BASE_UI_DETAIL = System.getProperty("cloud.base", "https://detail-ui.tvportal.example/");
        static final String BASE_UI_TOPIC = System.getProperty("cloud.base", "https://topic-ui.tvportal.example/");
        static final String BASE_UI_RECOMMEND = System.getProperty("cloud.base", "https://recommend-ui.tvportal.example/");
        static final String BASE_UI_HOME = System.getProperty("cloud.base", "https://home-ui.tvportal.example/");
        static final String BASE_UI_LAYOUT = System.getProperty("cloud.base", "https://layout-ui.tvportal.example/");
        static final String BASE_UI_MEMBER = System.getProperty("cloud.base", "https://member-ui.tvportal.example/");
        static final String BASE_UI_CATEGORY = System.getProperty("cloud.base", "https://category-ui.tvportal.example/");
        static final String BASE_ECOM_DEVICE = System.getProperty("cloud.base", "https://device-ecom.tvportal.example/");
        static final String BASE_BAS_BAS = System.getProperty("cloud.base", "https://bas.tvportal.example/");
        static final String BASE_AUTH_VIDAA = System.getProperty("cloud.base", "https://tvportal-base-auth.tvportal.example/");
        static final String BASE_MMB_ARCHIVE = System.getProperty("cloud.base", "https://archive-mmb.tvportal.example");
    }
}
