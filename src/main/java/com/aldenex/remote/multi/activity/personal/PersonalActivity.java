/*
 * Shows the account and settings screen. initView picks one of two layouts by the theme flag,
 * attaches click handling, then calls refreshAccountState, which reads the stored token from
 * preferences to choose between the sign-in panel and the signed-in panel. When signed in, it asks
 * AccountApi for account info. The shared accountCallback then updates the header image and name,
 * or on error code 202010 shows the expired dialog, whose OK button clears account data and
 * refreshes. Other account pages open through ActivityLauncher and report back through
 * onActivityResult, whose handlers refresh the state, show a toast or upload cached favorites; an
 * integer event with code 1030 closes the page.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.view.CustomSettingView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.ixsavo.baselibrary.manager.ThemeManager;

import account.AccountApi;
import account.ActivityLauncher;
import account.CloudDataManager;
import app.common.AppInfo;
import app.common.ImageLoader;
import app.devicesearch.DeviceSearchManager;
import app.logreport.ReportHelper;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ToastHelper;
import callback.AccountCallback;
import callback.DataCallback;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Account and settings page
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    CustomSettingView favView;

    CustomSettingView supportInfoView;
    Button signInButton;
    Button registerButton;
    private LinearLayout signInLayout;
    private LinearLayout signedLayout;
    private TextView accountNameText;
    /**
     * signOutDialog is built anew on each showSignOutDialog call, while expiredDialog is reused as
     * long as the field is non-null; both fields are set back to null when dismissed through their
     * helpers.
     */
    private AlertDialog signOutDialog, expiredDialog;
    Button signOutButton;
    private ImageView headerImage;

    CustomSettingView notificationView;

    CustomSettingView licenseView;

    CustomSettingView softVersionView;

    CustomSettingView logView;

    CustomSettingView deleteAccountView;
    CustomSettingView helpView;

    @Override
    protected void initView() {
        // The EventBus registration made here is undone in both finish and onDestroy.
        registerEventBus();
        // Both layouts must contain every view id looked up below, because each result is
        // dereferenced when listeners are attached or when refreshAccountState toggles visibility.
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_personal_loewe);
        } else {
            setContentView(R.layout.activity_personal);
        }

        licenseView = findViewById(R.id.view_source_license);
        logView = findViewById(R.id.view_log);
        notificationView = findViewById(R.id.view_notification);
        supportInfoView = findViewById(R.id.view_support_info);
        deleteAccountView = findViewById(R.id.view_delete_account);
        softVersionView = findViewById(R.id.view_soft_version);
        helpView = findViewById(R.id.view_help);
        favView = findViewById(R.id.view_fav);
        registerButton = findViewById(R.id.btn_register);
        headerImage = findViewById(R.id.image_header);
        signInButton = findViewById(R.id.btn_sign_in);
        signOutButton = findViewById(R.id.btn_sign_out);
        signInLayout = findViewById(R.id.linear_sign_in);
        accountNameText = findViewById(R.id.text_account_name);
        signedLayout = findViewById(R.id.linear_already_sign);
        // The activity is the one click listener for these views, and onClick dispatches on the
        // view id; the version row gets no listener.
        signInButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        deleteAccountView.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        logView.setOnClickListener(this);
        notificationView.setOnClickListener(this);
        supportInfoView.setOnClickListener(this);
        favView.setOnClickListener(this);
        helpView.setOnClickListener(this);

        // Must run after the views are bound, since it switches the visibility of the panels found
        // above.
        refreshAccountState();
        showAppVersion();
    }

    /**
     * Nulling the field makes the next showAccountExpiredDialog call build a new dialog.
     */
    private void dismissExpiredDialog() {
        if (expiredDialog != null) {
            expiredDialog.dismiss();
            expiredDialog = null;
        }
    }

    /**
     * Builds the dialog only when none is held, so repeated 202010 replies show the same instance
     * again rather than stacking dialogs.
     */
    private void showAccountExpiredDialog() {
        if (expiredDialog == null) {
            AlertDialog.Builder builder = DialogHelper.createTitledBuilder(PersonalActivity.this, R.string.vidaa_account_expired, R.string.vidaa_account_expired_tip);
            builder.setPositiveButton(R.string.vidaa_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int requestCode) {
                    // Account data is cleared before refreshAccountState reads the stored token
                    // again to pick the panel.
                    AccountApi.clearAccountData(PersonalActivity.this);
                    dismissExpiredDialog();
                    refreshAccountState();
                }
            });
            expiredDialog = builder.create();
            // Touching outside does not dismiss it, so the user normally leaves through OK, which
            // clears the account.
            expiredDialog.setCanceledOnTouchOutside(false);
        }
        expiredDialog.show();
    }

    /**
     * Reads versionName from the package manager and shows it with a V prefix, for example 2.3.1
     * becomes V2.3.1; if the package lookup fails, only a log line is written and the row keeps
     * its layout text.
     */
    private void showAppVersion() {
        try {
            String packageName = getApplication().getPackageName();
            String versionName = getApplication().getPackageManager().getPackageInfo(packageName, 0).versionName;
            softVersionView.setSecondText(new StringBuffer("V").append(versionName).toString());
            softVersionView.showSecondText();
        } catch (PackageManager.NameNotFoundException nameE) {
            Logger.error("name is not found");
        }
    }

    /**
     * Prefers first and last name joined by a space, for example Ann and Lee give Ann Lee; when
     * the stored first name is empty, the login name is shown instead.
     */
    private void showAccountName() {
        String account = PrefsUtils.getString2(this, "loginName", "");
        String first_name = PrefsUtils.getString2(this, "first_name", "");
        String last_name = PrefsUtils.getString2(this, "last_name", "");
        if (TextUtils.isEmpty(first_name)) {
            accountNameText.setText(account);
        } else {
            accountNameText.setText(new StringBuffer().append(first_name).append(" ").append(last_name));
        }

    }

    /**
     * The stored header URL is passed as read, and the fallback image resource is chosen by the
     * theme flag.
     */
    private void loadHeaderImage() {
        String header_url = PrefsUtils.getString2(this, "account_header_url", "");
        ImageLoader.getInstance().loadSquareImage(this, header_url, headerImage, !ThemeManager.getInstance().isLoewe ? R.mipmap.header_default : R.mipmap.header_default_loewe);
    }// 切换到SignIn界面

    private void showSignInView() {
        signInLayout.setVisibility(View.VISIBLE);
        signedLayout.setVisibility(View.GONE);
        signOutButton.setVisibility(View.GONE);
        deleteAccountView.setVisibility(View.GONE);
    }

    /**
     * The token preference alone decides the state: an empty token means signed out. When signed
     * in, the cached header and name are shown at once, and a progress dialog appears only if no
     * header URL is cached yet. fetchAccountInfo then replies through accountCallback, which
     * dismisses that dialog and refreshes the header and name.
     */
    private void refreshAccountState() {
        String account = PrefsUtils.getString2(this, "account_token", "");
        if (TextUtils.isEmpty(account)) {
            showSignInView();
        } else {
            loadHeaderImage();
            showAccountName();
            String header_url = PrefsUtils.getString2(this, "account_header_url", "");
            if (TextUtils.isEmpty(header_url)) {
                DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
            }
            AccountApi.fetchAccountInfo(this, accountCallback);
            signInLayout.setVisibility(View.GONE);
            signedLayout.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.VISIBLE);
            deleteAccountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through with no action. Register and sign-in send an account
        // click report before opening their page, and several rows send a touch report first.
        switch (view.getId()) {
            case R.id.btn_register:
                ReportHelper.sendAccountClickReport(this, R.string.vidaa_create_account);
                ActivityLauncher.openRegister(this, "");
                break;
            case R.id.btn_sign_in:
                ReportHelper.sendAccountClickReport(this, R.string.vidaa_sign_in);
                ActivityLauncher.openLogin(this, "");
                break;
            case R.id.btn_sign_out:
                // Sign-out asks for confirmation first; the request itself is sent from the
                // dialog's positive button.
                showSignOutDialog();
                break;
            case R.id.image_header:
                ActivityLauncher.openSwitchProfile(this);
                break;
            case R.id.view_delete_account:
                ActivityLauncher.openDeleteEmail(this);
                break;
            case R.id.view_source_license:
                // These events are reported against the top activity from AppInfo rather
                // than this page.
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(), R.string.vidaa_my_account, R.string.vidaa_source_license);
                ActivityLauncher.openSourceLicense(this);
                break;
            case R.id.view_log:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(), R.string.vidaa_my_account, R.string.log_product);
                ActivityLauncher.openLogReport(this);
                break;
            case R.id.view_notification:
                ActivityLauncher.openNotify(this);
                break;
            case R.id.view_support_info:
                ActivityLauncher.openSupportScreen(this);
                break;
            case R.id.view_fav:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(), R.string.vidaa_my_account, R.string.vidaa_watch_list);
                // No page is started for the watch list row: a StringCodedValue with code 1058 is
                // posted on the default bus instead.
                EventBus.getDefault().post(new StringCodedValue(1058));
                break;
            case R.id.view_help:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(), R.string.vidaa_my_account, R.string.vidaa_help);
                ActivityLauncher.openNeedHelp(this);
                break;
        }
    }

    /**
     * Shared by fetchAccountInfo and signOut. Each handler returns early once the activity is
     * finishing, so no dialog or view is touched after the page closes, and then it dismisses the
     * progress dialog shown before the request.
     */
    AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onSignOutResult(boolean ret, int errorCode) {
            super.onSignOutResult(ret, errorCode);
            if (isFinishing()) return;
            DialogHelper.dismissDialog();
            // On success, refreshAccountState reads the token again to decide which panel to show.
            if (ret) {
                refreshAccountState();
                return;
            }
            // token expired
            if (errorCode == 202010) {
                showAccountExpiredDialog();
            }
            // Every failure is logged; error codes other than 202010 show nothing to the user.
            Logger.info("sign out failed");
        }

        @Override
        public void onAccountInfo(boolean ret, int errCode, int verify) {
            super.onAccountInfo(ret, errCode, verify);
            if (isFinishing()) return;
            DialogHelper.dismissDialog();
            if (ret) {
                loadHeaderImage();
                // verify is stored as a boolean: 1 gives true, and any other value gives false.
                PrefsUtils.putBoolean(PersonalActivity.this, "is_verify", verify == 1);
                showAccountName();
                return;
            }
            // Other error codes leave the cached name and header as they were.
            if (errCode == 202010)
                showAccountExpiredDialog();
        }
    };

    /**
     * Dispatches on the request code of the page that was launched, and each handler then checks
     * the result code and extras; request codes not listed are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode === " + requestCode + ",resultCode == " + resultCode);
        switch (requestCode) {
            case 1005:
                // For 1005 the state is refreshed even when the handler returns early on a null
                // intent or a failed result.
                handleSignInResult(data, resultCode);
                refreshAccountState();
                break;
            case 1006:
                handleRegisterResult(resultCode, data);
                break;
            case 1002:
                handleDeleteAccountResult(resultCode, data);
                break;
            case 1007:
                // For 1007 the header and name are reloaded before the handler runs, and the
                // handler's fallback branch also refreshes the state.
                loadHeaderImage();
                showAccountName();
                handleResetPassResult(resultCode, data);
                break;
            case 1008:
                handleResetPassResult(resultCode, data);
                break;
        }
    }

    /**
     * A null intent returns at once. With result code 1005 and the sign-in extra set, the
     * favorites cached locally for the current device's MAC are read, and each one is uploaded
     * under the stored role id. Only items whose upload succeeds are deleted from local storage,
     * so failed ones remain cached. Nothing happens when there is no current device.
     */
    private void handleSignInResult(Intent ret, int resultCode) {
        if (ret == null) return;
        if (resultCode == 1005 && ret.getBooleanExtra("account_sign_in", false)) {
            DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
            if (deviceBean != null) {
                String mac = deviceBean.getMac();
                // upload the favorites cached for this device to the signed-in account
                LocalDataStore.getInstance().getFavorites(mac, new ResultCallback<List<FavoriteBean>>() {
                    @Override
                    public void onResult(final List<FavoriteBean> list) {
                        // The uploads start from the UI thread; an empty or null list does
                        // nothing.
                        PersonalActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                if (!CollectionUtil.isEmptyList(list)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        FavoriteBean info = list.get(i);
                                        // Each item gets its own callback, so the deletion uses
                                        // that item's unique key and device MAC.
                                        CloudDataManager.getInstance().uploadFav(PersonalActivity.this, PrefsUtils.getString2(PersonalActivity.this, "account_role_id", ""), info.getFolderId(), info, new DataCallback() {
                                            @Override
                                            public void onUploadFav(boolean ret, int errorCode) {
                                                super.onUploadFav(ret, errorCode);
                                                if (ret) {
                                                    LocalDataStore.getInstance().deleteFavorite(info.getUniqueKey(), info.getDevMac());
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else if (resultCode == 1008 && ret.getBooleanExtra("account_reset_pass", false)) {
            // A 1008 result with the reset extra shows only a toast and starts no upload.
            ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_reset_success, Gravity.BOTTOM);
        }

    }

    /**
     * Used for request codes 1007 and 1008. A null intent skips everything, including the refresh.
     * 1008 with the reset extra only shows a toast, 1003 with the change-pass extra refreshes and
     * opens the login page, and any other result just refreshes.
     */
    private void handleResetPassResult(int resultCode, Intent ret) {
        if (ret == null) return;
        if (resultCode == 1008 && ret.getBooleanExtra("account_reset_pass", false)) {
            ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_reset_success, Gravity.BOTTOM);
        } else if (resultCode == 1003 && ret.getBooleanExtra("change_pass_result", false)) {
            refreshAccountState();
            ActivityLauncher.openLogin(this, "");
        } else {
            refreshAccountState();
        }

    }

    /**
     * Only a 1002 result with the delete extra set refreshes the panels; any other result, or a
     * null intent, leaves them as they are.
     */
    private void handleDeleteAccountResult(int resultCode, Intent ret) {
        if (resultCode == 1002 && ret != null && ret.getBooleanExtra("delete_account_result", false)) {
            refreshAccountState();
        }
    }

    /**
     * 1006 refreshes only when the register extra is true, 1005 refreshes even with a null intent,
     * and 1008 with the reset extra refreshes and then shows a toast.
     */
    private void handleRegisterResult(int resultCode, Intent ret) {
        if (resultCode == 1006 && ret != null) {
            if (ret.getBooleanExtra("account_register", false)) {
                refreshAccountState();
            }
        } else if (resultCode == 1005) {
            refreshAccountState();
        } else if (resultCode == 1008 && ret != null && ret.getBooleanExtra("account_reset_pass", false)) {
            refreshAccountState();
            ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_reset_success, Gravity.BOTTOM);
        }
    }

    private void dismissSignOutDialog() {
        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
    }

    /**
     * The dialog is kept in signOutDialog so that either button can dismiss it. Confirming shows
     * the progress dialog before signOut is called, and onSignOutResult dismisses it.
     */
    private void showSignOutDialog() {
        AlertDialog.Builder builder = DialogHelper.createTitledBuilder(context, R.string.vidaa_sign_out, R.string.vidaa_sign_out_content);
        builder.setPositiveButton(R.string.vidaa_sign_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int requestCode) {
                dismissSignOutDialog();
                DialogHelper.showProgressMessage(PersonalActivity.this, getString(R.string.vidaa_loading));
                AccountApi.signOut(PersonalActivity.this, accountCallback);
            }
        });
        builder.setNegativeButton(R.string.title_right_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int requestCode) {
                dismissSignOutDialog();
            }
        });
        signOutDialog = builder.create();
        signOutDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here as well covers a page that is destroyed without finish being called.
        unregisterEventBus();
    }

    /**
     * Only integer events with code 1030 act here, and they close the page; null messages and
     * other codes do nothing beyond the base handler.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue message) {
        super.onTypeEvent(message);
        if (message != null) {
            switch (message.getCode()) {
                case 1030:
                    finish();
                    break;
            }
        }
    }
}
