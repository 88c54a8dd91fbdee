/*
 * Drives the account and settings screen: initView binds the rows and buttons to one click
 * handler, then refreshAccountState picks the signed-out or signed-in layout from the stored
 * account token. When signed in, it shows the cached name and header image at once and asks
 * AccountApi for fresh account info. The shared accountCallback then updates the views, dismisses
 * the progress spinner, or raises the expired-account dialog. Results from launched account
 * screens come back through onActivityResult, keyed by request code, and most of them end in
 * another refreshAccountState. After a sign-in, favorites stored locally for the current device
 * are uploaded to the cloud, and each is deleted locally once its upload reports sync.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import app.common.StatusBarUtils;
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

public class U6PersonalActivity extends BaseActivity implements View.OnClickListener {

    CustomSettingView licenseView;
    CustomSettingView notificationView;
    CustomSettingView supportInfoView;
    CustomSettingView versionView;
    CustomSettingView favView;
    CustomSettingView helpView;
    CustomSettingView logView;
    Button signInButton;
    CustomSettingView deleteAccountView;
    private LinearLayout signInLayout;
    private ImageView headerImage;
    private TextView accountNameText;
    private LinearLayout alreadySignLayout;
    Button signOutButton;
    /**
     * Built lazily by showAccountExpiredDialog and reused; it is nulled only when its OK button is
     * pressed, so a second expiry while it is up just shows the same dialog again.
     */
    AlertDialog expiredDialog;
    /**
     * Rebuilt on every showSignOutDialog call and nulled when either of its buttons is pressed.
     */
    private AlertDialog signOutDialog;

    @Override
    protected void initView() {
        StatusBarUtils.getInstance().setStatusBarDefault(this);
        setContentView(R.layout.u6_activity_personal);
        licenseView = (CustomSettingView) findViewById(R.id.view_source_license);
        logView = (CustomSettingView) findViewById(R.id.view_log);
        notificationView = (CustomSettingView) findViewById(R.id.view_notification);
        supportInfoView = (CustomSettingView) findViewById(R.id.view_support_info);
        deleteAccountView = (CustomSettingView) findViewById(R.id.view_delete_account);
        versionView = (CustomSettingView) findViewById(R.id.view_soft_version);
        helpView = (CustomSettingView) findViewById(R.id.view_help);
        favView = (CustomSettingView) findViewById(R.id.view_fav);
        headerImage = (ImageView) findViewById(R.id.image_header);
        signInButton = (Button) findViewById(R.id.btn_sign_in);
        // One button serves both sign-in and account creation, so the two labels are joined with "
        // / ".
        signInButton.setText(getString(R.string.vidaa_sign_in)+" / "+getString(R.string.vidaa_create_account));
        signOutButton = (Button) findViewById(R.id.btn_sign_out);
        signInLayout = (LinearLayout) findViewById(R.id.linear_sign_in);
        accountNameText = (TextView) findViewById(R.id.text_account_name);
        alreadySignLayout = (LinearLayout) findViewById(R.id.linear_already_sign);
        signInButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        deleteAccountView.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        logView.setOnClickListener(this);

        notificationView.setOnClickListener(this);
        supportInfoView.setOnClickListener(this);
        favView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        // Account state is applied only after every view is bound, because it toggles their
        // visibility and fills the name and header.
        refreshAccountState();
        showAppVersion();

    }

    private void dismissExpiredDialog() {
        if (expiredDialog != null) {
            expiredDialog.dismiss();
            expiredDialog = null;
        }
    }

    private void showAccountExpiredDialog() {
        // The builder runs only when no dialog is cached, so repeated expiry errors never stack
        // dialogs.
        if (expiredDialog == null) {

            AlertDialog.Builder builder = DialogHelper.createTitledBuilder(this,
                    R.string.vidaa_account_expired, R.string.vidaa_account_expired_tip);
            builder.setPositiveButton(R.string.vidaa_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Local account data is cleared first so that the following
                    // refreshAccountState finds an empty token and shows the signed-out layout.
                    AccountApi.clearAccountData(U6PersonalActivity.this);
                    dismissExpiredDialog();
                    refreshAccountState();
                }
            });
            expiredDialog = builder.create();
            // Touching outside does not dismiss it, so the user has to press OK, which signs the
            // screen out locally.
            expiredDialog.setCanceledOnTouchOutside(false);
        }
        expiredDialog.show();
    }

    /**
     * 显示软件版本
     */
    private void showAppVersion() {
        try {
            PackageManager pm = getApplication().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getApplication().getPackageName(), 0);
            String versionName = info.versionName;
            // For a versionName of "2.1.0", the row's second text reads "V2.1.0".
            versionView.setSecondText(new StringBuffer("V").append(versionName).toString());
            versionView.showSecondText();
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; if it fails, the version row is left
            // unchanged and only a log line is written.
            Logger.error("name is not found");
        }
    }

    private void showAccountName() {
        String loginName = PrefsUtils.getString2(this, "loginName", "");
        String settingFirstName = PrefsUtils.getString2(this, "first_name", "");
        String settingLastName = PrefsUtils.getString2(this, "last_name", "");
        // A stored first name takes priority: first "X" and last "Y" show "X Y". With no first
        // name, the login name is shown even if a last name is stored.
        if (TextUtils.isEmpty(settingFirstName)) {
            accountNameText.setText(loginName);
        } else {
            accountNameText.setText(new StringBuffer().append(settingFirstName).append(" ").append(settingLastName));
        }
    }

    private void loadHeaderImage() {
        // The stored header URL may be empty; the last argument is a default header drawable
        // chosen by the theme flag.
        ImageLoader.getInstance().loadSquareImage(this, PrefsUtils.getString2(this, "account_header_url", ""),
                headerImage, !ThemeManager.getInstance().isLoewe ? R.mipmap.header_default : R.mipmap.header_default_loewe);
    }

    private void showSignedOutState() {
        signInLayout.setVisibility(View.VISIBLE);
        alreadySignLayout.setVisibility(View.GONE);
        signOutButton.setVisibility(View.GONE);
        // Sign-out and delete-account both need an account, so they are hidden along with the
        // signed-in block.
        deleteAccountView.setVisibility(View.GONE);
    }

    private void refreshAccountState() {
        String token = PrefsUtils.getString2(this, "account_token", "");
        // A missing token defaults to "" and counts as signed out; no account request is made in
        // that case.
        if (TextUtils.isEmpty(token)) {
            showSignedOutState();
        } else {
            loadHeaderImage();
            showAccountName();
            String headerUrl = PrefsUtils.getString2(this, "account_header_url", "");
            // The loading spinner appears only when no header URL is cached; otherwise the cached
            // name and image stay visible while the fetch runs. onAccountInfo dismisses the dialog
            // either way.
            if (TextUtils.isEmpty(headerUrl)) {
                DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
            }
            // The reply can arrive after the visibility changes below, and it only updates the
            // header, the name, the verify flag, or the expired dialog.
            AccountApi.fetchAccountInfo(this, accountCallback);
            signInLayout.setVisibility(View.GONE);
            alreadySignLayout.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.VISIBLE);
            deleteAccountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                ReportHelper.sendAccountClickReport(this,R.string.vidaa_sign_in);
                ActivityLauncher.openLogin(this, "");
                break;
            case R.id.btn_sign_out:
                showSignOutDialog();
                break;
            case R.id.image_header:
                ActivityLauncher.openAccountInfo(this);
                break;
            case R.id.view_delete_account:
                ActivityLauncher.openDeleteEmail(this);
                break;
            case R.id.view_source_license:
                // The touch reports use the top context from AppInfo rather than this activity.
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(),R.string.vidaa_my_account,R.string.vidaa_source_license);
                ActivityLauncher.openSourceLicense(this);
                break;
            case R.id.view_log:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(),R.string.vidaa_my_account,R.string.log_product);
                ActivityLauncher.openLogReport(this);
                break;
            case R.id.view_notification:
                ActivityLauncher.openNotify(this);
                break;
            case R.id.view_support_info:
                ActivityLauncher.openSupportScreen(this);
                break;
            case R.id.view_fav:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(),R.string.vidaa_my_account,R.string.vidaa_watch_list);
                // The watch-list row opens no screen itself; it posts coded message 1058 on the
                // default EventBus for a subscriber to handle.
                EventBus.getDefault().post(new StringCodedValue(1058));
                break;
            case R.id.view_help:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getTopContext(),R.string.vidaa_my_account,R.string.vidaa_help);
                ActivityLauncher.openNeedHelp(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode === " + requestCode + ",resultCode == " + resultCode);
        // Dispatches on request code. For 1005, refreshAccountState runs after the sign-in
        // handling whatever the result, so the layout updates even when sign-in returns no data.
        switch (requestCode) {
            case 1005:
                handleSignInResult(data, resultCode);
                refreshAccountState();
                break;
            case 1006:
                handleRegisterResult(resultCode, data);
                break;
            case 1007:
                // The cached header and name are reloaded before the reset handling, because that
                // handling refreshes only when data is non-null.
                loadHeaderImage();
                showAccountName();
                handleResetPassResult(resultCode, data);
                break;
            case 1008:
                handleResetPassResult(resultCode, data);
                break;
            case 1002:
                handleDeleteAccountResult(resultCode, data);
                break;
        }
    }

    private void handleSignInResult(Intent data, int resultCode) {
        if (data != null) {
            // Only a 1005 result with the account_sign_in extra set starts the favorite upload;
            // null data does nothing at all.
            if (resultCode == 1005 && data.getBooleanExtra("account_sign_in", false)) {
                DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
                // With no current device, no favorites are read or uploaded.
                if (deviceBean != null) {
                    LocalDataStore.getInstance().getFavorites(deviceBean.getMac(), new ResultCallback<List<FavoriteBean>>() {
                        @Override
                        public void onResult(List<FavoriteBean> favorites) {
                            // The repository result is moved to the UI thread before any uploads
                            // are started.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!CollectionUtil.isEmptyList(favorites)) {

                                        for (int i = 0; i < favorites.size(); i++) {
                                            final FavoriteBean favoriteBean = favorites.get(i);
                                            // Each favorite gets its own upload with the stored
                                            // role id and its folder id; the uploads are not
                                            // chained, so their callbacks can return in any order.
                                            CloudDataManager.getInstance().uploadFav(U6PersonalActivity.this, PrefsUtils.getString2(U6PersonalActivity.this, "account_role_id", ""), favoriteBean.getFolderId(), favoriteBean, new DataCallback() {
                                                @Override
                                                public void onUploadFav(boolean isSync, int statusCode) {
                                                    super.onUploadFav(isSync, statusCode);
                                                    // Only a synced upload removes the local copy, keyed
                                                    // by unique key and device MAC; a failed upload
                                                    // leaves it stored locally.
                                                    if (isSync) {
                                                        LocalDataStore.getInstance().deleteFavorite(favoriteBean.getUniqueKey(), favoriteBean.getDevMac());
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
            } else if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_reset_success, Gravity.BOTTOM);
            }
        }
    }

    private void handleResetPassResult(int resultCode, Intent data) {
        if (data != null) {
            // On 1008 with the reset extra, only a toast is shown. On 1003 with the change-pass
            // extra, the state is refreshed and login is reopened. Any other result with data just
            // refreshes.
            if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_reset_success, Gravity.BOTTOM);
            } else if (resultCode == 1003 && data.getBooleanExtra("change_pass_result", false)) {
                refreshAccountState();
                ActivityLauncher.openLogin(this, "");
            } else {
                refreshAccountState();
            }
        }
    }

    private void handleDeleteAccountResult(int resultCode, Intent intent) {
        // All three conditions must hold; a cancelled delete leaves the signed-in layout as it is.
        if (resultCode == 1002 && intent != null &&
                intent.getBooleanExtra("delete_account_result", false)) {
            refreshAccountState();
        }
    }

    private void handleRegisterResult(int resultCode, Intent data) {
        // A 1006 result refreshes only when the register extra is true. 1005 refreshes even with
        // null data, and 1008 needs both data and the reset extra.
        if (resultCode == 1006 && data != null) {
            if (data.getBooleanExtra("account_register", false)) {
                refreshAccountState();
            }
        } else if (resultCode == 1005) {
            refreshAccountState();
        } else if (resultCode == 1008 && data != null && data.getBooleanExtra("account_reset_pass", false)) {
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

    private void showSignOutDialog() {

        AlertDialog.Builder builder = DialogHelper.createTitledBuilder(context,
                R.string.vidaa_sign_out, R.string.vidaa_sign_out_content);
        builder.setPositiveButton(R.string.vidaa_sign_out, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissSignOutDialog();
                // This spinner is dismissed in onSignOutResult.
                DialogHelper.showProgressMessage(U6PersonalActivity.this, getString(R.string.vidaa_loading));
                // signOut reports through the shared accountCallback, whose onSignOutResult
                // refreshes the layout on success.
                AccountApi.signOut(U6PersonalActivity.this, accountCallback);
            }
        });
        builder.setNegativeButton(R.string.title_right_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissSignOutDialog();
            }
        });
        signOutDialog = builder.create();
        signOutDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops event delivery as soon as the screen starts closing, before
        // onDestroy runs.
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue baseIntMsg) {
        super.onTypeEvent(baseIntMsg);
        // Code 1030 closes this screen; a null message and other codes are left to the base
        // handler.
        if (baseIntMsg != null && baseIntMsg.getCode() == 1030) {
            finish();
        }
    }

    /**
     * Shared by fetchAccountInfo and signOut. Both handlers dismiss the global progress dialog and
     * treat error 202010 as an expired account.
     */
    AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onSignOutResult(boolean success, int errorCode) {
            super.onSignOutResult(success, errorCode);
            // Results can arrive after the screen starts finishing. Returning early avoids
            // touching its views and dialogs, but it also skips dismissDialog.
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (success) {
                refreshAccountState();
            } else {
                // Error 202010 raises the expired dialog, whose OK button clears the data and
                // refreshes; other failures are only logged.
                if (errorCode == 202010) {
                    showAccountExpiredDialog();
                }
                Logger.debug("sign out failed");
            }
        }

        @Override
        public void onAccountInfo(boolean success, int errorCode, int verifyState) {
            super.onAccountInfo(success, errorCode, verifyState);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (success) {
                loadHeaderImage();
                // Stores true only when verifyState is exactly 1; any other value, such as 0 or 2,
                // stores false.
                PrefsUtils.putBoolean(U6PersonalActivity.this, "is_verify", verifyState == 1 ? true : false);
                showAccountName();
            } else if (errorCode == 202010) {
                showAccountExpiredDialog();
            }
        }
    };
}
