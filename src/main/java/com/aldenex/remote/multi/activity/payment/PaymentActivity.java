/*
 * Shows whether the account has a usable payment method and PIN, and sends taps on those rows to
 * the matching setup screens. loadPaymentType fetches the status with a signed request and caches
 * the parsed reply in bindPayType. It runs after initView, after the email notice is confirmed,
 * and on a "refresh" bus event. The click handler branches on that cache, or reloads instead while
 * the cache is still null. The payment method screen opens only when emailValid is "3". Otherwise
 * the user confirms the email, submitPaymentEmail sends it, and a notice follows whose confirm
 * button reloads the status.
 */
package com.aldenex.remote.multi.activity.payment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.payment.BaseVO;
import com.aldenex.remote.multi.bean.payment.IsBindPayTypeVO;
import com.aldenex.remote.multi.bean.payment.RequestEmailDTO;

import api.Decoder;
import api.RequestParams;
import app.common.AppInfo;
import app.common.DomainManager;
import app.common.JsonUtils;
import app.dialog.ClickableRowDialog;
import app.dialog.DeleteConfirmDialog;
import app.dialog.IconTitleDialog;
import app.logreport.ReportHelper;
import app.netutil.ApiClient;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    private TextView paymentMethodText;
    private TextView pinText;
    private DeleteConfirmDialog confirmDialog;
    /**
     * Set from every reply that parses, whatever its code. It stays null until then, which makes
     * row taps reload instead of navigating.
     */
    private IsBindPayTypeVO bindPayType;

    /**
     * 加载支付类型
     */
    private void loadPaymentType() {
        // Both callbacks dismiss the progress dialog, so each path out of the request closes it.
        DialogHelper.showProgress(PaymentActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        // The current time in milliseconds is used as the request id.
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        // The saved account token defaults to an empty string when none is stored.
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        ApiClient.getSigned(params, DomainManager.getInstance(context).getAvailablePaymentMethodUrl(), new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) PaymentActivity.this.context, getString(R.string.server_exception));
            }

            @Override
            public void onSuccess(String reponse) {
                DialogHelper.dismissDialog();
                Logger.error("sun_sun_getIsBindPaymentType ====================================================" + reponse);
                // A reply that does not parse leaves bindPayType null, which sends later row taps
                // back to loadPaymentType.
                bindPayType = JsonUtils.fromJson(reponse, IsBindPayTypeVO.class);
                if (bindPayType != null) {
                    Logger.error("sun_sun_getIsBindPaymentType ====================================================" + bindPayType.toString());
                } else {
                    Logger.error("sun_sun_getIsBindPaymentType ==================================================== null");
                }
                // Only code "0" updates the labels. Any other code, or a reply that does not
                // parse, shows the server error snackbar and leaves the labels as they were.
                if (bindPayType != null && "0".equals(bindPayType.code)) {
                    if ("1".equals(bindPayType.paymentMethodAvailable)) {
                        paymentMethodText.setText(getString(R.string.vaild));
                    } else {
                        paymentMethodText.setText(getString(R.string.invaild));
                    }
                    //只有在支持PIN并且支付方式可用时，PIN才显示有效
                    if ("1".equals(bindPayType.pinCodeAvailable)) {
                        //如果支付方式不可用，则PIN显示无效
                        if ("1".equals(bindPayType.paymentMethodAvailable)) {
                            // PIN shows valid only when both flags are "1": pinCodeAvailable "1"
                            // with paymentMethodAvailable "0" still shows invalid.
                            pinText.setText(getString(R.string.vaild));
                        } else {
                            pinText.setText(getString(R.string.invaild));
                        }
                    } else {
                        pinText.setText(getString(R.string.invaild));
                    }
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) PaymentActivity.this.context, getString(R.string.server_exception));
                }
            }
        });
    }

    /**
     * 提交付款邮箱
     */
    private void submitPaymentEmail() {
        DialogHelper.showProgress(PaymentActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        // The request body is this DTO as JSON. It carries the key, a time-based id, the version,
        // source type, language, country and token.
        RequestEmailDTO requestEmailDTO = new RequestEmailDTO(Decoder.loadFirstKey(), "" + System.currentTimeMillis(),
                AppInfo.getInstance().getVersionName(), "4", AppUtils.getIso3Language(),
                AppUtils.getIso3Country(), PrefsUtils.getString2(context, "account_token", ""));
        ApiClient.postString(new Gson().toJson(requestEmailDTO), DomainManager.getInstance(context).getPaymentEmailUrl(), new ApiClient.ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) PaymentActivity.this.context, getString(R.string.server_exception));
            }

            @Override
            public void onSuccess(String reponse) {
                DialogHelper.dismissDialog();
                BaseVO baseVO = JsonUtils.fromJson(reponse, BaseVO.class);
                // On success the notice is shown and the email dialog closed. confirmDialog is set
                // by showEmailDialog, the only caller of this method.
                if (baseVO != null && "0".equals(baseVO.code)) {
                    showEmailVerifiedDialog();
                    confirmDialog.dismiss();
                } else {
                    // Failed replies use the pin_invaild message, while transport errors above use
                    // the server error message.
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) PaymentActivity.this.context, getString(R.string.pin_invaild));
                }
            }
        }, true);
    }

    /**
     * 邮箱提交成功后的提示弹窗
     */
    private void showEmailVerifiedDialog() {
        final IconTitleDialog iconTitleDialog = new IconTitleDialog(context);
        iconTitleDialog.setTitleRes(R.string.common_send).
                setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.confirm_button) {
                            iconTitleDialog.dismiss();
                            // Reloading after the notice refreshes bindPayType and the labels with
                            // the new email state.
                            loadPaymentType();
                        }
                    }
                });
        iconTitleDialog.show();
    }

    private void showEmailDialog() {
        // Stored in a field because submitPaymentEmail closes it once the server accepts the
        // email.
        confirmDialog = new DeleteConfirmDialog(context);
        confirmDialog.setTitle(getString(R.string._payCheckEmail));
        confirmDialog.setMessageVisible(true);
        confirmDialog.setMessage(getString(R.string._payCheckEmailTips));
        confirmDialog.setButtonText(getString(R.string.common_confirm));
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPaymentEmail();
            }
        });
        confirmDialog.show();
    }

    /**
     * 未绑定支付方式
     */
    private void showRowDialog() {
        // Shown when the PIN row is tapped while the payment method is not available; its confirm
        // button only closes it.
        final ClickableRowDialog dlg = new ClickableRowDialog(context);
        dlg.setRowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.confirm_button) {
                    dlg.dismiss();
                }
            }
        });
        dlg.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.payment_method_layout) {
            // Each tap on either row is reported before any branching, even while the status is
            // still missing.
            ReportHelper.sendPaymentReport(v.getContext(), "payment method", "6");
            if (bindPayType != null) {
                // emailValid "3" opens the payment method screen with 2 when the method is not
                // available and 1 when it is; any other email state asks for the email first.
                if ("3".equals(bindPayType.emailValid)) {
                    PaymentMethodActivity.start2(context, !"1".equals(bindPayType.paymentMethodAvailable) ? 2 : 1);
                } else {
                    showEmailDialog();
                }
            } else {
                loadPaymentType();
            }
        } else if (id == R.id.pin_layout) {
            ReportHelper.sendPaymentReport(v.getContext(), "payment pin", "6");
            if (bindPayType != null) {
                if ("1".equals(bindPayType.paymentMethodAvailable)) {
                    // A PIN screen opens only when the payment method is available, with 2 when
                    // pinCodeAvailable is "1" and 1 otherwise.
                    PaymentPINActivity.start(context, ("1".equals(bindPayType.pinCodeAvailable) ? 2 : 1));
                } else {
                    showRowDialog();
                }
            } else {
                loadPaymentType();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(String message) {
        // Every String posted on the bus arrives here on the main thread; only the exact text
        // "refresh" triggers a reload.
        if (message.equals("refresh")) {
            loadPaymentType();
        }
    }

    @Override
    protected void afterInitView() {
        // The first load runs after initView, so the TextViews it writes are already bound.
        loadPaymentType();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_payment);
        registerEventBus();
        paymentMethodText = (TextView) findViewById(R.id.payment_method_value);
        pinText = (TextView) findViewById(R.id.pin_value);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.payment_method_layout).setOnClickListener(this);
        findViewById(R.id.pin_layout).setOnClickListener(this);

        ImageView domesticIcon = findViewById(R.id.go_domestic_icon);
        ImageView globalIcon = findViewById(R.id.go_global_icon);
        // Both go icons take their image from LocaleChannels.isDomesticLocale().
        boolean isDomestic = LocaleChannels.isDomesticLocale();
        domesticIcon.setImageResource(isDomestic ? R.mipmap.go_icon_accent : R.mipmap.go_icon);
        globalIcon.setImageResource(!isDomestic ? R.mipmap.go_icon : R.mipmap.go_icon_accent);
    }
}
