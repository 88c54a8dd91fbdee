/*
 * Runs sign-in for a screen with two tabs, password and verification code. startLogin is public
 * and stores the credentials in fields, because the later callbacks in loginListener read them
 * again. With no stored token it first queries the account, otherwise it signs in directly.
 * Failures dismiss the progress dialog and either show a toast, make the current tab's fragment
 * show a field, or offer reactivation, which logs in by password and then repeats startLogin. A
 * successful sign-in, a reset password or a registration finishes the screen with a result for the
 * caller.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.PrefsUtils;
import com.ixsavo.baselibrary.view.IndicatorNavigationBar;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import account.AccountApi;
import account.ActivityLauncher;
import app.list.FragmentListAdapter;
import app.logreport.ReportHelper;
import app.util.DialogHelper;
import app.util.ToastHelper;
import callback.AccountCallback;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    ViewPager2 viewPager;
    FragmentListAdapter pagerAdapter;
    IndicatorNavigationBar tabBar;
    ArrayList<Fragment> fragments;
    /**
     * Index 0 is the password tab and 1 the verification-code tab, matching the order in
     * fragments.
     */
    String tabTitles[] = new String[2];
    /**
     * Kept from the last startLogin call so the callbacks and the reactivation dialog reuse the
     * same credentials.
     */
    private String account;
    private String verificationCode;
    private String password;
    private boolean useVerificationCode = false;
    private AlertDialog dialog;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Its positive button logs in with the stored credentials; on success onLoginByPassword runs
     * startLogin again.
     */
    private void showReactivateDialog() {
        AlertDialog.Builder builder = DialogHelper.createTitledBuilder(context, R.string.vidaa_account_reactivation, R.string.vidaa_reactivate_account);
        builder.setPositiveButton(
                R.string.vidaa_reactivate,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();

                        // Argument order differs from signInByCode: here the password comes before
                        // the code, and whichever is unused is passed as an empty string.
                        AccountApi.loginByPassword(LoginActivity.this, account, useVerificationCode ? "" : password, useVerificationCode ? verificationCode : "", loginListener);
                    }
                });

        builder.setNegativeButton(
                R.string.title_right_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                    }
                });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shared by queryAccount, signInByCode and loginByPassword; each handler returns early if the
     * activity is finishing.
     */
    AccountCallback loginListener = new AccountCallback() {
        @Override
        public void onQueryAccount(boolean result, int code) {
            super.onQueryAccount(result, code);
            if (isFinishing()) {
                return;
            }
            if (result) {
                // Once the account is found, sign-in is called with the same arguments as the
                // direct path in startLogin.
                AccountApi.signInByCode(LoginActivity.this, account, useVerificationCode ? verificationCode : "", useVerificationCode ? "" : password, "", "", "9", loginListener, false, "", "");
            } else {
                // Only the failure path closes the progress dialog here; on success it stays up
                // until onSignInStatusMessage dismisses it. Any code other than the two listed
                // makes the current tab's fragment show its password field.
                DialogHelper.dismissDialog();

                // 1: no network, 601011: account needs reactivation
                if (code == 1) {
                    ToastHelper.getInstance().showToastResWithGravity(LoginActivity.this, R.string.vidaa_network_disconnect, Gravity.CENTER);
                } else if (code == 601011) {
                    showReactivateDialog();
                } else {
                    ((AccountFragment) fragments.get(tabBar.getCurrIndex())).showPassword(true);
                }

            }
        }

        @Override
        public void onSignInStatusMessage(boolean result, int code, String nickName) {
            super.onSignInStatusMessage(result, code, nickName);
            if (isFinishing()) {
                return;
            }

            DialogHelper.dismissDialog();

            if (!result) {

                // Codes 202012 and 601013 both make the current tab show its verification field;
                // 601011 offers reactivation, and any other code gives a generic failure toast.
                if (code == 1) {
                    ToastHelper.getInstance().showToastResWithGravity(LoginActivity.this, R.string.vidaa_network_disconnect, Gravity.CENTER);
                } else if (code == 202012) {
                    ((AccountFragment) fragments.get(tabBar.getCurrIndex())).showVerification(true);
                } else if (code == 601013) {
                    ((AccountFragment) fragments.get(tabBar.getCurrIndex())).showVerification(true);
                } else if (code == 601011) {
                    showReactivateDialog();
                } else {
                    ToastHelper.getInstance().showToastResWithGravity(LoginActivity.this, R.string.vidaa_login_fail, Gravity.CENTER);
                }

                // Keeps a failed sign-in from reaching the report and finish below.
                return;
            }

            // Reports the sign-in with the returned nick name before finishing with result 1005
            // under "account_sign_in".
            ReportHelper.sendAccountReport(LoginActivity.this, R.string.vidaa_sign_in, 1, nickName);

            ActivityLauncher.setResultAndFinish(LoginActivity.this, getIntent(), "account_sign_in", 1005, true);
        }

        @Override
        public void onLoginByPassword(boolean result, int code) {
            super.onLoginByPassword(result, code);
            if (isFinishing()) {
                return;
            }

            DialogHelper.dismissDialog();
            // Only code 202012 gets a message; other failures just close the dialog.
            if (!result) {
                if (code == 202012) {
                    ToastHelper.getInstance().showToastRes(LoginActivity.this, R.string.vidaa_email_or_password_not_correct);
                }
            } else {
                // Restarts the normal flow with the fields saved by the earlier startLogin call.
                startLogin(account, verificationCode, password, useVerificationCode);
            }
        }
    };

    /**
     * Saves the four inputs first, since every callback path reads the fields rather than
     * parameters. Example with no stored token: queryAccount, then onQueryAccount success, then
     * signInByCode, then onSignInStatusMessage.
     */
    public void startLogin(String account, String verificationCode, String password, boolean useVerificationCode) {
        this.account = account;
        this.verificationCode = verificationCode;
        this.password = password;
        this.useVerificationCode = useVerificationCode;
        DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));

        String token = PrefsUtils.getString2(this, "account_token", "");
        if (TextUtils.isEmpty(token)) {
            AccountApi.queryAccount(LoginActivity.this, account, loginListener);
        } else {
            // In signInByCode the code comes before the password, the reverse of loginByPassword;
            // with useVerificationCode false the code argument is empty and the password is sent.
            AccountApi.signInByCode(LoginActivity.this, account, useVerificationCode ? verificationCode : "", useVerificationCode ? "" : password, "", "", "9", loginListener, false, "", "");
        }
    }

    @Override
    protected void initView() {
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_login_loewe);
        } else {
            setContentView(R.layout.activity_login);
        }
        viewPager = findViewById(R.id.viewpager);
        tabBar = findViewById(R.id.linear_tabs);
        setupTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request and result codes must both be 1008, and the "account_reset_pass" extra must be
        // true, before the screen finishes with that result.
        if (requestCode == 1008 && resultCode == 1008) {
            if (data != null) {
                boolean resetPass = data.getBooleanExtra("account_reset_pass", false);
                if (resetPass) {
                    ActivityLauncher.setResultAndFinish(this, getIntent(), "account_reset_pass", 1008, true);
                }
            }
        } else if (requestCode == 1006 && resultCode == 1006 && data != null) {
            boolean signUp = data.getBooleanExtra("account_register", false);
            if (signUp) {
                ActivityLauncher.setResultAndFinish(this, getIntent(), "account_sign_in", 1005, true);
            }
        }


    }

    public void setupTabs() {
        fragments = new ArrayList<>();

        VerificationCodeFragment fragment1 = new VerificationCodeFragment();
        PasswordFragment fragment2 = new PasswordFragment();
        // The password fragment is added first so its position lines up with tabTitles[0].
        fragments.add(fragment2);
        fragments.add(fragment1);

        tabTitles[0] = getString(R.string.vidaa_password);
        tabTitles[1] = getString(R.string.vidaa_verification_code);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        tabBar.bindViewPager(tabTitles, viewPager);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
    }
}
