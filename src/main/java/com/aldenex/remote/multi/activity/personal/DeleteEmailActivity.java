/*
 * Confirms account deletion with the user's password, showing the stored "loginName" for
 * reference. Confirm with a non-empty password clears any earlier error, shows a progress dialog
 * and calls AccountApi.deleteAccountWithPassword. The callback then either finishes with the
 * delete result or shows an error. Cancel just closes the screen.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import account.AccountApi;
import account.ActivityLauncher;

import callback.AccountCallback;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.ToastHelper;

public class DeleteEmailActivity extends BaseActivity implements View.OnClickListener {
    U6EditInputView passwordInput;
    Button cancelButton;
    Button confirmButton;
    TextView emailView;
    /**
     * On success it finishes with "delete_account_result" true and code 1002, the pair
     * DeleteActivity checks in onActivityResult. Error code 202012 marks the password field with
     * an inline error; any other failure only shows a toast. Nothing runs once the screen is
     * finishing.
     */
    AccountCallback deleteCallback = new AccountCallback() {

        @Override
        public void onDeleteAccountWithPassword(boolean isSuccess, int errorCode) {
            super.onDeleteAccountWithPassword(isSuccess, errorCode);
            if (!DeleteEmailActivity.this.isFinishing()) {
                DialogHelper.dismissDialog();
                if (isSuccess) {
                    ActivityLauncher.setResultAndFinish(DeleteEmailActivity.this, DeleteEmailActivity.this.getIntent(), "delete_account_result", 1002, true);
                } else if (errorCode == 202012) {
                    DeleteEmailActivity.this.passwordInput.showError(true, R.color.red_error, DeleteEmailActivity.this.getString(R.string.error_password), false, R.mipmap.account_input_error);
                } else {
                    ToastHelper.getInstance().showToastRes(DeleteEmailActivity.this, R.string.tip_delete);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_confirm_button) {
            // An empty password is ignored silently, without showing an error.
            if (TextUtils.isEmpty(this.passwordInput.getEdit())) {
                return;
            }
            // Passing false clears an error left by an earlier failed attempt before the new
            // request is sent.
            this.passwordInput.showError(false, R.color.red_error, getString(R.string.error_password), false, R.mipmap.account_input_error);
            DialogHelper.showProgressMessage(this, getString(R.string.loading));
            AccountApi.deleteAccountWithPassword(this, this.passwordInput.getEdit(), this.deleteCallback);
        } else if (id == R.id.account_cancel_button) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.delete_account_email_input_activity);
        this.passwordInput = (U6EditInputView) findViewById(R.id.account_email);
        this.cancelButton = (Button) findViewById(R.id.account_cancel_button);
        this.confirmButton = (Button) findViewById(R.id.account_confirm_button);
        this.emailView = (TextView) findViewById(R.id.account_save_email);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        // Empty text is shown when no login name is stored.
        this.emailView.setText(PrefsUtils.getString2(this, "loginName", ""));
    }
}
