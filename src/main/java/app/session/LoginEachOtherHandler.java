/*
 * Runs the MQTT exchange that lets a phone and its connected TV share one account login.
 * requestLoginEachOther looks up a saved record for the device's MAC address. If no record exists,
 * it publishes an "info" query. Replies come back as JSON strings through handleLoginEachOther,
 * which dispatches on the "type" field. For "info", the login state on each side decides whether a
 * confirmation dialog appears. Accepting either signs the TV in through AccountApi and publishes a
 * "tv" message, or publishes a "mobile" message. Declining saves a record for that MAC so later
 * requests stop. A "mobile" reply can fetch sign-in data and store the tokens in preferences.
 */
package app.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.LoginEachOtherBean;
import com.aldenex.remote.multi.bean.LoginEachOtherInfoBean;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multi.bean.account.SignInBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import app.dialog.MessageDialog;

import account.AccountApi;

import app.netutil.ApiClient;

import app.repository.LocalDataStore;
import app.repository.ResultCallback;

import util.coded.IntegerCodedValue;

import org.greenrobot.eventbus.EventBus;

import app.util2.DeviceProfile;
import app.common.JsonUtils;


public class LoginEachOtherHandler {

    private static LoginEachOtherHandler instance;
    /**
     * At most one dialog at a time. showConfirmDialog builds a new one only when this is null or
     * no longer showing.
     */
    private MessageDialog loginDialog;

    public static LoginEachOtherHandler getInstance() {
        synchronized (LoginEachOtherHandler.class) {
            if (instance == null) {
                instance = new LoginEachOtherHandler();
            }
        }
        return instance;
    }

    /**
     * The exchange starts only when the device has a non-empty MAC and
     * DeviceProfile.isModelAtLeast70 accepts its transport protocol. Otherwise it only logs.
     */
    public void requestLoginEachOther(DeviceBean model) {
        if (model != null) {
            String mac = model.getMac();
            if (!TextUtils.isEmpty(mac) && DeviceProfile.getInstance().isModelAtLeast70(model.getTransport_protocol())) {
                Logger.info("LOGIN_EACH_OTHER", "11 ===> start");
                // The lookup is asynchronous. handleInfoResult decides whether to publish the
                // "info" query.
                LocalDataStore.getInstance().getLoginEachOther(mac, new ResultCallback<LoginEachOtherBean>() {
                    @Override
                    public void onResult(LoginEachOtherBean bean) {
                        handleInfoResult(bean);
                    }
                });
                return;
            }
            Logger.info("LOGIN_EACH_OTHER", "14 ===> mac:" + mac);
            Logger.info("LOGIN_EACH_OTHER", "14 ===> transport_protocol:" + model.getTransport_protocol());
            return;
        }
        Logger.info("LOGIN_EACH_OTHER", "15 ===> bean == null");
    }

    /**
     * Entry point for incoming exchange messages. A message that cannot be parsed, has an empty
     * type, or has a type other than "mobile", "tv" or "info" is ignored.
     */
    public void handleLoginEachOther(Activity activity, Context context, String info) {
        Logger.info("LOGIN_EACH_OTHER", "21 ===> start");
        Logger.info("LOGIN_EACH_OTHER", "22 ===> " + info);
        LoginEachOtherInfoBean loginEachOtherInfoBean = JsonUtils.fromJson(info, LoginEachOtherInfoBean.class);
        if (loginEachOtherInfoBean == null) {
            Logger.info("LOGIN_EACH_OTHER", "24 ===> loginEachOtherInfoBean == null");
            return;
        }
        String type = loginEachOtherInfoBean.getType();
        Logger.info("LOGIN_EACH_OTHER", "23 ===> type:" + type);
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "mobile":
                    // The stored account token tells handleMobileLogin whether the phone still
                    // needs to fetch its own sign-in data.
                    handleMobileLogin(activity, context, loginEachOtherInfoBean, PrefsUtils.getString2(context, "account_token", ""));
                    break;
                case "tv":
                    Logger.info("LOGIN_EACH_OTHER", "32 ===> tv login :" + loginEachOtherInfoBean.isTvLogin());
                    // A "tv" reply only matters when it reports failure. A successful TV login
                    // leads to no action here.
                    if (!loginEachOtherInfoBean.isTvLogin()) {
                        SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
                    }
                    break;
                case "info":
                    handleInfoRequest(activity, context, loginEachOtherInfoBean, SdkManager.getInstance().getConnectedDevice(), PrefsUtils.getString2(context, "account_token", ""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The response depends on the phone token and the TV login flag. No token with the TV logged
     * in offers the phone a login (isMobile false). A token with the TV logged out offers the TV a
     * login (isMobile true). Both logged in, or neither, only logs. A missing device or empty MAC
     * ends the call.
     */
    protected void handleInfoRequest(Activity activity, Context context, LoginEachOtherInfoBean loginEachOtherInfoBean, DeviceBean connectedDevice, String str) {
        if (connectedDevice == null) {
            Logger.info("LOGIN_EACH_OTHER", "25 ===> device is null");
            return;
        }
        String mac = connectedDevice.getMac();
        if (!TextUtils.isEmpty(mac)) {
            if (TextUtils.isEmpty(str)) {
                if (loginEachOtherInfoBean.isTvLogin()) {
                    AppUtils.refreshLocale();
                    sendLoginRequest(activity, context, mac, loginEachOtherInfoBean, AppUtils.getIso3Country(), false);
                    return;
                }
                Logger.info("LOGIN_EACH_OTHER", "25 ===> mobile not login & tv not login");
            } else if (!loginEachOtherInfoBean.isTvLogin()) {
                // The registration country saved in preferences is compared with the country the
                // TV reports.
                sendLoginRequest(activity, context, mac, loginEachOtherInfoBean, PrefsUtils.getString2(context, "registState", ""), true);
            } else {
                Logger.info("LOGIN_EACH_OTHER", "25 ===> mobile login & tv login");
            }
        }
    }

    /**
     * Only the phone-to-TV path checks the country. The dialog appears only when both countries
     * are non-empty and equal. The TV-to-phone path always opens the dialog, with the phone's
     * device id as the value sent on confirm.
     */
    protected void sendLoginRequest(Activity activity, Context context, String mac, LoginEachOtherInfoBean loginEachOtherInfoBean, String mobileCountry, boolean isMobile) {
        String tvCountry = loginEachOtherInfoBean.getTvCountry();
        if (isMobile) {
            if (!TextUtils.isEmpty(tvCountry) && !TextUtils.isEmpty(mobileCountry) && tvCountry.equals(mobileCountry)) {
                showConfirmDialog(activity, context, mac, isMobile, loginEachOtherInfoBean.getTvDeviceId());
                return;
            }
            Logger.info("LOGIN_EACH_OTHER", "25 ===> tvCountry:" + tvCountry);
            Logger.info("LOGIN_EACH_OTHER", "25 ===> mobileCountry:" + mobileCountry);
            return;
        }
        // Fixed prefix followed by the stored phone device id
        showConfirmDialog(activity, context, mac, isMobile, "862007009002001000009601" + PrefsUtils.getString2(context, "phone_device_id", ""));
    }

    /**
     * If a dialog is already showing, the request is dropped rather than stacked. The first
     * (positive) button confirms and the second (negative) button rejects. Each dismisses the
     * dialog after acting.
     */
    private void showConfirmDialog(Activity activity, final Context context, final String mac, final boolean confirmMobile, final String deviceId) {
        Dialog dialog = this.loginDialog;
        if (dialog == null || !dialog.isShowing()) {
            this.loginDialog = new MessageDialog(context);
            this.loginDialog.setContentNoIconWithSecond(context.getString(R.string.sign_to_tv_title), context.getString(confirmMobile ? R.string.sign_to_tv_summary : R.string.sign_to_mobile_summary), context.getString(R.string.permission_positive), context.getString(R.string.permission_negative));
            this.loginDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmLogin(activity, context, confirmMobile, deviceId);
                    loginDialog.dismiss();
                }
            });
            this.loginDialog.setSecondListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     rejectLogin(mac);
                     loginDialog.dismiss();
                 }
             });
            this.loginDialog.show();
        }
    }

    /**
     * When confirmMobile is true, the deviceId is the TV's id and is used to sign the TV in.
     * Otherwise it is the phone's composed id, sent to the TV in a "mobile" message.
     */
    protected void confirmLogin(Activity activity, Context context, boolean confirmMobile, String deviceId) {
        if (confirmMobile) {
            fetchTvLoginToken(activity, context, deviceId);
            return;
        }
        LoginEachOtherInfoBean loginEachOtherInfoBean = new LoginEachOtherInfoBean();
        loginEachOtherInfoBean.setType("mobile");
        loginEachOtherInfoBean.setMobileDeviceId(deviceId);
        SdkMqttPublishManager.getInstance().sendLoginEachOther(new Gson().toJson(loginEachOtherInfoBean));
    }

    /**
     * The saved record holds only the MAC. Its presence makes later requestLoginEachOther calls
     * for that MAC end in the "never ask" branch of handleInfoResult.
     */
    protected void rejectLogin(String mac) {
        LoginEachOtherBean loginEachOtherBean = new LoginEachOtherBean();
        loginEachOtherBean.setMac(mac);
        LocalDataStore.getInstance().saveLoginEachOther(loginEachOtherBean);
    }

    /**
     * Null means no record is saved for the device, so the "info" query is published. The TV's
     * answer arrives later through handleLoginEachOther.
     */
    protected void handleInfoResult(LoginEachOtherBean loginEachOtherBean) {
        if (loginEachOtherBean == null) {
            Logger.info("LOGIN_EACH_OTHER", "12 ===> get info");
            LoginEachOtherInfoBean loginEachOtherInfoBean = new LoginEachOtherInfoBean();
            loginEachOtherInfoBean.setType("info");
            SdkMqttPublishManager.getInstance().sendLoginEachOther(new Gson().toJson(loginEachOtherInfoBean));
            return;
        }
        Logger.info("LOGIN_EACH_OTHER", "13 ===> never ask");
    }

    /**
     * When the TV reports a successful mobile login, sign-in data is fetched only if the phone has
     * no token yet. Both a failed login report and a failed fetch show the general error snackbar.
     */
    protected void handleMobileLogin(Activity activity, Context context, LoginEachOtherInfoBean loginEachOtherInfoBean, String str) {
        if (loginEachOtherInfoBean.isMobileLogin()) {
            Logger.info("LOGIN_EACH_OTHER", "31 ===> mobile login success");
            if (!TextUtils.isEmpty(str)) {
                Logger.info("LOGIN_EACH_OTHER", "31 ===> mobile has token not need refresh");
                return;
            }
            AccountApi.fetchSignInfo(context, new ApiClient.ResponseCallback() {
                @Override
                public void onError(int resultCode) {
                    SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
                }

                @Override
                public void onSuccess(String info) {
                    saveSignInResult(activity, context, info);
                }
            });
            return;
        }
        Logger.info("LOGIN_EACH_OTHER", "31 ===> mobile login error");
        SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
    }

    private void fetchTvLoginToken(Activity activity, Context context, String str) {
        AccountApi.signInForTv(context, str, new ApiClient.ResponseCallback() {
            @Override
            public void onError(int resultCode) {
                SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
            }

            @Override
            public void onSuccess(String info) {
                handleTvLoginResult(activity, context, info);
            }
        });
    }

    /**
     * A result code of 0 counts as success. The phone then tells the TV over MQTT that it is now
     * logged in. A parse failure or any other code shows the error snackbar.
     */
    protected void handleTvLoginResult(Activity activity, Context context, String info) {
        Logger.info("LOGIN_EACH_OTHER", "mobileLoginForTv:" + info);
        BaseBean baseBean = JsonUtils.fromJson(info, BaseBean.class);
        if (baseBean != null && baseBean.getResultCode() == 0) {
            LoginEachOtherInfoBean loginEachOtherInfoBean = new LoginEachOtherInfoBean();
            loginEachOtherInfoBean.setType("tv");
            loginEachOtherInfoBean.setTvLogin(true);
            SdkMqttPublishManager.getInstance().sendLoginEachOther(new Gson().toJson(loginEachOtherInfoBean));
            return;
        }
        SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
    }

    /**
     * Stores the sign-in result in preferences and then posts an IntegerCodedValue event with code
     * 3003. Expiry values are stored as create time plus duration, so a create time of 1000 and a
     * token duration of 3600 give account_token_valid 4600.
     */
    protected void saveSignInResult(Activity activity, Context context, String info) {
        SignInBean signInBean = JsonUtils.fromJson(info, SignInBean.class);
        if (signInBean != null && signInBean.getResultCode() == 0) {
            PrefsUtils.putString(context, "account_token", signInBean.getToken());
            PrefsUtils.putInt(context, "customer_id", signInBean.getCustomerId());
            // The customer id is read back from preferences for the log report, with -1 used when
            // nothing is stored.
            LogReportParam.getInstance().setCustomerid("" + PrefsUtils.getInt2(context, "customer_id", -1));
            PrefsUtils.putInt(context, "subscriberId", signInBean.getSubscriberId());
            PrefsUtils.putString(context, "account_refresh_token", signInBean.getRefreshToken());
            PrefsUtils.putLong(context, "account_token_annoymous_valid_create", signInBean.getTokenCreateTime());
            PrefsUtils.putLong(context, "account_token_valid", signInBean.getTokenCreateTime() + signInBean.getTokenExpiredTime());
            try {
                // The refresh expiry arrives as a string. If it is not a valid number, only
                // account_token_refresh_valid is skipped, and the remaining keys and the event
                // still go through.
                long parseLong = Long.parseLong(signInBean.getRefreshTokenExpiredTime());
                PrefsUtils.putLong(context, "account_token_refresh_valid", signInBean.getTokenCreateTime() + parseLong);
            } catch (NumberFormatException e) {
                Logger.error("NumberFormatException");
            }
            PrefsUtils.putString(context, "loginName", signInBean.getLoginName());
            EventBus.getDefault().post(new IntegerCodedValue(3003));
            return;
        }
        SnackbarHelper.getInstance().showErrorSnackbar(activity, context.getResources().getString(R.string.kids_err_general));
    }
}
