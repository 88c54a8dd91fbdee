/*
 * Handles JavaScript alert() calls from a WebView by confirming each one at once and returning
 * true, so no alert dialog appears and the page continues.
 */
package dialog;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsAlertChromeClient extends WebChromeClient{
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }
}
