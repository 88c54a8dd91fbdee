/*
 * Final step of the screensaver upload chain: it receives the response to uploadObjectId and
 * reports to the DataCallback held by the ScreensaverUploadCallback that started the chain. On
 * success it combines the objectId from the upload, the first record's program ID as uniqueId and
 * the first media URL from the earlier URL lookup into one result map.
 */
package account;

import java.util.HashMap;

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.Logger;
import com.aldenex.remote.multi.bean.screensaver.ScreenSaverUniqueId;
import com.aldenex.remote.multi.bean.screensaver.ScreensaverUrl;

class ObjectIdUploadCallback implements ApiClient.ResponseCallback {
    final ScreensaverUrlCallback urlCallback;
    /**
     * The URL lookup response. ScreensaverUrlCallback builds this object only after checking that
     * its media list is not empty, so media element 0 below exists.
     */
    final ScreensaverUrl url;

    ObjectIdUploadCallback(ScreensaverUrlCallback screensaverUrlCallback, ScreensaverUrl screensaverUrl) {
        urlCallback = screensaverUrlCallback;
        url = screensaverUrl;
    }

    @Override
    public void onError(int i) {
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","uploadObjectId errorCode === " + i);
        // The code from uploadObjectId is passed through unchanged.
        urlCallback.upload.callback.onResult(false, i, null);
    }

    @Override
    public void onSuccess(String str) {
        ScreenSaverUniqueId screenSaverUniqueId = JsonUtils.fromJson(str, ScreenSaverUniqueId.class);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","uploadObjectId response === " + str);
        if (screenSaverUniqueId == null || CollectionUtil.isEmptyList(screenSaverUniqueId.getRecords())) {
            // A response without records still counts as success, with no data.
            urlCallback.upload.callback.onResult(true, 0,null);
            return;
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("objectId", urlCallback.upload.objectId);
        result.put("uniqueId", ((ScreenSaverUniqueId.record_) screenSaverUniqueId.getRecords().get(0)).getProgram_id());
        result.put("downloadUrl", ((ScreensaverUrl.data.Media) url.getData().getMedia().get(0)).getUrl());
        urlCallback.upload.callback.onResult(true, 0, result);
    }
}
