/*
 * Builds signed requests to a cloud account service, turns their JSON replies into AccountCallback
 * calls, and keeps the session in PrefsUtils. Most requests need a device serial stored under
 * "phone_device_id". Signed-in calls also need a token whose state getLoginState works out from
 * stored expiry times. When either is missing, a method stashes its arguments in static fields and
 * calls requestDevSerial or refreshSession with a numeric request code; the shared callback later
 * replays the request through onDevSerial or dispatchResult. Signed requests put "sign" last,
 * computed over every other field. saveSession and scheduleTokenRefresh plan a token refresh at 90
 * percent of its lifetime, while clearAccountData wipes the stored session.
 */
package account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bradalor.cloud.sdk.bean.account.SignonReplyInfo;
import com.bradalor.cloud.sdk.factory.HiCloudServiceFactory;
import com.bradalor.cloud.sdk.utils.AESUtil;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.aldenex.remote.multi.bean.account.AccountBean;
import com.aldenex.remote.multi.bean.account.ActiveTimeBean;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multi.bean.account.DevSerialBean;
import com.aldenex.remote.multi.bean.account.HeaderIconBean;
import com.aldenex.remote.multi.bean.account.RegisterBean;
import com.aldenex.remote.multi.bean.account.SignInBean;
import com.aldenex.remote.multi.bean.account.U6SmsBean;

import api.Decoder;
import callback.AccountCallback;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.common.DomainManager;
import app.common.JsonUtils;
import app.device.DeviceState;
import org.greenrobot.eventbus.EventBus;
import app.util2.ThreadPool;
import app.util2.TimerUtil;
import app.netutil.ApiClient;
import signature.SignUtil;
import app.util.AppUtils;
import app.util.CollectionUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.PrefsUtils;
import app.util.TimeUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Every member is static, so all callers share the same pending-argument fields and the same
 * refresh scheduler. Extending ApiClient lets the methods call its postJson and sendRequest
 * helpers unqualified.
 */
public class AccountApi extends ApiClient {

    /**
     * Handle of the repeating refresh task. scheduleTokenRefresh cancels the previous handle
     * before replacing it, and cancelTokenRefresh leaves the field pointing at the cancelled one.
     */
    private static ScheduledExecutorService scheduler;
    /**
     * This field and the ones below hold pending arguments for replayed requests. A method writes
     * them before asking for a serial or a token refresh, and onDevSerial or dispatchResult reads
     * them back when the retry runs. Because they are shared static state, two such requests in
     * flight at once replay with whichever values were written last.
     */
    private static String loginName = "";
    private static String password = "";
    private static String authCode = "";
    private static String firstName = "";
    private static String lastName = "";
    private static String requestType = "";
    private static String accessToken = "";
    private static String profileId = "";
    private static String profileName = "";
    /**
     * Single dispatcher that requestDevSerial and dispatchLoginResult report to. The what code
     * picks which request is retried on success, or which callback method receives the failure.
     */
    private static AccountCallback callback = new AccountCallback() {

        @Override
        public void onDispatch(final Context mc, boolean success, int errorCode, String token, int what,
                               AccountCallback cb, boolean isMobile, String loginNameExt, String mobileStateCode,
                               String newpassword) {
            super.onDispatch(mc, success, errorCode, token, what, cb, isMobile, loginNameExt, mobileStateCode,
                    newpassword);
            // Hands the outcome to dispatchResult. On success it re-runs the request behind what;
            // on failure it reports errorCode to cb.
            dispatchResult(mc, success, errorCode, token, what, cb, isMobile, loginNameExt, mobileStateCode,
                    newpassword);
        }

        @Override
        public void onDevSerial(final Context mc, String serial, boolean success, String errorDesc,
                                int what, AccountCallback cb, boolean isMobile, String loginNameExt,
                                String mobileStateCode) {
            super.onDevSerial(mc, serial, success, errorDesc, what, cb, isMobile, loginNameExt, mobileStateCode);
            // The serial is persisted before the retry, so the retried method finds it under
            // "phone_device_id" and does not loop back into requestDevSerial.
            if (success) {
                PrefsUtils.putString(mc, "phone_device_id", serial);
                Logger.info("httptest onDeviceId devSerial:" + serial);
                // Only codes 3, 4, 5, 11, 12 and 20 are replayed here. Any other code, such as 9
                // from loginByPassword or 10 from registerAccount, stores the serial and ends
                // without calling cb.
                switch (what) {
                    case 3:
                        signInAnonymously(mc, cb);
                        break;
                    case 4:
                        // Replays with the static loginName field as it stands at this moment.
                        queryAccount(mc, loginName, cb);
                        break;
                    case 5:
                        resetPassword(mc, authCode, loginName, password, cb);
                        break;
                    case 11:
                        // Both the token and the login name come from the static fields;
                        // sendAuthCode stashes only the token before it asks for a serial.
                        sendAuthCode(mc, accessToken, loginName, cb, isMobile);
                        break;
                    case 12:
                        // Replays with the fields signInByCode stashed. The mobile extension and
                        // state code travel through requestDevSerial's own parameters instead.
                        signInByCode(mc, loginName, authCode, password, firstName, lastName, requestType, cb, isMobile,
                                loginNameExt, mobileStateCode);
                        break;
                    case 20:
                        fetchSupportedSms(mc, cb);
                        break;
                    default:
                        break;
                }
            } else {
                // A null cb means nobody is waiting for the result, so a failed serial fetch ends
                // silently.
                if (cb == null) {
                    return;
                }
                switch (what) {
                    case 3:
                        // Every failure in this switch reports the generic code 1; the errorDesc
                        // text from requestDevSerial is not passed on.
                        cb.onAnonymousSignIn(false, 1);
                        break;
                    case 4:
                        cb.onQueryAccount(false, 1);
                        break;
                    case 5:
                        cb.onResetPassword(false, 1);
                        break;
                    case 11:
                        cb.onSmsSent(false, 1);
                        break;
                    case 20:
                        cb.onSupportedSms(false, 1, null);
                        break;
                    case 12:
                        // Sign-in by code fails through its message variant, using the same app
                        // string resource that errorDescOf falls back to.
                        cb.onSignInStatusMessage(false, 1, mc.getString(2131624758));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Signs in with the login name and a password or an auth code; the device serial is fetched first
     * when none is stored.
     */
    public static void loginByPassword(final Context mc, final String account,
                                       final String pwd, final String code,
                                       final AccountCallback cb)  {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Request code 9 has no branch in onDevSerial, so this call ends here and cb is not
            // called until the caller tries again.
            requestDevSerial(mc, 9, cb, false, "", "");
            return;
        }

        HashMap<String, String> params = createBaseParams();
        params.put("loginName", account);
        // Either credential may be empty, and only non-empty ones are sent. The password is
        // AES-encrypted by AESUtil; the auth code goes as given.
        if (!TextUtils.isEmpty(pwd)) {
            params.put("password", AESUtil.encrypt(pwd));
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("authCode", code);
        }
        params.put("devSerial", deviceId);
        // The signature covers every entry put so far, so a field added after this line would
        // travel unsigned.
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getSignInUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onLoginByPassword(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                // A reply that fails to parse yields a null bean, which errorCodeOf turns into the
                // generic code 1.
                if (result != null && result.getResultCode() == 0) {
                    cb.onLoginByPassword(true, 0);
                } else {
                    cb.onLoginByPassword(false, errorCodeOf(result));
                }
            }
        }, true);
    }
    /**
     * Gets an anonymous token and stores it apart from the account token, under
     * "account_token_annoymous"; checkRegistration requires that token.
     */
    public static void signInAnonymously(final Context mc, final AccountCallback cb)  {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 3 is replayed by onDevSerial once the serial arrives.
            requestDevSerial(mc, 3, cb, false, "", "");
            return;
        }
        final HashMap<String, String> params = createBaseParams();
        params.remove("stateCode");
        // Empty loginName and password make this an anonymous sign-in; the app key pair from
        // Decoder is sent in their place.
        params.put("loginName", "");
        params.put("password", "");
        params.put("appKey", Decoder.firstKey);
        params.put("appSecret", Decoder.secondKey);
        params.put("serviceType", "0");
        // The device id is the fixed prefix string followed by the serial. refreshSession,
        // fetchSignInfo, signInByCode and verifyDeviceBinding build it the same way.
        params.put("deviceId", "862007009002001000009601" + deviceId);
        params.put("devSerial", deviceId);

        // The host comes from the system property "cloud.auth.host" when it is set, and otherwise
        // from the default given here.
        final String url = System.getProperty("cloud.auth.host", "account-auth.example");
        // The SDK signIn call returns its reply directly, so it runs on a ThreadPool thread. cb is
        // also called from that thread, not the main thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SignonReplyInfo info = HiCloudServiceFactory.getHiCloudAccountService().signIn(url, true, params);
                Logger.debug("Anonymous token received valid: " + info.getTokenExpireTime() + "s");
                if (info.getReply() == 0) {
                    PrefsUtils.putString(mc, "account_token_annoymous", info.getToken());
                    // Validity is stored as an absolute time: creation time plus lifetime, e.g.
                    // 1000 + 3600 = 4600, in whatever unit the SDK returns.
                    PrefsUtils.putLong(mc, "account_token_annoymous_valid", info.getTokenCreateTime() + info.getTokenExpireTime());
                    if (null != cb) {
                        cb.onAnonymousSignIn(true, 0);
                    }
                } else {
                    if (null != cb) {
                        try {
                            // The SDK reports the error code as a string; a non-numeric value
                            // falls back to the generic code 1.
                            cb.onAnonymousSignIn(false, Integer.valueOf(info.getError().getErrorCode()));
                        } catch (NumberFormatException e) {
                            Logger.error("NumberFormatException");
                            cb.onAnonymousSignIn(false, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a register request for an email or mobile login name with its auth code and the
     * current account token. An optional new password can go with it.
     */
    public static void registerAccount(final Context mc, final String authCode, final String loginName,
                                       final AccountCallback cb, final boolean isMobile, final String loginNameExt,
                                       final String mobileStateCode, String newPassword) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 10 has no branch in onDevSerial, so the register is not resumed after the
            // serial arrives.
            requestDevSerial(mc, 10, cb, isMobile, loginNameExt, mobileStateCode);
            return;
        }

        // State 1 (near expiry) starts a background refresh with code 15 and still sends using the
        // current token. State 3 sends directly. State 0 stashes the auth code and login name so
        // that refreshSession can replay through code 10. State 2 (no serial or no token) returns
        // without calling cb.
        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, isMobile, loginNameExt, mobileStateCode, newPassword);
                break;
            case 3:
                break;
            case 0:
                AccountApi.authCode = authCode;
                AccountApi.loginName = loginName;
                refreshSession(mc, 10, cb, isMobile, loginNameExt, mobileStateCode, newPassword);
                return;
            default:
                return;
        }

        final HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        params.put("authCode", authCode);
        // "1" marks a mobile registration, which also carries the prefix and state code; "2" is
        // used for any other login name.
        params.put("registType", isMobile ? "1" : "2");
        params.put("loginName", loginName);
        if (isMobile) {
            params.put("loginNameExt", loginNameExt);
            params.put("mobileStateCode", mobileStateCode);
        }
        params.put("accessToken", PrefsUtils.getString2(mc, "account_token", ""));
        if (!TextUtils.isEmpty(newPassword)) {
            // The new password is sent as the Base64 MD5 digest from md5Base64, not AES-encrypted.
            params.put("newPassword", md5Base64(newPassword));
        }
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getRegisterUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // "login_type" is true when the current sign-in used a mobile number, as
                    // written by signInByCode. The shared "loginName" is overwritten only when the
                    // registered identifier is the same kind as the sign-in; otherwise only the
                    // mobile or email keys change.
                    if (PrefsUtils.getBoolean2(mc, "login_type", false)) {
                        if (isMobile) {
                            PrefsUtils.putString(mc, "loginName", loginName);
                            PrefsUtils.putString(mc, "account_mobile", loginName);
                            PrefsUtils.putString(mc, "account_mobile_profix", loginNameExt);
                            PrefsUtils.putString(mc, "account_mobile_code", mobileStateCode);
                        } else {
                            PrefsUtils.putString(mc, "account_email", loginName);
                            // A successful email registration also sets the "is_verify" flag.
                            PrefsUtils.putBoolean(mc, "is_verify", true);
                        }
                    }else {
                        if (isMobile) {
                            PrefsUtils.putString(mc, "account_mobile", loginName);
                            PrefsUtils.putString(mc, "account_mobile_profix", loginNameExt);
                            PrefsUtils.putString(mc, "account_mobile_code", mobileStateCode);
                        } else {
                            PrefsUtils.putString(mc, "loginName", loginName);
                            PrefsUtils.putString(mc, "account_email", loginName);
                            PrefsUtils.putBoolean(mc, "is_verify", true);
                        }
                    }
                    cb.onRegister(true, 0);
                } else {
                    cb.onRegister(false, errorCodeOf(result));
                }
            }

            @Override
            public void onError(int i) {
                cb.onRegister(false, 1);
            }
        }, true);
    }

    /**
     * Changes the account's first and last name on the server, then copies them into preferences.
     */
    public static void updateName(final Context mc, final String first, final String last,
                                  final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 13 has no branch in onDevSerial, so the rename is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 13, cb, false, "", "");
            return;
        }
        // Same state handling as registerAccount. On state 0 the names are stashed so that
        // dispatchResult case 13 can call updateName again after the refresh.
        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                AccountApi.firstName = first;
                AccountApi.lastName = last;
                refreshSession(mc, 13, cb, false, "", "", "");
                return;
            default:
                return;
        }
        String token = PrefsUtils.getString2(mc, "account_token", "");
        HashMap<String, String> params = createBaseParams();
        // The token key is left out entirely when no token is stored, rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("accessToken", token);
        }
        params.put("firstName", first);
        params.put("lastName", last);
        params.put("devSerial", deviceId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getChangeAccNameUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onUpdateName(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // Preferences change only after the server accepts the new names, so a failed
                    // call leaves the old names in place.
                    PrefsUtils.putString(mc, "first_name", first);
                    PrefsUtils.putString(mc, "last_name", last);
                    cb.onUpdateName(true, 0);
                } else {
                    cb.onUpdateName(false, errorCodeOf(result));
                }
            }
        }, true);
    }

    /**
     * Sets a new password using an auth code. It needs no token state check, but sends the stored
     * token when one exists.
     */
    public static void resetPassword(final Context mc, final String code, final String account,
                                     final String pwd, final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        // All three arguments are stashed because code 5 is replayed from the static fields, both
        // by onDevSerial and by dispatchResult.
        if (TextUtils.isEmpty(deviceId)) {
            AccountApi.authCode = code;
            AccountApi.loginName = account;
            AccountApi.password = pwd;
            requestDevSerial(mc, 5, cb, false, "", "");
            return;
        }
        final HashMap<String, String> params = createBaseParams();
        params.put("loginName", account);
        // The new password goes as the Base64 MD5 digest. registType below is fixed at "2", the
        // value registerAccount uses for non-mobile names.
        params.put("newPassword", md5Base64(pwd));
        params.put("authCode", code);
        String token = PrefsUtils.getString2(mc, "account_token", "");
        if (!TextUtils.isEmpty(token)) {
            params.put("accessToken", token);
        }
        params.put("registType", "2");
        params.put("devSerial", deviceId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getResetPasswordUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onResetPassword(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // Success wipes the stored session through clearAccountData, so the user has
                    // to sign in again with the new password.
                    clearAccountData(mc);
                    cb.onResetPassword(true, 0);
                } else {
                    cb.onResetPassword(false, errorCodeOf(result));
                }
            }
        }, true);
    }

    /**
     * Queries the server about a login name. Success needs both resultCode 0 and successFlag 1.
     */
    public static void queryAccount(final Context mc, final String account, final AccountCallback cb) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 4 is replayed by onDevSerial using the static loginName field.
            requestDevSerial(mc, 4, cb, false, "", "");
            return;
        }
        final HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        params.put("loginName", account);
        params.put("format", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getQueryAccountUrl();
        sendRequest(true, null, params, url, new ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onQueryAccount(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final AccountBean result = JsonUtils.fromJson(response, AccountBean.class);
                // A resultCode of 0 with any successFlag other than 1 still reports failure, using
                // the bean's error code.
                if (result != null && result.getResultCode() == 0 && result.getSuccessFlag() == 1) {
                    cb.onQueryAccount(true, 0);
                } else {
                    cb.onQueryAccount(false, errorCodeOf(result));
                }
            }
        }, true, false);
    }

    /**
     * Deletes an account by login name and auth code, sending delFlag "1" and no token. On success
     * the stored session is left untouched.
     */
    public static void deleteAccount(final Context mc, final String loginName, final String authCode,
                                     final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 8 has no branch in onDevSerial, so the delete is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 8, cb, false, "", "");
            return;
        }

        HashMap<String, String> params = createBaseParams();
        params.put("loginName", loginName);
        params.put("authCode", authCode);
        params.put("devSerial", deviceId);
        params.put("delFlag", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getDelAccountUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onDeleteAccount(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onDeleteAccount(true, 0);
                } else {
                    cb.onDeleteAccount(false, errorCodeOf(result));
                }
            }
        }, true, false);
    }

    /**
     * Uses the anonymous token from signInAnonymously, not the account token, so it works before
     * any account sign-in.
     */
    public static void checkRegistration(final Context mc, final String loginName, final AccountCallback cb) {
        HashMap<String, String> params = createBaseParams();
        String token = PrefsUtils.getString2(mc, "account_token_annoymous", "");
        if (TextUtils.isEmpty(token)) {
            // Without an anonymous token it fails at once with 202010, the same code
            // refreshSession reports when no usable session exists.
            cb.onCheckRegistration(false, 202010, false, false);
            return;
        }
        params.put("accessToken", token);
        params.put("loginName", loginName);
        params.put("registType", "2");
        // The serial is read without a check and is sent empty when none is stored.
        params.put("devSerial", PrefsUtils.getString2(mc, "phone_device_id", ""));
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getCheckAccountRegUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onCheckRegistration(false, 1, false, false);
            }

            @Override
            public void onSuccess(String response) {
                final RegisterBean result = JsonUtils.fromJson(response, RegisterBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // Each flag is true only when its field equals 1; any other value reads as
                    // false.
                    cb.onCheckRegistration(true, 0, result.getIsRegister() == 1, result.getPasswordSet() == 1);
                } else {
                    cb.onCheckRegistration(false, errorCodeOf(result), false, false);
                }
            }
        }, true, false);
    }

    /**
     * Resets every account preference to its empty value: "" for strings, -1 for ids and validity
     * times, and false for flags. Pay support becomes "-1", the marker fetchAccountInfo and
     * signInByCode test before checking pay support again.
     */
    public static void clearAccountData(Context mc) {
        PrefsUtils.putString(mc, "first_name", "");
        PrefsUtils.putString(mc, "last_name", "");
        PrefsUtils.putString(mc, "account_token", "");
        PrefsUtils.putString(mc, "loginName", "");
        PrefsUtils.putString(mc, "registState", "");
        PrefsUtils.putString(mc, "account_pay_support", "-1");
        // Posts the same IntegerCodedValue 1069 that fetchAccountInfo and signInByCode post after
        // writing "registState"; here it follows emptying that key.
        EventBus.getDefault().post(new IntegerCodedValue(1069));
        PrefsUtils.putBoolean(mc, "login_type", false);
        PrefsUtils.putInt(mc, "account_regist_type", -1);
        PrefsUtils.putString(mc, "account_mobile", "");
        PrefsUtils.putString(mc, "account_mobile_profix", "");
        PrefsUtils.putString(mc, "account_mobile_code", "");
        PrefsUtils.putString(mc, "account_email", "");
        PrefsUtils.putString(mc, "account_role_id", "");
        PrefsUtils.putString(mc, "account_role_url", "");
        PrefsUtils.putString(mc, "account_role_name", "");
        PrefsUtils.putString(mc, "account_role_default_folder_id", "");
        PrefsUtils.putInt(mc, "customer_id", -1);
        // The customer id is read back right after the reset, so log reports carry "-1" from now
        // on.
        LogReportParam.getInstance().setCustomerid(PrefsUtils.getInt2(mc, "customer_id", -1) + "");
        PrefsUtils.putInt(mc, "subscriberId", -1);
        PrefsUtils.putLong(mc, "account_token_valid", -1L);

        PrefsUtils.putString(mc, "account_refresh_token", "");
        // A refresh validity of 0 makes checkTokenExpiry treat the refresh token as expired, so
        // the next refreshSession clears again and reports 202010.
        PrefsUtils.putLong(mc, "account_token_refresh_valid", 0L);
        PrefsUtils.putLong(mc, "account_token_annoymous_valid_create", -1L);
        PrefsUtils.putString(mc, "account_header_url", "");
        PrefsUtils.putBoolean(mc, "is_verify", false);

        // The role cache held by CloudDataManager is dropped along with the role preferences
        // above.
        CloudDataManager.getInstance().clearRoleCache();
    }

    /**
     * Signs the account out with the stored token; on success the stored account data is cleared.
     */
    public static void signOut(final Context mc, final AccountCallback cb) {
        HashMap<String, String> params = createBaseParams();
        // There is no serial or token check; empty stored values are sent as they are.
        params.put("accessToken", PrefsUtils.getString2(mc, "account_token", ""));
        params.put("devSerial", PrefsUtils.getString2(mc, "phone_device_id", ""));
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getSignOutUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onSignOutResult(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // Local data is cleared only after the server confirms, so a failed sign-out
                    // keeps the session.
                    clearAccountData(mc);
                    cb.onSignOutResult(true, 0);
                } else {
                    cb.onSignOutResult(false, errorCodeOf(result));
                }
            }
        }, true);
    }

    /**
     * Deletes the signed-in account after the server checks its password. On success it clears the
     * session and posts event 12003.
     */
    public static void deleteAccountWithPassword(final Context mc, final String pwd, final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 6 has no branch in onDevSerial, so the delete is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 6, cb, false, "", "");
            return;
        }

        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                // Only the password is stashed, and dispatchResult case 6 reads it back after the
                // refresh.
                AccountApi.password = pwd;
                refreshSession(mc, 6, cb, false, "", "", "");
                return;
            default:
                return;
        }

        final HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        params.put("accessToken", PrefsUtils.getString2(mc, "account_token", ""));
        // The password is AES-encrypted, as in loginByPassword, rather than MD5-hashed as in
        // resetPassword.
        params.put("password", AESUtil.encrypt(pwd));
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getActiveDelAccountUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onDeleteAccountWithPassword(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    clearAccountData(mc);
                    cb.onDeleteAccountWithPassword(true, 0);
                    // verifyDeviceBinding posts the same StringCodedValue 12003 after clearing the
                    // session.
                    EventBus.getDefault().post(new StringCodedValue(12003));
                } else {
                    cb.onDeleteAccountWithPassword(false, errorCodeOf(result));
                }
            }
        }, true);
    }

    /**
     * Makes sure a usable account token exists, then reports through dispatchLoginResult with the
     * same what code. dispatchResult then replays the waiting request or reports the failure to
     * cb.
     */
    public static void refreshSession(final Context mc, final int what, final AccountCallback cb,
                                      final boolean isMobile, final String loginNameExt, final String mobileStateCode,
                                      final String newPassword) {
        // Runs before the state check. If the refresh token's validity has passed or was never
        // stored, clearAccountData empties the token, getLoginState returns 2, and the default
        // branch reports 202010.
        checkTokenExpiry(mc);
        int state = getLoginState(mc);
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        final String refreshToken = PrefsUtils.getString2(mc, "account_refresh_token", "");
        final String accessToken = PrefsUtils.getString2(mc, "account_token", "");

        // States 0 (expired) and 1 (close to expiry) fall through to the network refresh below.
        switch (state) {
            case 0:
            case 1:
                break;
            case 3: {
                // In state 3 the token is still good and no request is sent; only the timer is set
                // again.
                long validTime = PrefsUtils.getLong2(mc, "account_token_valid", 0L);
                long createTime = PrefsUtils.getLong2(mc, "account_token_annoymous_valid_create", 0L);
                if (validTime > 0 && createTime > 0) {
                    // The next refresh is placed 90 percent into the token's life. With creation
                    // 1000 and validity 4600 that point is 1000 + 3240 = 4240, so at now 2000 the
                    // delay is 2240 seconds. State 3 means at least a tenth of the life remains,
                    // so the delay is not negative apart from rounding.
                    long delaySeconds = ((validTime - createTime) * 90 / 100 + createTime) - (
                            System.currentTimeMillis() / 1000);
                    scheduleTokenRefresh(delaySeconds, mc, isMobile, loginNameExt, mobileStateCode, newPassword);
                }

                // Reports success with the current token, so the waiting request is replayed at
                // once.
                dispatchLoginResult(mc, true, 0, accessToken, what, cb, isMobile, loginNameExt, mobileStateCode,
                        newPassword);
                return;
            }
            default:
                // State 2 (no serial or no token) needs a new sign-in, so the waiting request
                // fails with 202010.
                dispatchLoginResult(mc, false, 202010, "", what, cb, isMobile, loginNameExt,
                        mobileStateCode, newPassword);
                return;
        }

        HashMap<String, String> params = createBaseParams();
        params.put("refreshToken", refreshToken);
        params.put("appKey", Decoder.firstKey);
        // The refresh sends the refresh token saved by saveSession and the app key pair, with the
        // secret AES-encrypted.
        params.put("appSecret", AESUtil.encrypt(Decoder.secondKey));
        params.put("devSerial", deviceId);
        params.put("deviceId", "862007009002001000009601" + deviceId);
        params.put("format", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getRefreshTokenUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                dispatchLoginResult(mc, false, 1, "", what, cb, isMobile, loginNameExt,
                        mobileStateCode, newPassword);
            }

            @Override
            public void onSuccess(String response) {
                final SignInBean result = JsonUtils.fromJson(response, SignInBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // saveSession rewrites "account_token_valid", so reading it before and after
                    // shows whether the new token lasts longer. Growth under 10 seconds, e.g. 4600
                    // to 4605, is reported as failure code 1 even though the server returned 0;
                    // 4600 to 7900 is success. The new values stay saved either way.
                    long preTime = PrefsUtils.getLong2(mc, "account_token_valid", 0L);
                    saveSession(mc, result, isMobile, loginNameExt, mobileStateCode, newPassword);
                    long currTime = PrefsUtils.getLong2(mc, "account_token_valid", 0L);
                    if (currTime - preTime < 10) {
                        dispatchLoginResult(mc, false, 1, "", what, cb, isMobile,
                                loginNameExt, mobileStateCode, newPassword);
                    } else {
                        dispatchLoginResult(mc, true, 0, result.getToken(), what, cb, isMobile, loginNameExt, mobileStateCode,
                                newPassword);
                    }
                } else if (result != null) {
                    // The server's own error code is passed on, so the waiting request's callback
                    // receives it.
                    dispatchLoginResult(mc, false, result.getErrorCode(), "", what, cb, isMobile, loginNameExt,
                            mobileStateCode, newPassword);
                } else {
                    dispatchLoginResult(mc, false, 1, "", what, cb, isMobile, loginNameExt,
                            mobileStateCode, newPassword);
                }
            }
        }, true);
    }

    /**
     * Fetches the active period for a state code and hands it to cb.
     */
    public static void queryActiveTime(final Context mc, final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 7 has no branch in onDevSerial, so the query is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 7, cb, false, "", "");
            return;
        }

        HashMap<String, String> params = createBaseParams();
        String token = PrefsUtils.getString2(mc, "account_token", "");
        String regCode = PrefsUtils.getString2(mc, "registState", "");
        // The stored "registState" is used only while a token and a state are both stored.
        // Otherwise the phone's ISO3 country from AppUtils is sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(regCode)) {
            regCode = AppUtils.getInstance().getIso3Country();
        }
        params.put("statCode", regCode);
        params.put("devSerial", deviceId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getActivePeriodUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                // Failures report a period of -1 and no error code, for transport errors and
                // server errors alike.
                cb.onActiveTime(false, -1);
            }

            @Override
            public void onSuccess(String response) {
                final ActiveTimeBean result = JsonUtils.fromJson(response, ActiveTimeBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onActiveTime(true, result.getPeriod());
                } else {
                    cb.onActiveTime(false, -1);
                }
            }
        }, true, false);
    }

    /**
     * Asks the server to send an auth code to a mobile number (codeType "1") or an email address
     * (codeType "0") for the login name.
     */
    public static void sendAuthCode(final Context mc, final String token, final String loginName,
                                    final AccountCallback cb, final boolean isMobile) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // The token is stashed for the replay in onDevSerial, and isMobile travels through
            // requestDevSerial's own parameter.
            AccountApi.accessToken = token;
            requestDevSerial(mc, 11, cb, isMobile, "", "");
            return;
        }
        final HashMap<String, String> params = createBaseParams();
        params.put("codeType", isMobile ? "1" : "0");
        params.put("accessToken", token);
        params.put("loginName", loginName);
        params.put("devSerial", deviceId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getAuthCodeUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onSmsSent(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onSmsSent(true, 0);
                } else {
                    cb.onSmsSent(false, errorCodeOf(result));
                }
            }
        }, true, false);
    }

    /**
     * Asks the server for a device serial; the request itself needs no serial. Every outcome goes
     * to the shared callback's onDevSerial together with what and the retry arguments.
     */
    public static void requestDevSerial(final Context mc, final int what,
                                        final AccountCallback cb, final boolean isMobile,
                                        final String loginNameExt, final String mobileStateCode) {
        HashMap<String, String> params = createBaseParams();
        params.remove("stateCode");
        // The feature code is the same fixed string the other methods put in front of the serial
        // to build "deviceId".
        params.put("featureCode", "862007009002001000009601");
        params.put("dev_flag", "0");
        params.put("originalId", "");
        params.put("format", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO", "getDevSerial:" + params.toString());

        final String url = DomainManager.getInstance(mc).getDevSerialUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getDevSerial errorCode:" + i);
                // The transport error code is passed as the errorDesc text; onDevSerial does not
                // use it when reporting failure.
                callback.onDevSerial(mc, null, false, "" + i, what, cb, isMobile,
                        loginNameExt, mobileStateCode);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getDevSerial:" + response);
                final DevSerialBean result = JsonUtils.fromJson(response, DevSerialBean.class);
                if (result != null) {
                    // The server's resultCode decides success, and the serial is passed even when
                    // the result is a failure.
                    callback.onDevSerial(mc,
                            result.getDevSerial(),
                            result.getResultCode() == 0,
                            result.getErrorDesc(),
                            what,
                            cb,
                            isMobile, loginNameExt, mobileStateCode);
                } else {
                    // A reply that cannot be parsed is reported as a failure with an empty serial
                    // and the text "1".
                    callback.onDevSerial(mc, "",
                            false,
                            "1",
                            what,
                            cb,
                            isMobile, loginNameExt, mobileStateCode);
                }
            }
        }, true);
    }

    /**
     * Unlike the other token methods, a missing serial fails at once with code 1 instead of
     * fetching one.
     */
    public static void queryAccountState(final Context mc, final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            cb.onAccountState(false, 1);
            return;
        }
        // Same state handling as the other token methods; code 21 is replayed by dispatchResult
        // after a refresh.
        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                refreshSession(mc, 21, cb, false, "", "", "");
                return;
            default:
                return;
        }
        String token = PrefsUtils.getString2(mc, "account_token", "");
        HashMap<String, String> params = createBaseParams();
        if (!TextUtils.isEmpty(token)) {
            params.put("accessToken", token);
        }
        params.put("devSerial", deviceId);
        params.put("queryType", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        final String url = DomainManager.getInstance(mc).getAccountStateUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onAccountState(false, 1);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onAccountState(true, 0);
                } else {
                    cb.onAccountState(false, errorCodeOf(result));
                }
            }
        }, true, false);
    }

    /**
     * A null bean, meaning the reply was missing or could not be parsed, maps to 1, the generic
     * failure code the onError handlers here also use.
     */
    private static int errorCodeOf(final BaseBean bean) {
        return bean != null ? bean.getErrorCode() : 1;
    }

    private static String errorDescOf(Context mc, final BaseBean bean) {
        // The string resource is loaded on every call, but it is returned only when bean is null;
        // otherwise the bean's own description is returned, even if that is null.
        String desc = mc.getString(2131624758);
        return bean != null ? bean.getErrorDesc() : desc;
    }

    /**
     * Fetches the system profile data and hands result.getProfile() to cb.
     */
    public static void fetchHeaderIcon(final Context mc, final AccountCallback cb) {
        final String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 18 has no branch in onDevSerial, so the fetch is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 18, cb, false, "", "");
            return;
        }

        // This map is built before the state check. When state 0 sends the call to refreshSession,
        // the map is dropped and rebuilt on replay with a new timestamp and nonce.
        HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                refreshSession(mc, 18, cb, false, "", "", "");
                return;
            default:
                return;
        }

        params.put("accessToken", PrefsUtils.getString2(mc, "account_token", ""));
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        final String url = DomainManager.getInstance(mc).getSysProfileUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onHeaderIcon(false, 1, null);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("response ==== " + response);
                final HeaderIconBean result = JsonUtils.fromJson(response, HeaderIconBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onHeaderIcon(true, 0, result.getProfile());
                } else {
                    cb.onHeaderIcon(false, errorCodeOf(result), null);
                }
            }
        }, true, false);
    }

    /**
     * Loads the account's details from the server and copies them into preferences: names,
     * contacts, registration state and type, and header URL.
     */
    public static void fetchAccountInfo(final Context mc, final AccountCallback cb) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 14 has no branch in onDevSerial, so the fetch is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 14, cb, false, "", "");
            return;
        }

        int state = getLoginState(mc);
        switch (state) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                refreshSession(mc, 14, cb, false, "", "", "");
                return;
            default:
                return;
        }
        String token = PrefsUtils.getString2(mc, "account_token", "");
        HashMap<String, String> params = createBaseParams();
        if (!TextUtils.isEmpty(token)) {
            params.put("accessToken", token);
        }
        params.put("devSerial", deviceId);
        params.put("queryType", "1");
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getCustomerInfoUrl();
        sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onAccountInfo(false, 1, 0);
            }

            @Override
            public void onSuccess(String response) {
                final SignInBean result = JsonUtils.fromJson(response, SignInBean.class);
                if (result != null && result.getResultCode() == 0) {
                    PrefsUtils.putString(mc, "account_header_url", result.getUserProfileUrl());
                    // "registState" is written here and read back below for the pay-support check.
                    // Event 1069 follows each write of this key.
                    PrefsUtils.putString(mc, "registState", result.getStateCode());
                    Logger.info("MFTE_INFO_MQTT_INFO", "REGIST_STATE:" + result.getStateCode());
                    EventBus.getDefault().post(new IntegerCodedValue(1069));
                    PrefsUtils.putInt(mc, "account_regist_type", result.getRegistType());
                    PrefsUtils.putString(mc, "account_mobile", result.getMobile());
                    // A stored mobile number takes precedence over email for "loginName". With
                    // neither present, the previous value stays.
                    if (!TextUtils.isEmpty(result.getMobile())) {
                        PrefsUtils.putString(mc, "loginName", result.getMobile());
                    } else if (!TextUtils.isEmpty(result.getEmail())) {
                        PrefsUtils.putString(mc, "loginName", result.getEmail());
                    }
                    PrefsUtils.putString(mc, "account_mobile_profix", result.getMobilePrefix());
                    PrefsUtils.putString(mc, "account_mobile_code", result.getMobileStateCode());
                    PrefsUtils.putString(mc, "account_email", result.getEmail());
                    // "is_verify" is true only when emailChecked is 1, while cb below receives the
                    // raw value.
                    PrefsUtils.putBoolean(mc, "is_verify", result.getEmailChecked() == 1);
                    PrefsUtils.putString(mc, "first_name", result.getFirstName());
                    PrefsUtils.putString(mc, "last_name", result.getLastName());
                    String regCode = PrefsUtils.getString2(mc, "registState", "");
                    String payString = PrefsUtils.getString2(mc, "account_pay_support", "-1");
                    // Pay support is checked only while it is unknown ("-1", as clearAccountData
                    // sets it) and a state code exists. A failed check leaves "-1" so that a later
                    // call tries again. cb is called below without waiting for this check.
                    if (payString.equals("-1") && !TextUtils.isEmpty(regCode)) {
                        SubscriptionManager.getInstance().checkPaySupport(mc, new SubscriptionManager.PaySupportCallback() {

                            @Override
                            public void onResult(boolean success, int errorCode, boolean isSupport) {
                                Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + isSupport);
                                if (success) {
                                    PrefsUtils.putString(mc, "account_pay_support", isSupport ? "1" : "0");
                                }
                            }
                        }, regCode);
                    }
                    cb.onAccountInfo(true, 0, result.getEmailChecked());
                } else {
                    cb.onAccountInfo(false, errorCodeOf(result), 0);
                }
            }
        }, true, false);
    }

    /**
     * Returns a new map each call with the fields shared by most requests, including a fresh
     * timestamp and a 32-character nonce. Callers add their own fields and then put "sign" last.
     */
    public static HashMap<String, String> createBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "1.0");
        params.put("sourceType", "1");
        params.put("timeStamp", TimeUtil.getTimestamp());
        params.put("isoLanguageCode", AppUtils.getIso3Language());
        params.put("randStr", randomString(32));
        params.put("brandCode", CloudApi.brand);
        params.put("accCategory", "VIDAA");
        return params;
    }

    /**
     * Builds its own map with the same common fields plus the app key pair and device id. The raw
     * reply string goes to the caller unparsed. The serial is read unchecked, so with none stored
     * deviceId is just the prefix.
     */
    public static void fetchSignInfo(final Context mc, final ApiClient.ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appKey", Decoder.firstKey);
        params.put("appSecret", AESUtil.encrypt(Decoder.secondKey));
        String serial = PrefsUtils.getString2(mc, "phone_device_id", "");
        params.put("deviceId", "862007009002001000009601" + serial);
        params.put("format", "1");
        params.put("version", "1.0");
        params.put("timeStamp", TimeUtil.getTimestamp());
        params.put("sourceType", "1");
        params.put("randStr", randomString(32));
        params.put("brandCode", CloudApi.brand);
        params.put("accCategory", "VIDAA");
        params.put("devSerial", serial);
        params.put("isoLanguageCode", AppUtils.getIso3Language());
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));

        final String url = DomainManager.getInstance(mc).getSignInfoUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("MFTE_INFO_BLUE", "httptest getSignInfo errorCode:" + i);
                cb.onError(i);
            }

            @Override
            public void onSuccess(final String response) {
                Logger.info("MFTE_INFO_MQTT_INFO", "httptest getSignInfo:" + response);
                cb.onSuccess(response);
            }
        }, true);
    }

    /**
     * Draws each character uniformly from the 62 letters and digits using SecureRandom. A length
     * of 0 or below gives "" because the loop never runs.
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The bound 62 equals the alphabet length, so every index drawn is valid.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static void fetchSupportedSms(final Context mc, final AccountCallback cb) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 20 is replayed by onDevSerial once the serial arrives.
            requestDevSerial(mc, 20, cb, false, "", "");
            return;
        }

        HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO", "getStateList getSupportSMSList:" + params.toString());

        final String url = DomainManager.getInstance(mc).getSmsListUrl();
        ApiClient.sendRequest(true, null, params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getStateList getSupportSMSList errorCode:" + i);
                cb.onSupportedSms(false, 1, null);
            }

            @Override
            public void onSuccess(String response) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "getStateList getSupportSMSList:" + response);
                final U6SmsBean result = JsonUtils.fromJson(response, U6SmsBean.class);
                // An empty or missing list counts as failure with code 1, just like a server
                // error.
                if (result != null && result.getResultCode() == 0 && !CollectionUtil.isEmptyList(
                        result.getSmsList())) {
                    cb.onSupportedSms(true, 0, result.getSmsList());
                } else {
                    cb.onSupportedSms(false,
                            1,
                            null);
                }
            }
        }, true, false);
    }

    /**
     * Clears the whole session once the refresh token can no longer be used. The stored time is in
     * seconds and is multiplied by 1000 to compare with milliseconds: a validity of 5000 has
     * passed once the clock exceeds 5,000,000 ms. A value of 0 (never stored, or cleared) also
     * counts as expired.
     */
    public static void checkTokenExpiry(Context mc) {
        long validTime = PrefsUtils.getLong2(mc, "account_token_refresh_valid", 0L);
        if (1000 * validTime < System.currentTimeMillis() || validTime == 0) {
            clearAccountData(mc);
        }
    }

    /**
     * Second half of the retry path. On success it calls the original method again, which now sees
     * the refreshed token. On failure it reports errorCode through the callback method that
     * matches what. A null cb stops both branches.
     */
    private static void dispatchResult(final Context mc, boolean success, int errorCode, String token,
                                       int what, AccountCallback cb, boolean isMobile, String loginNameExt,
                                       String mobileStateCode, String newPassword) {
        Logger.info("success == " + success + ",errorCode == " + errorCode + ",httpId == " + what);
        if (cb == null)
            return;
        if (success) {
            switch (what) {
                // Each replay reads back the static fields stashed before the refresh or serial
                // fetch.
                case 5:
                    resetPassword(mc, authCode, loginName, password, cb);
                    break;
                case 6:
                    deleteAccountWithPassword(mc, password, cb);
                    break;
                case 8:
                    deleteAccount(mc, loginName, authCode, cb);
                    break;
                case 7:
                    queryActiveTime(mc, cb);
                    break;
                case 18:
                    fetchHeaderIcon(mc, cb);
                    break;
                case 14:
                    fetchAccountInfo(mc, cb);
                    break;
                // Code 15 marks a background refresh, from scheduleTokenRefresh or a near-expiry
                // state. Success is forwarded to cb.onDispatch with a null inner callback, so no
                // request is replayed.
                case 15:
                    cb.onDispatch(mc, true, errorCode, token, 15, null, isMobile, loginNameExt,
                            mobileStateCode, newPassword);
                    break;
                case 10:
                    registerAccount(mc, authCode, loginName, cb, isMobile, loginNameExt, mobileStateCode, newPassword);
                    break;
                case 11:
                    // Uses the token passed in from the refresh rather than the stashed
                    // accessToken field.
                    sendAuthCode(mc, token, loginName, cb, isMobile);
                    break;
                case 13:
                    updateName(mc, firstName, lastName, cb);
                    break;
                case 19:
                    switchProfile(mc, profileId, profileName, cb);
                    break;
                case 16:
                    verifyDeviceBinding(mc, cb);
                    break;
                case 21:
                    queryAccountState(mc, cb);
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case 5:
                    cb.onResetPassword(false, errorCode);
                    break;
                case 6:
                    cb.onDeleteAccountWithPassword(false, errorCode);
                    break;
                case 8:
                    cb.onDeleteAccount(false, errorCode);
                    break;
                case 7:
                    cb.onActiveTime(false, errorCode);
                    break;
                case 18:
                    cb.onHeaderIcon(false, errorCode, null);
                    break;
                case 14:
                    cb.onAccountInfo(false, errorCode, 0);
                    break;
                case 10:
                    cb.onRegister(false, errorCode);
                    break;
                case 11:
                    cb.onSmsSent(false, errorCode);
                    break;
                case 13:
                    cb.onUpdateName(false, errorCode);
                    break;
                case 19:
                    cb.onSwitchProfile(false, errorCode, null);
                    break;
                case 16:
                    cb.onVerifyBinding(false, errorCode);
                    break;
                case 21:
                    cb.onAccountState(false, errorCode);
                    break;
                default:
                    // Failure codes without a callback of their own, 15 included, are forwarded to
                    // cb.onDispatch as code 15.
                    cb.onDispatch(mc, false, errorCode, token, 15, null, isMobile, loginNameExt,
                            mobileStateCode, newPassword);
                    break;
            }
        }
    }

    /**
     * Returns 0 when the token has expired or has no creation time, 1 when it is close to expiry,
     * 2 when no device serial or token is stored and 3 when the token is still valid.
     */
    public static int getLoginState(Context mc) {
        int cloudState = 0;
        String serial = PrefsUtils.getString2(mc, "phone_device_id", "");
        String token = PrefsUtils.getString2(mc, "account_token", "");
        // Both stored times are in seconds, while currentTimeMillis returns milliseconds; that is
        // why the checks below multiply by 1000.
        long expiredTime = PrefsUtils.getLong2(mc, "account_token_valid", 0L);
        long createTime = PrefsUtils.getLong2(mc, "account_token_annoymous_valid_create", 0L);
        Logger.info("tokenTime == " + expiredTime + ",tokenCreateTime == " + createTime + "nowTime == " +
                System.currentTimeMillis()/1000);
        // Checked first, so a missing serial or token yields 2 even when the stored times say
        // expired.
        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(token)) {
            cloudState = 2;
            Logger.info("deserial === " + serial + ",token empty === " + TextUtils.isEmpty(token));
            return cloudState;
        }
        // A creation time of 0 leaves cloudState at 0, which treats the token as expired.
        if(createTime != 0) {
            if(expiredTime * 1000 - System.currentTimeMillis() <= 0) {
                cloudState = 0;
                return cloudState;
            } else if((expiredTime - createTime)*100 > expiredTime * 1000 - System.currentTimeMillis()) {
                cloudState = 1;
                return cloudState;
            } else {
                cloudState = 3;
                return cloudState;
            }
        }
        return cloudState;
    }

    /**
     * Hashes the password's bytes in the platform default charset with MD5 and Base64-encodes the
     * 16-byte digest without line breaks, giving 24 characters. A null pwd throws
     * NullPointerException; if MD5 is unavailable the result is null.
     */
    public static String md5Base64(String pwd) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(pwd.getBytes());
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * requestType "1" reports plain status and "9" reports status with a message; for any other
     * type cb is not called at all.
     */
    private static void notifyResult(String requestType, boolean success, int errorCode, String errorDesc,
                                     AccountCallback cb) {
        if (TextUtils.equals(requestType, "1")) {
            cb.onSignInStatus(success, errorCode);
        } else if (TextUtils.equals(requestType, "9")) {
            cb.onSignInStatusMessage(success, errorCode, errorDesc);
        }
    }

    /**
     * Sends refresh outcomes through the static callback, so they take the same onDispatch then
     * dispatchResult path as serial outcomes.
     */
    private static void dispatchLoginResult(Context mc, boolean success, int errorCode, String token, int what,
                                            AccountCallback cb, boolean isMobile, String loginNameExt,
                                            String mobileStateCode, String newPassword) {
        if (callback != null) {
            callback.onDispatch(mc, success, errorCode, token, what, cb, isMobile, loginNameExt, mobileStateCode,
                    newPassword);
        }
    }

    /**
     * Stores the token, ids, names and validity times from a sign-in or refresh reply, then
     * schedules the next refresh.
     */
    private static void saveSession(Context mc, SignInBean result, boolean isMobile, String loginNameExt,
                                    String mobileStateCode, String newPassword) {
        PrefsUtils.putString(mc, "account_token", result.getToken());
        PrefsUtils.putInt(mc, "customer_id", result.getCustomerId());
        LogReportParam.getInstance().setCustomerid(PrefsUtils.getInt2(mc, "customer_id", -1) + "");
        PrefsUtils.putInt(mc, "subscriberId", result.getSubscriberId());
        // Names are overwritten only when the server sent a first name, so an empty reply keeps
        // the stored names.
        if (!TextUtils.isEmpty(result.getFirstName())) {
            PrefsUtils.putString(mc, "first_name", result.getFirstName());
            PrefsUtils.putString(mc, "last_name", result.getLastName());
        }
        PrefsUtils.putString(mc, "account_refresh_token", result.getRefreshToken());
        PrefsUtils.putLong(mc, "account_token_annoymous_valid_create", result.getTokenCreateTime());
        // Both validity times are absolute, creation plus lifetime in seconds: 1000 + 3600 gives
        // 4600.
        PrefsUtils.putLong(mc, "account_token_valid", result.getTokenCreateTime() + result.getTokenExpiredTime());
        try {
            // The refresh lifetime arrives as a string. An unparseable value keeps the previous
            // refresh validity, which after clearAccountData is 0 and counts as expired in
            // checkTokenExpiry.
            long refreshTokenExpiredTime = Long.valueOf(result.getRefreshTokenExpiredTime());
            PrefsUtils.putLong(mc, "account_token_refresh_valid", result.getTokenCreateTime() +
                                                                                             refreshTokenExpiredTime);
        } catch (NumberFormatException e) {
            Logger.error("NumberFormatException");
        }
        // The next refresh runs after 90 percent of the lifetime, counted from now: a 3600 s token
        // is refreshed after 3240 s. This replaces any earlier schedule.
        scheduleTokenRefresh(((result.getTokenExpiredTime() * 90L) / 100L), mc, isMobile, loginNameExt,
                             mobileStateCode, newPassword);
    }

    /**
     * Signs in with a login name plus an auth code or password. It stores the session and answers
     * through notifyResult according to type.
     */
    public static void signInByCode(final Context mc, final String account, final String code,
                                    final String pwd, final String first, final String last, final String type,
                                    final AccountCallback cb, final boolean isMobile, final String loginNameExt,
                                    final String mobileStateCode) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        // Every argument is stashed because onDevSerial case 12 replays from the static fields.
        if (TextUtils.isEmpty(deviceId)) {
            AccountApi.loginName = account;
            AccountApi.authCode = code;
            AccountApi.password = pwd;
            AccountApi.firstName = first;
            AccountApi.lastName = last;
            AccountApi.requestType = type;
            requestDevSerial(mc, 12, cb, isMobile, loginNameExt, mobileStateCode);
            return;
        }
        final HashMap<String, String> params = createBaseParams();
        params.put("loginName", account);
        params.put("loginNameExt", loginNameExt);
        params.put("mobileStateCode", mobileStateCode);
        params.put("serviceType", "0");
        params.put("registType", isMobile ? "1" : "2");
        params.put("appKey", Decoder.firstKey);
        params.put("appSecret", AESUtil.encrypt(Decoder.secondKey));
        params.put("devSerial", deviceId);
        params.put("deviceId", "862007009002001000009601" + deviceId);
        // An empty password is sent as given; any other password goes as its Base64 MD5 digest.
        if(TextUtils.isEmpty(pwd)) {
            params.put("password", pwd);
        } else {
            params.put("password", md5Base64(pwd));
        }
        params.put("authCode", code);
        params.put("firstName", first);
        params.put("lastName", last);
        params.put("requestType", type);
        params.put("securityPolicy", "1");
        params.put("multiRegion", "0");
        String registState = AppUtils.getInstance().getIso3Country();
        // Default state is the phone's ISO3 country. Type "1" uses the device state when
        // StateHolder is enabled and CloudApi.locale otherwise. Type "9" switches to the device
        // state and sets multiRegion "1" only when StateHolder is enabled. A null type throws
        // NullPointerException here.
        if (type.equals("1")) {
            registState = StateHolder.getInstance().isEnabled() ? DeviceState.getInstance().getState()
                                                                              : CloudApi.locale;
        } else if (type.equals("9")) {
            if (StateHolder.getInstance().isEnabled()) {
                params.put("multiRegion", "1");
                registState = DeviceState.getInstance().getState();
            }
        }
        params.put("stateCode", registState);
        Logger.info("MFTE_INFO_MQTT_INFO", "signInByCode registState:" + registState + "deviceState"
                + DeviceState.getInstance().getState());
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        // A final copy is kept because the anonymous callback stores it as "registState" for type
        // "1".
        final String stateCode = registState;

        final String url = DomainManager.getInstance(mc).getSignInByCodeUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                // A transport error reports code 1 with the app's fallback string resource.
                notifyResult(type, false, errorCodeOf(null), errorDescOf(mc, null), cb);
            }

            @Override
            public void onSuccess(String response) {
                Logger.error("httptest signInByCode response received");
                final SignInBean result = JsonUtils.fromJson(response, SignInBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // The argument names are stored first; saveSession then replaces them when the
                    // server sent a non-empty first name.
                    PrefsUtils.putString(mc, "first_name", first);
                    PrefsUtils.putString(mc, "last_name", last);
                    saveSession(mc, result, isMobile, loginNameExt, mobileStateCode, pwd);
                    // Records whether this sign-in used a mobile number; registerAccount reads
                    // this key.
                    PrefsUtils.putBoolean(mc, "login_type", isMobile);
                    if (isMobile) {
                        PrefsUtils.putString(mc, "account_mobile", account);
                        PrefsUtils.putString(mc, "account_mobile_profix", loginNameExt);
                        PrefsUtils.putString(mc, "account_mobile_code", mobileStateCode);
                    }
                    PrefsUtils.putString(mc, "loginName", account);
                    // Only type "1" stores the chosen state code and posts event 1069.
                    if (type.equals("1")) {
                        PrefsUtils.putString(mc, "registState", stateCode);
                        EventBus.getDefault().post(new IntegerCodedValue(1069));
                    }
                    final String regCode = PrefsUtils.getString2(mc, "registState", "");
                    String payString = PrefsUtils.getString2(mc, "account_pay_support", "-1");
                    // Same pay-support rule as fetchAccountInfo: check only while unknown and a
                    // state code exists, without waiting before cb is notified.
                    if (payString.equals("-1") && !TextUtils.isEmpty(regCode)) {
                        SubscriptionManager.getInstance().checkPaySupport(mc, new SubscriptionManager.PaySupportCallback() {

                            @Override
                            public void onResult(boolean success, int errorCode, boolean isSupport) {
                                Logger.info("IMPORTANT_HTTP_RESPONSE_INFOgetPaySupportApp: isSupport" + isSupport);
                                if (success) {
                                    PrefsUtils.putString(mc, "account_pay_support", isSupport ? "1" : "0");
                                }
                            }
                        }, regCode);
                    }
                    notifyResult(type, true, result.getResultCode(), "", cb);
                } else {
                    notifyResult(type, false, errorCodeOf(result), errorDescOf(mc, result), cb);
                }
            }
        }, true);
    }

    /**
     * Signs in for a TV device id using the current account token. It builds its own map instead
     * of using createBaseParams and forwards the raw reply to cb.
     */
    public static void signInForTv(Context mc, String imei, final ApiClient.ResponseCallback cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", PrefsUtils.getString2(mc, "account_token", ""));
        params.put("brandCode", CloudApi.brand);
        params.put("isoLanguageCode", AppUtils.getIso3Language());
        params.put("deviceId", imei);
        params.put("randStr", randomString(32));
        params.put("sourceType", "1");
        params.put("accCategory", "VIDAA");
        params.put("format", "1");
        params.put("version", "1.0");
        params.put("timeStamp", TimeUtil.getTimestamp());
        params.put("serviceType", "0");
        int length = imei.length();
        // devSerial is the last 32 characters of imei, or all of it when shorter: a 40-character
        // value gives the substring from index 8. A null imei throws.
        length = length - 32 >= 0 ? length - 32 : 0;
        String devSerial = imei.substring(length);
        params.put("devSerial", devSerial);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        final String url = DomainManager.getInstance(mc).getSignInForTvUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.info("MFTE_INFO_BLUE", "httptest signInForTV errorCode:" + i);
                cb.onError(i);
            }

            @Override
            public void onSuccess(final String response) {
                Logger.info("MFTE_INFO_MQTT_INFO", "httptest signInForTV:" + response);
                cb.onSuccess(response);
            }
        }, true);
    }

    public static void verifyDeviceBinding(final Context mc, final AccountCallback cb) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        String accessToken = PrefsUtils.getString2(mc, "account_token", "");
        // Without a token, success is posted through MainHandler, so cb still runs later rather
        // than inside this call.
        if (TextUtils.isEmpty(accessToken)) {
            Logger.info("token is null");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    cb.onVerifyBinding(true, 0);
                }
            });
            return;
        }
        // The serial is not checked beforehand. An empty serial makes getLoginState return 2, and
        // the method then returns without calling cb.
        int result = getLoginState(mc);
        Logger.info("result === " + result);
        switch (result) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                refreshSession(mc, 16, cb, false, "", "", "");
                return;
            default:
                return;
        }
        HashMap<String, String> params = createBaseParams();
        params.put("devSerial", deviceId);
        params.put("deviceId", "862007009002001000009601" + deviceId);
        params.put("format", "1");
        params.put("accessToken", accessToken);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        final String url = DomainManager.getInstance(mc).getVerifyBindingUrl();
        postJson(params, url, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int i) {
                cb.onVerifyBinding(false, 1);
            }

            @Override
            public void onSuccess(String data) {
                final BaseBean result = JsonUtils.fromJson(data, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    // On success the local session is cleared before cb is told, and event 12003
                    // follows.
                    clearAccountData(mc);
                    cb.onVerifyBinding(true, 0);
                    EventBus.getDefault().post(new StringCodedValue(12003));
                } else {
                    cb.onVerifyBinding(false, errorCodeOf(result));
                }
            }
        }, true);
    }

    /**
     * Starts a fixed-rate task whose first run and period both equal delaySeconds. Each run
     * refreshes the token with code 15 and no caller callback.
     */
    public static void scheduleTokenRefresh(long delaySeconds, final Context mc, final boolean isMobile,
                                            final String loginNameExt, final String mobileStateCode,
                                            final String newPassword) {
        // Cancels the previous schedule first, so the field tracks only the latest one.
        cancelTokenRefresh();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // With a null cb, dispatchResult returns early, so only the token bookkeeping in
                // saveSession or refreshSession takes effect.
                refreshSession(mc, 15, null, isMobile, loginNameExt, mobileStateCode, newPassword);
                // Cancels whatever scheduler the field holds at the moment this line runs.
                cancelTokenRefresh();
            }
        };
        // Converts seconds to milliseconds: 3240 s becomes 3240000 ms for both the initial delay
        // and the period.
        long period = delaySeconds * 1000;
        scheduler = TimerUtil.scheduleAtFixedRate(runnable, period, period);
    }

    /**
     * Does nothing before the first schedule; afterwards the field keeps pointing at the cancelled
     * scheduler.
     */
    public static void cancelTokenRefresh() {
        if (null != scheduler) {
            TimerUtil.cancel(scheduler);
        }
    }

    /**
     * Switches to another profile. profileName is used only to echo back to cb.
     */
    public static void switchProfile(final Context mc, final String profileId, final String profileName,
                                         final AccountCallback cb) {
        String deviceId = PrefsUtils.getString2(mc, "phone_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Code 19 has no branch in onDevSerial, so the switch is not resumed after the serial
            // arrives.
            requestDevSerial(mc, 19, cb, false, "", "");
            return;
        }
        int result = getLoginState(mc);
        switch (result) {
            case 1:
                refreshSession(mc, 15, cb, false, "", "", "");
                break;
            case 3:
                break;
            case 0:
                // Both values are stashed for dispatchResult case 19, which replays after the
                // refresh.
                AccountApi.profileId = profileId;
                AccountApi.profileName = profileName;
                refreshSession(mc, 19, cb, false, "", "", "");
                return;
            default:
                return;
        }
        String token = PrefsUtils.getString2(mc, "account_token", "");
        HashMap<String, String> params = createBaseParams();
        if (!TextUtils.isEmpty(token)) {
            params.put("accessToken", token);
        }
        params.put("devSerial", deviceId);
        params.put("profileId", profileId);
        params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        final String url = DomainManager.getInstance(mc).getSwitchProfileUrl();
        postJson(params, url, new ResponseCallback() {
            @Override
            public void onError(int i) {
                // cb receives profileName in every outcome, failures included.
                cb.onSwitchProfile(false, 1, profileName);
            }

            @Override
            public void onSuccess(String response) {
                final BaseBean result = JsonUtils.fromJson(response, BaseBean.class);
                if (result != null && result.getResultCode() == 0) {
                    cb.onSwitchProfile(true, 0, profileName);
                } else {
                    cb.onSwitchProfile(false, errorCodeOf(result), profileName);
                }
            }
        }, true);
    }
}
