/*
 * Handles the answer to the upload-permission request made by ScreensaverPermissionRequest. A
 * parsed response with data supplies the upload URL and objectId, which go straight to
 * CloudApi.uploadScreenSaver together with the image path held by the request.
 */
package account;

import android.content.Context;

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.Logger;
import com.aldenex.remote.multi.bean.screensaver.ScreensaverPermission;

class ScreensaverPermissionCallback implements ApiClient.ResponseCallback {
    final ScreensaverPermissionRequest request;
    final Context context;
    /**
     * The code from the session refresh that preceded the permission request.
     */
    final int errorCode;

    ScreensaverPermissionCallback(ScreensaverPermissionRequest screensaverPermissionRequest, Context context2, int i) {
        request = screensaverPermissionRequest;
        context = context2;
        errorCode = i;
    }

    @Override
    public void onError(int i) {
        request.callback.onResult(false, i, null);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUploadPermissionUrl errorCode === " + i);
    }

    @Override
    public void onSuccess(String str) {
        ScreensaverPermission permission = JsonUtils.fromJson(str, ScreensaverPermission.class);
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUploadPermissionUrl response === " + str);
        if (permission == null || permission.getData() == null) {
            // A missing or unparsable permission is reported with the success flag true and the
            // stored session code.
            request.callback.onResult(true, errorCode,null);
            return;
        }
        String url = permission.getData().getUrl();
        String objectId = permission.getData().getObjectId();
        // uploadScreenSaver blocks while Glide decodes the image, on whatever thread delivers this
        // callback.
        CloudApi.uploadScreenSaver(context, request.filePath, url,objectId, request.callback);
    }

}
