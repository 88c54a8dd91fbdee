/*
 * Lets the user edit the first and last name, prefilled from preferences and capped at 64
 * characters each. On save, each name is stripped of the characters in a fixed filter, and any
 * name still containing a space is rejected with a toast. Otherwise the names are sent to the
 * server. Success finishes with result code 1009 and "change_name_pass" set to true; the account
 * info screen refreshes its name row on request 1009.
 */
package com.aldenex.remote.multi.activity.personal;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ToastHelper;

import callback.AccountCallback;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputValidatorBinder;

public class U6ChangeNameActivity extends BaseActivity {
    U6EditInputView firstNameInput;
    U6EditInputView lastNameInput;
    Button saveButton;

    // Removes every character listed in the filter from the input.
    private String stripSpecialChars(String string) {
        String stringFilter = "([%–`~!@#$^&*()=|{}’:;’,\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？-.])";
        String single = "";
        // Walks the filter string one character at a time, including its brackets, parentheses and
        // backslashes, and removes each with a literal String.replace rather than as a regex. For
        // example, "a.b#c" becomes "abc".
        for(int i = 0; i < stringFilter.length(); ++i) {
            single = stringFilter.charAt(i) + single;
            if(!single.equals("")) {
                string = string.replace(single, "");
                single = "";
            }
        }
        return string;
    }

    AccountCallback changeNameCallback = new AccountCallback() {
        @Override
        public void onUpdateName(boolean isSuccess, int errorCode) {
            super.onUpdateName(isSuccess, errorCode);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccess) {
                ActivityLauncher.setResultAndFinish(U6ChangeNameActivity.this, getIntent(),
                        "change_name_pass",
                        1009, true);
            } else {
                ToastHelper.getInstance().showToastResWithGravity(U6ChangeNameActivity.this, R.string.ac_server_err, Gravity.BOTTOM);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_name);
        firstNameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        firstNameInput.setEditLength(64);
        lastNameInput.setEditLength(64);
        saveButton = findViewById(R.id.button_save);

        String firstName = PrefsUtils.getString2(U6ChangeNameActivity.this, "first_name", "");
        String lastName = PrefsUtils.getString2(U6ChangeNameActivity.this, "last_name", "");
        firstNameInput.setEditText(firstName);
        lastNameInput.setEditText(lastName);

        firstNameInput.setLimitType(1);
        lastNameInput.setLimitType(1);

        InputValidatorBinder.bindFocusHighlight(firstNameInput);
        InputValidatorBinder.bindFocusHighlight(lastNameInput);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, input_last_name holds the stripped first-name field.
                String input_last_name = stripSpecialChars(firstNameInput.getEdit());
                String lastName = stripSpecialChars(lastNameInput.getEdit());
                Logger.info("U6ChangeNameActivity", "onClick: " + lastName);
                // The filter contains no space, so spaces survive stripping; a space in either
                // name stops the save before any request is sent.
                if (input_last_name.contains(" ") || lastName.contains(" ")) {
                    ToastHelper.getInstance().showToastResWithGravity(U6ChangeNameActivity.this, R.string.illegal_string, Gravity.BOTTOM);
                    return;
                }
                DialogHelper.showProgressMessage(
                        U6ChangeNameActivity.this, getString(R.string.ac_loading));
                // changeNameCallback receives the result and dismisses this progress dialog; a
                // failure shows a server-error toast and keeps the screen open.
                AccountApi.updateName(U6ChangeNameActivity.this, input_last_name, lastName, changeNameCallback);
            }
        });
    }
}
