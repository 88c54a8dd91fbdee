/*
 * Session-refresh callback that opens the screensaver upload chain. It keeps the image path and
 * the caller's DataCallback. Once AccountApi reports a successful refresh, it asks the file
 * service for an upload permission with the new access token.
 */
package account;

import android.content.Context;

import java.util.HashMap;

import app.common.DomainManager;
import app.netutil.ApiClient;
import app.util.Logger;
import callback.AccountCallback;
import callback.DataCallback;

class ScreensaverPermissionRequest extends AccountCallback {
    final String filePath;
    final DataCallback callback;

    ScreensaverPermissionRequest(String str, DataCallback dataCallback) {
        filePath = str;
        callback = dataCallback;
    }

    @Override
    public void onDispatch(Context context, boolean isSuccess, int code, String accessToken, int resultCode,
                                AccountCallback accountCallback, boolean isAuthorized, String uCenterUserId, String v2userId, String userName) {
        super.onDispatch(context, isSuccess, code, accessToken, resultCode, accountCallback, isAuthorized,
                uCenterUserId, v2userId, userName);
        // After a failed refresh nothing is requested, and the DataCallback gets no result.
        if (isSuccess) {
            HashMap<String, String> params = CloudApi.buildCommonParams(true,context);
            params.put("accessToken", accessToken);
            params.put("appType", "1");
            Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUploadPermissionUrl:" + CloudApi.forLog(params));
            // The refresh code is handed on so that ScreensaverPermissionCallback can report it if
            // the permission response is unusable.
            ApiClient.getSignedWithCheck(true, null, params, DomainManager.getInstance(context).getFileRequestUrl(), new ScreensaverPermissionCallback(this,context,code),false);

        }
    }
}
