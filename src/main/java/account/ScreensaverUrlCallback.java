/*
 * Handles the URL lookup that follows a successful image upload. When the lookup returns at least
 * one media entry, the first entry's URL is recorded through CloudApi.uploadObjectId, along with
 * the objectId and size kept by the upload callback, and ObjectIdUploadCallback receives the final
 * answer.
 */
package account;

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.Logger;
import com.aldenex.remote.multi.bean.screensaver.ScreensaverUrl;

class ScreensaverUrlCallback implements ApiClient.ResponseCallback {
    final ScreensaverUploadCallback upload;

    ScreensaverUrlCallback(ScreensaverUploadCallback screensaverUploadCallback) {
        upload = screensaverUploadCallback;
    }

    @Override
    public void onError(int i) {
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUrl errorCode === " + i);
        // Any lookup error is reported as 1001, not as the received code.
        upload.callback.onResult(false, 1001, null);
    }

    @Override
    public void onSuccess(String str) {
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUrl response === " + str);
        ScreensaverUrl screensaverUrl = JsonUtils.fromJson(str, ScreensaverUrl.class);
        if (screensaverUrl == null || screensaverUrl.getData() == null || CollectionUtil.isEmptyList(screensaverUrl.getData().getMedia())) {
            // An unparsable response or an empty media list is also reported as 1001. This check
            // is what lets ObjectIdUploadCallback read media element 0.
            upload.callback.onResult(false, 1001, null);
            return;
        }
        ScreensaverUploadCallback screensaverUploadCallback = upload;
        CloudApi.uploadObjectId(
                screensaverUploadCallback.context,
                screensaverUploadCallback.objectId,
                ((ScreensaverUrl.data.Media) screensaverUrl.getData().getMedia().get(0)).getUrl(),
                screensaverUploadCallback.width,
                screensaverUploadCallback.height,
                new ObjectIdUploadCallback(this, screensaverUrl));
    }
}
