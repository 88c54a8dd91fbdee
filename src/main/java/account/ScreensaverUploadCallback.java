/*
 * OkHttp callback for the PUT of the screensaver image. It holds what the later steps need: the
 * DataCallback, the objectId, the context and the uploaded width and height. On a 200 response it
 * starts the lookup of the stored file's URL through CloudApi.getScreenSaverUrl with a
 * ScreensaverUrlCallback.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.util.Logger;
import callback.DataCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ScreensaverUploadCallback implements Callback {
    final DataCallback callback;
    final String objectId;
    final Context context;
    final int width;
    final int height;

    ScreensaverUploadCallback(DataCallback dataCallback, String str, Context context2, int i, int i2) {
        callback = dataCallback;
        objectId = str;
        context = context2;
        width = i;
        height = i2;
    }

    /**
     * OkHttp calls this on one of its own threads, so every later step, the next requests
     * included, starts there.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // A null response reports 1001. Any code() value other than 200 is forwarded as the code.
        if (response == null || response.code() != 200) {
            DataCallback dataCallback = callback;
            int i = 1001;
            if (response != null) {
                i = response.code();
                response.close();
            }
            dataCallback.onResult(false, i, null);
            return;
        }
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO","getScreenSaverUpload response === " + response);
        // The body is not needed, so the response is closed to release its resources before the
        // next request starts.
        response.close();
        // With an empty objectId no further step runs and failure is reported.
        if (!TextUtils.isEmpty(objectId)) {
            CloudApi.getScreenSaverUrl(context, objectId, new ScreensaverUrlCallback(this));
        } else {
            callback.onResult(false, 1001, null);
        }
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO", "getScreenSaverUpload === onFailure");
        // A transport failure is reported with the same 1001 as a null response.
        callback.onResult(false, 1001, null);
    }
}
