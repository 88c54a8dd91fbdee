/*
 * Lets the user edit a first and last name, prefilled from the stored "first_name" and "last_name"
 * values, and submits them through AccountApi.updateName. Save rejects either name if it contains
 * a space, showing a toast; otherwise it shows a progress dialog that stays up until nameCallback
 * reports back. The callback closes the dialog and, on success, finishes the screen with a result
 * flag.
 */
package com.aldenex.remote.multi.activity.personal;

import android.view.View;
import android.widget.Button;

import account.AccountApi;
import account.ActivityLauncher;

import callback.AccountCallback;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.ToastHelper;

public class ChangeNameActivity extends BaseActivity {
    U6EditInputView firstNameInput;
    U6EditInputView lastNameInput;
    Button saveButton;
    /**
     * Result handler for AccountApi.updateName; it does nothing if the screen is already
     * finishing. On failure it only dismisses the progress dialog, leaving the form open with no
     * message.
     */
    AccountCallback nameCallback = new AccountCallback() {

        @Override
        public void onUpdateName(boolean resultCode, int revisionNumber) {
            super.onUpdateName(resultCode, revisionNumber);
            if (!ChangeNameActivity.this.isFinishing()) {
                DialogHelper.dismissDialog();
                // On success the screen returns to its caller with extra "change_name_pass" set
                // true and result code 1009.
                if (resultCode) {
                    ActivityLauncher.setResultAndFinish(ChangeNameActivity.this, ChangeNameActivity.this.getIntent(), "change_name_pass", 1009, true);
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.account_change_name);
        this.firstNameInput = (U6EditInputView) findViewById(R.id.account_first_name);
        this.lastNameInput = (U6EditInputView) findViewById(R.id.account_last_name);
        this.firstNameInput.setEditLength(94);
        this.lastNameInput.setEditLength(94);
        this.saveButton = (Button) findViewById(R.id.account_save_button);
        // Missing stored values show as empty inputs.
        String firstName = PrefsUtils.getString2(this, "first_name", "");
        String lastName = PrefsUtils.getString2(this, "last_name", "");
        this.firstNameInput.setEditText(firstName);
        this.lastNameInput.setEditText(lastName);
        this.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String firstName = ChangeNameActivity.this.firstNameInput.getEdit();
                String lastName = ChangeNameActivity.this.lastNameInput.getEdit();
                // Only the plain space character is checked; empty names and other whitespace go
                // through to the request.
                if (firstName.contains(" ") || lastName.contains(" ")) {
                    ToastHelper.getInstance().showToastResWithGravity(ChangeNameActivity.this, R.string.error_name_space, 80);
                } else {
                    DialogHelper.showProgressMessage(ChangeNameActivity.this, ChangeNameActivity.this.getString(R.string.loading));
                    AccountApi.updateName(ChangeNameActivity.this, firstName, lastName, ChangeNameActivity.this.nameCallback);
                }
            }
        });
    }
}
