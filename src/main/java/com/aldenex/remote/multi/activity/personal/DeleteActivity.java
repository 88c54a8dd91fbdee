/*
 * First step of account deletion. Each time the screen starts it shows a progress dialog and
 * queries the account's active time. The reply fills the title and description with the returned
 * number and only then makes the delete button clickable; initView leaves it disabled. Tapping it
 * opens the password screen, and when that screen reports success this one finishes and passes the
 * same result up.
 */
package com.aldenex.remote.multi.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import account.AccountApi;
import account.ActivityLauncher;

import callback.AccountCallback;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import app.util.DialogHelper;
import app.util.ToastHelper;

public class DeleteActivity extends BaseActivity implements View.OnClickListener {
    private Button deleteButton;
    private TextView titleView;
    private TextView descView;
    /**
     * Both strings are format templates that receive revisionNumber as an Integer argument. On
     * failure the button stays disabled and a toast is shown instead.
     */
    AccountCallback activeTimeCallback = new AccountCallback() {

        @Override
        public void onActiveTime(boolean resultCode, int revisionNumber) {
            super.onActiveTime(resultCode, revisionNumber);
            if (!DeleteActivity.this.isFinishing()) {
                DialogHelper.dismissDialog();
                if (resultCode) {
                    DeleteActivity.this.descView.setText(String.format(DeleteActivity.this.getResources().getString(R.string.deleting_account_desc1), Integer.valueOf(revisionNumber)));
                    DeleteActivity.this.titleView.setText(String.format(DeleteActivity.this.getResources().getString(R.string.deleting_account_desc2), Integer.valueOf(revisionNumber)));
                    DeleteActivity.this.setButtonEnabled(true);
                    return;
                }
                ToastHelper.getInstance().showToastResWithGravity(DeleteActivity.this, R.string.tip_delete, 80);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1002 and data must be present; a false
        // or missing "delete_account_result" leaves this screen open.
        if (requestCode == 1002 && resultCode == 1002 && data != null) {
            if (data.getBooleanExtra("delete_account_result", false)) {
                ActivityLauncher.setResultAndFinish(this, getIntent(), "delete_account_result", 1002, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.account_save_button) {
            ActivityLauncher.openDeleteEmail(this);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every onStart, so returning from the password screen queries the active time
        // again and shows the dialog again.
        super.onStart();
        DialogHelper.showProgressMessage(this, getString(R.string.loading));
        AccountApi.queryActiveTime(this, this.activeTimeCallback);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.delete_account_activity);
        this.titleView = (TextView) findViewById(R.id.deleting_account_title);
        this.descView = (TextView) findViewById(R.id.deleting_account_desc1);
        Button button = (Button) findViewById(R.id.account_save_button);
        this.deleteButton = button;
        // setOnClickListener makes a view clickable, so the disabling call has to come after it or
        // the button would be clickable before the active-time reply.
        button.setOnClickListener(this);
        setButtonEnabled(false);
    }

    /**
     * Disabled here means not clickable and drawn at 30% opacity; the view's enabled state is not
     * changed.
     */
    private void setButtonEnabled(boolean enable) {
        this.deleteButton.setClickable(enable);
        this.deleteButton.setAlpha(enable ? 1.0f : 0.3f);
    }
}
