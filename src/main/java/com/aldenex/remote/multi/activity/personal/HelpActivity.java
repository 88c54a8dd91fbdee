/*
 * Shows a fixed help page in a WebView, which initView loads and onDestroy clears and destroys.
 */
package com.aldenex.remote.multi.activity.personal;

import android.webkit.WebView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

public class HelpActivity extends BaseActivity {
    /**
     * Set to null after destroy so the null check in onDestroy skips the teardown if it runs
     * again.
     */
    WebView webView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blank the page before destroy. onPause affects only this WebView, not the others in
        // the process.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_help_layout);
        webView = (WebView) findViewById(R.id.wba);
        // The page address is fixed in code. No intent extra changes it.
        webView.loadUrl("https://www.help-center.example/support");
    }
}
