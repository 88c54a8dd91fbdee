/*
 * Fetches support contact details from the cloud and shows them in six label rows, or shows an
 * empty-state text instead. From the rows the user can open the URL, dial the phone number or
 * compose an email. initView binds the views and starts loadSupportInfo, which shows a progress
 * dialog; the callback dismisses it, parses the JSON into SupportInfoBean and routes to
 * showSupportInfo or showEmptyState. The click handler reads back the text shown in the rows, so
 * it acts on whatever the last successful load put there.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.JsonUtils;
import app.util.Logger;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.SupportInfoBean;
import com.aldenex.remote.multi.view.CustomSettingView;

import account.ActivityLauncher;
import account.CloudApi;
import app.netutil.ApiClient;
import app.util.DialogHelper;

public class SupportInfoActivity extends BaseActivity implements View.OnClickListener {

    private CustomSettingView nameView, telephoneView, urlView, emailView, faxView, addressView;
    private TextView noDataText;
    private LinearLayout supportLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_support_info);
        noDataText = findViewById(R.id.text_no_data);
        nameView = findViewById(R.id.view_name);
        urlView = findViewById(R.id.view_support_url);
        telephoneView = findViewById(R.id.view_telephone);
        emailView = findViewById(R.id.view_email);
        faxView = findViewById(R.id.view_fax);
        addressView = findViewById(R.id.view_address);
        supportLayout = findViewById(R.id.linear_support);
        urlView.setOnClickListener(this);
        telephoneView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        // Loading starts on every initView, and which of the two states is visible is decided only
        // by the callback.
        loadSupportInfo();
    }

    private void loadSupportInfo() {
        DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
        // The response of getUserPictureConfig is the source of the support data and is parsed as
        // SupportInfoBean.
        CloudApi.getUserPictureConfig(this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                // Returns before touching the dialog or the views when the activity is already
                // finishing.
                if (isFinishing()) {
                    return;
                }
                DialogHelper.dismissDialog();
                SupportInfoBean bean = JsonUtils.fromJson(s, SupportInfoBean.class);
                // A null parse result and a non-zero result code both count as no data.
                if (bean != null && bean.getResultCode() == 0) {
                    showSupportInfo(bean);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(int i) {
                // Any request error leads to the empty state; the error code is only logged.
                Logger.debug("errorCode -==== " + i);
                DialogHelper.dismissDialog();
                showEmptyState();
            }
        });
    }

    /**
     * Hides the detail list and shows the no-data text. It is used for request errors, parse
     * failures and responses whose six fields are all empty.
     */
    private void showEmptyState() {
        supportLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void showSupportInfo(SupportInfoBean bean) {
        if (bean != null && bean.getPageParamsFV() != null) {
            // One non-empty field is enough to show the list. For example, a response with only a
            // phone number shows all six rows, five of them with empty second text.
            if (!TextUtils.isEmpty(bean.getPageParamsFV().getName())
                    || !TextUtils.isEmpty(bean.getPageParamsFV().getAddress())
                    || !TextUtils.isEmpty(bean.getPageParamsFV().getEmail())
                    || !TextUtils.isEmpty(bean.getPageParamsFV().getFax())
                    || !TextUtils.isEmpty(bean.getPageParamsFV().getPhone())
                    || !TextUtils.isEmpty(bean.getPageParamsFV().getUrl())) {
                supportLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                nameView.setSecondText(bean.getPageParamsFV().getName());
                urlView.setSecondText(bean.getPageParamsFV().getUrl());
                telephoneView.setSecondText(bean.getPageParamsFV().getPhone());
                emailView.setSecondText(bean.getPageParamsFV().getEmail());
                faxView.setSecondText(bean.getPageParamsFV().getFax());
                addressView.setSecondText(bean.getPageParamsFV().getAddress());
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the URL, telephone and email rows get this listener; the name, fax and address rows
        // are display only.
        switch (v.getId()) {
            case R.id.view_support_url:
                // Falls back to the app name as page title when no support name is given
                String name = nameView.getSecondText();
                ActivityLauncher.openNotifyHtml(this, TextUtils.isEmpty(name) ? getString(R.string.app_name) : name, urlView.getSecondText());
                break;
            case R.id.view_telephone:
                // The displayed text is passed as is, so an empty phone or email value reaches
                // ActivityLauncher unchanged.
                ActivityLauncher.callPhone(this, telephoneView.getSecondText());
                break;
            case R.id.view_email:
                ActivityLauncher.sendEmail(this, emailView.getSecondText());
                break;
        }
    }
}
