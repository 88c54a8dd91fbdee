/*
 * TokenCallback used by CloudApi.getStateList. Once withToken supplies a token, possibly empty, it
 * requests every area with phone-based common parameters and passes the answer to
 * StateListCallback.
 */
package account;

import android.content.Context;

import java.util.HashMap;

import app.common.DomainManager;
import app.netutil.ApiClient;
import app.util.Logger;
import callback.AccountCallback;

class StateListFetcher implements CloudApi.TokenCallback {
    final Context context;
    final AccountCallback callback;

    StateListFetcher(Context context2, AccountCallback accountCallback) {
        context = context2;
        callback = accountCallback;
    }

    @Override
    public void onToken(String str) {
        HashMap<String,String> buildCommonParams = CloudApi.buildCommonParams(true, context);
        buildCommonParams.put("accessToken", str);
        // Area filters are sent empty, and md5 carries the hash DomainManager holds for its
        // current payload.
        buildCommonParams.put("areaCode", "");
        buildCommonParams.put("md5", DomainManager.getInstance(context).getPayloadMd5());
        buildCommonParams.put("areaNameCh", "");
        buildCommonParams.put("areaNameEn", "");
        // Logged through forLog so that the token does not appear in the log.
        Logger.info("IMPORTANT_HTTP_REQUEST_INFO", "getStateList:" + CloudApi.forLog(buildCommonParams));
        ApiClient.getSignedWithCheck(true, null, buildCommonParams, DomainManager.getInstance(context).getAllAreasUrl(), new StateListCallback(this),true);
    }
}
