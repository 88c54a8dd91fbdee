/*
 * Shows a web page named by the intent inside a WebView, with an optional title from the same
 * intent. initView binds the views and reads the "notify_title" and "notify_url" extras into the
 * title bar and the url field. setupWebView then configures settings and clients and ends by
 * loading that url. finish and onDestroy both call releaseWebView to tear the WebView down. The
 * second call finds webView already null and only clears the container again.
 */
package com.aldenex.remote.multi.activity.notification;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;

import app.util.DialogHelper;
import dialog.JsAlertChromeClient;

public class NotifyHtmlActivity extends BaseActivity {
    private CustomTitleView titleView;
    private RelativeLayout container;
    private WebView webView;
    private AlertDialog.Builder alertBuilder;
    private String url = "";
    private WebSettings webSettings;

    /**
     * Detaches the view from its container, then clears history and cache, loads a blank page,
     * pauses and destroys it. Setting webView to null makes any later call skip this block.
     */
    private void releaseWebView() {
        if (container != null) {
            container.removeAllViews();
        }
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

    /**
     * 读取传入的参数
     */
    private void readIntentExtras() {
        String title = getIntent().getStringExtra("notify_title");
        url = getIntent().getStringExtra("notify_url");
        // An empty or missing title leaves the title that the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setContentTitle(title);
        }
    }

    private void createDialogBuilder(Context context) {
        alertBuilder = DialogHelper.createMessageBuilder(context, R.string.notification);
    }

    /**
     * setup webview
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setWebChromeClient(new JsAlertChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);

        // 关闭webview中缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // DOM storage and the database API let page scripts keep data locally between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 是否允许WebView自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no selection handles or context menu
                // appear.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on after each page if it was switched off. setupWebView
                // already enables it, so this only matters if something turns it off in between.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            // 证书错误时由用户决定是否继续加载
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = DialogHelper
                            .createMessageBuilder(context,
                                    R.string.ssl_error_prompt);
                    builder.setPositiveButton(R.string.continue_txt,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.proceed();
                                }
                            });
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    handler.cancel();
                                    finish();
                                }
                            });
                    builder.show();
                }
            }
        });

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        final String httpUrl = hasWebScheme(url) ? url : "http://" + url;
        webView.loadUrl(httpUrl);
    }

    private static boolean hasWebScheme(String value) {
        // Trimming and lowercasing with Locale.ROOT affect only the test; the url itself is passed
        // on unchanged.
        String lower = value.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    @Override
    public void finish() {
        // The WebView is released immediately after super.finish, so the page is blanked and
        // destroyed before the activity's own teardown.
        super.finish();
        releaseWebView();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. If finish already ran, only the container clear repeats.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_html);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        container = (RelativeLayout) findViewById(R.id.web_view_container);
        webView = (WebView) findViewById(R.id.web_view);
        // Order matters: readIntentExtras must run before setupWebView, which loads the url field
        // it sets, and titleView must already be found.
        createDialogBuilder(context);
        readIntentExtras();
        setupWebView();
    }
}
