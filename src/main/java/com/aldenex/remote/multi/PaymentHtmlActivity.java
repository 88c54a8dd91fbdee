/*
 * Shows a web payment page in a WebView for the token passed in the launching intent. initView
 * inflates the layout, shows a progress dialog, builds paymentUrl and hands off to setupWebView,
 * which configures the view and loads that URL; the dialog is dismissed when a page finishes
 * loading. The back key walks the WebView's history before closing the screen. Both finish and
 * onDestroy call releaseWebView, which nulls webView so the second call skips the teardown.
 */
package com.aldenex.remote.multi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.util.DialogHelper;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.activity.BaseActivity;
import dialog.JsAlertChromeClient;

public class PaymentHtmlActivity extends BaseActivity {

    private CustomTitleView titleView;
    private RelativeLayout containerLayout;
    /**
     * Set in initView and nulled by releaseWebView; dispatchKeyEvent checks it for null because
     * back can arrive after teardown.
     */
    private WebView webView;
    /**
     * Captured in setupWebView so the onPageFinished callback can read and change the
     * image-loading setting later.
     */
    private WebSettings webSettings;
    private String paymentUrl = "";

    /**
     * Detaches the views from the container before tearing the WebView down; the null guard makes
     * a second call, such as onDestroy after finish, do nothing.
     */
    private void releaseWebView() {
        if (containerLayout != null) {
            containerLayout.removeAllViews();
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
     * The base comes from the "cloud.base" system property, or the built-in default when unset,
     * and the token from the "appToken" extra. A null or empty token is appended as an empty
     * string, so a missing extra gives a URL ending in "appToken=", while "abc" gives
     * "...?appToken=abc".
     */
    private void buildPaymentUrl() {
        String appToken = "";
        if (getIntent() != null) {
            appToken = getIntent().getStringExtra("appToken");
        }
        paymentUrl = System.getProperty("cloud.base", "https://account.example/") + "maccount/web/v4.2/account/app/paymentLink?appToken="
                + (!TextUtils.isEmpty(appToken) ? appToken : "");
    }

    /**
     * The progress dialog stays up until onPageFinished calls DialogHelper.dismissDialog.
     */
    private void showLoading(Context context) {
        DialogHelper.showProgress(context);
    }


    /**
     * Requires webView to be bound and paymentUrl to be built already, since it ends by loading
     * that URL.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setWebChromeClient(new JsAlertChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        // 消费长按事件，屏蔽长按菜单
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on if it was switched off; this callback runs for every
                // finished page, including later navigations, and each run dismisses the progress
                // dialog.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                DialogHelper.dismissDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, sslErrorHandler, sslError);

            }
        });

        // Set before loadUrl so it applies to the first load: an HTTPS page here will not load
        // plain HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(paymentUrl);
    }

    /**
     * The positive button lets the load go on and the negative one cancels it and closes the
     * screen; nothing is shown once the activity is finishing.
     */
    protected void showSslErrorDialog(SslErrorHandler sslErrorHandler) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = DialogHelper.createMessageBuilder(context, R.string.err_ssl_authentication_failed);
            builder.setPositiveButton(R.string.s_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.proceed();
                    }
                }
            });
            builder.setNegativeButton(R.string.o_give_up, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.cancel();
                    }
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, so one press goes back one page in the WebView
        // history, and the screen closes only once there is no history left.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Releases the WebView right after finishing; onDestroy calls releaseWebView again, which
        // is harmless because webView is null by then.
        super.finish();
        releaseWebView();
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // The order matters: the views must exist before setup, the loading dialog is shown before
        // the load whose finish dismisses it, and the URL is built before setupWebView loads it.
        setContentView(R.layout.activity_payment_html);
        titleView = (CustomTitleView) findViewById(R.id.titleView);
        containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
        webView = (WebView) findViewById(R.id.webView);
        titleView.setContentTitle(getString(R.string.payment_checkout_stripe));
        showLoading(context);
        buildPaymentUrl();
        setupWebView();
    }


}
