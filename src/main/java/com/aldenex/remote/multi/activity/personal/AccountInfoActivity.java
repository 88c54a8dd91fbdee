/*
 * Shows the signed-in account's name, email and header image from stored preferences, refreshes
 * the email verification state from the server, and opens the screens that edit each item.
 * initView must run first: it picks the layout by theme, binds the views the other methods write
 * to, fills them from preferences, shows a progress dialog and starts fetchAccountInfo, whose
 * callback updates the verify flag. Results from the edit screens come back through
 * onActivityResult, which routes them by request code to a refresh of one view. Afterwards it
 * shows the expired-session dialog whenever the stored token is empty.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.common.ImageLoader;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import callback.AccountCallback;
import account.AccountApi;
import account.ActivityLauncher;
import com.aldenex.remote.multi.view.CustomSettingView;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    private CustomSettingView nameView;
    private CustomSettingView emailView;
    private CustomSettingView passwordView;
    private RelativeLayout iconLayout;
    private ImageView headerView;
    /**
     * Mirrors the stored "is_verify" preference; while it is false the email row shows its dot.
     */
    boolean verified = false;
    /**
     * Callback for fetchAccountInfo and the only code here that writes "is_verify" from server
     * data.
     */
    AccountCallback accountListener = new AccountCallback() {

        @Override
        public void onAccountInfo(boolean result, int code, int status) {
            super.onAccountInfo(result, code, status);
            // The answer can arrive after the screen is closing; returning early keeps it from
            // touching views and dialogs of a finishing activity.
            if (isFinishing()) {
                return;
            }

            // Closes the progress dialog that initView opened before the fetch, on success and
            // failure alike.
            DialogHelper.dismissDialog();

            if (result) {
                // Only status 1 counts as verified; any other status, such as 0 or 2, stores false
                // and shows the dot.
                verified = status == 1;
                PrefsUtils.putBoolean(AccountInfoActivity.this, "is_verify", verified);
                emailView.setDotVisible(!verified);
            } else {
                // the account session has expired
                if (code == 202010) {
                    showExpiredDialog();
                }
            }
        }


    };

    private void loadHeader() {
        if (isFinishing()) {
            return;
        }

        // The placeholder resource follows loeweTheme, so initView sets that flag before its first
        // call here.
        ImageLoader.getInstance()
                .loadSquareImage(
                        this,
                        PrefsUtils.getString2(this, "account_header_url", ""),
                        headerView, loeweTheme ? R.mipmap.header_default_loewe : R.mipmap.header_default);
    }

    /**
     * Holds the expired-session dialog so repeated calls reuse one instance instead of building a
     * new one each time.
     */
    AlertDialog dialog;
    boolean loeweTheme = false;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showExpiredDialog() {
        // Built once; later calls only show the existing dialog again.
        if (dialog == null) {

            final AlertDialog.Builder builder = DialogHelper.createTitledBuilder(this, R.string.vidaa_account_expired, R.string.vidaa_account_expired_tip);
            builder.setPositiveButton(
                    R.string.vidaa_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Account data is cleared before the activity finishes with
                            // "change_pass_result" set to 0.
                            AccountApi.clearAccountData(AccountInfoActivity.this);
                            dismissDialog();
                            ActivityLauncher.setResultAndFinish(AccountInfoActivity.this, getIntent(), "change_pass_result", 0, true);
                        }
                    });

            dialog = builder.create();
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    @Override
    protected void initView() {

        // Read before setContentView because it selects the layout here and the placeholder image
        // in loadHeader.
        loeweTheme = ThemeManager.getInstance().isLoewe;
        if (loeweTheme) {
            setContentView(R.layout.activity_account_info_loewe);
        }else {
            setContentView(R.layout.activity_account_info);
        }

        iconLayout = findViewById(R.id.relative_icon);
        nameView = findViewById(R.id.view_name);
        emailView = findViewById(R.id.view_email);
        passwordView = findViewById(R.id.view_pass);
        headerView = findViewById(R.id.image_header);

        loadHeader();

        String firstName = PrefsUtils.getString2(this, "first_name", "");
        String lastName = PrefsUtils.getString2(this, "last_name", "");

        // Joins first and last name with one space; with both names unset the row shows a single
        // space.
        nameView.setSecondText(new StringBuffer(firstName).append(" ").append(lastName).toString());

        refreshLoginName();
        DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
        // The result comes back through accountListener, which also dismisses the progress dialog
        // shown just above.
        AccountApi.fetchAccountInfo(this, accountListener);
        // Shows the cached verify flag at once; the callback overwrites it with server data when
        // it arrives.
        refreshVerifyState();
        bindClickListeners();
    }

    private void refreshVerifyState() {
        verified = PrefsUtils.getBoolean2(this, "is_verify", false);
        emailView.setDotVisible(!verified);
    }

    private void refreshLoginName() {
        String loginName = PrefsUtils.getString2(this, "loginName", "");
        emailView.setSecondText(loginName);
    }

    private void refreshName() {
        String firstName = PrefsUtils.getString2(this, "first_name", "");
        String lastName = PrefsUtils.getString2(this, "last_name", "");

        nameView.setSecondText(new StringBuffer(firstName).append(" ").append(lastName).toString());
    }

    private void bindClickListeners() {
        nameView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relative_icon:
                ActivityLauncher.openSwitchProfile(this);
                break;

            case R.id.view_pass:
                ActivityLauncher.openForget(this, false, false, "");
                break;

            case R.id.view_email:
                // Passes !verified, so an account that is not yet verified opens the screen with
                // true as the first flag.
                ActivityLauncher.openVerify(this, !verified, true, false);
                break;

            case R.id.view_name:
                ActivityLauncher.openChangeName(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes by request code: 1010 reloads the header and 1009 the name, 1008 and 1004 go to
        // their handlers, and other codes reach only the token check below.
        switch (requestCode) {
            case 1008:
                handleChangePasswordResult(resultCode, data);
                break;

            case 1004:
                handleVerifyResult(resultCode, data);
                break;

            case 1010:
                loadHeader();
                break;

            case 1009:
                refreshName();
                break;

            default:
                break;
        }

        // Runs after every result, whatever the request code; an empty stored token shows the
        // expired dialog.
        String token = PrefsUtils.getString2(this, "account_token", "");
        if (TextUtils.isEmpty(token)) {
            showExpiredDialog();
        }
    }

    private void handleChangePasswordResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        boolean verify = data.getBooleanExtra("change_pass_result", false);
        // Needs both result code 1003 and a true extra; then this screen finishes with the same
        // code and key, so the result passes up to its caller.
        if (resultCode == 1003 && verify) {
            ActivityLauncher.setResultAndFinish(this, getIntent(), "change_pass_result", 1003, true);
        }
    }

    private void handleVerifyResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        // Result 1004 is read with the "verify_account" extra and 1001 with "change_email_result";
        // each refreshes only its own row from preferences.
        if (resultCode == 1004) {
            boolean verify = data.getBooleanExtra("verify_account", false);
            if (verify) {
                Logger.info("verify success");
                refreshVerifyState();
            }
        } else if (resultCode == 1001) {
            boolean change = data.getBooleanExtra("change_email_result", false);
            if (change) {
                refreshLoginName();
            }
        }
    }
}
