/*
 * Shows a plain text notification: initView binds the title bar and text view, then bindContent
 * copies the "notify_title" and "notify_content" intent extras into them.
 */
package com.aldenex.remote.multi.activity.notification;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

public class NotifyTextActivity extends BaseActivity {
    private TextView contentText;
    private CustomTitleView titleView;

    private void bindContent() {
        String title = getIntent().getStringExtra("notify_title");
        String content = getIntent().getStringExtra("notify_content");
        // An empty title keeps the layout's default title, while the content is always written,
        // even when the extra is missing.
        if (!TextUtils.isEmpty(title)) {
            titleView.setContentTitle(title);
        }
        contentText.setText(content);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_text);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        contentText = (TextView) findViewById(R.id.message_text);
        bindContent();
    }
}
